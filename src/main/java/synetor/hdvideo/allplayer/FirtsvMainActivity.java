/*
 * Runs the main screen: a four-tab bar that swaps a fragment into the container, plus a banner ad
 * and an interstitial ad. Each ad runs only when the first entry of the splash activity's
 * adSettings list says "admob". onCreate builds the tab entries from parallel title and icon
 * arrays, starts SetupService, sets up the toolbar and shows the videos fragment first. Picking
 * tab 0, 1 or 2 replaces the fragment and retitles the toolbar. Tab 3 opens SettingsActivity,
 * either directly or after the interstitial closes. Each selection also saves the tab index in a
 * global preference.
 */
package synetor.hdvideo.allplayer;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import synetor.hdvideo.allplayer.Entity.TabEntity;
import synetor.hdvideo.allplayer.Model.Constant;
import synetor.hdvideo.allplayer.app.SettingsActivity;
import synetor.hdvideo.allplayer.fragment.MainCategories;
import synetor.hdvideo.allplayer.fragment.MainSearch;
import synetor.hdvideo.allplayer.fragment.MainVideos;
import synetor.hdvideo.allplayer.service.SetupService;
import synetor.hdvideo.allplayer.utils.MyUtils;
import synetor.hdvideo.allplayer.utils.ViewFindUtils;

public class FirtsvMainActivity extends AppCompatActivity {

    RelativeLayout adContainerView;
    private Toolbar mToolbar;
    /**
     * Index of the last selected tab, set to 0 in onCreate and written to PREF_LAST_OPEN_PAGE on
     * each selection.
     */
    private int mCurrentPageId;
    /**
     * Fragment built for tabs 0 to 2. onTabSelect hands it to changePage after every selection, so
     * it must always hold the page to show.
     */
    Fragment mFragment = null;

    private CommonTabLayout mTabLayout;
    Context m_Context;

    private Context mContext = this;
    /**
     * The number of titles sets the number of tabs. The toolbar titles set in onTabSelect are
     * separate literals, so renaming a tab means changing both places.
     */
    private String[] mTitles = new String[]{"All Video", "Folder", "SEARCH", "SETTING"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mCardFragments = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.mipmap.add_img_allvideo, R.mipmap.add_img_folder,
            R.mipmap.add_img_search, R.mipmap.add_img_setting};
    private int[] mIconSelectIds = {
            R.mipmap.radd_img_allvideo, R.mipmap.radd_img_folder,
            R.mipmap.radd_img_search, R.mipmap.radd_img_setting};
    AdView adView;
    public static RecyclerView.Adapter videoAdapter;
    boolean connected = false;
    InterstitialAd mInterstitialAd;

    public static volatile boolean isSleepMode, isPortraitMode;
    int ad_sr;
    private View mDecorView;
    int heliintads;
    KProgressHUD hud;

    ImageView iv_setting;


    /**
     * Loads a new request, carrying a test-device entry, into mInterstitialAd. It runs once at
     * setup and again after each close, so a fresh ad is waiting for the next Settings tap.
     * mInterstitialAd must already exist, and only loadSettingsInterstitial creates it.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true only when an active network exists and is both available and connected. With no
     * active network, NetworkInfo is null and the result is false; any exception is logged and
     * also gives false.
     */
    public boolean isConnected() {
        boolean connected_boolean = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected_boolean = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected_boolean;

        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected_boolean;
    }

    /**
     * Starts Mobile Ads without waiting for it to finish, builds an AdView in code, adds it to
     * adContainer, sizes it to the screen width and loads it.
     */
    private void loadAdaptiveBanner() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.adContainer);
        adView = new AdView(FirtsvMainActivity.this);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, because the adaptive size API takes a width in dp. For example,
        // 1080 px at density 3.0 gives 360 dp. The cast drops the fraction, so 1080 / 2.75 = 392.7
        // becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is built full-screen from the
        // start.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.firstvactivity_main_topdrawer);
        m_Context = FirtsvMainActivity.this;

        // Only index 0 of adSettings is read, and only after a null and size check. The match is
        // an exact, case-sensitive equals. Check_ad_start_banner controls just the banner.
        if (PhotoPhoneDialer_SplashActivity.adSettings != null && PhotoPhoneDialer_SplashActivity.adSettings.size() > 0) {
            if (PhotoPhoneDialer_SplashActivity.adSettings.get(0).Check_ad_start_banner.equals("admob")) {
                loadAdaptiveBanner();
            }
        }

        // Check_ad_setting controls the interstitial here, and the Settings tab reads the same
        // field later to decide whether to show it.
        if (PhotoPhoneDialer_SplashActivity.adSettings != null && PhotoPhoneDialer_SplashActivity.adSettings.size() > 0) {
            if (PhotoPhoneDialer_SplashActivity.adSettings.get(0).Check_ad_setting.equals("admob")) {
                loadSettingsInterstitial();
            }
        }

        // There is one placeholder fragment per title, and they are built in the same order as
        // mTitles.
        for (String title : mTitles) {
            mCardFragments.add(FirtsvSimpleCardFragment.getInstance("Switch ViewPager " + title));
        }

        // mTitles, mIconSelectIds and mIconUnselectIds are indexed together, so all three must
        // keep the same length and order, or this loop goes out of bounds or pairs the wrong
        // icons.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }


        mDecorView = getWindow().getDecorView();
        // setTabData inside initTabs reads mTabEntities, so the loop above must fill that list
        // before this call.
        mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_3);
        initTabs();


        startService(new Intent(this, SetupService.class));

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Opens on the videos page in the same state that selecting tab 0 would set. The saved
        // PREF_LAST_OPEN_PAGE is not read here, so the screen always starts on this page.
        mCurrentPageId = 0;
        mFragment = new MainVideos();
        mToolbar.setTitle("All Video");
        changePage(mFragment);

        // Resizes the window when the soft keyboard opens instead of letting the keyboard cover
        // the content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The sleep setting is read only here, when the activity is created.
        if (FirtsvBaseActivity.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This is the framework action bar, separate from the support toolbar above, so the null
        // check covers themes that have none.
        final ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    private void initTabs() {

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // The branches test getCurrentTab() but store position in both pos and
                // mCurrentPageId.
                if (mTabLayout.getCurrentTab() == 0) {
                    pos = position;
                    mCurrentPageId = position;
                    mFragment = new MainVideos();
                    mToolbar.setTitle("All Video");

                } else if (mTabLayout.getCurrentTab() == 1) {
                    pos = position;
                    mCurrentPageId = position;
                    mFragment = new MainCategories();
                    mToolbar.setTitle("Folder");

                } else if (mTabLayout.getCurrentTab() == 2) {
                    pos = position;
                    mCurrentPageId = position;
                    mFragment = new MainSearch();
                    mToolbar.setTitle("Search");

                } else if (mTabLayout.getCurrentTab() == 3) {
                    pos = position;
                    mCurrentPageId = position;
                    if (PhotoPhoneDialer_SplashActivity.adSettings != null && PhotoPhoneDialer_SplashActivity.adSettings.size() > 0) {
                        if (PhotoPhoneDialer_SplashActivity.adSettings.get(0).Check_ad_setting.equals("admob")) {
                            // mInterstitialAd is created only when Check_ad_setting is "admob" in
                            // onCreate, and this branch checks the same field, so it is non-null
                            // here as long as adSettings has not changed since onCreate.
                            if (mInterstitialAd.isLoaded()) {
                                // When an ad is shown, SettingsActivity is not started here.
                                // onAdClosed in loadSettingsInterstitial starts it once the ad is
                                // dismissed.
                                mInterstitialAd.show();
                            } else {
                                // If the ad has not finished loading, Settings opens at once so
                                // the tap still leads somewhere.
                                Intent settingsIntent = new Intent(FirtsvMainActivity.this, SettingsActivity.class);
                                // If SettingsActivity is already in the task, CLEAR_TOP removes
                                // the activities above it and brings it to the front instead of
                                // stacking a second copy.
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                overridePendingTransition(0, 0);
                                startActivity(settingsIntent);
                            }
                        } else if (PhotoPhoneDialer_SplashActivity.adSettings.get(0).Check_ad_setting.equals("off")) {
                            Intent settingsIntent = new Intent(FirtsvMainActivity.this, SettingsActivity.class);
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            overridePendingTransition(0, 0);
                            startActivity(settingsIntent);
                        } else {
                            Intent settingsIntent = new Intent(FirtsvMainActivity.this, SettingsActivity.class);
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            overridePendingTransition(0, 0);
                            startActivity(settingsIntent);
                        }
                    } else {
                        Intent settingsIntent = new Intent(FirtsvMainActivity.this, SettingsActivity.class);
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        overridePendingTransition(0, 0);
                        startActivity(settingsIntent);
                    }


                } else if (mTabLayout.getCurrentTab() == 4) {

                }

                // Saves the selected tab index under PREF_LAST_OPEN_PAGE. For the Settings tab
                // (3), mFragment keeps the previous fragment, so changePage below shows that
                // fragment again under the Settings activity.
                MyUtils.putGlobalPrefInt(FirtsvMainActivity.this,
                        Constant.PREF_LAST_OPEN_PAGE, mCurrentPageId);
                Log.i("onClick ", "menu");
                changePage(mFragment);

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }



    /**
     * A null fragment is ignored. replace removes whatever fragment is in the container, and
     * nothing is added to the back stack. commit only schedules the transaction, so the new
     * fragment appears after the current call returns.
     */
    protected void changePage(Fragment newFragment) {
        if (newFragment != null) {
            // Insert the fragment by replacing any existing fragment
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, newFragment)
                    .commit();
        }
    }

    /**
     * Set to the selected tab index together with mCurrentPageId.
     */
    int pos;

    @Override
    public void onBackPressed() {
        // Closes the activity at once. No fragment transaction was added to the back stack, so
        // there is nothing to pop first.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadSettingsInterstitial() {
        try {
            // Built with the application context, while the listener below starts Settings through
            // the activity.
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interad));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent settingsIntent = new Intent(FirtsvMainActivity.this, SettingsActivity.class);
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    overridePendingTransition(0, 0);
                    startActivity(settingsIntent);
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {

                }
            });
            requestNewInterstitial();

        } catch (Exception ignored) {
        }

    }
}
