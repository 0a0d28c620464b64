package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records a failure while reading VideoClicks as a parse error filed under the element
 * "VideoClicks".
 */
public final class VideoClicksErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object obj) {
        List list = this.errors;
        AnimatorUtils.addParseError("Unable to parse tags in VideoClicks", (Exception) obj, "VideoClicks", list);
    }

    public VideoClicksErrorConsumer(List list) {
        this.errors = list;
    }
}
