package synetor.hdvideo.allplayer.Model;

/**
 * One video of Video_Adapter's list; duration is in milliseconds, as text.
 */
public class VideoModel {
    /**
     * These are public fields with no defaults; an unset one is null.
     */
    public String _id;
    public String title;
    public String duration;
    public String resolution;
    public String filePath;
}
