package ads.vast.parser.handlers;

/**
 * Thrown when element text cannot be converted to the value type asked for.
 */
public final class ValueConversionException extends Exception {

    public ValueConversionException(String message) {
        super(message);
    }
}
