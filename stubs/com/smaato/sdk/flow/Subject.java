// Stand-in for the Smaato SDK (com.smaato.sdk): a flow that values are sent into by hand. replay(n)
// keeps the last n values and sends them to each new subscriber first.
package com.smaato.sdk.flow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class Subject<T> extends Flow<T> implements Emitter<T> {
    private final int size;
    private final ArrayDeque<T> values = new ArrayDeque<>();
    private final List<Sink<? super T>> sinks = new ArrayList<>();
    private boolean completed;

    private Subject(int size) {
        super(null);
        this.size = size;
    }

    public static <T> Subject<T> replay(int size) {
        return new Subject<>(size);
    }

    @Override
    synchronized void run(Sink<? super T> sink) {
        for (T value : values) {
            sink.onNext(value);
        }
        if (completed) {
            sink.onComplete();
        } else {
            sinks.add(sink);
        }
    }

    @Override
    public synchronized void onNext(T value) {
        if (completed) {
            return;
        }
        values.add(value);
        if (values.size() > size) {
            values.poll();
        }
        sinks.removeIf(Sink::isDisposed);
        for (Sink<? super T> sink : new ArrayList<>(sinks)) {
            sink.onNext(value);
        }
    }

    @Override
    public synchronized void onComplete() {
        completed = true;
        for (Sink<? super T> sink : new ArrayList<>(sinks)) {
            sink.onComplete();
        }
        sinks.clear();
    }
}
