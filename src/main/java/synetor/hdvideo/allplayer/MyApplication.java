/*
 * Application singleton holding process-wide state: a static instance set in attachBaseContext, an
 * image helper, a concurrent map of favorite ids to types, and settings copied from preferences
 * into static fields of FirtsvBaseActivity at startup. It also fetches promoted apps from an ad
 * server. setStartAdListener stores the listener and calls fetchStartApps. Its callback fills the
 * static arrAdDataStart, copies the first entry's AdMob ids into Constant and tells the listener
 * whether the load worked.
 */
package synetor.hdvideo.allplayer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import synetor.hdvideo.allplayer.Model.Constant;
import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.utils.MyImageUtil;
import synetor.hdvideo.allplayer.utils.MyUtils;

public class MyApplication extends Application {
	/**
	 * Set in attachBaseContext, which runs before onCreate, so static helpers such as hasNetwork
	 * can be used during startup.
	 */
	private static MyApplication instance;

	private MyImageUtil mMyImageUtil;

	/**
	 * Maps a track or category id to its type string; concurrent, so worker threads can use it
	 * too.
	 */
	private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<String, String>();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);

		instance = this;
	}

	public static boolean hasNetwork() {
		return instance.checkIfHasNetwork();
	}

	public boolean checkIfHasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Both no active network and an active but unconnected one give false.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * One entry of the ad response. Name, package and icon start as empty strings, while
	 * privacy_policy and more_app stay null until set.
	 */
	public static class AdDataStart {

		String app_name = "",
				package_name = "",
				app_icon = "";
		String privacy_policy, more_app;

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public String getPrivacy_policy() {
			return privacy_policy;
		}

		public void setPrivacy_policy(String privacy_policy) {
			this.privacy_policy = privacy_policy;
		}

		public String getMore_app() {
			return more_app;
		}

		public void setMore_app(String more_app) {
			this.more_app = more_app;
		}
	}

	/**
	 * A static list shared by every caller. It is cleared at the start of each fetch and again when
	 * a successful response arrives, then filled on the callback thread.
	 */
	public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();
	private int success;
	/**
	 * One client per application, reused by every fetch.
	 */
	AsyncHttpClient startClient = new AsyncHttpClient();

	public void fetchStartApps() {

		// Cleared before the request, so while it runs, and after any failure, the list holds no
		// old entries.
		arrAdDataStart.clear();
		RequestParams params = new RequestParams();
		params.put("packagename", "com.sample.studioapp");
		startClient.post("https://www.adserver.example/localadservice/getalladsnew.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("Response : ", response.toString());

				try {
					JSONObject obj = new JSONObject(String.valueOf(response));

					success = obj.getInt("success");

					// Any success value other than 1 leaves the list empty and reports an error.
					if (success == 1) {
						arrAdDataStart.clear();

						JSONArray dataArray = obj.getJSONArray("data");

						// A missing key makes getString throw, which jumps to the catch: entries
						// added so far stay in the list and the listener gets onStartAdError. If
						// entry 2 lacks moreapps, entries 0 and 1 remain.
						for (int i = 0; i < dataArray.length(); i++) {

							JSONObject dataobj = dataArray.getJSONObject(i);

							String app_name = dataobj.getString("app_name");
							String package_name = dataobj.getString("package_name");
							String app_icon = dataobj.getString("app_icon");
							String privacypolicy = dataobj.getString("privacypolicy");
							String moreapps = dataobj.getString("moreapps");
							String admob_inter = dataobj.getString("admob_inter");
							String admob_banner = dataobj.getString("admob_banner");
							String admob_native = dataobj.getString("admob_native");
							String admob_appid = dataobj.getString("admob_appid");

							AdDataStart data = new AdDataStart();
							data.setApp_name(app_name);
							data.setPackage_name(package_name);
							data.setApp_icon(app_icon);
							data.setPrivacy_policy(privacypolicy);
							data.setMore_app(moreapps);
							// Only the first entry's ad ids are kept; ADMOB_FETCH_IDS marks that
							// they have been set.
							if (i == 0) {
								Constant.ADMOB_INTER_AD = admob_inter;
								Constant.ADMOB_BANNER_AD = admob_banner;
								Constant.ADMOB_NATIVE_AD = admob_native;
								Constant.ADMOB_APP_ID = admob_appid;
								Constant.ADMOB_FETCH_IDS = true;
							}

							arrAdDataStart.add(data);
						}
						// Called only after the loop has built the full list, so the listener sees
						// every entry.
						if (startAdListener != null) {
							startAdListener.onStartAdLoaded();
						}
					} else if (startAdListener != null) {
						startAdListener.onStartAdError();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (startAdListener != null) {
						startAdListener.onStartAdError();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
				// Concatenating with "" turns a null body into the text "null", so the log call
				// always gets a string.
				Log.e("Response : ", "" + res);
				if (startAdListener != null) {
					startAdListener.onStartAdError();
				}
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
				// A retry is no outcome: the listener hears only how the request ends.
			}

			// Overload used when the error body parses as a JSON object; it reports the same error
			// as the string-body case.
			@Override
			public void onFailure(int s, Header[] h, Throwable e, JSONObject js) {
				super.onFailure(s, h, e, js);
				if (startAdListener != null) {
					startAdListener.onStartAdError();
				}
			}
		});
	}

	private StartAdListener startAdListener;

	/**
	 * Each call replaces the listener and starts a new fetch, which clears the shared list again.
	 */
	public void setStartAdListener(StartAdListener listener) {
		startAdListener = listener;
		fetchStartApps();
	}

	public interface StartAdListener {
		public void onStartAdLoaded();

		public void onStartAdError();
	}

	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}

	private void initState() {
		instance = this;

		mMyImageUtil = new MyImageUtil(this);
		readSettings();
	}

	/**
	 * Reads the player and layout settings into FirtsvBaseActivity; the Settings screen calls it
	 * again after each change.
	 */
	public void readSettings() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Keys and defaults come from the settings screen's preferences; a key never written gives
		// the default shown.
		FirtsvBaseActivity.builtInVideoViewer = prefs.getBoolean("main_video_viewer", true);
		FirtsvBaseActivity.switchToNextVideo = prefs.getBoolean("switch_to_next_video", true);
		FirtsvBaseActivity.portraitMode = prefs.getBoolean("portrait_mode_off", false);
		FirtsvBaseActivity.keepScreenOn = prefs.getBoolean("sleep_mode_off", false);

		// Read through MyUtils with key Constant.PREF_SEARCH_ORDERS and default 0, not from the
		// default preferences used above.
		FirtsvBaseActivity.sortOrder = MyUtils.getGlobalPrefInt(this, Constant.PREF_SEARCH_ORDERS, 0);

		// Layout is stored as a string; Integer.valueOf throws NumberFormatException if the stored
		// text is not a number.
		FirtsvBaseActivity.layout = Integer.valueOf(prefs.getString("layout", "0"));
	}

	public ConcurrentHashMap<String, String> getFavoriteMap() {
		return mFavoriteMap;
	}

	public void addToFavoriteMap(Track track) {
		// putIfAbsent keeps the first type stored for an id, so adding it again changes nothing.
		mFavoriteMap.putIfAbsent(track.getId(), track.getType());
	}

	public void removeFromFavoriteMap(Track track) {
		mFavoriteMap.remove(track.getId());
	}

	public void removeFromFavoriteMap(String trackId) {
		// Concatenating with "" turns a null id into the key "null", and ConcurrentHashMap rejects
		// null keys.
		mFavoriteMap.remove(trackId + "");
	}

	public boolean isFavorite(Track track) {
		return mFavoriteMap.containsKey(track.getId());
	}

	public boolean isFavoriteChannel(String categoryId) {
		return mFavoriteMap.containsKey(categoryId);
	}

	public void clearFavoriteMap() {
		mFavoriteMap.clear();
	}

	public void addToFavoriteMap(String serviceId, String serviceType) {
		mFavoriteMap.putIfAbsent(serviceId, serviceType);
	}

	public int getPlayerVolumeVideo() {
		// Gives 100 until a volume has been saved.
		return getPref(this).getInt("player_volum_video", 100);
	}

	private SharedPreferences getPref(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public void setPlayerVolumeVideo(int volume) {
		// commit writes to disk on the calling thread before it returns.
		getPref(this).edit().putInt("player_volum_video", volume).commit();
	}

}
