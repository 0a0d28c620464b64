package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class StringCollector implements Consumer {

    public final List tags;

    public StringCollector(List tags) {
        this.tags = tags;
    }

    @Override
    public final void accept(Object value) {
        // Null is added as it is. A value that is not a String throws ClassCastException.
        this.tags.add((String) value);
    }
}
