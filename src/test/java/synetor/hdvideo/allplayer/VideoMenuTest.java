/*
 * Opens the row menu of each video in the All Video list and checks what each menu entry does to
 * the media store, the files and the playlist tables. Setup adds three videos and waits until all
 * three rows are listed in A-Z order. Each test finds a row by title, clicks its menu button and
 * builds FirtsvMenuActivity from the started intent. Screens opened for a result are built by
 * hand, and their results are passed back with `receiveResult`. Checks go through toasts, dialogs,
 * whether screens finish, and new queries on the media store and MyProvider.
 */
package synetor.hdvideo.allplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.provider.MediaStore.Video.Media.TITLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static synetor.hdvideo.allplayer.TestVideos.waitFor;
import static synetor.hdvideo.allplayer.db.MyProvider.FAVORITE_URI;
import static synetor.hdvideo.allplayer.db.MyProvider.PLAYLIST_URI;

/** The row menu of the All Video list (A-Z): every test opens it from a row's menu button. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenuTest {
    /**
     * Media store ids of Alpha and Beta, which the tests check after changes. Gamma's id is never
     * needed.
     */
    private long alpha;
    private long beta;
    private FirtsvMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Alpha and Gamma share the DCIM album, which the album test relies on; Alpha's 2048 bytes
        // make the info size exactly 2 KB.
        alpha = TestVideos.add("Alpha", "DCIM", 61_000, 1_000, 2048);
        beta = TestVideos.add("Beta", "Movies", 90_000, 2_000, 1536);
        TestVideos.add("Gamma", "DCIM", 30_000, 3_000, 512);
        main = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
        waitFor(() -> titles(main).size() == 3);
    }

    @Test
    public void renameChangesTheTitleInTheMediaStoreAndTheList_butNotToBlank() throws Exception {
        Activity menu = openMenu("Beta");
        // The rename box starts filled with the current title.
        EditText title = renameDialog(menu).findViewById(R.id.titleEdit);
        assertEquals("Beta", title.getText().toString());
        // Spaces only count as blank: the asserts expect an `empty_field` toast, with the menu
        // left open.
        title.setText("   ");
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        ((EditText) renameDialog(menu).findViewById(R.id.titleEdit)).setText("Zulu");
        // The rename dialog is opened again before this click, and the new dialog gets "Zulu".
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(menu.isFinishing());
        // The media store update may happen off the main thread, so the title column is polled.
        waitFor(() -> "Zulu".equals(TestVideos.column(beta, TITLE)));
        // Zulu now sorts last in A-Z order, after Alpha and Gamma.
        assertListed("Alpha", "Gamma", "Zulu");
    }

    @Test
    public void deleteRemovesTheFileAndItsMediaStoreRow() throws Exception {
        String path = TestVideos.path(alpha);
        // Path is read before deleting because afterwards the row, and so the path lookup, is
        // gone.
        Activity menu = click(openMenu("Alpha"), R.id.menuDelete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog must name the file by its path.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(path));
        clickOk(dialog);

        // Both the file on disk and its media store row must be gone, and `column` returns null
        // for a row that does not exist.
        assertFalse(new File(path).exists());
        assertNull(TestVideos.column(alpha, MediaStore.Video.Media._ID));
        assertTrue(menu.isFinishing());
        assertListed("Beta", "Gamma");
    }

    @Test
    public void infoShowsTheFileSizeAndFullPath() throws Exception {
        click(openMenu("Alpha"), R.id.menuInfo);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // 2048 bytes / 1024 = 2, shown as "Size: 2 KB".
        assertTrue(message, message.contains("Size: 2 KB"));
        assertTrue(message, message.contains("Full path: " + new File(TestVideos.path(alpha)).getAbsolutePath()));
    }

    @Test
    public void albumRowOpensTheAlbumWithOnlyItsVideos() throws Exception {
        Activity menu = openMenu("Gamma");
        // The menu's album row shows the folder name of the video, DCIM for Gamma.
        assertEquals("DCIM", ((TextView) menu.findViewById(R.id.menuCategory)).getText().toString());
        click(menu, R.id.menuCategory);

        Activity album = open(Firtsv_CategoryActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("DCIM", ((TextView) album.findViewById(R.id.title)).getText().toString());
        // The album screen must list only the DCIM videos, Alpha and Gamma, in A-Z order.
        waitFor(() -> titles(album).equals(asList("Alpha", "Gamma")));
    }

    @Test
    public void shareOpensAChooserWhenAnAppTakesVideos_elseSaysItCannot() throws Exception {
        Activity menu = click(openMenu("Beta"), R.id.menuShareLink);
        // With no app for sending videos, the menu must only show a toast and start nothing.
        assertEquals(main.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        IntentFilter takesVideos = new IntentFilter(Intent.ACTION_SEND);
        takesVideos.addDataType("video/*");
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Share");
        // Registers an app that takes ACTION_SEND with any video type, so the share now has a
        // target.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(sharer, takesVideos);
        menu = click(openMenu("Beta"), R.id.menuShareLink);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream extra must be a URI that ends with the file path of Beta.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(TestVideos.path(beta)));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void addToPlaylistMakesANamedPlaylistOnTheWayAndStoresTheVideoInIt() throws Exception {
        Activity menu = click(openMenu("Beta"), R.id.addmenuAddToFavorite);
        // The menu starts the playlist picker for a result with request code 20.
        IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);
        Activity picker = click(open(FirtsvMoveToPlaylistActivity.class, pick.intent), R.id.newButton);

        IntentForResult make = shadowOf(picker).getNextStartedActivityForResult();
        Activity maker = click(open(FirtsvMakePlaylistActivity.class, make.intent), R.id.create);
        // Pressing create with the name still empty must show the `empty_field` toast and keep the
        // maker open.
        assertEquals(main.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(maker.isFinishing());
        ((EditText) maker.findViewById(R.id.playlist)).setText("Road trip");
        assertTrue(click(maker, R.id.create).isFinishing());
        // Robolectric does not route results between activities built on their own, so the maker's
        // result is passed to the picker by hand.
        shadowOf(picker).receiveResult(make.intent, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        // The picker's list must reload and show the new playlist as its only row.
        waitFor(() -> column(grid(picker), "playlist_name").equals(asList("Road trip")));

        // Choosing the playlist must add Beta to it and close the picker.
        clickRow(grid(picker), 0);
        waitFor(picker::isFinishing);
        assertEquals(asList("Road trip"), playlistsOf(beta));
        // Passing on the picker's result code must make the menu finish.
        shadowOf(menu).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moveChangesTheVideosPlaylist_andRemoveTakesItOut() throws Exception {
        // Playlist rows carry no track id; favourite rows link a video to a playlist by name.
        insert(PLAYLIST_URI, "Old", null);
        insert(PLAYLIST_URI, "New", null);
        insert(FAVORITE_URI, "Old", alpha);
        insert(FAVORITE_URI, "Old", beta);

        Activity menu = click(openMenu("Beta"), R.id.moveFavorite);
        IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);
        Activity picker = open(FirtsvMoveToOtherPlaylistActivity.class, pick.intent);
        waitFor(() -> column(grid(picker), "playlist_name").equals(asList("Old", "New")));
        // Row 1 is New, since the picker lists Old then New.
        clickRow(grid(picker), 1);
        waitFor(picker::isFinishing);
        assertEquals(asList("New"), playlistsOf(beta));
        // Only Beta moves; Alpha must stay in Old.
        assertEquals(asList("Old"), playlistsOf(alpha));
        shadowOf(menu).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        assertTrue(menu.isFinishing());

        menu = click(openMenu("Beta"), R.id.menuRemoveToFavorite);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message must end with the title and a spaced question mark.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Beta ?"));
        clickOk(dialog);
        assertTrue(menu.isFinishing());
        // Removal may finish off the main thread, so the test polls until Beta is in no playlist,
        // then checks that Alpha is still in Old.
        waitFor(() -> playlistsOf(beta).isEmpty());
        assertEquals(asList("Old"), playlistsOf(alpha));
    }

    /** The All Video list of a main window opened now. */
    private static void assertListed(String... titles) throws Exception {
        // A newly built window reads the media store again instead of relying on the list already
        // loaded.
        FirtsvMainActivity again = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
        waitFor(() -> titles(again).equals(asList(titles)));
    }

    private Activity openMenu(String title) {
        AbsListView grid = grid(main);
        // The row is found by its title's position in the current list, and its view is built
        // through the adapter so its menu button can be clicked.
        grid.getAdapter().getView(titles(main).indexOf(title), null, grid).findViewById(R.id.menuButton).performClick();
        return open(FirtsvMenuActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Starts the activity the intent names, which must be the expected one. */
    private static <T extends Activity> T open(Class<T> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }

    private static AlertDialog renameDialog(Activity menu) {
        click(menu, R.id.menuEditFavorite);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The dialog's button handler calls the listener from the main looper. */
    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(AbsListView grid, int position) {
        // Passes a freshly built row view along with the position and id, since item-click
        // handlers may read from the view.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
    }

    private static AbsListView grid(Activity activity) {
        return activity.findViewById(R.id.grid);
    }

    private static List<String> titles(Activity activity) {
        return column(grid(activity), TITLE);
    }

    /** One column of the rows a list's cursor adapter shows. */
    private static List<String> column(AbsListView grid, String column) {
        List<String> out = new ArrayList<>();
        // Returns an empty list if there is no list view or no adapter yet, so polling callers
        // just try again.
        for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // The cursor adapter's item at position `i` is its cursor, already moved to that row.
            Cursor c = (Cursor) grid.getAdapter().getItem(i);
            out.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        return out;
    }

    /** The playlists MyProvider holds the video in. */
    private List<String> playlistsOf(long videoId) {
        List<String> out = new ArrayList<>();
        // Matches the video's rows in the favourite table by `track_id`, stored as text.
        try (Cursor c = main.getContentResolver().query(FAVORITE_URI, new String[]{"playlist_name"},
                "track_id = ?", new String[]{String.valueOf(videoId)}, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private void insert(Uri table, String playlist, Long videoId) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlist);
        // A null id leaves `track_id` out, which is how the bare playlist rows are made.
        if (videoId != null) {
            values.put("track_id", String.valueOf(videoId));
        }
        main.getContentResolver().insert(table, values);
    }
}
