package com.ixterex.workit.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers. Dates are stored as "yyyy-MM-dd HH:mm:ss" and passed between screens as
 * "yyyy-MM-dd"; weight is stored in pounds, distance in miles and lengths in inches, and metric
 * values are converted for display and entry only.
 */
public class AppUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final float KG_PER_POUND = 0.45359237f;
    private static final float KM_PER_MILE = 1.609344f;
    private static final float CM_PER_INCH = 2.54f;
    // Progress photos live in one folder, named by the moment they were taken.
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "workit/progress_pics");
    private static final String PHOTO_PREFIX = "IMG_";
    /**
     * getPhotoDate reads this stamp back from the name, so PHOTO_PREFIX, this pattern and that
     * parse must stay in step.
     */
    private static final String PHOTO_STAMP = "yyyyMMdd_HHmmss";

    private AppUtils() {
    }

    // ---- dates

    public static String formatCurrentDate(boolean withTime) {
        return formatTimestamp(System.currentTimeMillis(), withTime);
    }

    /**
     * month is zero-based, as a DatePicker gives it; days outside the month roll over.
     */
    public static String formatDate(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day and milliseconds, so the result is the start of
        // that day rather than that day at the current time.
        calendar.clear();
        // Calendar is lenient, so formatDate(31, 3, 2024), which asks for 31 April, gives
        // "2024-05-01".
        calendar.set(year, month, day);
        // A new formatter each time, because SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII whatever the device locale is.
        return new SimpleDateFormat(DATE, Locale.US).format(calendar.getTime());
    }

    public static String formatDateTime(int day, int month, int year, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(calendar.getTime());
    }

    public static String formatTimestamp(long millis, boolean withTime) {
        return new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.US).format(new Date(millis));
    }

    /**
     * Millis of the day a "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm:ss") string starts with; 0 when it
     * cannot be read.
     */
    public static long parseTimestamp(String date) {
        // The result is local midnight in the device's default time zone.
        Date parsed = parse(date, DATE);
        return parsed == null ? 0 : parsed.getTime();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String addDays(String date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static String addMonths(String date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static String addYears(String date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /**
     * Null when the value is null or does not start with a date in fromPattern.
     */
    public static String reformatDate(String value, String fromPattern, String toPattern) {
        Date parsed = parse(value, fromPattern);
        return parsed == null ? null : new SimpleDateFormat(toPattern, Locale.US).format(parsed);
    }

    /**
     * A stored date as a label, e.g. "Jun 10 2024"; the value is returned as it is when it cannot
     * be read.
     */
    public static String reformatDateString(String date, boolean withTime) {
        Date parsed = parse(date, withTime ? DATE_TIME : DATE);
        return parsed == null ? date : new SimpleDateFormat(withTime ? "MMM dd yyyy HH:mm" : "MMM dd yyyy", Locale.US).format(parsed);
    }

    /**
     * The result is always "yyyy-MM-dd", so any time part is dropped. addMonths("2024-01-31", 1)
     * gives "2024-02-29", because Calendar.add clamps the day to the end of the month. An
     * unreadable date comes back unchanged.
     */
    private static String add(String date, int field, int amount) {
        Date parsed = parse(date, DATE);
        if (parsed == null) return date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(field, amount);
        return new SimpleDateFormat(DATE, Locale.US).format(calendar.getTime());
    }

    // Reads the leading part of value that matches pattern.
    private static Date parse(String value, String pattern) {
        if (value == null) return null;
        try {
            // Lenient parsing rolls bad fields over rather than failing, so "2024-13-01" reads as
            // 2025-01-01.
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- units and numbers

    public static boolean isMetric(Context context) {
        // Anything but exactly "Metric", including no setting saved yet, counts as imperial.
        return "Metric".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("units", "Imperial"));
    }

    public static float poundsToKg(float pounds) {
        return pounds * KG_PER_POUND;
    }

    public static float milesToKm(float miles) {
        return miles * KM_PER_MILE;
    }

    public static float inchesToCm(float inches) {
        return inches * CM_PER_INCH;
    }

    public static float cmToInches(float cm) {
        return cm / CM_PER_INCH;
    }

    // A weight entered in kg when metric, as the pounds it is stored in.
    public static float toPoundsIf(float weight, boolean metric) {
        // For example, 100 kg entered is stored as about 220.46 lbs.
        return metric ? weight / KG_PER_POUND : weight;
    }

    // A distance entered in km when metric, as the miles it is stored in.
    public static float toMilesIf(float distance, boolean metric) {
        // For example, 10 km entered is stored as about 6.21 mi.
        return metric ? distance / KM_PER_MILE : distance;
    }

    public static float convertWeightForUnits(float value, Context context) {
        return toPoundsIf(value, isMetric(context));
    }

    public static float convertLengthForUnits(float value, Context context) {
        // For example, 254 cm entered is stored as 100 in.
        return isMetric(context) ? cmToInches(value) : value;
    }

    public static float roundToTwoDecimals(float value) {
        // Rounds half up to hundredths: 72.5749 gives 72.57. Math.round(float) returns an int, so
        // results stop growing past about 21,474,836.47.
        return Math.round(value * 100) / 100f;
    }

    public static float roundWeight(float pounds, boolean metric) {
        return roundToTwoDecimals(metric ? poundsToKg(pounds) : pounds);
    }

    public static float roundLength(float inches, boolean metric) {
        return roundToTwoDecimals(metric ? inchesToCm(inches) : inches);
    }

    public static float roundDistance(float miles, boolean metric) {
        return roundToTwoDecimals(metric ? milesToKm(miles) : miles);
    }

    public static String formatTwoDecimals(float value) {
        // Locale.US keeps '.' as the decimal separator, so the text is the same on every device.
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatWeight(float pounds, boolean metric, boolean withUnit) {
        String text = formatTwoDecimals(metric ? poundsToKg(pounds) : pounds);
        return withUnit ? text + (metric ? " kg" : " lbs") : text;
    }

    public static String formatWeightRounded(float pounds, boolean metric, boolean withUnit) {
        // No fraction digits; DecimalFormat rounds half-even. The separators come from the
        // device's default locale, for example 12345.6 gives "12,346" in a US locale.
        String text = new DecimalFormat("#,###,###").format(metric ? poundsToKg(pounds) : pounds);
        return withUnit ? text + (metric ? " kg" : " lbs") : text;
    }

    public static String formatLength(float inches, boolean metric, boolean withUnit) {
        String text = formatTwoDecimals(metric ? inchesToCm(inches) : inches);
        return withUnit ? text + (metric ? " cm" : " in") : text;
    }

    public static String formatDistance(float miles, boolean metric, boolean withUnit) {
        String text = formatTwoDecimals(metric ? milesToKm(miles) : miles);
        return withUnit ? text + (metric ? " km" : " mi") : text;
    }

    // For example, 3725 seconds gives "01:02:05".
    public static String formatDuration(int seconds) {
        // Hours do not wrap at 24: 90000 seconds gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * weight / |1.0278 - 0.0278 * reps|, as the app's SQL computes it, in the weight's own unit.
     */
    public static String estimateOneRepMax(float weight, int reps) {
        // For 100 and 5 reps: 1.0278 - 0.139 = 0.8888, which gives "112.51". For 1 rep the divisor
        // is 1, so the weight is returned as given. Near 37 reps the divisor nears zero and the
        // result grows very large.
        return formatTwoDecimals(weight / Math.abs(1.0278f - 0.0278f * reps));
    }

    /**
     * 703 * lb / in², to one decimal; 0 without a weight or a height.
     */
    public static float calculateBmi(float pounds, float inches) {
        if (pounds <= 0 || inches <= 0) return 0;
        // For example, 180 lb at 70 in: 703 * 180 / 4900 = 25.82, which rounds to 25.8.
        return Math.round(703 * pounds / (inches * inches) * 10) / 10f;
    }

    // The weight that gives this BMI at this height.
    public static String weightFromBmi(float bmi, float inches, boolean metric) {
        // The weight is worked out in pounds from stored inches and then shown in the chosen unit.
        // For example, BMI 25 at 70 in gives "174.25 lbs".
        return formatWeight(bmi * inches * inches / 703, metric, true);
    }

    public static int scaleRound(float density, int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.625 is 26.25 and gives 26.
        return (int) (dp * density + 0.5f);
    }

    public static float dpToPx(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    // ---- Android

    // The drawable named by an image file name such as "curl_1.png", 0 when there is none; a name
    // with no '.' is taken whole.
    public static int getDrawableId(Context context, String imageName) {
        // Only the last extension is removed, so "a.b.png" looks up "a.b".
        return context.getResources().getIdentifier(imageName.replaceFirst("\\.[^.]*$", ""), "drawable", context.getPackageName());
    }

    public static void showSnackbar(View anchor, String message, Context context) {
        if (anchor == null) return;
        Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showMessageDialog(String message, Context context) {
        // The context has to be an activity, because a dialog cannot be shown from the application
        // context.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Decodes a drawable no larger than needed for the requested size; null for a missing one.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // 0 is what getDrawableId returns when no drawable has the name.
        if (resId == 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // This keeps the largest power of two that leaves both sides at least the requested size.
        // For example, 2000×1500 requested at 400×300 gives 4, which decodes to 500×375.
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    // ---- progress photos

    /**
     * Every progress photo, newest first; empty when there are none.
     */
    public static List<File> listAllPhotos() {
        List<File> photos = new ArrayList<>();
        // listFiles() is null when the folder is missing or cannot be read.
        File[] files = PHOTO_DIR.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) photos.add(file);
            }
        }
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared with a to sort newest first. The dates are read from the names
                // again at each comparison.
                return Long.compare(getPhotoDate(b).getTime(), getPhotoDate(a).getTime());
            }
        });
        return photos;
    }

    public static File createImageFile() throws IOException {
        // isDirectory() is checked first because mkdirs() also returns false when the folder
        // already exists.
        if (!PHOTO_DIR.isDirectory() && !PHOTO_DIR.mkdirs()) {
            throw new IOException("Cannot create " + PHOTO_DIR);
        }
        String stamp = new SimpleDateFormat(PHOTO_STAMP, Locale.US).format(new Date());
        // createTempFile creates the file empty and adds random digits between the prefix and
        // ".jpg", so two photos taken in the same second still get distinct names.
        return File.createTempFile(PHOTO_PREFIX + stamp + "_", ".jpg", PHOTO_DIR);
    }

    /**
     * When the photo was taken, from its name, else from its last change.
     */
    public static Date getPhotoDate(File photo) {
        String name = photo.getName();
        if (name.startsWith(PHOTO_PREFIX)) {
            // Only the leading stamp is parsed. Names whose stamp cannot be read fall through to
            // the file's last change.
            Date date = parse(name.substring(PHOTO_PREFIX.length()), PHOTO_STAMP);
            if (date != null) return date;
        }
        // lastModified() is 0 for a file that does not exist, which gives the 1970 epoch.
        return new Date(photo.lastModified());
    }

    public static void scanMediaFile(Context context, String path) {
        // With a null MIME type the scanner goes by the file extension. No callback is passed, so
        // nothing here learns when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
