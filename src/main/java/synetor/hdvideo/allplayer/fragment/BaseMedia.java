/*
 * Base for fragments that show a cursor-backed list. A subclass supplies its query through
 * getCursorLoader, and the loader callbacks here push each finished cursor into the shared
 * SimpleCursorAdapter. The subclass must create adapter before results arrive, or those results
 * are dropped.
 */
package synetor.hdvideo.allplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseMedia extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    protected final String TAG = getClass().getSimpleName();
    protected AbsListView grid;
    protected Class<?> clz = getClass();

    protected SimpleCursorAdapter adapter;

    protected static final String sort = MediaStore.Images.ImageColumns.DATE_ADDED + " " + "DESC";

    protected static int LOADER_ID = 3242234;

    protected String id;

    protected int currentPosition;

    protected boolean isFirstCall = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor hands the adapter the new cursor without closing the old one; the loader
        // keeps ownership of both and closes them itself.
        if (adapter != null && cursor != null)
            adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor, so the list never
        // reads a closed cursor.
        if (adapter != null)
            adapter.swapCursor(null);
    }

}
