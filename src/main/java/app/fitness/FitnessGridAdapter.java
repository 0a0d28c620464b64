/*
 * Supplies a fixed grid of twelve exercise tiles, each pairing a localized title with an icon. The
 * constructor loads the titles from string resources into items in a set order. getCount reports
 * that list's size, and getView picks each icon by position with a switch whose cases must follow
 * the same order. Cell views are recycled, and their child views are cached in a ViewHolder kept
 * as the view's tag.
 */
package app.fitness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.health.R;

import java.util.ArrayList;

public class FitnessGridAdapter extends BaseAdapter {

    /**
     * Titles in display order, from index 0 (weight) to 11 (yoga); the switch cases 0–11 in
     * getView depend on this exact order.
     */
    public ArrayList<String> items = new ArrayList<>();
    public LayoutInflater inflater;

    public FitnessGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items.clear();
        items.add(context.getResources().getString(R.string.fit_weight));
        items.add(context.getResources().getString(R.string.fit_boxing));
        items.add(context.getResources().getString(R.string.fit_treadmill));
        items.add(context.getResources().getString(R.string.fit_sit_up));
        items.add(context.getResources().getString(R.string.fit_squat));
        items.add(context.getResources().getString(R.string.fit_put_up));
        items.add(context.getResources().getString(R.string.fit_hula_hoop));
        items.add(context.getResources().getString(R.string.fit_jump_rope));
        items.add(context.getResources().getString(R.string.fit_elliptical));
        items.add(context.getResources().getString(R.string.fit_swimming));
        items.add(context.getResources().getString(R.string.fit_dance));
        items.add(context.getResources().getString(R.string.fit_yoga));
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Always null, so a caller that needs a tile's title has to read items directly.
        return null;
    }

    public long getItemId(int position) {
        // The id is just the position, so the third tile has id 2.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        // A fresh view is inflated only when there is no recycled one, and its title and image
        // lookups are cached in the holder. A recycled view reuses its tagged holder, so
        // findViewById runs once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_fit_grid, null);
            holder.title = v.findViewById(R.id.fit_title);
            holder.image = v.findViewById(R.id.fit_img);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Position picks the icon and is then reused as the title index; for example, position 2
        // shows the treadmill icon with items.get(2).
        switch (position) {
            case 0:
                holder.image.setImageResource(R.drawable.fit_weight);
                break;
            case 1:
                holder.image.setImageResource(R.drawable.fit_boxing);
                break;
            case 2:
                holder.image.setImageResource(R.drawable.fit_tread);
                break;
            case 3:
                holder.image.setImageResource(R.drawable.fit_sit_up);
                break;
            case 4:
                holder.image.setImageResource(R.drawable.fit_squat);
                break;
            case 5:
                holder.image.setImageResource(R.drawable.fit_push_up);
                break;
            case 6:
                holder.image.setImageResource(R.drawable.fit_hula_hoop);
                break;
            case 7:
                holder.image.setImageResource(R.drawable.fit_jump);
                break;
            case 8:
                holder.image.setImageResource(R.drawable.fit_eliptical);
                break;
            case 9:
                holder.image.setImageResource(R.drawable.fit_swimming);
                break;
            case 10:
                holder.image.setImageResource(R.drawable.fit_dance2);
                break;
            case 11:
                holder.image.setImageResource(R.drawable.fit_yoga);
                break;
            default:
                // Any position outside 0–11 returns the view untouched, so it keeps whatever it
                // last showed. Since getCount returns 12, such positions are not normally
                // requested.
                return v;
        }
        // Only reached for positions 0–11, so items.get never goes out of range here.
        holder.title.setText(items.get(position));
        return v;
    }

    /**
     * Caches the two child views of one grid cell so that recycling doesn't repeat the lookups.
     */
    public class ViewHolder {
        public TextView title;
        public ImageView image;
    }
}
