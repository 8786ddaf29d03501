/*
 * Shows videos whose title contains the search text: the query from the arguments becomes a LIKE
 * filter on TITLE. A tap plays the tapped row through playVideos. The class overrides VideoMedia's
 * list setup so that it loads under its own fixed loader id.
 */
package synetor.hdvideo.allplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import synetor.hdvideo.allplayer.Adapter.VideoAdapter;
import synetor.hdvideo.allplayer.R;

public class SearchMedia extends VideoMedia {
    /**
     * Fixed per class, unlike VideoMedia's counter, so the restartLoader call below replaces any
     * earlier search loader.
     */
    protected static int LOADER_ID = "SearchMedia".hashCode();

    private String mQuery;
    private int mOrder;

    public static SearchMedia newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", id);

        SearchMedia fragment = new SearchMedia();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mQuery = args.getString("EXTRA_QUERY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        grid = v.findViewById(R.id.grid);

        initList();

        return v;
    }

    @Override
    protected void initList() {
        String[] from = {MediaStore.Video.Media.TITLE};
        int[] to = {R.id.title};

        adapter = new VideoAdapter(getActivity(), R.layout.firstvrow_video_dba, null, from, to);

        grid.setAdapter(adapter);

        // restartLoader drops any loader already running under this id and starts a new one, so a
        // new search always queries again instead of reusing old results.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter moves the cursor to row i before returning it, so playVideos reads
                // the tapped row and receives i as its index.
                Cursor item = (Cursor) adapterView.getItemAtPosition(i);
                playVideos(getActivity(), item, i, true);
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(mQuery)) {
            // The text is wrapped in % on both sides, so "cat" matches "Concatenate"; a % or _
            // typed by the user also acts as a wildcard. A null or empty query leaves no filter
            // and lists every video.
            selectionArgs = new String[]{"%" + mQuery + "%"};
            selection = MediaStore.Video.Media.TITLE
                    + " like ?";
        }

        Log.i("getCursorLoader", mQuery);
        Log.i("getCursorLoader", selection + "");

        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                selection, selectionArgs, null);
    }
}
