package synetor.hdvideo.allplayer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's windows. It holds the settings that MyApplication restores at start and that
 * the Settings screen reads again, and applies the two that concern a window.
 */
public class FirtsvBaseActivity extends AppCompatActivity {
    /**
     * These are volatile because settings code writes them and every window's onCreate reads them.
     * The two true defaults hold until the settings are read.
     */
    public static volatile boolean builtInVideoViewer = true;
    public static volatile boolean switchToNextVideo = true;
    public static volatile boolean portraitMode;
    public static volatile boolean keepScreenOn;
    public static volatile int sortOrder;
    public static volatile int layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read only once, here, so a settings change reaches only windows created
        // afterwards.
        if (keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (portraitMode)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows the fragment in R.id.container, replacing the one there; a null fragment is ignored.
     */
    protected void changePage(Fragment f) {
        if (f != null) {
            // commit() runs the swap later on the main thread, and it throws if the activity's
            // state is already saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
        }
    }
}
