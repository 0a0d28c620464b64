// Stand-in for the Smaato SDK (com.smaato.sdk): view callbacks that can be removed again.
package com.smaato.sdk.view;

import android.view.View;
import android.view.ViewTreeObserver;

import com.smaato.sdk.util.Consumer;
import com.smaato.sdk.util.Disposable;

public final class Views {

    /** Calls the action before each draw of the view until the disposable it gets is disposed. */
    public static void doOnPreDraw(View view, Consumer<? super Disposable> action) {
        view.getViewTreeObserver().addOnPreDrawListener(new PreDraw(view, action));
    }

    /** Calls the action when the view is detached from its window, until it is disposed. */
    public static void doOnDetach(View view, Consumer<? super Disposable> action) {
        view.addOnAttachStateChangeListener(new Detach(view, action));
    }

    private static final class PreDraw implements ViewTreeObserver.OnPreDrawListener, Disposable {
        private final View view;
        private final Consumer<? super Disposable> action;

        PreDraw(View view, Consumer<? super Disposable> action) {
            this.view = view;
            this.action = action;
        }

        @Override
        public boolean onPreDraw() {
            action.accept(this);
            return true;
        }

        @Override
        public void dispose() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }

    private static final class Detach implements View.OnAttachStateChangeListener, Disposable {
        private final View view;
        private final Consumer<? super Disposable> action;

        Detach(View view, Consumer<? super Disposable> action) {
            this.view = view;
            this.action = action;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            action.accept(this);
        }

        @Override
        public void dispose() {
            view.removeOnAttachStateChangeListener(this);
        }
    }
}
