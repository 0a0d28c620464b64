/*
 * Stateless, shared predicate that inverts a Boolean value.
 */
package app.interstitial.framework;

import com.smaato.sdk.core.util.fi.Predicate;

public final class NotBooleanPredicate implements Predicate {
    public static final NotBooleanPredicate INSTANCE = new NotBooleanPredicate();

    @Override
    public final boolean test(Object obj) {
        Boolean value = (Boolean) obj;
        // Unboxing a null Boolean here throws NullPointerException.
        return !value;
    }
}
