/*
 * Checks the three list tabs of the main window against three videos put in the media store with
 * different durations, dates and albums. Each test reads titles from the cursor behind the list
 * adapter and polls with `waitFor`, since loaders fill the list on the main looper. Sort order is
 * picked with the spinner and must persist into a newly opened window. The Folder tab's spinner
 * lists "All" and then each album, and the Search tab narrows rows by title text.
 */
package synetor.hdvideo.allplayer;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The All Video, Folder and Search tabs of the main window list the media store's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    @Before
    public void addVideos() throws Exception {
        // Durations are 30, 90 and 60 s and dates 3000, 1000 and 2000, so each sort key gives its
        // own order.
        TestVideos.add("Beach Day", "Movies", 30_000, 3000, 100);
        TestVideos.add("City Lights", "DCIM", 90_000, 1000, 300);
        TestVideos.add("Alpine Hike", "Pictures", 60_000, 2000, 200);
    }

    @Test
    public void allVideosAreSortedByTheChosenOrderWhichIsRemembered() throws Exception {
        Activity main = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
        // The default order is A-Z by title.
        assertTitles(main, false, "Alpine Hike", "Beach Day", "City Lights");

        Spinner sort = main.findViewById(R.id.spinner);
        assertEquals("Length (longest first)", sort.getItemAtPosition(5));
        // Position 5 is longest first: City (90 s), Alpine (60 s), Beach (30 s).
        sort.setSelection(5);
        assertTitles(main, false, "City Lights", "Alpine Hike", "Beach Day");
        sort.setSelection(2); // Date (newest first)
        // By date added: Beach 3000, Alpine 2000, City 1000.
        assertTitles(main, false, "Beach Day", "Alpine Hike", "City Lights");

        // A newly built window must reuse the last order chosen, both in the list and in the
        // spinner position.
        Activity again = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
        assertTitles(again, false, "Beach Day", "Alpine Hike", "City Lights");
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void aListReplacedByAnotherOrderReleasesItsVideos() throws Exception {
        Activity main = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
        assertTitles(main, false, "Alpine Hike", "Beach Day", "City Lights");
        // The cursor of the first list is kept so the test can check what happens to it after a
        // new order is chosen.
        Cursor first = ((CursorAdapter) ((AbsListView) main.findViewById(R.id.grid)).getAdapter()).getCursor();

        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        // Position 1 is the reverse title order, Z-A.
        assertTitles(main, false, "City Lights", "Beach Day", "Alpine Hike");
        // Once the list shows the new order, the old cursor must be closed.
        assertTrue(first.isClosed());
    }

    @Test
    public void folderTabOffersAllAndEachAlbumAndListsTheChosenAlbum() throws Exception {
        Activity main = open(1);
        assertTitles(main, true, "Alpine Hike", "Beach Day", "City Lights");

        Spinner albums = main.findViewById(R.id.spinner);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < albums.getCount(); i++) {
            entries.add((String) albums.getItemAtPosition(i));
        }
        // "All" must come first; album order after it is not fixed, so it is compared as a set.
        assertEquals("All", entries.get(0));
        assertEquals(new HashSet<>(Arrays.asList("DCIM", "Movies", "Pictures")),
                new HashSet<>(entries.subList(1, entries.size())));
        // Four entries means each of the three albums is listed once, with no duplicates.
        assertEquals(4, entries.size());

        albums.setSelection(entries.indexOf("Movies"));
        // Only Beach Day is in the Movies folder.
        assertTitles(main, true, "Beach Day");
        albums.setSelection(entries.indexOf("DCIM"));
        assertTitles(main, true, "City Lights");
    }

    @Test
    public void searchTabListsTheVideosWhoseTitleHoldsTheText() throws Exception {
        Activity main = open(2);
        assertTitles(main, true, "Alpine Hike", "Beach Day", "City Lights");

        EditText search = main.findViewById(R.id.searchEdit);
        search.setText("i");
        // "i" occurs in "Alpine Hike" and "City Lights" but not in "Beach Day".
        assertTitles(main, true, "Alpine Hike", "City Lights");
        // Lower-case "beach" must still find "Beach Day", so matching ignores case.
        search.setText("beach");
        assertTitles(main, true, "Beach Day");
        // An empty search must bring every video back.
        search.setText("");
        assertTitles(main, true, "Alpine Hike", "Beach Day", "City Lights");
    }

    /** A new main window switched to the given tab. */
    private static Activity open(int tab) {
        Activity main = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(tab).performClick();
        return main;
    }

    /** Waits until the shown list has these titles (in this order, or in any order if sorted). */
    private static void assertTitles(Activity main, boolean anyOrder, String... expected) throws Exception {
        List<String> want = Arrays.asList(expected);
        // Tries for about 5 s. If the titles never match, `assertEquals` runs once more so the
        // failure shows expected and actual lists instead of a bare timeout.
        try {
            TestVideos.waitFor(() -> want.equals(titles(main, anyOrder)));
        } catch (AssertionError timedOut) {
            assertEquals(want, titles(main, anyOrder));
        }
    }

    private static List<String> titles(Activity main, boolean sorted) {
        List<String> titles = new ArrayList<>();
        AbsListView grid = main.findViewById(R.id.grid);
        // Before the tab has its list view, or before its cursor has loaded, no titles are
        // returned and the polling goes on.
        Cursor c = grid == null ? null : ((CursorAdapter) grid.getAdapter()).getCursor();
        // `moveToPosition` returns false past the last row, which ends the loop.
        for (int i = 0; c != null && c.moveToPosition(i); i++) {
            titles.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
        }
        // Sorting the titles makes the compare ignore order for the Folder and Search tabs;
        // callers then pass the expected titles in A-Z order.
        if (sorted) {
            Collections.sort(titles);
        }
        return titles;
    }
}
