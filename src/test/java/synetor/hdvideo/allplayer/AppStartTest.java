/*
 * Robolectric tests that walk the app from splash to main window, and check the splash's
 * permission and ad paths and the keep-screen-on setting.
 */
package synetor.hdvideo.allplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import synetor.hdvideo.allplayer.service.SetupService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** From the launcher to the main window, as a person goes: permissions granted, countdown, two taps. */
    static FirtsvMainActivity openMainWindow() {
        // Granting both storage permissions up front keeps the splash from stopping to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPhoneDialer_SplashActivity splash = Robolectric.buildActivity(PhotoPhoneDialer_SplashActivity.class).setup().get();
        // Advancing the main looper seven seconds runs the splash's delayed steps so the start
        // view is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        View start = splash.findViewById(R.id.start);
        assertTrue(start.isShown());
        start.performClick();

        // Robolectric records started intents instead of opening them, so each next screen is
        // built by hand from the recorded intent.
        Intent startScreen = shadowOf(splash).getNextStartedActivity();
        assertEquals(PhotoPhoneDialer__Start_Activity.class.getName(), startScreen.getComponent().getClassName());
        PhotoPhoneDialer__Start_Activity startActivity =
                Robolectric.buildActivity(PhotoPhoneDialer__Start_Activity.class, startScreen).setup().get();
        startActivity.findViewById(R.id.btn_start).performClick();

        Intent mainWindow = shadowOf(startActivity).getNextStartedActivity();
        assertEquals(FirtsvMainActivity.class.getName(), mainWindow.getComponent().getClassName());
        // setup runs the main window through create, start and resume.
        return Robolectric.buildActivity(FirtsvMainActivity.class, mainWindow).setup().get();
    }

    @Test
    public void launcherLeadsToTheMainWindowWithTheDevicesVideos() throws Exception {
        // The 65000 and 2048 given for Sunset come back below as 1:05 and 2 KB, matching 65
        // seconds and 2048 / 1024 kilobytes.
        TestVideos.add("Sunset", "Movies", 65000, 1000, 2048);
        TestVideos.add("Birthday", "DCIM", 5000, 2000, 1024);

        FirtsvMainActivity main = openMainWindow();

        assertEquals("All Video", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        CommonTabLayout tabs = main.findViewById(R.id.tl_3);
        assertEquals(4, tabs.getChildCount());
        assertEquals(0, tabs.getCurrentTab());
        ListView list = main.findViewById(R.id.grid);
        // The list may fill after setup returns, so the test waits for both rows before reading
        // them.
        TestVideos.waitFor(() -> list.getCount() == 2);
        // Row 1 is Sunset, so Birthday comes first.
        View sunset = list.getAdapter().getView(1, null, list);
        assertEquals("Sunset", ((TextView) sunset.findViewById(R.id.title)).getText().toString());
        assertEquals("1:05", ((TextView) sunset.findViewById(R.id.time)).getText().toString());
        assertEquals("2 KB", ((TextView) sunset.findViewById(R.id.size)).getText().toString());
        // Opening the main window also starts SetupService.
        assertEquals(SetupService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // With keep-screen-on off, the window carries no keep-screen-on flag.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void startButtonOpensTheStartScreenWhileTheSplashAdIsNotFetched() {
        // An admob entry in the splash's shared ad settings; the start tap must still open the
        // start screen.
        Snaptube_Model admob = new Snaptube_Model();
        admob.setCheck_ad_splash("admob");
        PhotoPhoneDialer_SplashActivity.adSettings.add(admob);
        try {
            PhotoPhoneDialer_SplashActivity splash = Robolectric.buildActivity(PhotoPhoneDialer_SplashActivity.class).setup().get();
            splash.findViewById(R.id.start).performClick();
            assertEquals(PhotoPhoneDialer__Start_Activity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Cleared in finally so the entry cannot carry into other tests, even when an
            // assertion fails.
            PhotoPhoneDialer_SplashActivity.adSettings.clear();
        }
    }

    @Test
    public void refusedPermissionsCloseTheSplash() {
        // No permissions are granted here, so the splash asks for both.
        PhotoPhoneDialer_SplashActivity splash = Robolectric.buildActivity(PhotoPhoneDialer_SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // Answering request code 1 with both permissions denied must finish the splash.
        splash.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sleepSettingKeepsTheMainWindowOn() {
        // commit writes at once, so readSettings below sees the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sleep_mode_off", true).commit();
        // Reloads the static settings before the window is built, since FirtsvBaseActivity checks
        // keepScreenOn in onCreate.
        MyApplication.getInstance().readSettings();
        FirtsvMainActivity main = Robolectric.buildActivity(FirtsvMainActivity.class).setup().get();
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
