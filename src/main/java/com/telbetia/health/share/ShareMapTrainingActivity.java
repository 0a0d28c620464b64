/*
 * Shows a finished training session with its route map and shares a screenshot of it. onCreate
 * wires the back and share buttons first, then fills distance, pace, time, map image and activity
 * type from the launching intent's extras. Without extras the layout's defaults remain. Sharing
 * follows the same steps as the goal screen: a permission check on API 23 and up, capture of the
 * root view's drawing cache, a JPEG written to a fixed folder on external storage, then the system
 * chooser, with a content URI from API 24. Back finishes the activity.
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ShareMapTrainingActivity extends Activity implements OnClickListener {

    public TextView distanceValueView;
    public TextView timeValueView;
    public TextView paceValueView;

    public ImageView mapImageView;
    public ImageView typeImageView;

    public ImageView backButtonView;
    public TextViewButtonClick shareBtn;

    /**
     * The view that gets captured. The map, values and icon inside it form the shared image.
     */
    public RelativeLayout shareRootView;

    /**
     * Same sharing path as the goal screen. From API 24 the file goes out as a FileProvider
     * content URI under this authority, with a read grant. Older releases use a file URI.
     */
    public final void shareImageFile(File image) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri screenshotUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            screenshotUri = FileProvider.getUriForFile(this,
                    "com.telbetia.health", image);
        } else {
            screenshotUri = Uri.parse("file://" + image.getPath());
        }
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    public final void captureAndShare() {

        Date now = new Date();
        // The file name comes only from this date pattern, so a capture producing the same name
        // overwrites the earlier file.
        CharSequence name = android.text.format.DateFormat.format("yy-mm-dd", now);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
        }

        try {
            // image naming and path  to include sd card  appending name you choose for file
            String folderPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/PacerBox";

            shareRootView.setDrawingCacheEnabled(true);
            // The copy is taken before the cache is disabled. A null cache throws and is caught
            // below.
            Bitmap bitmap = Bitmap.createBitmap(shareRootView.getDrawingCache());
            shareRootView.setDrawingCacheEnabled(false);

            File imageDir = new File(folderPath);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            File imageFile = new File(imageDir, name + ".jpg");

            // Any I/O failure from here on skips the chooser and is only printed.
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 98;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            // Reached only after the file was fully written and closed.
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

                    // Missing either permission requests both under code 123 and ends the tap
                    // without capturing.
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
        setContentView(R.layout.share_map_training_acitivy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        backButtonView = findViewById(R.id.back);
        shareBtn = findViewById(R.id.share_btn);
        shareRootView = findViewById(R.id.share_root_view);

        mapImageView = findViewById(R.id.img_map_done);

        typeImageView = findViewById(R.id.type_training);
        timeValueView = findViewById(R.id.time_training);

        ImageView paceIconView = findViewById(R.id.pace_training);
        ImageView distanceIconView = findViewById(R.id.distance_training);

        distanceValueView = findViewById(R.id.distance_value_training);
        paceValueView = findViewById(R.id.value_pace_training);

        // Listeners are attached before the extras check, so back and share still work when the
        // early return below is taken.
        backButtonView.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        //Read the extras passed by the caller
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        // The value and unit strings are joined with a space, so 5.2 and km give "5.2 km".
        distanceValueView.setText(getIntent().getStringExtra("mDistance")
                + " " +
                getIntent().getStringExtra("mDistanceUnit")
        );

        paceValueView.setText(getIntent().getStringExtra("mSpeedValue")
                + " " +
                getIntent().getStringExtra("mSpeedUnit")
        );

        timeValueView.setText(getIntent().getStringExtra("mTimeDuration"));

        // The map arrives as a byte array extra and is decoded into a bitmap for the image view.
        mapImageView.setImageBitmap(
                DensityUtils.bytesToBitmap(
                        getIntent().getByteArrayExtra("mImageMap")
                )
        );

        // 0 shows the walk icon, 1 the step icon and 2 the cycle icon. A missing extra reads as 0,
        // and any other value leaves the layout's icon.
        if (getIntent().getIntExtra("mTypeInt", 0) == 0) {
            typeImageView.setImageResource(R.drawable.his_walk);
        } else if (getIntent().getIntExtra("mTypeInt", 0) == 1) {
            typeImageView.setImageResource(R.drawable.step_main_btn_new);
        } else if (getIntent().getIntExtra("mTypeInt", 0) == 2) {
            typeImageView.setImageResource(R.drawable.his_cycle);
        } else {
            return;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
