/*
 * Shared base for the app's fragments: it swaps pages into the host activity's containers and
 * starts playback from a cursor row. The static FirtsvBaseActivity.builtInVideoViewer flag decides
 * between two paths: hand the whole cursor to the in-app VideoViewActivity, or open one video
 * through MyUtils. playVideos reads MediaStore video columns, while playVideosDB reads the app's
 * own track columns by name, and both can record the played item through MyUtils.addToLastView.
 * getLayout picks a list or grid layout from the static FirtsvBaseActivity.layout value. Every
 * method here calls getActivity(), so the fragment must be attached.
 */
package synetor.hdvideo.allplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import synetor.hdvideo.allplayer.FirtsvBaseActivity;
import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.R;
import synetor.hdvideo.allplayer.data.MediaFile;
import synetor.hdvideo.allplayer.player_video.VideoViewActivity;
import synetor.hdvideo.allplayer.utils.MyUtils;

public class BaseFragment extends Fragment {
    /**
     * Uses the runtime subclass's simple name, so each subclass gets its own tag without declaring
     * one.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Replaces whatever is in R.id.container without adding to the back stack, so Back does not
     * return to the old page; a null fragment is ignored.
     */
    protected void changePage(Fragment f) {
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, f)
                    .commit();
        }
    }

    /**
     * Same as changePage but targets R.id.mainLayout, which the spinner pages use to swap in the
     * list chosen in their spinner.
     */
    protected void changeSubPage(Fragment f) {
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainLayout, f)
                    .commit();
        }
    }

    /**
     * Adds on top of R.id.main and records the transaction on the back stack, so Back removes this
     * page and shows the one beneath it again.
     */
    protected void addPage(Fragment f) {
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.main, f)
                    .commit();
        }
    }

    /**
     * Expects the cursor already on the tapped row, with position as that row's index; the
     * built-in branch walks every row, so afterwards the cursor is left past its last row.
     */
    protected void playVideos(Context context, Cursor cursor, int position, boolean addToLastView) {
        // Read before anything moves the cursor, so it is the tapped row's path; only the else
        // branch opens it.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));

        if (FirtsvBaseActivity.builtInVideoViewer) {
            ArrayList<MediaFile> videos = new ArrayList<>();

            // Starts again at row 0 so list indexes match adapter positions: tapping the third
            // item passes position 2, and videos.get(2) is built from that same row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    long date_added = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));

                    MediaFile file = new MediaFile();
                    String width = "";
                    String height = "";
                    // Width and height are read only on API 16 and up; on older devices they stay
                    // empty strings.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)) + "";
                        height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)) + "";
                    }

                    // Only duration, title and path are copied into each MediaFile, and those are
                    // all the player receives per video.
                    file.setDuration(duration);
                    file.setFileName(fileName);
                    file.setPath(videoPath);

                    videos.add(file);
                } while (cursor.moveToNext());
            }

            // The player gets the full list plus the start index; FLAG_ACTIVITY_CLEAR_TOP clears
            // activities above an existing VideoViewActivity in the task instead of stacking
            // another one.
            startActivity(new Intent(context, VideoViewActivity.class)
                            .putExtra("EXTRA_VIDEOS", videos)
                            .putExtra("EXTRA_POSITION", position)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        } else {

            // External-player path: builds one Track from the current row only, for the
            // last-viewed record, and does not walk the rest of the cursor.
            String channel_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
            String channel_title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
            String localPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            long date_added = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));


            Track track = new Track();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                String width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)) + "";
                String height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)) + "";
                // Resolution is stored as width_height, so a 1920 by 1080 video gives "1920_1080".
                track.setAlbumId(width + "_" + height);
            }
            // MediaStore DURATION is in milliseconds, so 125000 becomes 125 seconds before
            // formatting; integer division drops any leftover milliseconds.
            track.setDuration(MyUtils.secondsToString(duration / 1000));
            // MediaStore DATE_ADDED holds seconds since the epoch.
            track.setPublishedAt(MyUtils.convertDateToString(date_added));

            track.setId(videoId);
            track.setTitle(title);
            track.setChannelTitle(channel_title);
            track.setChannelId(channel_id);
            track.setPath(localPath);
            track.setType("studiovideo");

            // A failure while saving the last-viewed entry is printed and swallowed, so the video
            // still opens.
            if (addToLastView) {
                try {
                    MyUtils.addToLastView(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MyUtils.openVideo(getActivity(), path);
        }
    }

    /**
     * Same two branches as playVideos, but for a cursor over the app's own table, whose columns
     * are looked up by name rather than through MediaStore constants.
     */
    protected void playVideosDB(Context context, Cursor cursor, int position, boolean addToLastView) {
        if (FirtsvBaseActivity.builtInVideoViewer) {
            ArrayList<Track> videos = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String track_id = cursor.getString(cursor.getColumnIndex("track_id"));
                    String track_name = cursor.getString(cursor.getColumnIndex("track_name"));
                    String stream = cursor.getString(cursor.getColumnIndex("stream"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                    String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
                    String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));


                    Track track = new Track();
                    // The later setType(type) replaces this value, so each track ends up with the
                    // row's type column.
                    track.setType("studiovideo");
                    track.setId(track_id);
                    track.setVideo(true);
                    track.setDuration(track_duration);
                    track.setPath(stream);
                    track.setType(type);
                    track.setThumbnailURL(artwork);
                    track.setTitle(track_name);
                    track.setChannelId(channel_id);
                    track.setChannelTitle(channel_title);
                    track.setPublishedAt(publishedAt);
                    videos.add(track);
                } while (cursor.moveToNext());
            }

            // The player takes the same rows as MediaFile items, in cursor order.
            ArrayList<MediaFile> playerVideos = new ArrayList<>();
            for (Track video : videos) {
                MediaFile file = new MediaFile();
                file.setFileName(video.getTitle());
                file.setPath(video.getPath());
                playerVideos.add(file);
            }
            startActivity(new Intent(context, VideoViewActivity.class)
                            .putExtra("EXTRA_VIDEOS", playerVideos)
                            .putExtra("EXTRA_POSITION", position)
            );
            // Runs after the player has been started; a position outside the list throws inside
            // this try, which prints the error and leaves playback going.
            try {
                Track track = videos.get(position);
                if (addToLastView) {
                    MyUtils.addToLastView(context, track);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Only the current row is read here, so the caller must have moved the cursor to the
            // chosen item.
            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String track_id = cursor.getString(cursor.getColumnIndex("track_id"));
            String track_name = cursor.getString(cursor.getColumnIndex("track_name"));
            String stream = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));

            Track track = new Track();

            track.setType("studiovideo");
            track.setId(track_id);
            track.setVideo(true);
            track.setDuration(track_duration);
            track.setPath(stream);
            track.setType(type);
            track.setThumbnailURL(artwork);
            track.setTitle(track_name);
            track.setChannelId(channel_id);
            track.setChannelTitle(channel_title);
            track.setPublishedAt(publishedAt);

            if (addToLastView) {
                try {
                    MyUtils.addToLastView(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            MyUtils.openVideo(getActivity(), stream);
        }
    }

    /**
     * A null track is ignored; otherwise playback is handed to MyUtils.playVideo with the host
     * activity.
     */
    protected void playVideo(Track track) {
        if (track != null) {
            MyUtils.playVideo(getActivity(), track, true);
        }
    }

    ////////////////////////////////////Layout////////////////////////////////////////
    protected int getLayout() {
        // Layout value 0 picks the list, and 1, 2 and 3 pick the grid2, grid3 and grid4 layouts;
        // any other value keeps this list default.
        int layout = R.layout.firstvfragment_list;
        switch (FirtsvBaseActivity.layout) {
            case 0:
                layout = R.layout.firstvfragment_list;
                break;
            case 1:
                layout = R.layout.firstvfragment_grid2;
                break;
            case 2:
                layout = R.layout.firstvfragment_grid3;
                break;
            case 3:
                layout = R.layout.firstvfragment_grid4;
                break;
        }
        return layout;
    }

}
