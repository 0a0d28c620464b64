/*
 * Fills a grid with the nine step badge drawables held in a static list. Each cell shows its image
 * and a label one above its index. A tap stores the index under type 2 through
 * profileFragment.symbolChooser and puts the same drawable on symbolImage. profileFragment is left
 * null by the constructor and has to be set before the first tap.
 */
package app.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.health.R;

import java.util.Arrays;
import java.util.List;

import app.profile.ProfileFragment;

/**
 * The step badges of the profile grid. A tap saves the badge as the chosen symbol (type 2) and
 * shows it on the totals card.
 */
public class StepSymbolAdapter extends BaseAdapter {
    /**
     * The stored choice is an index into this list, so changing the order or the length shifts
     * what saved indexes point to.
     */
    public static List<Integer> stepSymbols = Arrays.asList(R.drawable.symbol_step_1, R.drawable.symbol_step_2,
            R.drawable.symbol_step_3, R.drawable.symbol_step_4, R.drawable.symbol_step_5, R.drawable.symbol_step_6,
            R.drawable.symbol_step_7, R.drawable.symbol_step_8, R.drawable.symbol_step_9);
    public Context context;
    public ProfileFragment profileFragment;

    public StepSymbolAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return stepSymbols.size();
    }

    @Override
    public Object getItem(int position) {
        return stepSymbols.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound rather than inflated again. Passing parent with attachToRoot
        // false gives the right layout params without adding the view.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_symbol_grid, parent, false);
        ((ImageView) cell.findViewById(R.id.symbol_img)).setImageResource(stepSymbols.get(position));
        ((TextView) cell.findViewById(R.id.symbol_title)).setText(String.valueOf(position + 1));
        // The listener is replaced on every bind, so after recycling it captures the cell's
        // current position, not a stale one.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 marks a step badge, so step and distance choices are stored apart.
                profileFragment.symbolChooser.saveSymbolChoice(2, position);
                profileFragment.symbolImage.setImageResource(stepSymbols.get(position));
            }
        });
        return cell;
    }
}
