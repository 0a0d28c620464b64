/*
 * Reads the name of a viewability element. For Viewable, NotViewable or ViewUndetermined, it asks
 * parser to read the element's text into the matching list, with the matching error logger.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Decides where a viewability element's text goes based on its name. Each state has its own string
 * list, while every error logger writes to errors.
 */
public final class ViewabilityStateDispatcher implements Consumer {

    public final RegistryXmlParser parser;
    public final List viewableTags;
    public final List errors;
    public final List notViewableTags;
    public final List undeterminedTags;

    @Override
    public final void accept(Object value) {
        StringCollector collector;
        Consumer errorLogger;
        String viewabilityState = (String) value;
        // Names match ignoring case, so "viewable" takes the viewableTags branch. Because
        // equalsIgnoreCase is called on the constant, a null name matches no branch and returns.
        if ("Viewable".equalsIgnoreCase(viewabilityState)) {
            collector = AnimatorUtils.listAdder(this.viewableTags, this.viewableTags);
            errorLogger = new ViewableErrorLogger(errors);
        } else if ("NotViewable".equalsIgnoreCase(viewabilityState)) {
            collector = AnimatorUtils.listAdder(this.notViewableTags, this.notViewableTags);
            errorLogger = new NotViewableErrorLogger(errors);
        } else if ("ViewUndetermined".equalsIgnoreCase(viewabilityState)) {
            collector = AnimatorUtils.listAdder(this.undeterminedTags, this.undeterminedTags);
            errorLogger = new ViewUndeterminedErrorLogger(errors);
        } else {
            // Any other name skips parseString entirely, so its text is not read here.
            return;
        }

        // This runs only after a branch has set both collector and errorLogger, so neither is null
        // here.
        parser.parseString(collector, errorLogger);
    }

    public ViewabilityStateDispatcher(RegistryXmlParser parser, List viewableTags, List errors, List notViewableTags, List undeterminedTags) {
        this.parser = parser;
        this.viewableTags = viewableTags;
        this.errors = errors;
        this.notViewableTags = notViewableTags;
        this.undeterminedTags = undeterminedTags;
    }
}
