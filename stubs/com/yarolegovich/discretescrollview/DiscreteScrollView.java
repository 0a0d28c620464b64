// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview): a horizontal RecyclerView that keeps
// its settings and tells its listeners when a scroll starts and ends and when the centre item changes.
// It does not snap items or scale them.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private boolean slideOnFling;
    private int slideOnFlingThreshold;
    private int itemTransitionTimeMillis;
    private int offscreenItems;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    // The fling, fling-threshold, transition-time and offscreen-item settings are only stored in
    // this stub and never read, whereas the library applies them to how it scrolls and lays out
    // items.
    public void setSlideOnFling(boolean enabled) {
        slideOnFling = enabled;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setOffscreenItems(int items) {
        offscreenItems = items;
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
            for (ScrollStateChangeListener listener : scrollStateChangeListeners)
                listener.onScrollStart(current, currentPosition);
        } else if (state == SCROLL_STATE_IDLE) {
            View centre = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
            ViewHolder holder = centre == null ? null : getChildViewHolder(centre);
            int position = holder == null ? NO_POSITION : holder.getAdapterPosition();
            for (ScrollStateChangeListener listener : scrollStateChangeListeners)
                listener.onScrollEnd(holder, position);
            if (position != currentPosition) {
                currentPosition = position;
                for (OnItemChangedListener listener : onItemChangedListeners)
                    listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /**
         * This stub never calls onScroll, while the library reports scroll progress through it as
         * items move between positions.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
