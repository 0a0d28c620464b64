// Stand-in for the Smaato SDK (com.smaato.sdk): the container: builds objects with the factories of
// its registry.
package com.smaato.sdk.core.di;

import java.util.Map;

public final class DiConstructor {
    private final DiRegistry registry;

    public DiConstructor(DiRegistry registry) {
        this.registry = registry;
    }

    /** The object bound to the type without a name, or null when nothing is bound. */
    public <T> T get(Class<T> type) {
        return get(null, type);
    }

    /** A new object from the factory bound to the type under the name, or null when none is. */
    public <T> T get(String name, Class<T> type) {
        Map<Class<?>, ClassFactory<?>> named = registry.factories.get(name);
        ClassFactory<?> factory = named == null ? null : named.get(type);
        return factory == null ? null : type.cast(factory.get(this));
    }
}
