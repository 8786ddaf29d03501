/*
 * Fills the media store with three videos, opens the main window and prints its toolbar title, tab
 * titles and All Video rows to standard output. Its only check is that the list reaches three
 * rows; the printout is for a person to read.
 */
package synetor.hdvideo.allplayer;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here (README: the start command): puts three videos
 * in the host's media store, goes from the launcher to the main window and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Durations of 65000 and 3725000 ms, about 1 min and 1 h 2 min, give the printed rows
        // distinct lengths.
        TestVideos.add("Sunset at the beach", "Movies", 65000, 1000, 4096);
        TestVideos.add("Birthday party", "DCIM", 3725000, 2000, 2048);
        TestVideos.add("Cat video", "Movies", 12000, 3000, 1024);

        // AppStartTest supplies the main window after going through the launcher.
        FirtsvMainActivity main = AppStartTest.openMainWindow();
        ListView list = main.findViewById(R.id.grid);
        // Waits for the loader to deliver all three rows before anything is read.
        TestVideos.waitFor(() -> list.getCount() == 3);

        StringBuilder out = new StringBuilder("\nMain window: ")
                .append(((Toolbar) main.findViewById(R.id.toolbar)).getTitle()).append("\nTabs:");
        CommonTabLayout tabs = main.findViewById(R.id.tl_3);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab child is a ViewGroup whose child at index 1 is taken as the title TextView.
            TextView title = (TextView) ((android.view.ViewGroup) tabs.getChildAt(i)).getChildAt(1);
            // The selected tab is printed in brackets, for example ` [All Video] Folder` when tab
            // 0 is current.
            out.append(i == tabs.getCurrentTab() ? " [" : " ").append(title.getText()).append(i == tabs.getCurrentTab() ? "]" : "");
        }
        out.append("\nAll Video lists:");
        for (int i = 0; i < list.getCount(); i++) {
            // The list's items are cursors moved to row `i`, so the title column is read at that
            // row.
            Cursor row = (Cursor) list.getItemAtPosition(i);
            out.append("\n  ").append(row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }
        // Printed as one string so the report is not broken up by other output.
        System.out.println(out);
    }
}
