/*
 * Second application singleton with the same network check, favorite map and ad-server fetch as
 * MyApplication. Its onCreate does no setup and reads no settings. The first ad entry's ids go
 * into PhotoPhoneDialer_Ziontech_Const.
 */
package synetor.hdvideo.allplayer;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import synetor.hdvideo.allplayer.utils.MyImageUtil;

public class PhotoPhoneDialer_MyApplication extends Application {
	/**
	 * Assigned in attachBaseContext before onCreate; getInstance and hasNetwork return or use it.
	 */
	private static PhotoPhoneDialer_MyApplication instance;

	/**
	 * Package-private and not assigned anywhere in this class, so getMyImageUtil returns whatever
	 * other code has stored.
	 */
	MyImageUtil mMyImageUtil;

	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}

	/**
	 * Holds id-to-type pairs; getFavoriteMap hands out the live map, so callers' changes are
	 * shared.
	 */
	private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<String, String>();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);

		instance = this;
	}

	public ConcurrentHashMap<String, String> getFavoriteMap() {
		return mFavoriteMap;
	}

	public static boolean hasNetwork() {
		return instance.checkIfHasNetwork();
	}

	public boolean checkIfHasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// False when there is no active network or when the active one is not connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static PhotoPhoneDialer_MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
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
	 * One ad entry. Name, package and icon start as empty strings, while privacy_policy and
	 * more_app start as null.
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
	 * Shared static list, cleared when a fetch starts and again when a success response arrives,
	 * then filled on the callback thread.
	 */
	public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();
	private int success;
	/**
	 * A single client reused by every call to fetchStartApps.
	 */
	AsyncHttpClient startClient = new AsyncHttpClient();

	public void fetchStartApps() {

		// Emptied first, so a failed fetch leaves no entries from an earlier one.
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

					// A success value other than 1 leaves the list empty and reports an error.
					if (success == 1) {
						arrAdDataStart.clear();

						JSONArray dataArray = obj.getJSONArray("data");

						// Any missing key throws JSONException into the catch. Earlier entries
						// stay in the list and the listener hears an error.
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
							// Only entry 0 sets the ad ids and raises ADMOB_FETCH_IDS; later
							// entries add list rows only.
							if (i == 0) {
								PhotoPhoneDialer_Ziontech_Const.ADMOB_INTER_AD = admob_inter;
								PhotoPhoneDialer_Ziontech_Const.ADMOB_BANNER_AD = admob_banner;
								PhotoPhoneDialer_Ziontech_Const.ADMOB_NATIVE_AD = admob_native;
								PhotoPhoneDialer_Ziontech_Const.ADMOB_APP_ID = admob_appid;
								PhotoPhoneDialer_Ziontech_Const.ADMOB_FETCH_IDS = true;
							}

							arrAdDataStart.add(data);
						}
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
				// The "" prefix lets a null body be logged as text.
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

			// Handles a failure whose body is a JSON object, with the same error report as the
			// string-body overload.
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
	 * Replaces any earlier listener and starts a fetch at once, so the listener hears this fetch's
	 * result.
	 */
	public void setStartAdListener(StartAdListener listener) {
		startAdListener = listener;
		fetchStartApps();
	}

	public interface StartAdListener {
		public void onStartAdLoaded();

		public void onStartAdError();
	}

}
