// Stand-in for the Smaato SDK (com.smaato.sdk): the UniversalAdId of a VAST creative. No caller
// reads its parts.
package com.smaato.sdk.video.vast.model;

public final class UniversalAdId {
}
