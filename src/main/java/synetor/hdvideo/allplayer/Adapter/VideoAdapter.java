/*
 * Binds rows of a MediaStore video cursor into list or grid item views, filling in the title,
 * duration, file size and added date. The menu button builds a Track from its row and opens
 * FirtsvMenuActivity. The play button builds a list of MediaFile entries from its row to the end
 * of the cursor and starts VideoViewActivity. When the first splash ad setting is "admob" and an
 * interstitial is loaded, the ad is shown first and playback starts from its close callback. Each
 * button's tag holds its cursor position, and the shared clickedView field tells the close
 * callback which play button was pressed.
 */
package synetor.hdvideo.allplayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import synetor.hdvideo.allplayer.FirtsvBaseActivity;
import synetor.hdvideo.allplayer.FirtsvMenuActivity;
import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.MyApplication;
import synetor.hdvideo.allplayer.PhotoPhoneDialer_SplashActivity;
import synetor.hdvideo.allplayer.R;
import synetor.hdvideo.allplayer.data.MediaFile;
import synetor.hdvideo.allplayer.player_video.VideoViewActivity;
import synetor.hdvideo.allplayer.utils.MyImageUtil;
import synetor.hdvideo.allplayer.utils.MyUtils;

public class VideoAdapter extends SimpleCursorAdapter
{
    /*======== ----------------------Admob--------------------------------========*/
    private InterstitialAd mInterstitialAd;
    /**
     * Creates the interstitial with the ad unit id from resources and registers a listener whose
     * close callback starts playback. It then requests the first ad. Any exception here is caught
     * and ignored.
     */
    private void loadHomeInterstitial() {

        try {
            mInterstitialAd = new InterstitialAd(ctx);
            mInterstitialAd.setAdUnitId(ctx.getString(R.string.interad));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                // Runs after the user dismisses a shown ad. It reads the cursor position from the
                // tag of clickedView, so the play click must have set clickedView before calling
                // show().
                @Override
                public void onAdClosed() {
                    //Here we will call the action that will use to perform when ad get closed.
                    Integer tag=(Integer)clickedView.getTag();
                    Cursor c=getCursor();
                    ArrayList<MediaFile> videos = new ArrayList<>();
                    if (c != null)
                    {
                        // If the stored position can no longer be reached, the list stays empty
                        // and the player is still started with it.
                        if (c.moveToPosition(tag))
                        {
                            // The do-while walks from the tapped row to the last row. With 10 rows
                            // and a tag of 3, the list holds the 7 videos at positions 3 through
                            // 9, with the tapped one first.
                            do {
                                String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                                String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
                                // Duration is read as an int in milliseconds, whereas bindView
                                // reads it as a long.
                                int duration = c.getInt(c.getColumnIndex(MediaStore.Video.Media.DURATION));

                                MediaFile video = new MediaFile();
                                video.setDuration(duration);
                                video.setFileName(name);
                                video.setPath(path);
                                videos.add(video);
                            }while(c.moveToNext());
                        }
                    }

                    Intent i=new Intent(ctx,VideoViewActivity.class);
                    i.putExtra("EXTRA_VIDEOS",videos);
                    ctx.startActivity(i);
                    // Loads a fresh ad after each close so the next play tap can show one.
                    requestNewInterstitial();
                }
            });
            /*After setting the adListener now add a request to load a interstitial ad*/
            requestNewInterstitial();
        } catch (Exception e) {
        }
    }
    /**
     * Builds a request tagged with a test device id and loads it into the existing
     * mInterstitialAd. It dereferences that field, so it only works after loadHomeInterstitial has
     * created the ad.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }
    /*======== ----------------------Admob--------------------------------========*/

    View clickedView;
    private FragmentActivity ctx;
    protected LayoutInflater mInflater;
    private MyImageUtil mMyImageUtil;
    /**
     * Layout resource inflated by newView. It starts as the caller's layout and is replaced by the
     * grid layout when isGrid is true.
     */
    private int row;
    private boolean isGrid;

    /**
     * Passes flags 0 to SimpleCursorAdapter, so no content observer is registered and the cursor
     * is not requeried automatically.
     */
    public VideoAdapter(FragmentActivity ctx, int layout, Cursor c, String from[], int to[])
    {
        super(ctx, layout, c, from, to, 0);
        this.row=layout;

        // Grid mode is taken from the static FirtsvBaseActivity.layout once, at construction.
        // Switching between list and grid therefore needs a new adapter.
        isGrid = FirtsvBaseActivity.layout != 0;
        if(isGrid)
        {
            this.row=R.layout.newxxrow_video_grid;
        }

        this.ctx=ctx;
        this.mInflater = LayoutInflater.from(ctx);

        this.mMyImageUtil = MyApplication
                .getInstance().getMyImageUtil();

        /*======== ----------------------Admob--------------------------------========*/
        if (PhotoPhoneDialer_SplashActivity.adSettings != null && PhotoPhoneDialer_SplashActivity.adSettings.size() > 0) {
            // The interstitial is created only under this condition. The play click checks the
            // same condition before it touches mInterstitialAd.
            if (PhotoPhoneDialer_SplashActivity.adSettings.get(0).Check_ad_home.equals("admob")) {

                /*======== ----------------------Admob--------------------------------========*/
                loadHomeInterstitial();
                /*======== ----------------------Admob--------------------------------========*/


            }
        }
        /*======== ----------------------Admob--------------------------------========*/
    }

    /**
     * Inflates with a null parent, so the layout parameters of the XML root are not applied to the
     * row.
     */
    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent)
    {
        return mInflater.inflate(this.row, null);
    }

    /**
     * The super call first fills the from/to column mappings, then the remaining views are set by
     * hand from the current row.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        super.bindView(view, context, cursor);
        ImageView menu=view.findViewById(R.id.menuButton);
        ImageButton playButton=view.findViewById(R.id.playbu);
        TextView title=view.findViewById(R.id.title);
        TextView titlePublishedAt=view.findViewById(R.id.titlePublishedAt);
        TextView time=view.findViewById(R.id.time);
        TextView size=view.findViewById(R.id.size);

        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // DURATION is in milliseconds and is divided by 1000 before formatting. For example,
        // 125000 ms becomes 125 seconds for secondsToString.
        Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long date_added = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

        title.setText(name);

        // The adapter moves the cursor as it binds, so only the row position is stored. The
        // listener seeks getCursor() back to that position at click time.
        menu.setTag(cursor.getPosition());
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer tag = (Integer) view.getTag();
                Cursor cursor=getCursor();
                cursor.moveToPosition(tag);

                // Copies id, title, path, duration, added date and bucket id and name from the
                // seeked row into a Track.
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                long add_date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                Track track = new Track();
                track.setId(id);
                track.setChannelTitle(bucket_name);
                track.setChannelId(bucket_id);
                // Converts milliseconds to whole seconds before formatting, for example 61500 ms
                // becomes 61.
                track.setDuration(MyUtils.secondsToString(duration / 1000));
                track.setPath(data);
                track.setType("studiovideo");
                track.setPublishedAt(MyUtils.convertDateToString(add_date));
                track.setTitle(name);

                // Opens the menu screen with the Track and marks it as not a favorite.
                ctx.startActivity(new Intent(ctx, FirtsvMenuActivity.class)
                        .putExtra("EXTRA_TRACK", track)
                        .putExtra("EXTRA_IS_FAVORITE", false));

            }
        });
        playButton.setTag(cursor.getPosition());
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Saved so onAdClosed can find this row's position if the ad is shown.
                clickedView = view;

                    /*======== ----------------------Admob--------------------------------========*/
                if (PhotoPhoneDialer_SplashActivity.adSettings != null && PhotoPhoneDialer_SplashActivity.adSettings.size() > 0) {
                    if (PhotoPhoneDialer_SplashActivity.adSettings.get(0).Check_ad_home.equals("admob")) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {

                            // Same list building as onAdClosed: the tapped row followed by every
                            // later row in the cursor.
                            Integer tag=(Integer)view.getTag();
                            Cursor c=getCursor();
                            ArrayList<MediaFile> videos = new ArrayList<>();
                            if (c != null)
                            {
                                if (c.moveToPosition(tag))
                                {
                                    do {
                                        String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                                        String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
                                        int duration = c.getInt(c.getColumnIndex(MediaStore.Video.Media.DURATION));

                                        MediaFile video = new MediaFile();
                                        video.setDuration(duration);
                                        video.setFileName(name);
                                        video.setPath(path);
                                        videos.add(video);
                                    }while(c.moveToNext());
                                }
                            }
                            ctx.startActivity(new Intent(ctx,VideoViewActivity.class).putExtra("EXTRA_VIDEOS",videos));
                        }
                    }else if (PhotoPhoneDialer_SplashActivity.adSettings.get(0).Check_ad_home.equals("off")) {
                        // Ads are switched off, so playback starts directly.
                        Integer tag=(Integer)view.getTag();
                        Cursor c=getCursor();
                        ArrayList<MediaFile> videos = new ArrayList<>();
                        if (c != null)
                        {
                            if (c.moveToPosition(tag))
                            {
                                do {
                                    String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                                    String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
                                    int duration = c.getInt(c.getColumnIndex(MediaStore.Video.Media.DURATION));

                                    MediaFile video = new MediaFile();
                                    video.setDuration(duration);
                                    video.setFileName(name);
                                    video.setPath(path);
                                    videos.add(video);
                                }while(c.moveToNext());
                            }
                        }
                        ctx.startActivity(new Intent(ctx,VideoViewActivity.class).putExtra("EXTRA_VIDEOS",videos));
                    }else{
                        // Any setting other than "admob" or "off" is handled like "off".
                        Integer tag=(Integer)view.getTag();
                        Cursor c=getCursor();
                        ArrayList<MediaFile> videos = new ArrayList<>();
                        if (c != null)
                        {
                            if (c.moveToPosition(tag))
                            {
                                do {
                                    String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                                    String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
                                    int duration = c.getInt(c.getColumnIndex(MediaStore.Video.Media.DURATION));

                                    MediaFile video = new MediaFile();
                                    video.setDuration(duration);
                                    video.setFileName(name);
                                    video.setPath(path);
                                    videos.add(video);
                                }while(c.moveToNext());
                            }
                        }
                        ctx.startActivity(new Intent(ctx,VideoViewActivity.class).putExtra("EXTRA_VIDEOS",videos));
                    }
                }else{
                    // No ad settings are loaded, so playback starts directly.
                    Integer tag=(Integer)view.getTag();
                    Cursor c=getCursor();
                    ArrayList<MediaFile> videos = new ArrayList<>();
                    if (c != null)
                    {
                        if (c.moveToPosition(tag))
                        {
                            do {
                                String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                                String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
                                int duration = c.getInt(c.getColumnIndex(MediaStore.Video.Media.DURATION));

                                MediaFile video = new MediaFile();
                                video.setDuration(duration);
                                video.setFileName(name);
                                video.setPath(path);
                                videos.add(video);
                            }while(c.moveToNext());
                        }
                    }
                    ctx.startActivity(new Intent(ctx,VideoViewActivity.class).putExtra("EXTRA_VIDEOS",videos));
                }
                    /*======== ----------------------Admob--------------------------------========*/
            }
        });

        // Builds a File from the DATA path only to read its length. File.length() returns 0 for a
        // missing file.
        File f=new File(data);
        // Same millisecond-to-second conversion as the menu Track.
        time.setText(""+MyUtils.secondsToString(duration / 1000));
        size.setText(""+MyUtils.getFileSizeString(f.length()));
        // This view is set only when the inflated row layout contains it.
        if(titlePublishedAt!=null)titlePublishedAt.setText(""+MyUtils.convertDateToString(date_added));
    }
}
