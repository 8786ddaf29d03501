/*
 * A started service that reads track_id and type from each row of the favourite table on its own
 * thread, passes each pair to MyApplication, then stops itself.
 */
package synetor.hdvideo.allplayer.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import synetor.hdvideo.allplayer.MyApplication;
import synetor.hdvideo.allplayer.db.MyProvider;

/**
 * Started by the main window: fills MyApplication's favourites map from the playlist entries of
 * the favourites table, off the main thread, then stops.
 */
public class SetupService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The query runs on a new thread because onStartCommand is called on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = getContentResolver().query(MyProvider.FAVORITE_URI,
                        new String[]{"track_id", "type"}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MyApplication.getInstance().addToFavoriteMap(cursor.getString(0), cursor.getString(1));
                    }
                    cursor.close();
                }
                // stopSelf with this startId stops the service only if no later start has arrived
                // since.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
