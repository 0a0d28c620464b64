/*
 * Fills a grid with the twelve distance badge drawables from a static list. Each cell shows the
 * image and its one-based number, so position 0 is labelled "1". A tap saves the position, not the
 * drawable id, through profileFragment.symbolChooser under type 3. The constructor does not set
 * profileFragment, so it must be assigned before any cell is tapped.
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
 * The distance badges of the profile grid. A tap saves the badge as the chosen symbol (type 3) and
 * shows it on the totals card.
 */
public class KmSymbolAdapter extends BaseAdapter {
    /**
     * Saved choices are positions in this list, so reordering or removing entries changes which
     * drawable a stored position refers to.
     */
    public static List<Integer> kmSymbols = Arrays.asList(R.drawable.symbol_km_1, R.drawable.symbol_km_2,
            R.drawable.symbol_km_3, R.drawable.symbol_km_4, R.drawable.symbol_km_5, R.drawable.symbol_km_6,
            R.drawable.symbol_km_7, R.drawable.symbol_km_8, R.drawable.symbol_km_9, R.drawable.symbol_km_10,
            R.drawable.symbol_km_11, R.drawable.symbol_km_12);
    public Context context;
    public ProfileFragment profileFragment;

    public KmSymbolAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return kmSymbols.size();
    }

    @Override
    public Object getItem(int position) {
        return kmSymbols.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid offers one. Inflating with attachToRoot false
        // leaves adding the view to the grid.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_symbol_grid, parent, false);
        ((ImageView) cell.findViewById(R.id.symbol_img)).setImageResource(kmSymbols.get(position));
        ((TextView) cell.findViewById(R.id.symbol_title)).setText(String.valueOf(position + 1));
        // A new listener is set on every bind, replacing the one left from the cell's earlier
        // position, so a recycled cell always saves the position it now shows.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 marks a distance badge, and the position is the index into kmSymbols.
                profileFragment.symbolChooser.saveSymbolChoice(3, position);
                profileFragment.symbolImage.setImageResource(kmSymbols.get(position));
            }
        });
        return cell;
    }
}
