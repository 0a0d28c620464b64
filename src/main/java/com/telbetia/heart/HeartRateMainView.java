package com.telbetia.heart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.R;

import app.heart.HeartRateClickListener;

/**
 * Home card with the last measured heart rate and its date. The measure button opens the camera
 * measurement through HeartRateClickListener.
 */
public class HeartRateMainView extends RelativeLayout {
    public Context context;
    public View view;
    public TextView heartText;
    public TextView dateText;
    public View measureButton;
    /**
     * The last reading in bpm and its date, loaded by LastHeartCallable; 0 means none.
     */
    public int lastHeart;
    public String lastHeartDate;
    public Listener callback;

    /**
     * Has no methods. HeartRateClickListener casts the callback to NewMainFragment.
     */
    public interface Listener {
    }

    public HeartRateMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.view_heart_rate_main, this);
        heartText = view.findViewById(R.id.heart_text);
        dateText = view.findViewById(R.id.heart_date_text);
        measureButton = view.findViewById(R.id.heart_measure_btn);
        measureButton.setOnClickListener(new HeartRateClickListener(this));
    }

    public void setListener(Listener listener) {
        callback = listener;
    }
}
