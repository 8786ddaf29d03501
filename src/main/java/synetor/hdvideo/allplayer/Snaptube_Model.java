/*
 * Holds one row of remote ad settings: eight string switches, each named for a screen or ad slot,
 * with plain getters and setters. The splash activity builds one per element of the response's
 * data array and sets every field from the JSON key of the same name, so a missing key stops
 * parsing before the object is added. The fields are public and read directly as well as through
 * the getters.
 */
package synetor.hdvideo.allplayer;

public class Snaptube_Model {
    /**
     * Read directly, not through its getter, by the splash screen on entry 0 only; "admob" enables
     * the splash interstitial, and any other value skips it.
     */
    public String Check_ad_splash;
    public String Check_ad_start_act;
    public String Check_ad_tap_2_start;
    public String Check_ad_home;
    public String Check_ad_setting;
    public String Check_ad_start_banner;
    public String Check_ad_start_native;
    public String Check_ad_taptostart_native;

    public String getCheck_ad_splash() {
        return Check_ad_splash;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.Check_ad_splash = check_ad_splash;
    }

    public String getCheck_ad_start_act() {
        return Check_ad_start_act;
    }

    public void setCheck_ad_start_act(String check_ad_start_act) {
        this.Check_ad_start_act = check_ad_start_act;
    }

    public String getCheck_ad_tap_2_start() {
        return Check_ad_tap_2_start;
    }

    public void setCheck_ad_tap_2_start(String check_ad_tap_2_start) {
        this.Check_ad_tap_2_start = check_ad_tap_2_start;
    }

    public String getCheck_ad_home() {
        return Check_ad_home;
    }

    public void setCheck_ad_home(String check_ad_home) {
        this.Check_ad_home = check_ad_home;
    }

    public String getCheck_ad_setting() {
        return Check_ad_setting;
    }

    public void setCheck_ad_setting(String check_ad_setting) {
        this.Check_ad_setting = check_ad_setting;
    }

    public String getCheck_ad_start_banner() {
        return Check_ad_start_banner;
    }

    public void setCheck_ad_start_banner(String check_ad_start_banner) {
        this.Check_ad_start_banner = check_ad_start_banner;
    }

    public String getCheck_ad_start_native() {
        return Check_ad_start_native;
    }

    public void setCheck_ad_start_native(String check_ad_start_native) {
        this.Check_ad_start_native = check_ad_start_native;
    }

    public String getCheck_ad_taptostart_native() {
        return Check_ad_taptostart_native;
    }

    public void setCheck_ad_taptostart_native(String check_ad_taptostart_native) {
        this.Check_ad_taptostart_native = check_ad_taptostart_native;
    }
}
