/*
 * A Parcelable holder of a video's details so it can travel in Intent extras, as EXTRA_TRACK does;
 * the Parcel constructor and writeToParcel mirror each other field by field, and CREATOR rebuilds
 * a Track on the receiving side.
 */
package synetor.hdvideo.allplayer.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as the menu, the playlists and the album window hand it on; its name is its title.
 */
public class Track implements Parcelable {
    private String id;
    private String title;
    private String type;
    private String path;
    private String duration;
    private String publishedAt;
    private String channelId;
    private String channelTitle;
    private String albumId;
    private String thumbnailURL;
    private boolean video;

    public Track() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one without the other shifts every later value.
     */
    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        path = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        channelId = in.readString();
        channelTitle = in.readString();
        albumId = in.readString();
        thumbnailURL = in.readString();
        // The flag travels as a byte, so any non-zero byte reads back as true.
        video = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString records a null and readString gives it back as null.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(path);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(albumId);
        dest.writeString(thumbnailURL);
        // Written as 1 or 0, matched by the byte read in the Parcel constructor.
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel a Track, for example when an activity
     * reads EXTRA_TRACK.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same value as getTitle; the name of a track is its title.
     */
    public String getName() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
