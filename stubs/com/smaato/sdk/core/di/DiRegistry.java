// Stand-in for the Smaato SDK (com.smaato.sdk): the factories of a container, by name and type.
package com.smaato.sdk.core.di;

import java.util.HashMap;
import java.util.Map;

public final class DiRegistry {
    final Map<String, Map<Class<?>, ClassFactory<?>>> factories = new HashMap<>();

    /** Binds the factory to the type under the name; a later binding replaces an earlier one. */
    public <T> void registerFactory(String name, Class<T> type, ClassFactory<? extends T> factory) {
        factories.computeIfAbsent(name, key -> new HashMap<>()).put(type, factory);
    }
}
