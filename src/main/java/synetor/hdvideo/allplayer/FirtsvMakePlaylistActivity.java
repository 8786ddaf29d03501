/*
 * Asks for a playlist name in a window as wide as the screen and as tall as its content. After a
 * short delay, the keyboard opens on the name field. Create returns the name to the caller under
 * EXTRA_ALBUM_TITLE with RESULT_OK, while an empty field shows a toast and keeps the window open.
 * Cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package synetor.hdvideo.allplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity for creating new playlists.
 */
public class FirtsvMakePlaylistActivity extends Activity {
    public static final String TAG = "CreatePlaylistActivity";
    private TextView prompt;
    private EditText playlistName;
    private Button saveButton;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // While this window is open, the volume keys change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.firstvactivity_make_playlist);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        prompt = findViewById(R.id.prompt);
        playlistName = findViewById(R.id.playlist);
        // The 200 ms delay gives the field time to attach and take focus before the keyboard is
        // asked to show.
        playlistName.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(playlistName, 0);
            }
        }, 200);

        saveButton = findViewById(R.id.create);
        saveButton.setOnClickListener(mOpenClicked);
        Button cancelBtn = findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Passing an empty string fills the format placeholder in the prompt with nothing.
        String promptString = String.format(getString(R.string.create_playlist), "");
        prompt.setText(promptString);

    }

    private View.OnClickListener mOpenClicked = new View.OnClickListener() {
        public void onClick(View v) {
            String name = playlistName.getText().toString();
            // Only the length is checked, so a name made only of spaces is accepted and returned.
            if (name != null && name.length() > 0) {
                setResult(RESULT_OK, (new Intent()).putExtra("EXTRA_ALBUM_TITLE", name));
                finish();
            } else {
                Toast.makeText(FirtsvMakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
            }
        }
    };


}
