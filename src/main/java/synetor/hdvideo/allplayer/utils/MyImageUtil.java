package synetor.hdvideo.allplayer.utils;

import android.content.Context;

/**
 * The app's image helper, made once by MyApplication and handed to the lists and the menu.
 */
public class MyImageUtil {
    private final Context mContext;

    public MyImageUtil(Context context) {
        // This keeps the application context, so the helper holds no activity alive.
        mContext = context.getApplicationContext();
    }
}
