/*
 * Robolectric tests of MySql and MyProvider against the app's tables and the test media store,
 * plus two MyUtils formatters.
 */
package synetor.hdvideo.allplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedList;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.db.MyProvider;
import synetor.hdvideo.allplayer.db.MySql;
import synetor.hdvideo.allplayer.utils.MyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the playlist screens, the menu and the rows rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every test track has the studiovideo type and differs only by id and title.
     */
    private static Track track(String id) {
        Track track = new Track();
        track.setId(id);
        track.setTitle("Video " + id);
        track.setType("studiovideo");
        return track;
    }

    /**
     * Counts favourite rows with the given playlist name; try-with-resources closes the cursor
     * even if counting throws.
     */
    private int rows(String playlist) {
        try (Cursor c = context.getContentResolver().query(MyProvider.FAVORITE_URI, null,
                "playlist_name = ?", new String[]{playlist}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void playlistNamesAreUniqueAndRemovingFromOnePlaylistKeepsTheOthers() {
        assertTrue(MySql.createPlaylist(context, "Mine"));
        // A second playlist with the same name is refused.
        assertFalse(MySql.createPlaylist(context, "Mine"));

        Track track = track("7");
        assertTrue(MySql.addToPlaylist(context, track, "Mine"));
        assertTrue(MySql.addToPlaylist(context, track, "Other"));
        // Removal is per playlist: the Other row survives, and repeating the removal reports false
        // because nothing is left to remove.
        assertTrue(MySql.removeFavorite(context, track, "Mine"));
        assertEquals(0, rows("Mine"));
        assertEquals(1, rows("Other"));
        assertFalse(MySql.removeFavorite(context, track, "Mine"));
    }

    @Test
    public void aPlaylistRenamedThroughItsRowIsRemovedWithoutItsVideos() {
        ContentValues name = new ContentValues();
        name.put("playlist_name", "Trip");
        // Inserting on PLAYLIST_URI returns the new row's Uri, which the update then targets
        // directly.
        Uri row = context.getContentResolver().insert(MyProvider.PLAYLIST_URI, name);
        name.put("playlist_name", "Holiday");
        assertEquals(1, context.getContentResolver().update(row, name, null, null));
        assertTrue(MySql.addToPlaylist(context, track("8"), "Holiday"));

        // Removing the renamed playlist must free its name for createPlaylist, while the video's
        // entry stays and is counted under an empty playlist name.
        assertTrue(MySql.removePlaylistWithoutElements(context, "Holiday"));
        assertTrue(MySql.createPlaylist(context, "Holiday"));
        assertEquals(0, rows("Holiday"));
        assertEquals(1, rows(""));
    }

    @Test
    public void videosOutsideAPlaylistAreReorderedByTheirVideoPosition() {
        assertTrue(MySql.addToPlaylist(context, track("1"), "Mine"));
        assertTrue(MySql.addToPlaylist(context, track("2"), "Mine"));
        LinkedList<String> newOrder = new LinkedList<>();
        // Reading _id newest first gives the reverse of insertion, so track 2's entry heads the
        // new order.
        try (Cursor c = context.getContentResolver().query(MyProvider.FAVORITE_URI, new String[]{"_id"}, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                newOrder.add(c.getString(0));
            }
        }
        // A null playlist asks for the order of videos outside any playlist, which is then read
        // back through position_video.
        MySql.setNewPosition(context, newOrder, null);
        try (Cursor c = context.getContentResolver().query(MyProvider.FAVORITE_URI, new String[]{"track_id"}, null, null, "position_video")) {
            assertTrue(c.moveToFirst());
            assertEquals("2", c.getString(0));
        }
    }

    @Test
    public void aVideoWhoseFileIsGoneIsNotRemovedFromTheMediaStore() throws Exception {
        long id = TestVideos.add("Lost", "Movies", 1000, 1000, 10);
        String path = TestVideos.path(id);
        // The file is deleted first, so removeMedia must report false and leave the store row
        // untouched.
        assertTrue(new File(path).delete());
        assertFalse(MySql.removeMedia(context, String.valueOf(id), path));
        assertEquals("Lost", TestVideos.column(id, "title"));
    }

    @Test
    public void lengthsAndSizesReadAsPeopleWriteThem() {
        // 59 seconds has no whole minute, so it reads 0:59; 3725 seconds is 1 hour, 2 minutes and
        // 5 seconds.
        assertEquals("0:59", MyUtils.secondsToString(59));
        assertEquals("1:02:05", MyUtils.secondsToString(3725));
        assertEquals("512 B", MyUtils.getFileSizeString(512));
        // 1536 * 1024 bytes divides by 1024 twice to 1.5, under the MB unit; 512 never reaches
        // 1024 and stays in bytes.
        assertEquals("1.5 MB", MyUtils.getFileSizeString(1536 * 1024));
    }
}
