package synetor.hdvideo.allplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import synetor.hdvideo.allplayer.FirtsvBaseActivity;
import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.data.MediaFile;
import synetor.hdvideo.allplayer.db.MySql;
import synetor.hdvideo.allplayer.player_video.VideoViewActivity;

/**
 * Preferences, formatting and playing helpers shared by the screens.
 */
public class MyUtils {

    /**
     * Preferences of the calling screen alone (a file named after its class).
     */
    private static SharedPreferences getPrefs(Context context) {
        // Each screen class gets its own file, so the same key read from two screens gives
        // separate values.
        return context.getSharedPreferences(context.getClass().getName(), Context.MODE_PRIVATE);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putPrefInt(Context context, String key, int value) {
        // apply() writes to disk in the background; a read right after it still sees the new
        // value.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * These are the default preferences, the same store SettingsActivity edits.
     */
    public static int getGlobalPrefInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putGlobalPrefInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Whole seconds as "m:ss", or "h:mm:ss" from an hour on: 65 gives "1:05", 3725 "1:02:05".
     */
    public static String secondsToString(long seconds) {
        long hours = seconds / 3600;
        // For 3725 s: 3725 / 60 = 62, and 62 % 60 = 2 minutes after the 1 hour.
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * A size in bytes as a readable text in steps of 1024: 1536 gives "1.5 KB".
     */
    public static String getFileSizeString(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB, for example "2048 TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // The pattern shows at most one decimal and drops a trailing zero, so 2048 gives "2 KB".
        // The decimal separator follows the default locale.
        return new DecimalFormat("0.#").format(size) + " " + units[unit];
    }

    /**
     * A media store DATE_ADDED, in seconds since 1970, as a date.
     */
    public static String convertDateToString(long dateAddedSeconds) {
        // Seconds times 1000 give the milliseconds Date takes; the date is shown in the device's
        // time zone.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(dateAddedSeconds * 1000));
    }

    public static String getBoldString(Context context, int resId) {
        return "<b>" + context.getString(resId) + "</b>";
    }

    public static boolean isCanLaunchIntent(Context context, Intent intent) {
        // This is true when at least one activity can take the intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean addToLastView(Context context, Track track) {
        return MySql.addToLastView(context, track);
    }

    /**
     * Asks an outside player for the file; nothing happens when no app plays videos.
     */
    public static void openVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        if (isCanLaunchIntent(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    /**
     * Plays one track in the built-in player, or in an outside one when the setting says so.
     */
    public static void playVideo(Activity activity, Track track, boolean addToLastView) {
        if (addToLastView) {
            // The view is recorded before playing, and its result is ignored, so a failed record
            // does not stop playback.
            addToLastView(activity, track);
        }
        if (FirtsvBaseActivity.builtInVideoViewer) {
            MediaFile file = new MediaFile();
            file.setFileName(track.getTitle());
            file.setPath(track.getPath());
            ArrayList<MediaFile> videos = new ArrayList<>();
            // This is a one-item list, so the player starts at its first entry and has no next
            // video.
            videos.add(file);
            activity.startActivity(new Intent(activity, VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos));
        } else {
            openVideo(activity, track.getPath());
        }
    }
}
