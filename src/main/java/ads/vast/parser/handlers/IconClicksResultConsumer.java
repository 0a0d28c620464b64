/*
 * Puts the IconClicks object parsed from an Icon's IconClicks element onto the Icon builder. It
 * then merges the nested parse's errors into the shared errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class IconClicksResultConsumer implements NonNullConsumer {
    public final Icon.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        // The value is set without a null check, so a result that carries only errors still calls
        // setIconClicks, passing null.
        this.builder.setIconClicks((IconClicks) parseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public IconClicksResultConsumer(Icon.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
