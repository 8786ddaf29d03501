/*
 * Shows a list of VideoModel items in a RecyclerView. Each row gets a Picasso thumbnail from the
 * MediaStore video URI built from the item's _id, plus the title, formatted duration, resolution
 * and file size. Tapping "more" opens a popup through GlobalApp. Tapping the row hides the
 * keyboard, publishes the whole list to GlobalApp.videoRows_global and starts VideoViewActivity
 * with the item's path, position and title. dataSet is static, so building a new adapter replaces
 * the list that every instance reads.
 */
package synetor.hdvideo.allplayer.Adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import synetor.hdvideo.allplayer.Common.GlobalApp;
import synetor.hdvideo.allplayer.Model.VideoModel;
import synetor.hdvideo.allplayer.R;
import synetor.hdvideo.allplayer.player_video.VideoViewActivity;

public class Video_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the most recently constructed adapter's list is the one all instances bind from
     * and count.
     */
    public static ArrayList<VideoModel> dataSet;

    public static OnItemClickListener itemClickListener;
    Context context;
    Activity activity;
    /**
     * The only view type this adapter produces.
     */
    private static final int TYPE_ITEM = 1;
    private int mPosition;


    public Video_Adapter(Context context, Activity activity, ArrayList<VideoModel> data) {
        dataSet = data;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Any type other than TYPE_ITEM throws. getItemViewType always returns TYPE_ITEM, so the shown
     * code never reaches the throw.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder;
        if(type == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newxxvideo_item, parent, false);
            viewHolder = new MyViewHolder(view);

        }
        else {
            throw new RuntimeException("there is no type that matches the type " + type + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_ITEM) {
            //cast holder to MyViewHolder and set data
            if (dataSet.get(position) != null) {
                try {
                    // The item's _id is parsed as a long and appended to the external video
                    // content URI. The result is cropped to 100x100. A non-numeric id is caught,
                    // so the row is still bound, only without a thumbnail.
                    Picasso.get()
                            .load(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(dataSet.get(position)._id)))
                            .resize(100, 100)
                            .centerCrop()
                            .into(((MyViewHolder) holder).videoThumb);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ((MyViewHolder) holder).txt_title.setText(dataSet.get(position).title);
                ((MyViewHolder) holder).txt_duration.setText(convert(Long.parseLong(dataSet.get(position).duration)));
                ((MyViewHolder) holder).txt_resolution.setText(dataSet.get(position).resolution);
                ((MyViewHolder) holder).txt_size.setText(filesize(dataSet.get(position).filePath));
                ((MyViewHolder) holder).lin_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the item and the position captured when this row was bound.
                        GlobalApp.showCustomPopUp(view, activity, dataSet.get(position), position, "video");
                    }
                });
                ((MyViewHolder) holder).rel_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null) {
                            // Hides the soft keyboard first, for example one left open by a search
                            // field.
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // Publishes the full list so the player can look up neighbouring videos.
                        // The "pos" extra indexes into this same list.
                        GlobalApp.videoRows_global = dataSet;

                        Toast.makeText(context, "This is my Toast VA!", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoFilePath", dataSet.get(position).filePath);
                        intent.putExtra("pos", position);
                        intent.putExtra("title", dataSet.get(position).title);
                        context.startActivity(intent);


                    }
                });

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == dataSet.size();
    }


    /**
     * Looks each row view up once, so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title,txt_duration,txt_size,txt_resolution;
        ImageView videoThumb;
        LinearLayout lin_more;
        RelativeLayout rel_video;

        public MyViewHolder(View itemView) {
            super(itemView);
            videoThumb = itemView.findViewById(R.id.ImageView);
            lin_more = itemView.findViewById(R.id.linear_more);
            txt_title = itemView.findViewById(R.id.TextView);
            txt_duration = itemView.findViewById(R.id.txt_duration);
            txt_resolution = itemView.findViewById(R.id.txt_resolution);
            txt_size = itemView.findViewById(R.id.txt_size);
            rel_video = itemView.findViewById(R.id.rel_video);
        }
    }





    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }



    /**
     * Formats milliseconds as HH:MM:SS. For example, 3723000 ms gives 01:02:03. Hours are taken
     * modulo 24.
     */
    public String convert(long duration){
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration)%24,
                TimeUnit.MILLISECONDS.toMinutes(duration)%60,
                TimeUnit.MILLISECONDS.toSeconds(duration )%60);
    }


    /**
     * Reads the byte length of the file at the path, which is 0 for a missing file, and formats it
     * with formatFileSize.
     */
    public  String filesize(String path){
        File file = new File(path);
        long length = file.length();
        return formatFileSize(length);

    }

    /**
     * Ids are the positions themselves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the largest unit whose value is strictly greater than 1 and prints it with two
     * decimals. For example, 1572864 bytes gives 1536 KB and 1.5 MB, so the result is "1.50 MB". A
     * value of exactly one unit stays in the smaller unit.
     */
    public static String formatFileSize(long size) {
        double bytes = size;
        double kilobyte = size / 1024.0;
        double megabyte = kilobyte / 1024.0;
        double gigabyte = megabyte / 1024.0;
        double terabyte = gigabyte / 1024.0;
        DecimalFormat dec = new DecimalFormat("0.00");
        if (terabyte > 1) {
            return dec.format(terabyte).concat(" TB");
        } else if (gigabyte > 1) {
            return dec.format(gigabyte).concat(" GB");
        } else if (megabyte > 1) {
            return dec.format(megabyte).concat(" MB");
        } else if (kilobyte > 1) {
            return dec.format(kilobyte).concat(" KB");
        } else {
            return dec.format(bytes).concat(" Bytes");
        }
    }
}
