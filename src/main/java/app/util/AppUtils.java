/*
 * Small static helpers shared across the SDK. The log helpers forward to SdkManager's logger, and
 * the unit helpers convert dp and sp to pixels using the context's display metrics. The cache
 * helpers keep every file in one folder under the external storage root, always read and write
 * UTF-8, and log failures instead of throwing. formatTime and stringToDate share TIME_PATTERN, so
 * text written by one can be parsed by the other.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.TypedValue;

import com.player.sdk.utils.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sdk.core.SdkManager;

/**
 * SDK helpers: logging through the SdkManager logger, unit conversion, resources by name, text
 * builders, login-time text, the shared cache files on external storage and the gallery.
 */
public class AppUtils {
    // host package, set by PlayerApplication
    public static String packageName;
    // authority of PlayerShareContentProvider (manifest package)
    public static String defaultPackage = "com.player.sdk";
    /**
     * Folder under the external storage root that holds every file named through cacheFile.
     */
    public static final String CACHE_FOLDER = "PlayerSdk";
    /**
     * Z prints the offset as, for example, +0800, so parsed text keeps its time zone.
     */
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS Z";

    public static void logDebug(String tag, Object msg) {
        // Every log helper needs SdkManager's logger to be available.
        SdkManager.getInstance().getLogger().log(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        SdkManager.getInstance().getLogger().warn(tag, msg);
    }

    public static void logError(Throwable e, String tag) {
        SdkManager.getInstance().getLogger().error(e, tag);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at a density of 1.5
        // gives 22.5, plus 0.5, which truncates to 23.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        // Scales by the user's font size setting and returns pixels, not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float toTextSize(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getResourceId(Context context, String type, String name) {
        // Looks the name up in the context's own package, and getIdentifier returns 0 when no such
        // resource exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String formatTime(long millis) {
        // A new format is built on every call because SimpleDateFormat must not be shared across
        // threads; Locale.US keeps the digits ASCII on any device locale.
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(millis));
    }

    /**
     * Parses formatTime text; text it cannot parse gives the epoch, never null.
     */
    public static Date stringToDate(String text) {
        try {
            return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(text);
        } catch (Exception e) {
            logError(e, "stringToDate");
            // The epoch stands in for bad text, so callers never need a null check.
            return new Date(0);
        }
    }

    public static File cacheFile(String fileName) {
        // Only builds the path; nothing is created on disk here.
        return new File(new File(Environment.getExternalStorageDirectory(), CACHE_FOLDER), fileName);
    }

    public static void initLocalCache(String fileName) {
        try {
            File file = cacheFile(fileName);
            file.getParentFile().mkdirs();
            // createNewFile leaves an existing file and its contents untouched.
            file.createNewFile();
        } catch (Exception e) {
            logError(e, "initLocalCache");
        }
    }

    /**
     * The file's text, or "" when it is missing or unreadable.
     */
    public static String readLocalCache(String fileName) {
        try {
            File file = cacheFile(fileName);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The loop copies in 4096-byte chunks until read returns -1, so files of any
                    // size are read whole.
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            logError(e, "readLocalCache");
        }
        return "";
    }

    /**
     * overwrite true replaces the file's text, false appends to it.
     */
    public static void writeLocalCache(String fileName, String data, boolean overwrite) {
        File file = cacheFile(fileName);
        file.getParentFile().mkdirs();
        // The second argument is the append flag, so overwrite false adds data to the end of the
        // file.
        try (FileOutputStream out = new FileOutputStream(file, !overwrite)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            logError(e, "writeLocalCache");
        }
    }

    public static void deleteLocalCache(String fileName) {
        // A missing file is not an error; the result of delete is ignored.
        cacheFile(fileName).delete();
    }

    public static String md5Hex(String text) {
        return Md5Utils.getMD5String(text);
    }

    /**
     * Writes the bitmap as a PNG into the public Pictures folder and lets the media scanner list it.
     * Returns false when the file could not be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If mkdirs fails, opening the file throws and the method returns false.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect; a file with the same
            // name is replaced.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            logError(e, "saveImageToGallery");
            return false;
        }
        // The scan runs asynchronously, so true can be returned before the gallery lists the file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
