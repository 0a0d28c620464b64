/*
 * Custom top bar that inflates its layout into itself, reads a title and a show-back flag from the
 * TopBar styleable attributes, and sets up the back icon once in the constructor. Clicks on a
 * shown icon go to a TopBarClickListener built around this view, and the icon's tint follows
 * MainActivityStep.themeMode.
 */
package com.telbetia.health.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

import app.view.main.TopBarClickListener;

public class TopBarFragment extends RelativeLayout implements View.OnClickListener {

    /**
     * Callback set through setListenerBackClick; it stays null until that call.
     */
    public BackClickListener backClickListener;
    public Context context;
    public View contentView;
    public ImageView backIcon;

    public interface BackClickListener {
        void onBackClick();
    }

    public TopBarFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentView = RelativeLayout.inflate(context, R.layout.top_bar_fragment, this);

        // index 1: title text, index 0: whether the back icon is shown
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopBar);
        String titleStr = typedArray.getString(1);
        boolean showBack = typedArray.getBoolean(0, false);
        typedArray.recycle();
        RelativeLayout topContainer = contentView.findViewById(R.id.top_container);
        TextView title = contentView.findViewById(R.id.title);
        title.setText(titleStr);
        backIcon = contentView.findViewById(R.id.back_ic);

        // With showBack false the icon is set to GONE, so it takes no space in the layout and gets
        // no click handler.
        if (showBack) {
            backIcon.setOnClickListener(new TopBarClickListener(this));
        } else {
            backIcon.setVisibility(View.GONE);
        }

        // Mode 0 tints the icon black; any other mode tints it white.
        if (MainActivityStep.themeMode == 0) {
            backIcon.setColorFilter(getContext().getResources().getColor(R.color.black));
        } else {
            backIcon.setColorFilter(getContext().getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            default:
                break;
        }
    }

    public void setListenerBackClick(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }
}
