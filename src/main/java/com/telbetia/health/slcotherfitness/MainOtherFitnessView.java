package com.telbetia.health.slcotherfitness;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.R;

import app.fitness.FitnessGridAdapter;

/**
 * Home card with the twelve exercise tiles and today's summary. The transparent itemView (id
 * view_over_grid) lies over the grid, so a tap anywhere on it reaches the main screen.
 */
public class MainOtherFitnessView extends RelativeLayout {
    public Context context;
    public View view;
    public GridView gridView;
    public View itemView;
    public TextView summaryText;

    public MainOtherFitnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.view_other_fitness_main, this);
        gridView = view.findViewById(R.id.other_fit_grid);
        gridView.setAdapter(new FitnessGridAdapter(context));
        itemView = view.findViewById(R.id.view_over_grid);
        summaryText = view.findViewById(R.id.other_fit_summary);
    }
}
