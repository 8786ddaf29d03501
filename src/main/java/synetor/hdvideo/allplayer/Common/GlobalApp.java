package synetor.hdvideo.allplayer.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

import synetor.hdvideo.allplayer.FirtsvMenuActivity;
import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.Model.VideoModel;

/**
 * State and actions shared by Video_Adapter and the player.
 */
public class GlobalApp {
    /**
     * The list the player walks with the "pos" extra.
     */
    public static ArrayList<VideoModel> videoRows_global = new ArrayList<>();

    /**
     * Opens the per-video menu for one video of the list.
     */
    public static void showCustomPopUp(View view, Activity activity, VideoModel video, int position, String type) {
        // The menu gets a Track built from the row's id, title and path and the caller's type;
        // duration and the other fields stay null.
        Track track = new Track();
        track.setId(video._id);
        track.setTitle(video.title);
        track.setPath(video.filePath);
        track.setType(type);
        // The cast picks putExtra's Parcelable overload; EXTRA_IS_FAVORITE is always false from
        // here.
        activity.startActivity(new Intent(activity, FirtsvMenuActivity.class)
                .putExtra("EXTRA_TRACK", (Parcelable) track)
                .putExtra("EXTRA_IS_FAVORITE", false));
    }
}
