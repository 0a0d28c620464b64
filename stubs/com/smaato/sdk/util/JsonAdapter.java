// Stand-in for the Smaato SDK (com.smaato.sdk): turns JSON into objects of type T.
package com.smaato.sdk.util;

public interface JsonAdapter<T> {
}
