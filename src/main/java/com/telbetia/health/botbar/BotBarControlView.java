/*
 * Builds the bottom navigation bar from a layout that holds a snapping horizontal tab strip and a
 * separate home button. The view registers itself for tab selection, scroll state, item change and
 * click events. A home click shows the focus dot, clears the tab selection and asks the host's
 * presenter to show the home screen. The strip's scroll and item-change callbacks forward to empty
 * hook methods. setActivity must be called before the home button can be clicked, because onClick
 * reads host.
 */
package com.telbetia.health.botbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.ImageViewClickAimate;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.tabs.TabAdapter;
import app.ui.display.util.DensityUtils;

public class BotBarControlView extends RelativeLayout implements TabAdapter.TabSelectionListener,
        DiscreteScrollView.ScrollStateChangeListener<TabAdapter.TabViewHolder>,
        DiscreteScrollView.OnItemChangedListener<TabAdapter.TabViewHolder>,
        View.OnClickListener{

    public Context context;
    public View inflatedView;
    public TabAdapter adapter;
    /**
     * Set only through setActivity and null until then; onClick dereferences it without a check.
     */
    public MainActivityStep host;
    public DiscreteScrollView scrollTabBar;
    public View focusDot;
    public ImageViewClickAimate homeItem;

    public BotBarControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflatedView = inflate(context, R.layout.bot_bar_layout, this);

        scrollTabBar = inflatedView.findViewById(R.id.scroll_tab_bar);
        // The adapter gets this view as its TabSelectionListener, so tab taps report back here.
        adapter = new TabAdapter(this.context, this);
        scrollTabBar.setAdapter(adapter);

        focusDot = inflatedView.findViewById(R.id.dot_focus_home);

        homeItem = inflatedView.findViewById(R.id.home_item);
        homeItem.setOnClickListener(this);

        // The strip opens on adapter position 1 rather than 0.
        scrollTabBar.scrollToPosition(1);
        scrollTabBar.setSlideOnFling(true);
        scrollTabBar.setSlideOnFlingThreshold(900);
        scrollTabBar.setItemTransitionTimeMillis(100);
        scrollTabBar.setFadingEdgeLength(DensityUtils.dpToPx(this.context,70f));
        scrollTabBar.setHorizontalFadingEdgeEnabled(true);
        scrollTabBar.setOverScrollEnabled(false);
        scrollTabBar.addScrollStateChangeListener(this);
        scrollTabBar.addOnItemChangedListener(this);
        // Keeps 8 items laid out beyond the visible area on each side, so neighbouring tabs are
        // ready during scrolling.
        scrollTabBar.setOffscreenItems(8);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.home_item){
            focusDot.setVisibility(View.VISIBLE);
            // -1 matches no adapter position, so no tab is selected; notifyDataSetChanged rebinds
            // every tab so each one redraws with the cleared selection.
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
            host.presenter.showHome();
        }
    }


    @Override
    public void onScrollStart(TabAdapter.TabViewHolder holder, int position) {
        onPreSelectHook();
    }

    @Override
    public void onScrollEnd(TabAdapter.TabViewHolder holder, int position) {
        onPostSelectHook();
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition,
                  TabAdapter.TabViewHolder currentHolder, TabAdapter.TabViewHolder newCurrent) {
        onScrollHook();
    }

    @Override
    public void onCurrentItemChanged(TabAdapter.TabViewHolder holder, int position) {
        onChangedHook();
    }

    /**
     * The four hooks are empty and are reached only from the scroll and item-change callbacks
     * above; subclasses can override them to react to strip movement.
     */
    public void onPreSelectHook() {
    }

    public void onScrollHook() {
    }

    public void onPostSelectHook() {
    }

    public void onChangedHook() {
    }

    public void setActivity(MainActivityStep activity) {
        this.host = activity;
    }
}
