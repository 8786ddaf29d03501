/*
 * Drives the main window as a user would and checks how settings and taps decide what the video
 * player does. Setup puts three videos in the media store and opens FirtsvMainActivity. Each test
 * waits for the All Video list to show all three rows, taps a row or button, and opens the started
 * intent in a real VideoViewActivity to read the video path. Setting tests first open Settings
 * through the fourth tab and click preference rows. The asserts then read static flags on
 * FirtsvBaseActivity, the player window, or the provider tables.
 */
package synetor.hdvideo.allplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.app.SettingsActivity;
import synetor.hdvideo.allplayer.db.MyProvider;
import synetor.hdvideo.allplayer.db.MySql;
import synetor.hdvideo.allplayer.fragment.BaseFragment;
import synetor.hdvideo.allplayer.player_video.VideoViewActivity;
import synetor.hdvideo.allplayer.service.SetupService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    /**
     * Media store ids of Alpha, Bravo and Charlie. Their date-added values of 1000, 2000 and 3000
     * set the dates; the titles give the A-Z positions 0, 1 and 2 that the row taps rely on.
     */
    private long first, second, third;
    private FirtsvMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Positional args are title, album folder, duration in ms, date added and file size in
        // bytes.
        first = TestVideos.add("Alpha", "Movies", 5000, 1000, 100);
        second = TestVideos.add("Bravo", "Movies", 6000, 2000, 200);
        third = TestVideos.add("Charlie", "DCIM", 7000, 3000, 300);
        // `setup()` runs the activity through create, start and resume, so its list loader is
        // already started.
        main = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
    }

    private AbsListView allVideos() throws Exception {
        // The list fills from a loader reporting on the main looper, so rows appear only after
        // idling. Counting 3 proves all the videos are in.
        TestVideos.waitFor(() -> ((AbsListView) main.findViewById(R.id.grid)).getCount() == 3);
        return main.findViewById(R.id.grid);
    }

    private VideoView play(Intent intent) {
        // Fails fast if the tap opened any other screen than the built-in player.
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get().findViewById(R.id.videoView);
    }

    /** Opens Settings from its tab and taps preference rows there, as a person does. */
    private void tapSetting(int... rows) {
        ((CommonTabLayout) main.findViewById(R.id.tl_3)).getChildAt(3).performClick();
        // The click on tab index 3 is expected to start SettingsActivity. The intent is taken from
        // the main window's record of started activities and built by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Lets the preference list lay out its rows before any row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();
        for (int row : rows) {
            list.performItemClick(null, row, list.getItemIdAtPosition(row));
            // Idling after every click applies each preference change before the next row is
            // clicked, so later rows see earlier ones.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappedVideoPlaysAndItsEndPlaysTheNextOne() throws Exception {
        AbsListView list = allVideos();
        // Position 1 is Bravo in the default A-Z order.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        VideoView video = play(shadowOf(main).getNextStartedActivity());
        assertEquals(TestVideos.path(second), shadowOf(video).getVideoPath());

        // Simulates the end of playback; the listener ignores its MediaPlayer argument here, so
        // null is enough. With next-video on, the path must move from Bravo to Charlie.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(TestVideos.path(third), shadowOf(video).getVideoPath());
    }

    /** A page over the playlist table, as the playlist screens list it. */
    public static class PlaylistPage extends BaseFragment {
        /**
         * Subclassing gives the test access to BaseFragment's `playVideosDB`, which plays from a
         * cursor row.
         */
        void tap(Cursor rows, int position) {
            // The last argument is passed as `true`, as the playlist screens do.
            playVideosDB(getActivity(), rows, position, true);
        }
    }

    @Test
    public void tappedPlaylistRowPlaysThatVideo() throws Exception {
        for (long id : new long[]{first, second}) {
            Track track = new Track();
            track.setId(String.valueOf(id));
            track.setPath(TestVideos.path(id));
            // Alpha goes in before Bravo, so sorting the playlist rows by `_id` puts Bravo at
            // position 1.
            assertTrue(MySql.addToPlaylist(main, track, "Mine"));
        }
        PlaylistPage page = new PlaylistPage();
        // `commitNow` attaches the page straight away, so `getActivity()` returns the main window
        // inside `tap`.
        main.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        try (Cursor rows = main.getContentResolver().query(MyProvider.FAVORITE_URI, null, null, null, "_id")) {
            // The cursor is closed when the try block ends, after `playVideosDB` has already
            // started the player.
            page.tap(rows, 1);
        }
        VideoView video = play(shadowOf(main).getNextStartedActivity());
        assertEquals(TestVideos.path(second), shadowOf(video).getVideoPath());
    }

    @Test
    public void playButtonPlaysFromItsRow() throws Exception {
        AbsListView list = allVideos();
        list.getAdapter().getView(0, null, list).findViewById(R.id.playbu).performClick();
        VideoView video = play(shadowOf(main).getNextStartedActivity());
        assertEquals(TestVideos.path(first), shadowOf(video).getVideoPath());
    }

    @Test
    public void withNextVideoOffThePlayerStaysAtTheEnd() throws Exception {
        tapSetting(1);
        // Row 1 turns the static next-video flag off. Because it is static, the player reads it
        // without any intent extra.
        assertFalse(FirtsvBaseActivity.switchToNextVideo);
        AbsListView list = allVideos();
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        VideoView video = play(shadowOf(main).getNextStartedActivity());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // With the flag off, completion must leave the path on Alpha instead of moving on to
        // Bravo.
        assertEquals(TestVideos.path(first), shadowOf(video).getVideoPath());
    }

    @Test
    public void portraitAndKeepScreenOnSettingsHoldInThePlayer() throws Exception {
        // Rows 2 and 3 are clicked in that order. The asserts below expect them to set portrait
        // orientation and keep-screen-on.
        tapSetting(2, 3);
        AbsListView list = allVideos();
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // The keep-screen-on bit must be set in the player window's layout flags.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void withBuiltInPlayerOffAnOutsidePlayerIsAsked() throws Exception {
        // An outside player registered in the package manager so a view intent for a video file
        // has somewhere to go.
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, filter);
        // Row 0 turns off the built-in player flag.
        tapSetting(0);
        assertFalse(FirtsvBaseActivity.builtInVideoViewer);

        AbsListView list = allVideos();
        // Position 2 is Charlie, the third video.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.fromFile(new File(TestVideos.path(third))), outside.getData());
        assertEquals("video/*", outside.getType());
        // Even with the outside player, the tap must record the video in the last-view table.
        try (Cursor lastView = main.getContentResolver().query(MyProvider.LAST_VIEW_URI, null, null, null, null)) {
            assertTrue(lastView.moveToFirst());
            // `track_id` holds the media store id as text, so it is compared with
            // `String.valueOf(third)`.
            assertEquals(String.valueOf(third), lastView.getString(lastView.getColumnIndex("track_id")));
        }
    }

    @Test
    public void gridLayoutChosenInSettingsMakesAllVideoAGrid() throws Exception {
        tapSetting(4);
        // Row 4 opens a layout choice dialog; item 1 must set `FirtsvBaseActivity.layout` to 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FirtsvBaseActivity.layout);

        ((CommonTabLayout) main.findViewById(R.id.tl_3)).getChildAt(0).performClick();
        // Goes back to the All Video tab (index 0) and idles so the new layout can replace the
        // list view.
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView list = allVideos();
        assertTrue(list instanceof GridView);
        // The grid choice must give a GridView with 2 columns.
        assertEquals(2, ((GridView) list).getNumColumns());
    }

    @Test
    public void setupServiceFillsTheFavouritesFromThePlaylistTable() throws Exception {
        Track track = new Track();
        track.setId(String.valueOf(second));
        track.setTitle("Bravo");
        track.setType("studiovideo");
        assertTrue(MySql.addToPlaylist(RuntimeEnvironment.getApplication(), track, "Mine"));
        // Emptying the in-memory map first means only the service can make `isFavorite` true.
        MyApplication.getInstance().clearFavoriteMap();

        // Runs `onStartCommand` with flags 0 and start id 1, as the system would after
        // `startService`.
        Robolectric.buildService(SetupService.class).create().startCommand(0, 1);
        // The service works off the main thread, so the map is polled until the track shows up.
        TestVideos.waitFor(() -> MyApplication.getInstance().isFavorite(track));
        // The map is keyed by track id and holds the type stored with the playlist row.
        assertEquals("studiovideo", MyApplication.getInstance().getFavoriteMap().get(String.valueOf(second)));
    }
}
