/*
 * Shows the user's profile: name, picture, running totals of steps, calories and time, two grids
 * of achievement symbols, and the symbol chosen earlier. onCreateView binds the views, builds both
 * symbol adapters with a back-reference to this fragment, and shows the saved symbol. onResume
 * refreshes the name, totals and picture each time the fragment returns, sizes the grids to fixed
 * row counts, and scrolls back to the top. Depending on a preference flag, step totals come either
 * from three years of step records or from a locally stored count. The edit button opens
 * EditInfoActivity.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.slcprofile.EditInfoActivity;
import com.telbetia.health.theme.ImageViewClickAimate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import app.ads.NativeAdLoader;
import app.fit.StepRecord;
import app.prefs.AppPrefs;
import app.profile.adapter.KmSymbolAdapter;
import app.profile.adapter.StepSymbolAdapter;
import app.ui.symbol.SymbolChooser;
import app.util.AppUtils;
import app.ui.display.util.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("ValidFragment")
public class ProfileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public View rootView;
    public ScrollView scrollView;
    public Context context;

    // ******************** Step **************************
    public TextView userNameText;
    public CircleImageView profileImage;
    public ImageViewClickAimate editInfoButton;
    public TextView totalTimeText, totalStepText, totalHeatText;

    public GridView stepSymbolGrid;
    public StepSymbolAdapter stepSymbolAdapter;
    public GridView kmSymbolGrid;
    public KmSymbolAdapter kmSymbolAdapter;

    /**
     * The chooser shares the same AppPrefs singleton that the fragment uses.
     */
    public SymbolChooser symbolChooser;
    public ImageView symbolImage;

    // ******************** App **************************
    public AppPrefs prefs;


    //******************************** On CREATE Fragment*********************************
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_fragment, container, false);
        StepApp app = (StepApp) getActivity().getApplicationContext();
        // This is the application context, not the activity. That is why the startActivity call in
        // onClick has to add FLAG_ACTIVITY_NEW_TASK.
        context = getActivity().getApplicationContext();

        symbolChooser = new SymbolChooser();
        symbolChooser.prefs = AppPrefs.getInstance();
        prefs = AppPrefs.getInstance();

        scrollView = rootView.findViewById(R.id.scroll_view);
        totalTimeText = rootView.findViewById(R.id.value_total_time);
        totalStepText = rootView.findViewById(R.id.value_total_step);
        totalHeatText = rootView.findViewById(R.id.value_total_heat);

        userNameText = rootView.findViewById(R.id.user_name);
        editInfoButton = rootView.findViewById(R.id.edit_info_btn);
        editInfoButton.setOnClickListener(this);

        profileImage = rootView.findViewById(R.id.profile_image);
        // Taps on the picture also reach onClick, but no case matches the picture's id, so they
        // fall through to the default and do nothing.
        profileImage.setOnClickListener(this);

        // set grid view choose symbol
        stepSymbolGrid = rootView.findViewById(R.id.step_symbol_grid_view);
        stepSymbolAdapter = new StepSymbolAdapter(context);
        // The back-reference lets the adapter reach this fragment; the km adapter below gets the
        // same reference.
        stepSymbolAdapter.profileFragment = this;
        stepSymbolGrid.setAdapter(stepSymbolAdapter);
        stepSymbolGrid.setOnItemClickListener(this);
        // Consuming ACTION_MOVE means the grid never scrolls on its own. Instead, onResume sets
        // the grid tall enough to show its rows inside the outer scroll view.
        stepSymbolGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // set grid view choose symbol
        kmSymbolGrid = rootView.findViewById(R.id.km_symbol_grid_view);
        kmSymbolAdapter = new KmSymbolAdapter(context);
        kmSymbolAdapter.profileFragment = this;
        kmSymbolGrid.setAdapter(kmSymbolAdapter);
        kmSymbolGrid.setOnItemClickListener(this);
        kmSymbolGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        TemplateView template = rootView.findViewById(R.id.my_template);
        new NativeAdLoader(getActivity(), template);

        symbolImage = rootView.findViewById(R.id.img_sym_on_total);

        // A type of -1 means no symbol has been chosen yet. Type 2 reads from the step list and
        // any other value from the km list, with POS_SYMBOL_CHOOSE as the index; for example, type
        // 2 and position 3 show stepSymbols.get(3). The stored position must be inside the chosen
        // list, or get throws.
        if (prefs.preferences.getInt("TYPE_SYMBOL_CHOOSE", -1) != -1) {
            if (prefs.preferences.getInt("TYPE_SYMBOL_CHOOSE", -1) == 2) { // 2 is step
                int position = prefs.preferences.getInt("POS_SYMBOL_CHOOSE", 0);
                int symbolRes = StepSymbolAdapter.stepSymbols.get(position);
                symbolImage.setImageResource(symbolRes);
            } else { // otherwise km
                int position = prefs.preferences.getInt("POS_SYMBOL_CHOOSE", 0);
                int symbolRes = KmSymbolAdapter.kmSymbols.get(position);
                symbolImage.setImageResource(symbolRes);
            }
        }

        final RelativeLayout containerLayout;
        containerLayout = rootView.findViewById(R.id.container);
        // STEP_THEME is reset to 0 every time this view is created.
        AppUtils.putInt(getContext(), "STEP_THEME", 0);

        return rootView;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onResume() {
        // A NullPointerException anywhere in this block is printed and the rest of the block is
        // skipped. The grid sizing after the catch still runs.
        super.onResume();
        try {
            // If no name has been saved, the localized placeholder name is shown.
            String userName = AppPrefs.getInstance().preferences.getString(
                    AppPrefs.PrefKey.USER_NAME.name(), context.getResources().getString(R.string.your_name));
            userNameText.setText(userName);

            // Set total step now
            float totalSteps = 0;
            // IS_USE_FIT_API, which defaults to false, decides whether totals are summed from step
            // records or read as a single stored count.
            if (prefs.preferences.getBoolean("IS_USE_FIT_API", false)) {
                // get total steps in three year
                Calendar cal = Calendar.getInstance();
                // The end is today at 23:59. Seconds and milliseconds keep their current values,
                // because only the hour and minute are set before reading the time.
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                long endTime = cal.getTimeInMillis();

                // The start is the same date three years earlier at 00:00:00.000, so the range
                // covers roughly three full years up to tonight.
                cal.add(Calendar.YEAR, -3);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long startTime = cal.getTimeInMillis();
                ArrayList<StepRecord> records = AppUtils.getStepRecords(getContext(), startTime, endTime, null);
                // An empty record list leaves totalSteps at 0, so every total shows 0.
                if (records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        totalSteps = totalSteps + records.get(i).steps;
                    }
                }
            } else {
                totalSteps = DensityUtils.getStepCount(context);
            }

            // The pattern prints a whole number followed by a space, using DecimalFormat's default
            // half-even rounding; for example, 1234.6 becomes "1235 ".
            DecimalFormat format = new DecimalFormat("# ");
            totalStepText.setText(format.format(totalSteps));
            // Set total heat
            double valueHeat = DensityUtils.caloriesFromSteps(totalSteps);
            totalHeatText.setText(String.valueOf((int) valueHeat));
            // Set total time
            int time = (int) (totalSteps / 110);
            totalTimeText.setText(String.valueOf(time));

            // Both flags default to true, so the male default picture is shown until one of them
            // is saved as false. Otherwise a female default or a saved custom picture is shown.
            boolean isDefUserImg = AppPrefs.getInstance().preferences.getBoolean("IS_DEF_USER_IMAGE", true);
            if (isDefUserImg) {
                if (prefs.preferences.getBoolean(AppPrefs.PrefKey.USER_GENDER.name(), true)) {
                    profileImage.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.portfolio));
                } else {
                    profileImage.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.user_img_female));
                }
            } else {
                // If the saved string does not decode, the picture keeps whatever it showed
                // before.
                Bitmap image = DensityUtils.decodeBitmap(AppUtils.getSavedString(context, "IMAGE_USER_CHOOSED"));
                if (image != null) {
                    profileImage.setImageBitmap(image);
                }
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

        //======================================================================
        // set height for grid view of symbol
        ConstraintLayout.LayoutParams params;
        // Each row is symbol size plus title size plus vertical spacing, all in pixels and
        // truncated by the int casts. The step grid gets 3 rows plus 90 dp, so a 100 px row gives
        // 300 px plus the 90 dp converted to pixels.
        params = (ConstraintLayout.LayoutParams) stepSymbolGrid.getLayoutParams();
        int verticalSpace = (int) stepSymbolAdapter.context.getResources().getDimension(R.dimen.grid_symbol_vertical_space);
        int titleHeight = (int) stepSymbolAdapter.context.getResources().getDimension(R.dimen.text_symbol_title_size);
        int symbolHeight = (int) stepSymbolAdapter.context.getResources().getDimension(R.dimen.symbol_width);
        int rowHeight = symbolHeight + titleHeight + verticalSpace;
        params.height = rowHeight * 3 + DensityUtils.dpToPx(stepSymbolAdapter.context, 90.0F);
        stepSymbolGrid.setLayoutParams(params);

        // The km grid is sized the same way but with 4 rows plus 140 dp, so it is taller than the
        // step grid for the same row height.
        ConstraintLayout.LayoutParams kmParams = (ConstraintLayout.LayoutParams) kmSymbolGrid.getLayoutParams();
        int kmVerticalSpace = (int) kmSymbolAdapter.context.getResources().getDimension(R.dimen.grid_symbol_vertical_space);
        int kmTitleHeight = (int) kmSymbolAdapter.context.getResources().getDimension(R.dimen.text_symbol_title_size);
        int kmSymbolHeight = (int) kmSymbolAdapter.context.getResources().getDimension(R.dimen.symbol_width);
        int kmRowHeight = (kmSymbolHeight + kmTitleHeight + kmVerticalSpace);
        // Km grid height
        kmParams.height = kmRowHeight * 4 + DensityUtils.dpToPx(kmSymbolAdapter.context, 140.0F);
        kmSymbolGrid.setLayoutParams(kmParams);

        // The scroll is posted so that it runs after the resized grids have been laid out, leaving
        // the page at the top.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        //======================================================================
    }

    /**
     * Item taps from both symbol grids arrive here and are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Only the edit button's id is handled; every other view falls to the default and does
        // nothing.
        switch (v.getId()) {
            case R.id.edit_info_btn: {
                // intent to edit information
                Intent intent = new Intent(context, EditInfoActivity.class);
                // This flag is needed because context holds the application context, which is not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            default:
                break;
        }
    }
}
