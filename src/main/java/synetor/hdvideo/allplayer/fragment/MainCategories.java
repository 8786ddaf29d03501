/*
 * Folder picker page. A background loader from SqlLoader returns a set of names, and initSpinner
 * fills the spinner with an "All" entry followed by those names. Each selection swaps into
 * R.id.mainLayout a MediaByCategory list filtered by that name as a bucket display name. The
 * chosen index is saved in preferences and restored the next time the spinner is filled.
 */
package synetor.hdvideo.allplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;

import synetor.hdvideo.allplayer.Adapter.SpinnerAdapter;
import synetor.hdvideo.allplayer.R;
import synetor.hdvideo.allplayer.loader.SqlLoader;
import synetor.hdvideo.allplayer.utils.MyUtils;

public class MainCategories extends BaseFragment {
    private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";
    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;
    private int pageTypeId = 2;

    /**
     * A fixed id from the class name's hash, so the activity's loader manager finds the same
     * loader again on each new view.
     */
    private final static int LOADER_INIT_ID = "MainCategories".hashCode();

    private HashSet<String> listAlbums = new HashSet<>();

    ImageView pageIcon;

    private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            return SqlLoader.initVideosAlbums(getActivity().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> data) {
            if (data != null) {
                listAlbums = data;
                initSpinner(data);

            }
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.firstvfragment_videos_and_categories, container, false);

        mSpinner = v.findViewById(R.id.spinner);
        pageIcon = v.findViewById(R.id.img1);
        if (pageTypeId == 2) {
            pageIcon.setVisibility(View.VISIBLE);
            pageIcon.setImageResource(R.drawable.icon_folder);
        }

        // initLoader reuses an existing loader with this id and creates one only if none exists;
        // forceLoad then makes it read the name set again on each new view.
        getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();


        return v;
    }

    private void initSpinner(HashSet<String> listAlbums) {
        ArrayList<String> listEntries = new ArrayList<>();

        // Index 0 is always the localized "All" string, which MediaByCategory compares against to
        // drop its folder filter.
        listEntries.add(getString(R.string.all));
        // HashSet order is not fixed, so the order of names can differ between loads.
        for (String album : listAlbums) {
            listEntries.add(album);
        }

        mAdapter = new SpinnerAdapter(getActivity(), listEntries.toArray(new String[]{}), SpinnerAdapter.PageType.FOLDERS, pageTypeId);
        mAdapter.setDropDownViewResource(R.layout.newxxsimple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedAlbum = (String) parent.getItemAtPosition(position);
                changeSubPage(MediaByCategory.newInstance(selectedAlbum));
                // The index is saved, not the name, so a restored index picks whatever name sits
                // at that place after the next load.
                MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A saved index past the end, such as 5 with only three entries, falls back to "All" at 0;
        // the listener is attached first so it is in place when the spinner reports this
        // selection.
        int position = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);
        if (position < mAdapter.getCount()) {
            mSpinner.setSelection(position);
        } else {
            mSpinner.setSelection(0);
        }
    }


}
