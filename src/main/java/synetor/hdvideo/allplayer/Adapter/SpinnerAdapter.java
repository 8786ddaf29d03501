package synetor.hdvideo.allplayer.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The entries of a page's spinner: the sort orders of the videos page, or the albums of the
 * folders page.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public enum PageType {
        VIDEOS, FOLDERS
    }

    public SpinnerAdapter(Context context, String[] entries, PageType pageType, int pageTypeId) {
        // The array backs a fixed-size list, so add() and remove() throw
        // UnsupportedOperationException.
        super(context, android.R.layout.simple_spinner_item, entries);
    }
}
