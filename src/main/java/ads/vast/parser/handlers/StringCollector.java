/*
 * Appends each accepted String to the values list; a non-String throws ClassCastException, while
 * null passes the cast.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class StringCollector implements Consumer {

    public final List values;

    public StringCollector(List values) {
        this.values = values;
    }

    @Override
    public final void accept(Object value) {
        this.values.add((String) value);
    }
}
