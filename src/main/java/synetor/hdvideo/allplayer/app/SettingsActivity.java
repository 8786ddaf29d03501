package synetor.hdvideo.allplayer.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import synetor.hdvideo.allplayer.MyApplication;
import synetor.hdvideo.allplayer.R;

/**
 * The SETTING tab: built-in player, next video, portrait, keep-screen-on and list layout. A change
 * is read into the app's settings at once.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.firstv_settings);
        // The listener is registered here and removed in onDestroy, so the two calls must stay
        // together.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change rereads every setting; the key itself is not looked at.
        MyApplication.getInstance().readSettings();
    }
}
