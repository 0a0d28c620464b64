/*
 * Inflates rate_main_layout into this RelativeLayout and exposes rate_btn as rateButton, which
 * NewMainFragment wires to its rating dialog click.
 */
package com.telbetia.health.slcmain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewButtonClick;

public class RateLayout extends RelativeLayout {
    public TextViewButtonClick rateButton;
    public View rootView;
    public Context context;

    public RateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as parent attaches the children and returns this, so findViewById
        // searches them.
        rootView = inflate(context, R.layout.rate_main_layout, this);
        rateButton = rootView.findViewById(R.id.rate_btn);
    }


}
