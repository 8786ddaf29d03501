/*
 * Lists every video on external storage. onCreateView inflates the layout from getLayout, and
 * initList attaches a VideoAdapter with no cursor yet and starts a loader. BaseMedia's callbacks
 * later swap in the queried cursor. Subclasses change only the query, by overriding
 * getCursorLoader.
 */
package synetor.hdvideo.allplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import synetor.hdvideo.allplayer.Adapter.VideoAdapter;
import synetor.hdvideo.allplayer.R;
import synetor.hdvideo.allplayer.data.MediaFile;

public class VideoMedia extends BaseMedia {
    protected static int LOADER_ID = "VideoMedia".hashCode();

    ArrayList<MediaFile> videoList = new ArrayList<>();

    /**
     * The id of this view's loader, destroyed with the view.
     */
    private int mLoaderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        grid = v.findViewById(R.id.grid);
        initList();

        return v;
    }

    protected void initList() {
        String[] from = {MediaStore.Video.Media.TITLE};
        int[] to = {R.id.title};

        // Starts with a null cursor; rows appear once onLoadFinished swaps one in.
        adapter = new VideoAdapter(getActivity(), R.layout.firstvrow_video_dba, null, from, to);

        grid.setAdapter(adapter);

        mLoaderId = getLoaderId();
        getActivity().getLoaderManager().restartLoader(mLoaderId, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Cursor item = (Cursor) adapterView.getItemAtPosition(i);
                playVideos(getActivity(), item, i, true);
            }
        });
    }

    private int getLoaderId() {
        // Post-increment on a static counter: the first view gets the base value and the next gets
        // the base plus one, so views sharing the activity's loader manager do not share a loader
        // id.
        return LOADER_ID++;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys this view's loader so it stops delivering cursors to an adapter whose view is
        // gone.
        getActivity().getLoaderManager().destroyLoader(mLoaderId);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // A null selection and a null sort mean every row, with all columns, in the provider's
        // default order.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null, null, null);
    }
}
