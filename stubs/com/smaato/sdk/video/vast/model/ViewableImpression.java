// Stand-in for the Smaato SDK (com.smaato.sdk): the ViewableImpression of a VAST ad. No caller
// reads its parts.
package com.smaato.sdk.video.vast.model;

public final class ViewableImpression {
}
