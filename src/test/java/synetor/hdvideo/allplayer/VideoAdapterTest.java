/*
 * Checks that Video_Adapter turns VideoModel entries into rows with the right title, duration and
 * size text, and that its click targets start the player and the row menu. Two videos are backed
 * by real zero-filled files in the activity's files folder. A RecyclerView in a plain Activity is
 * measured and laid out by hand so both rows exist as child views. Clicks are checked through the
 * intents the activity records, and the player intent is opened in VideoViewActivity.
 */
package synetor.hdvideo.allplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import synetor.hdvideo.allplayer.Adapter.Video_Adapter;
import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.Model.VideoModel;
import synetor.hdvideo.allplayer.player_video.VideoViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {

    /**
     * Writes `bytes` zeros to `<title>.mp4` so the row's size text comes from a real file length;
     * the duration is kept in milliseconds as a string.
     */
    private static VideoModel video(Activity activity, String id, String title, String durationMs, int bytes) throws Exception {
        File file = new File(activity.getFilesDir(), title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        VideoModel video = new VideoModel();
        video._id = id;
        video.title = title;
        video.duration = durationMs;
        video.resolution = "640x360";
        video.filePath = file.getPath();
        return video;
    }

    @Test
    public void rowsShowTheVideosAndOpenThePlayerAndTheMenu() throws Exception {
        // Registers Picasso's provider, which sets up Picasso with a context before the adapter
        // uses it for thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A bare Activity is the host, so only the adapter's own views and clicks are under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<VideoModel> videos = new ArrayList<>();
        videos.add(video(activity, "1", "Intro", "65000", 1536));
        videos.add(video(activity, "2", "Outro", "3725000", 100));
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new Video_Adapter(activity, activity, videos));
        activity.setContentView(recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without an exact measure and layout pass, a RecyclerView in a test creates no child
        // rows; 800 px of height holds both rows.
        recycler.layout(0, 0, 480, 800);

        View row = recycler.getChildAt(0);
        assertEquals("Intro", ((TextView) row.findViewById(R.id.TextView)).getText().toString());
        // 65000 ms is 65 s, shown as 00:01:05 (hours, minutes, seconds).
        assertEquals("00:01:05", ((TextView) row.findViewById(R.id.txt_duration)).getText().toString());
        // 1536 bytes / 1024 = 1.5, shown with two decimals as 1.50 KB.
        assertEquals("1.50 KB", ((TextView) row.findViewById(R.id.txt_size)).getText().toString());
        // 3725000 ms is 3725 s = 1 h, 2 min, 5 s, shown as 01:02:05.
        assertEquals("01:02:05", ((TextView) recycler.getChildAt(1).findViewById(R.id.txt_duration)).getText().toString());

        // Clicking the second row must play the second video, not the first.
        recycler.getChildAt(1).findViewById(R.id.rel_video).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        VideoView player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get().findViewById(R.id.videoView);
        // The player must get the model's file path as it is.
        assertEquals(videos.get(1).filePath, shadowOf(player).getVideoPath());

        // The row's more button must open FirtsvMenuActivity with the row's track in
        // `EXTRA_TRACK`.
        row.findViewById(R.id.linear_more).performClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirtsvMenuActivity.class.getName(), menu.getComponent().getClassName());
        // The Track id must be the model's `_id`, "1" for Intro.
        assertEquals("1", ((Track) menu.getParcelableExtra("EXTRA_TRACK")).getId());
    }
}
