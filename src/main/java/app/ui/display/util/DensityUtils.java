package app.ui.display.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.telbetia.health.sqlite.AppProvider;

import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

/**
 * Screen sizes, unit conversions and the step-derived figures (distance, calories).
 */
public class DensityUtils {

    /**
     * Steps per kilocalorie burnt (40 kcal per 1000 steps).
     */
    public static final float STEPS_PER_KCAL = 25f;

    /**
     * Stride when none is set: this share of the user's height (a common rule of thumb).
     */
    public static final float STRIDE_PER_HEIGHT = 0.415f;

    /**
     * Height used for that stride when no height is stored either; the app's first-use default.
     */
    public static final float DEFAULT_HEIGHT_CM = 180.34f;

    /**
     * Kilocalories per minute of each other-fitness type, in the order of OtherFitInputView:
     * weight training, boxing, treadmill, sit-up, squat, push-up, hula hoop, jump rope,
     * elliptical, swimming, dance, yoga. Rounded MET values for a 70 kg person (MET x 1.2).
     */
    public static final float[] KCAL_PER_MINUTE = {
            6.0f, 9.0f, 8.0f, 4.5f, 6.0f, 4.5f, 5.0f, 12.0f, 6.0f, 8.5f, 6.0f, 3.0f};

    public static int dpToPx(Context c, float dp) {
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    /**
     * The full display size in pixels, bars included.
     */
    public static Point getScreenSize(Context c) {
        Point size = new Point();
        ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static boolean isOnline(Context c) {
        NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int resolveColor(Context c, int colorRes) {
        return ContextCompat.getColor(c, colorRes);
    }

    public static byte[] bitmapToBytes(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] data) {
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static String encodeBitmap(Bitmap b) {
        return Base64.encodeToString(bitmapToBytes(b), Base64.DEFAULT);
    }

    public static Bitmap decodeBitmap(String s) {
        if (s == null) {
            return null;
        }
        return bytesToBitmap(Base64.decode(s, Base64.DEFAULT));
    }

    /**
     * Sum of the stored local day totals (rows written by AppUtils.saveStep with isDayStep = 1).
     */
    public static float getStepCount(Context c) {
        float total = 0f;
        Cursor cursor = c.getContentResolver().query(AppProvider.CONTENT_URI, new String[]{"numberOfStep"},
                "MODULE=? AND isDayStep=?", new String[]{AppUtils.MODULE_STEP, "1"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                total += cursor.getFloat(0);
            }
            cursor.close();
        }
        return total;
    }

    public static float caloriesFromSteps(float steps) {
        return steps / STEPS_PER_KCAL;
    }

    public static String formatCalories(float steps) {
        return String.valueOf((int) caloriesFromSteps(steps));
    }

    /**
     * Distance walked in miles (USER_HEIGHT_UNIT 0) or km (any other unit), from the stride in cm.
     */
    public static double getDistance(float steps) {
        AppPrefs prefs = AppPrefs.getInstance();
        float stride = prefs.preferences.getFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), 0f);
        if (stride == 0f) {
            stride = prefs.preferences.getFloat(AppPrefs.PrefKey.USER_HEIGHT_CM.name(), DEFAULT_HEIGHT_CM) * STRIDE_PER_HEIGHT;
        }
        double cm = (double) steps * stride;
        if (prefs.preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 0) {
            return cm / 160934.4;
        }
        return cm / 100000;
    }

    public static String formatDistance(float steps) {
        return new DecimalFormat("#.##").format(getDistance(steps));
    }

    /**
     * 180.34 cm gives "5ft, 11 in", the form HeightPicker stores.
     */
    public static String formatFeetInches(float cm) {
        int totalInches = Math.round(cm / 2.54f);
        return (totalInches / 12) + "ft, " + (totalInches % 12) + " in";
    }

    /**
     * Whole pounds, at the 0.45 kg per lb the weight pickers use.
     */
    public static String formatPounds(float kg) {
        return String.valueOf(Math.round(kg / 0.45f));
    }

    public static String formatInches(float cm) {
        return new DecimalFormat("#.#").format(cm / 2.54f);
    }

    public static float kcalPerMinute(int fitnessType) {
        return KCAL_PER_MINUTE[fitnessType];
    }
}
