/*
 * Shows a finished step total as a shareable card and sends a screenshot of it. onCreate reads a
 * step count from the launching intent and fills the step, distance, calorie, unit and symbol
 * views from it and from saved preferences. Tapping share checks storage permissions on API 23 and
 * up. captureAndShare then draws the card root into a bitmap, writes it as a JPEG under a fixed
 * folder in external storage, and hands the file to shareImageFile, which opens the system
 * chooser. The back button just finishes the activity.
 */
package com.telbetia.health.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewButtonClick;

import app.ui.display.util.DensityUtils;
import app.prefs.AppPrefs;
import app.profile.adapter.KmSymbolAdapter;
import app.profile.adapter.StepSymbolAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ShareGoalsActivity extends Activity implements OnClickListener {
    public TextView distanceValueView;
    public TextView stepValueView;
    public TextView calValueView;
    public TextView distanceUnitView;

    public ImageView backButtonView;
    public TextViewButtonClick shareBtn;
    public ImageView shareSymbolView;

    public TextView titleCardView;
    public TextView stepTitleView;

    /**
     * Root of the card. Its drawing cache is what gets captured, so only views inside it appear in
     * the shared image.
     */
    public RelativeLayout shareRootView;

    /**
     * Sends the image through the system chooser. From API 24 the file goes out as a FileProvider
     * content URI, so the authority string must match the provider this app declares. Older
     * releases pass a plain file URI.
     */
    public final void shareImageFile(File image) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri screenshotUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the chosen app open the content URI without holding storage
            // permission itself.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            screenshotUri = FileProvider.getUriForFile(this,
                    "com.telbetia.health", image);
        } else {
            // Older releases share the absolute path as a file URI, with no grant flag.
            screenshotUri = Uri.parse("file://" + image.getPath());
        }
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    public final void captureAndShare() {

        Date now = new Date();
        // The file name comes only from this date pattern, so a later capture that yields the same
        // name overwrites the earlier image.
        CharSequence name = android.text.format.DateFormat.format("yy-mm-dd", now);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
        }

        try {
            // image naming and path  to include sd card  appending name you choose for file
            String folderPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/AcmeFit";

            // create bitmap screen capture

            shareRootView.setDrawingCacheEnabled(true);
            // Copies the cache so the bitmap stays usable after the cache is disabled on the next
            // line. A null cache throws here and lands in the catch below.
            Bitmap bitmap = Bitmap.createBitmap(shareRootView.getDrawingCache());
            shareRootView.setDrawingCacheEnabled(false);

            File imageDir = new File(folderPath);
            if (!imageDir.exists()) {
                // The mkdirs result is not checked. If the folder cannot be made, opening the
                // stream below throws and the share is skipped.
                imageDir.mkdirs();
            }
            File imageFile = new File(imageDir, name + ".jpg");

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // JPEG quality on the 0 to 100 scale.
            int quality = 98;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                // Closing in finally releases the stream even if compression throws, and it runs
                // before the file is handed to the chooser.
                outputStream.close();
            }

            shareImageFile(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.share_btn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writeStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    int readStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                    // If either storage permission is missing, both are requested under code 123
                    // and this tap ends without a capture. A new tap after the grant shares.
                    if (writeStoragePermission != PackageManager.PERMISSION_GRANTED
                            || readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        captureAndShare();
                    }
                } else {
                    captureAndShare();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_goals_acitivy);
        // Lets the window lay out past the screen edges, under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        backButtonView = findViewById(R.id.back);
        shareBtn = findViewById(R.id.share_btn);
        shareRootView = findViewById(R.id.share_root_view);

        backButtonView.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        titleCardView = findViewById(R.id.title_card);
        stepTitleView = findViewById(R.id.step_title);

        float stepValue = 0;

        //Read the extras passed by the caller
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The step count arrives as a float. Without the extra it stays 0, so the card shows 0
            // steps.
            stepValue = intent.getFloatExtra("SHARE_STEP", 0f);
            // The training flag only swaps the card title and the step label. The numbers are
            // filled the same way.
            if (intent.getBooleanExtra("SHARE_STEP_TRAINING", false)) {
                titleCardView.setText(getResources().getString(R.string.paratice_complete_allcap));
                stepTitleView.setText(getResources().getString(R.string.step));
            }
        }

        stepValueView = findViewById(R.id.step_value_share);
        // The cast truncates, so 1234.9 shows as 1234.
        stepValueView.setText(String.valueOf((int) stepValue));

        distanceValueView = findViewById(R.id.distance_value);
        distanceValueView.setText(DensityUtils.formatDistance(stepValue));

        distanceUnitView = findViewById(R.id.distance_unit);
        // Height unit 0, the default, labels distance in miles, and any other value labels it km.
        // Only the label depends on this; the number comes from formatDistance.
        if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 0)
            distanceUnitView.setText(this.getResources().getString(R.string.mile));
        else
            distanceUnitView.setText(this.getResources().getString(R.string.km));

        calValueView = findViewById(R.id.cal_value);
        calValueView.setText(DensityUtils.formatCalories(stepValue));

        //Get image Symbol choose in Application
        shareSymbolView = findViewById(R.id.share_sym);
        int posSymbol = AppPrefs.getInstance().preferences.getInt("POS_SYMBOL_CHOOSE", 0);
        int type = AppPrefs.getInstance().preferences.getInt("TYPE_SYMBOL_CHOOSE", 1);
        // Type 2 picks from the step symbol list and type 3 from the km symbol list. Type 1, the
        // default, and any other value keep the layout's image. A saved position outside the
        // chosen list throws and is only logged.
        try {
            switch (type) {
                case 2:
                    shareSymbolView.setImageDrawable(this.getResources().getDrawable(StepSymbolAdapter.stepSymbols.get(posSymbol).intValue()));
                    break;
                case 3:
                    shareSymbolView.setImageDrawable(this.getResources().getDrawable(KmSymbolAdapter.kmSymbols.get(posSymbol).intValue()));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the runtime to collect; it may ignore the request.
        System.gc();
    }
}
