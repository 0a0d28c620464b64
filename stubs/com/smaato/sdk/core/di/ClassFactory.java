// Stand-in for the Smaato SDK (com.smaato.sdk): builds one object for the container.
package com.smaato.sdk.core.di;

public interface ClassFactory<T> {
    T get(DiConstructor diConstructor);
}
