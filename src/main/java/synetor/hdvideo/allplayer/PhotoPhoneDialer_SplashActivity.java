/*
 * Shows a full-screen splash with a six-second countdown, then reveals a blinking start image that
 * opens the start screen, sometimes after an interstitial ad. Above API 21, onCreate checks
 * storage permissions; once they are granted, it posts to a remote ad-settings service and starts
 * the countdown, and a denial finishes the activity. A successful response refills the static
 * adSettings list, and when its first entry's splash value is "admob" an interstitial is built and
 * loaded. Tapping start shows that ad if it is loaded, and the ad's close callback then opens the
 * start screen; every other path opens it directly.
 */
package synetor.hdvideo.allplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPhoneDialer_SplashActivity extends AppCompatActivity {

    /**
     * Shows the remaining whole seconds during the countdown and is hidden when it ends.
     */
    TextView btn_count;
    /**
     * Blinking image that acts as the continue button; hidden on every countdown tick and made
     * visible only in the timer's onFinish.
     */
    ImageView start;

    /**
     * Static, so entries outlive this activity and are read by index 0 elsewhere. Each successful
     * fetch replaces its entries.
     */
    public static ArrayList<Snaptube_Model> adSettings = new ArrayList<Snaptube_Model>();
    public static ArrayList<PhotoPhoneDialer_MyApplication.AdDataStart> arrAdDataMain = new ArrayList<PhotoPhoneDialer_MyApplication.AdDataStart>();

    /**
     * Created once per activity instance in the constructor and reused by each getSnaptubeData
     * call.
     */
    AsyncHttpClient snaptubeClient;

    private Timer tm;
    /**
     * Holds the "success" value of the last parsed response; only 1 leads to adSettings being
     * replaced.
     */
    int success = 0;
    boolean isTimerStarted;

    private static final int PERMISSION_REQUEST_CODE = 1;
    private Context mContext;

    public PhotoPhoneDialer_SplashActivity() {
        snaptubeClient = new AsyncHttpClient();
    }

    /**
     * Stays null until loadSplashInterstitial runs, so the click handler checks for null before
     * asking whether an ad is loaded.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Requires mInterstitialAd to be set by loadSplashInterstitial first.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.firstvactivity_splash);

        btn_count = findViewById(R.id.btn_count);

        start = findViewById(R.id.start);
        start.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_blink));

        mContext = this;
        isTimerStarted = false;
        try {
            // At API 21 and below neither the fetch nor the countdown starts, so the start image
            // keeps its initial visibility from the layout.
            if(Build.VERSION.SDK_INT> 21) {
                // True when either storage permission is already granted; otherwise the system
                // dialog is shown and onRequestPermissionsResult continues the flow.
                if (checkPermission()) {
                    getSnaptubeData();
                    startTimer();
                } else {
                    requestPermission();
                }
            }
        } catch(Exception ignored) {}

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //---------------------------------Display Ads------------------------------------
                if (adSettings != null && adSettings.size() > 0) {
                    if (adSettings.get(0).Check_ad_splash.equals("admob")) {
                        // If the splash value is "admob" but the ad is not ready yet, for example
                        // because the load is still running or failed, the tap skips the ad; when
                        // the ad is shown, navigation waits for onAdClosed.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Intent intent= new Intent(PhotoPhoneDialer_SplashActivity.this, PhotoPhoneDialer__Start_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    }  else if (adSettings.get(0).Check_ad_splash.equals("off")) {
                                Intent intent= new Intent(PhotoPhoneDialer_SplashActivity.this, PhotoPhoneDialer__Start_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            } else {
                                    Intent intent= new Intent(PhotoPhoneDialer_SplashActivity.this, PhotoPhoneDialer__Start_Activity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                } else {
                    Intent intent= new Intent(PhotoPhoneDialer_SplashActivity.this, PhotoPhoneDialer__Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadSplashInterstitial() {
        try {
            //Admob Call Inter ad
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.splash_interad));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                    // Opens the start screen only after the ad is dismissed, then loads a fresh ad
                    // so a later tap on start can show one again.
                    Intent intent= new Intent(PhotoPhoneDialer_SplashActivity.this, PhotoPhoneDialer__Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    requestNewInterstitial();
                }
            });

            // Issues a second load request, this one made after the listener is attached.
            requestNewInterstitial();

        } catch(Exception ignored){}
    }

    private void getSnaptubeData() {

        RequestParams params = new RequestParams();
        params.put("packagename", "com.video.xnscreation");
        // Sends the package name as a form field; the handler below receives the reply already
        // parsed as a JSON object.
        snaptubeClient.post("http://ads.example/adservice/get_apps.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Responsestart>>>>> : ", response.toString());
                try {
                    JSONObject json = new JSONObject(String.valueOf(response));
                    success = json.getInt("success");
                    // Any other success value leaves adSettings holding whatever it had before,
                    // which can include entries from an earlier run in the same process because
                    // the list is static.
                    if (success == 1) {
                        // Cleared first so the list holds only this response's rows; a response
                        // with an empty data array leaves it empty, and every tap then goes
                        // straight to the start screen.
                        adSettings.clear();
                        JSONArray posts = json.getJSONArray("data");
                        for (int i = 0; i < posts.length(); i++) {

                            JSONObject post = posts.getJSONObject(i);
                            Log.i("ARRAY : ", "" + post);

                            // getString throws JSONException for a missing key, which ends the
                            // loop in the catch below; rows added before that point stay in the
                            // list.
                            String Check_ad_splash = post.getString("Check_ad_splash");
                            String Check_ad_start_act = post.getString("Check_ad_start_act");
                            String Check_ad_tap_2_start = post.getString("Check_ad_tap_2_start");
                            String Check_ad_home = post.getString("Check_ad_home");
                            String Check_ad_setting = post.getString("Check_ad_setting");
                            String Check_ad_start_banner = post.getString("Check_ad_start_banner");
                            String Check_ad_start_native = post.getString("Check_ad_start_native");
                            String Check_ad_taptostart_native = post.getString("Check_ad_taptostart_native");

                            Snaptube_Model InfoEnt = new Snaptube_Model();

                            InfoEnt.setCheck_ad_splash(Check_ad_splash);
                            InfoEnt.setCheck_ad_start_act(Check_ad_start_act);
                            InfoEnt.setCheck_ad_tap_2_start(Check_ad_tap_2_start);
                            InfoEnt.setCheck_ad_home(Check_ad_home);
                            InfoEnt.setCheck_ad_setting(Check_ad_setting);
                            InfoEnt.setCheck_ad_start_banner(Check_ad_start_banner);
                            InfoEnt.setCheck_ad_start_native(Check_ad_start_native);
                            InfoEnt.setCheck_ad_taptostart_native(Check_ad_taptostart_native);

                            adSettings.add(InfoEnt);

                            // Runs inside the loop and always checks entry 0, so with three rows
                            // whose first is "admob" an interstitial is created and loaded three
                            // times, and the last one is kept.
                            if (adSettings != null && adSettings.size() > 0) {
                                if(adSettings.get(0).Check_ad_splash.equals("admob")) {
                                    loadSplashInterstitial();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // On failure only a log entry is written, so the previous adSettings contents
                // decide what a tap does.
                Log.e("Response : ", "" + responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    public void startTimer() {
        // Counts down six seconds in one-second steps; integer division turns 4998 ms into 4, and
        // values under 1000 ms give 0, which is not displayed.
        new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if (seconds > 0) {
                    btn_count.setText("" + seconds);
                }
                start.setVisibility(View.GONE);

            }

            @Override
            public void onFinish() {
                btn_count.setVisibility(View.GONE);
                start.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTimerStarted = false;
    }

    //----------------Runtime Permission

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults follows the request order, with write first and read second, and
                // both must be granted; an empty array, as when the dialog is dismissed, falls
                // through to finish.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getSnaptubeData();
                    startTimer();
                } else {
                    finish();
                }
                break;
        }
    }
}
