/*
 * Lists every external video ordered by the spinner index from MainVideos, turning that index into
 * a MediaStore sort clause.
 */
package synetor.hdvideo.allplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideosBySort extends VideoMedia {
    private int mSortPosition;

    public static VideosBySort newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ID", id);

        VideosBySort fragment = new VideosBySort();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defaults to 0, title A to Z, when the argument is missing.
        mSortPosition = getArguments().getInt("EXTRA_ID", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {

        // Stays null for indexes outside 0 to 7, which leaves the provider's default order.
        String sortOrder = null;
        switch (mSortPosition) {
            case 0: // Alphabet (A-Z)
                sortOrder = MediaStore.Video.Media.TITLE + " " + "ASC";
                break;
            case 1: // Alphabet (Z-A)
                sortOrder = MediaStore.Video.Media.TITLE + " " + "DESC";
                break;
            case 2: // Date (newest first)
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " " + "DESC";
                break;
            case 3: // Date (oldest first)
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " " + "ASC";
                break;
            case 4: // Length (shortest first)
                sortOrder = MediaStore.Video.Media.DURATION + " " + "ASC";
                break;
            case 5: // Length (longest first)
                sortOrder = MediaStore.Video.Media.DURATION + " " + "DESC";
                break;
            case 6: // Size (smallest first)
                sortOrder = MediaStore.Video.Media.SIZE + " " + "ASC";
                break;
            case 7: // Size (largest first)
                sortOrder = MediaStore.Video.Media.SIZE + " " + "DESC";
                break;
            default:
                break;
        }

        // For example, index 5 gives "duration DESC", longest first; the clause is passed as
        // sortOrder, with no filter on rows.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null, null, sortOrder);
    }
}
