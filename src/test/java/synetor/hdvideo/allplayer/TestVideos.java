package synetor.hdvideo.allplayer;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Puts videos (real small files) into the host's media store, and waits for background work. */
public class TestVideos {

    /** Adds a video under the primary folder album (DCIM, Movies or Pictures); returns its id. */
    public static long add(String title, String album, long durationMs, long dateAdded, int bytes) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, title + ".mp4");
        // The relative path's folder is the video's album.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, album + "/");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.TITLE, title);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        long id = ContentUris.parseId(uri);
        // Duration, date, size and dimensions go in by a second update once the row exists.
        ContentValues more = new ContentValues();
        more.put(MediaStore.Video.Media.DURATION, durationMs);
        more.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        more.put(MediaStore.Video.Media.SIZE, bytes);
        more.put(MediaStore.Video.Media.WIDTH, 640);
        more.put(MediaStore.Video.Media.HEIGHT, 360);
        resolver.update(uri, more, null, null);
        // The file is written at the store's DATA path, so size and deletion checks see a real
        // file of the given length, all zero bytes.
        File file = new File(path(id));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return id;
    }

    /** The media store column of one video, or null when the row is gone. */
    public static String column(long id, String column) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{column},
                MediaStore.Video.Media._ID + " = ?", new String[]{String.valueOf(id)}, null)) {
            // No row gives null, so a deleted video reads as null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static String path(long id) {
        return column(id, MediaStore.Video.Media.DATA);
    }

    /** Runs the main looper until the condition holds (loaders and worker threads report there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds with 25 ms sleeps, about 5 s plus idle time, before timing out.
        for (int i = 0; i < 200; i++) {
            // Idle first so results posted to the main looper land before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
