package app.nativead;

import com.smaato.sdk.flow.Predicate1;

/**
 * Lets every network state through, so the load starts with the first one.
 */
public enum NetworkAvailablePredicate implements Predicate1<Object> {
    INSTANCE;

    @Override
    public final boolean test(Object networkState) {
        return true;
    }
}
