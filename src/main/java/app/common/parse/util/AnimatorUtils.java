package app.common.parse.util;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.parser.ParseError;

import ads.vast.parser.handlers.StringCollector;

import java.util.List;

/**
 * Shared steps of the VAST parse callbacks in ads.vast.parser.handlers.
 */
public class AnimatorUtils {

    /**
     * Records the failure under the element name, with the message wrapping the cause.
     */
    public static void addParseError(String message, Exception cause, String elementName, List errors) {
        errors.add(ParseError.buildFrom(elementName, new Exception(message, cause)));
    }

    /**
     * Appends the nested result's errors; a null list adds nothing. Callers pass the same target
     * list twice.
     */
    public static void collectErrors(List target, List sameTarget, List sourceErrors) {
        Objects.onNotNull(sourceErrors, target::addAll);
    }

    /**
     * A consumer that adds each parsed string to the list. Callers pass the same list twice.
     */
    public static StringCollector listAdder(List list, List sameList) {
        return new StringCollector(list);
    }
}
