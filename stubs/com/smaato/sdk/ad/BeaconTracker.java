// Stand-in for the Smaato SDK (com.smaato.sdk): sends the tracking beacons of an ad.
package com.smaato.sdk.ad;

public interface BeaconTracker {
}
