// Stand-in for the Smaato SDK (com.smaato.sdk): a stream of values that each subscription runs
// anew. It sends any number of values and then at most one error or completion; the operators below
// do the plain work their names tell.
package com.smaato.sdk.flow;

import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.util.Scheduler;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class Flow<T> {

    /** Receives the signals of one subscription. */
    interface Sink<T> {
        void onNext(T value);

        void onError(Throwable error);

        void onComplete();

        /** True once nothing more is wanted, so a source may stop sending. */
        boolean isDisposed();
    }

    /** Starts sending to one sink. */
    interface Source<T> {
        void run(Sink<? super T> sink);
    }

    private final Source<T> source;

    Flow(Source<T> source) {
        this.source = source;
    }

    void run(Sink<? super T> sink) {
        source.run(sink);
    }

    /** A flow that fails at once with the error. */
    public static <T> Flow<T> error(Throwable error) {
        return new Flow<>(sink -> sink.onError(error));
    }

    public Flow<T> filter(Predicate1<? super T> predicate) {
        return new Flow<>(sink -> run(new Pass<T>(sink) {
            @Override
            void next(T value) {
                if (predicate.test(value)) {
                    down.onNext(value);
                }
            }
        }));
    }

    public <R> Flow<R> map(Function1<? super T, ? extends R> function) {
        return new Flow<>(sink -> run(new Relay<T, R>(sink) {
            @Override
            void next(T value) {
                down.onNext(function.apply(value));
            }
        }));
    }

    /** Passes on the first value and then completes; completes empty when there is none. */
    public Flow<T> singleOrEmpty() {
        return new Flow<>(sink -> run(new Pass<T>(sink) {
            @Override
            void next(T value) {
                done = true;
                down.onNext(value);
                down.onComplete();
            }
        }));
    }

    public Flow<T> doOnNext(Action1<? super T> action) {
        return new Flow<>(sink -> run(new Pass<T>(sink) {
            @Override
            void next(T value) {
                action.invoke(value);
                down.onNext(value);
            }
        }));
    }

    public Flow<T> doOnError(Action1<? super Throwable> action) {
        return new Flow<>(sink -> run(new Pass<T>(sink) {
            @Override
            public void onError(Throwable error) {
                if (!done) {
                    action.invoke(error);
                }
                super.onError(error);
            }
        }));
    }

    /** Runs the action when the flow completes or fails. */
    public Flow<T> doOnTerminate(Action0 action) {
        return new Flow<>(sink -> run(new Pass<T>(sink) {
            @Override
            public void onError(Throwable error) {
                if (!done) {
                    action.invoke();
                }
                super.onError(error);
            }

            @Override
            public void onComplete() {
                if (!done) {
                    action.invoke();
                }
                super.onComplete();
            }
        }));
    }

    /** On an error, goes on with the flow the function gives for it. */
    public Flow<T> switchIfError(Function1<? super Throwable, ? extends Flow<? extends T>> function) {
        return new Flow<>(sink -> run(new Pass<T>(sink) {
            @Override
            public void onError(Throwable error) {
                if (!done) {
                    done = true;
                    function.apply(error).run(down);
                }
            }
        }));
    }

    /** Starts the flow on the scheduler. */
    public Flow<T> subscribeOn(Scheduler scheduler) {
        return new Flow<>(sink -> scheduler.execute(() -> run(sink)));
    }

    /** Sends the signals on through the scheduler, one after another in their order. */
    public Flow<T> observeOn(Scheduler scheduler) {
        return new Flow<>(sink -> run(new Pass<T>(sink) {
            final Executor serial = serial(scheduler);

            @Override
            void next(T value) {
                serial.execute(() -> down.onNext(value));
            }

            @Override
            public void onError(Throwable error) {
                if (!done) {
                    done = true;
                    serial.execute(() -> down.onError(error));
                }
            }

            @Override
            public void onComplete() {
                if (!done) {
                    done = true;
                    serial.execute(down::onComplete);
                }
            }
        }));
    }

    /** Subscribes; an error ends the subscription and is not reported. */
    public Disposable subscribe(Action1<? super T> onNext) {
        return subscribe(onNext, error -> { });
    }

    public Disposable subscribe(Action1<? super T> onNext, Action1<? super Throwable> onError) {
        Subscriber<T> subscriber = new Subscriber<>(onNext, onError);
        run(subscriber);
        return subscriber;
    }

    /**
     * Waits for the first value and returns it, or null when the flow completes empty. An error
     * is thrown as an IOException (itself when it is one).
     */
    public T blockingGet() throws IOException {
        Waiter<T> waiter = new Waiter<>();
        run(waiter);
        try {
            waiter.latch.await();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        if (waiter.error instanceof IOException) {
            throw (IOException) waiter.error;
        }
        if (waiter.error != null) {
            throw new IOException(waiter.error);
        }
        return waiter.value;
    }

    /** Passes the signals on to the sink below; subclasses change one step. */
    abstract static class Relay<T, R> implements Sink<T> {
        final Sink<? super R> down;
        boolean done;

        Relay(Sink<? super R> down) {
            this.down = down;
        }

        abstract void next(T value);

        @Override
        public final void onNext(T value) {
            if (!done) {
                try {
                    next(value);
                } catch (RuntimeException e) {
                    onError(e);
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            if (!done) {
                done = true;
                down.onError(error);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                down.onComplete();
            }
        }

        @Override
        public boolean isDisposed() {
            return done || down.isDisposed();
        }
    }

    /** A relay that passes values on unchanged. */
    static class Pass<T> extends Relay<T, T> {

        Pass(Sink<? super T> down) {
            super(down);
        }

        @Override
        void next(T value) {
            down.onNext(value);
        }
    }

    private static final class Subscriber<T> implements Sink<T>, Disposable {
        private final Action1<? super T> onNext;
        private final Action1<? super Throwable> onError;
        private volatile boolean disposed;

        Subscriber(Action1<? super T> onNext, Action1<? super Throwable> onError) {
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        public void onNext(T value) {
            if (!disposed) {
                onNext.invoke(value);
            }
        }

        @Override
        public void onError(Throwable error) {
            if (!disposed) {
                disposed = true;
                onError.invoke(error);
            }
        }

        @Override
        public void onComplete() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            disposed = true;
        }
    }

    private static final class Waiter<T> implements Sink<T> {
        final CountDownLatch latch = new CountDownLatch(1);
        T value;
        Throwable error;

        @Override
        public void onNext(T value) {
            if (latch.getCount() > 0) {
                this.value = value;
                latch.countDown();
            }
        }

        @Override
        public void onError(Throwable error) {
            if (latch.getCount() > 0) {
                this.error = error;
                latch.countDown();
            }
        }

        @Override
        public void onComplete() {
            latch.countDown();
        }

        @Override
        public boolean isDisposed() {
            return latch.getCount() == 0;
        }
    }

    /** Runs the tasks on the executor one at a time, in the order they were given. */
    private static Executor serial(Executor executor) {
        return new Executor() {
            private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
            private boolean running;

            @Override
            public synchronized void execute(Runnable task) {
                tasks.add(task);
                if (!running) {
                    running = true;
                    executor.execute(this::drain);
                }
            }

            private void drain() {
                Runnable task;
                while ((task = poll()) != null) {
                    task.run();
                }
            }

            private synchronized Runnable poll() {
                Runnable task = tasks.poll();
                running = task != null;
                return task;
            }
        };
    }
}
