/*
 * Builds loaders that query the media store from a worker thread; initVideosAlbums collects the
 * distinct album names of all videos into a set.
 */
package synetor.hdvideo.allplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loaders over the device's media store.
 */
public class SqlLoader {

    /**
     * The album names (BUCKET_DISPLAY_NAME) of the device's videos, read off the main thread.
     */
    public static Loader<HashSet<String>> initVideosAlbums(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            protected void onStartLoading() {
                // Without forceLoad an AsyncTaskLoader does not begin work when started; here
                // every start, such as returning to the screen, runs a new query.
                forceLoad();
            }

            @Override
            public HashSet<String> loadInBackground() {
                // A HashSet drops repeated album names and keeps no order, so a caller needing an
                // order must sort.
                HashSet<String> albums = new HashSet<>();
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                // A null cursor, which the resolver can return, leaves the set empty instead of
                // failing.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String album = cursor.getString(0);
                        // Videos with no album name are skipped.
                        if (album != null) {
                            albums.add(album);
                        }
                    }
                    cursor.close();
                }
                return albums;
            }
        };
    }
}
