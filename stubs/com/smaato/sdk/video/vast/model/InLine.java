// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST InLine ad. No caller reads its parts.
package com.smaato.sdk.video.vast.model;

public final class InLine {
}
