/*
 * onCreate settles mVideos and mPosition, then play loads one entry into the VideoView, and the
 * completion listener calls play again for the next index.
 */
package synetor.hdvideo.allplayer.player_video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import synetor.hdvideo.allplayer.Common.GlobalApp;
import synetor.hdvideo.allplayer.FirtsvBaseActivity;
import synetor.hdvideo.allplayer.Model.VideoModel;
import synetor.hdvideo.allplayer.R;
import synetor.hdvideo.allplayer.data.MediaFile;

/**
 * The built-in player. It takes a list of videos ("EXTRA_VIDEOS", from "EXTRA_POSITION" on, or
 * from the first) or, from Video_Adapter, "pos" into GlobalApp.videoRows_global, and goes on to
 * the next video at the end of one when the next-video setting is on.
 */
public class VideoViewActivity extends FirtsvBaseActivity {
    private VideoView mVideoView;
    private TextView mTitle;
    private ArrayList<MediaFile> mVideos;
    private int mPosition;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstvactivity_video_view);
        mVideoView = findViewById(R.id.videoView);
        mTitle = findViewById(R.id.videoTitle);
        mVideoView.setMediaController(new MediaController(this));

        Intent intent = getIntent();
        // A list passed in wins; only without it is the shared list copied, and then the index
        // comes from the pos extra.
        if (intent.hasExtra("EXTRA_VIDEOS")) {
            mVideos = (ArrayList<MediaFile>) intent.getSerializableExtra("EXTRA_VIDEOS");
            mPosition = intent.getIntExtra("EXTRA_POSITION", 0);
        } else {
            mVideos = new ArrayList<>();
            // Only title and path are copied into each MediaFile.
            for (VideoModel row : GlobalApp.videoRows_global) {
                MediaFile file = new MediaFile();
                file.setFileName(row.title);
                file.setPath(row.filePath);
                mVideos.add(file);
            }
            mPosition = intent.getIntExtra("pos", 0);
        }

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The setting is read at each completion, so changing it while playing takes
                // effect at the next end; after the last entry playback simply stops.
                if (FirtsvBaseActivity.switchToNextVideo && mPosition + 1 < mVideos.size()) {
                    play(mPosition + 1);
                }
            }
        });
        // An index past the end, or an empty list, leaves the screen with nothing playing.
        if (mPosition < mVideos.size()) {
            play(mPosition);
        }
    }

    private void play(int position) {
        // mPosition tracks the playing entry so the completion listener can step from it: after
        // index 2 ends, index 3 plays.
        mPosition = position;
        MediaFile file = mVideos.get(position);
        mTitle.setText(file.getFileName());
        mVideoView.setVideoPath(file.getPath());
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing with the window keeps the video from playing on behind other screens.
        mVideoView.pause();
    }
}
