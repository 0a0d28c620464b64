/*
 * Adapter for a bottom tab bar RecyclerView with six fixed icons, one per item, and a focus dot on
 * the item whose index equals selectedPosition. Each view holder detects a tap itself from raw
 * touch events. On a tap it scrolls the list to that item. It then goes through the
 * BotBarControlView that must be passed as the listener, hides that view's focus dot and asks its
 * host's navigator to open the screen for the tapped position. The RecyclerView used for scrolling
 * is captured when the adapter is attached.
 */
package app.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import d.e.a.navigation.FragmentNavigator;
import app.profile.ProfileFragment;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.botbar.BotBarControlView;

import java.util.ArrayList;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * -1 matches no position, so every dot stays hidden until a real index is set; a change only
     * shows once the affected items are bound again.
     */
    public int selectedPosition = -1;

    public Context context;
    public TabSelectionListener listener;
    public ArrayList<Drawable> icons;
    public RecyclerView recyclerView;

    /**
     * The icon order fixes what each position means: indexes 0 to 5 map to the cases in
     * TabViewHolder.onTouch, and getItemCount follows the list size.
     */
    public TabAdapter(Context context, TabSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        icons = new ArrayList<>();
        icons.add(this.context.getResources().getDrawable(R.drawable.bot_new_training));
        icons.add(this.context.getResources().getDrawable(R.drawable.bot_new_water));
        icons.add(this.context.getResources().getDrawable(R.drawable.complete_day));
        icons.add(this.context.getResources().getDrawable(R.drawable.fit_weight));
        icons.add(this.context.getResources().getDrawable(R.drawable.bot_new_other_fitness));
        icons.add(this.context.getResources().getDrawable(R.drawable.bot_new_my));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only TabViewHolder instances.
        TabViewHolder tabViewHolder = (TabViewHolder) holder;

        tabViewHolder.icon.setImageDrawable(icons.get(position));
        if(selectedPosition == position)
            tabViewHolder.dotFocus.setVisibility(View.VISIBLE);
        else
            tabViewHolder.dotFocus.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // Kept so a tapped holder can scroll the list; a tap before attachment ends in the catch
        // around smoothScrollToPosition.
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_tabtrip_1, parent, false);
        return new TabViewHolder(view);
    }

    public class TabViewHolder extends  RecyclerView.ViewHolder implements View.OnTouchListener {

        public RelativeLayout container;
        public ImageView icon;
        public View dotFocus;

        @SuppressLint("ClickableViewAccessibility")
        public TabViewHolder(View view) {

            super(view);
            container = view.findViewById(R.id.container1);
            icon = view.findViewById(R.id.item_img);
            dotFocus = view.findViewById(R.id.dot_focus);

            container.setOnTouchListener(this);
        }

        /**
         * Per-holder touch-down and touch-up coordinates and wall-clock times, compared to tell a
         * tap from a drag or a long press.
         */
        public float downX, downY, upX, upY;
        public long downTime, upTime;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                // Returning true on ACTION_DOWN makes the view keep receiving the rest of this
                // gesture, including its up or cancel event.
                case MotionEvent.ACTION_DOWN: {
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                }

                case MotionEvent.ACTION_CANCEL:
                // A cancel is handled like an up, so a short, still gesture that is cancelled
                // still counts as a tap.
                case MotionEvent.ACTION_UP: {
                    upTime = System.currentTimeMillis();
                    upX = event.getX();
                    upY = event.getY();

                    long timeDiff = upTime - downTime;
                    // Tap test: under 200 ms and under 20 px of movement on each axis. For
                    // example, down at (10,10) and up at (25,12) after 150 ms qualifies, while a
                    // 30 px slide does not.
                    if(timeDiff < 200 && Math.abs(downX - upX) < 20 && Math.abs(downY-upY)<20)
                    {
                        try{
                            recyclerView.smoothScrollToPosition(getAdapterPosition());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The listener must be a BotBarControlView, or the cast below throws
                        // ClassCastException.
                        if(listener != null){
                            int position = getAdapterPosition();
                            BotBarControlView botBarControlView = (BotBarControlView) listener;
                            botBarControlView.focusDot.setVisibility(View.INVISIBLE);
                            // open the screen that belongs to the tapped tab
                            switch (position) {
                                case 0:
                                    botBarControlView.host.navigator.openTrainingFragment();
                                    break;
                                case 1:
                                    botBarControlView.host.navigator.showDrinkWaterFragment();
                                    break;
                                case 2:
                                    botBarControlView.host.navigator.showMoodFragment();
                                    break;
                                case 3:
                                    botBarControlView.host.navigator.showWeightFragment();
                                    break;
                                case 4:
                                    botBarControlView.host.navigator.showOtherFitnessFragment();
                                    break;
                                case 5: {
                                    FragmentNavigator navigator = botBarControlView.host.navigator;
                                    MainActivityStep activity = (MainActivityStep) navigator.host;
                                    // A new ProfileFragment is shown only when another fragment is
                                    // current, so repeated taps on tab 5 do not recreate the
                                    // profile screen.
                                    if (!(activity.currentFragment instanceof ProfileFragment)) {
                                        activity.showFragment(new ProfileFragment());
                                        ((MainActivityStep) navigator.host).selectTab(5);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Up and cancel are consumed whether or not they formed a tap; other actions
                    // such as move fall through to return false.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Interface with no methods; the touch handler casts the instance to BotBarControlView to
     * reach its views and navigator.
     */
    public interface TabSelectionListener{

    }
}
