/*
 * Lists device videos from one folder, or all of them when the folder name equals the localized
 * "All" entry.
 */
package synetor.hdvideo.allplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import synetor.hdvideo.allplayer.R;

public class MediaByCategory extends VideoMedia {
    private String mCategoryId;
    private String mAllString;

    public static MediaByCategory newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ID", id);
        MediaByCategory fragment = new MediaByCategory();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The folder name arrives through the arguments set by newInstance, so it survives
        // fragment recreation.
        mCategoryId = getArguments().getString("EXTRA_ID");
        mAllString = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // With a folder name, the name is bound as a parameter, e.g. "Camera" gives
        // bucket_display_name = ? with args ["Camera"]; with "All", selection stays null and every
        // external video is returned.
        if (!mAllString.equals(mCategoryId)) {
            selectionArgs = new String[]{mCategoryId};
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                    + " = ?";
        }
        // A null projection returns all columns, which playVideos needs because it reads many of
        // them.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                selection, selectionArgs, null);
    }
}
