/*
 * Holds public static ad settings (an enable flag, ad identifiers, a fetch flag and a policy link)
 * that any code can read or overwrite.
 */
package synetor.hdvideo.allplayer;

public class PhotoPhoneDialer_Ziontech_Const {
    public static boolean isActive_adMob=true;
    public static String StartApp_id="YOUR_STARTAPP_APP_ID";
    public static String ADMOB_APP_ID="";
    public static String ADMOB_BANNER_AD="";
    public static String ADMOB_INTER_AD="";
    public static String ADMOB_NATIVE_AD="";
    public static String PRIVACY_POLICY="http://cdn.example/privacy/policy.htm";
    public static boolean ADMOB_FETCH_IDS=false;
}
