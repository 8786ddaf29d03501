package synetor.hdvideo.allplayer.Model;

import synetor.hdvideo.allplayer.PhotoPhoneDialer_Ziontech_Const;

/**
 * Preference keys; the ad settings are the ones of PhotoPhoneDialer_Ziontech_Const.
 */
public class Constant extends PhotoPhoneDialer_Ziontech_Const {
    public static final String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";
    /**
     * The stored key is the string value, not the constant's name; changing the value loses the
     * saved page.
     */
    public static final String PREF_LAST_OPEN_PAGE = "PREF_LAST_OPSEN_PAGE";
}
