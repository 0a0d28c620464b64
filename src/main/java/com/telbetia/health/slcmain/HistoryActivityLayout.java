/*
 * Shows a daily-activity card whose four activity icons and training-type container all open the
 * same training options through the host activity's presenter. The listener passed to setListener
 * is how the layout reaches that activity.
 */
package com.telbetia.health.slcmain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.ImageViewClickAimate;
import com.telbetia.health.theme.TextViewButtonClick;

public class HistoryActivityLayout extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public View view;
    public TextViewButtonClick historyButton;
    public ConstraintLayout typeTrainingCon;
    public ImageViewClickAimate walkImg;
    public ImageViewClickAimate runImg;
    public ImageViewClickAimate cyclingImg;
    public ImageViewClickAimate goImg;

    /**
     * Has no members; onClick casts whatever implements it to NewMainFragment.
     */
    public interface ActivityListener {
    }

    public ActivityListener listener;

    public HistoryActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.history_daily_activity, this);

        historyButton = view.findViewById(R.id.his_btn);
        typeTrainingCon = view.findViewById(R.id.type_training_con);
        walkImg = view.findViewById(R.id.walk_img);
        runImg = view.findViewById(R.id.run_img);
        cyclingImg = view.findViewById(R.id.cycling_img);
        goImg = view.findViewById(R.id.go_img);

        walkImg.setOnClickListener(this);
        runImg.setOnClickListener(this);
        cyclingImg.setOnClickListener(this);
        goImg.setOnClickListener(this);
        typeTrainingCon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case leads to the same action. setListener must first receive a NewMainFragment
        // that is attached to a MainActivityStep. A null listener or a detached fragment leads to
        // a NullPointerException, and any other type leads to a ClassCastException.
        switch (v.getId()) {
            case R.id.cycling_img:
            case R.id.go_img:
            case R.id.run_img:
            case R.id.type_training_con:
            case R.id.walk_img:
                ((MainActivityStep) ((NewMainFragment) listener).getActivity()).presenter.showTrainingOptions();
                break;
            default:
                break;
        }
    }

    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }
}
