/*
 * A Serializable bean for one video, so a list of them can go whole in an Intent extra to the
 * player.
 */
package synetor.hdvideo.allplayer.data;

import java.io.Serializable;

/**
 * One video of the player's list.
 */
public class MediaFile implements Serializable {
    private String fileName;
    private String path;
    private int duration;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
