/*
 * Sort picker page: the spinner lists the entries_sort strings. Choosing one swaps a VideosBySort
 * list for that index into R.id.mainLayout and saves the index in preferences for the next visit.
 */
package synetor.hdvideo.allplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import synetor.hdvideo.allplayer.Adapter.SpinnerAdapter;
import synetor.hdvideo.allplayer.R;
import synetor.hdvideo.allplayer.utils.MyUtils;

public class MainVideos extends BaseFragment {
    private static final String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";
    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;
    private final static int LOADER_INIT_ID = "MainCategories".hashCode();

    private ImageView pageIcon;

    @Override
    protected void changePage(Fragment f) {
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainLayout, f)
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.firstvfragment_videos_and_categories, container, false);

        initSpinnerSort(v);

        return v;
    }

    private void initSpinnerSort(View v) {
        mSpinner = v.findViewById(R.id.spinner);
        // The order of these entries must match the index cases in VideosBySort, since the
        // selected index is passed there as the sort choice.
        String[] listEntries = getResources().getStringArray(R.array.entries_sort);

        pageIcon = v.findViewById(R.id.img1);

        mAdapter = new SpinnerAdapter(getActivity(), listEntries, SpinnerAdapter.PageType.VIDEOS, 0);
        mAdapter.setDropDownViewResource(R.layout.newxxsimple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changeSubPage(VideosBySort.newInstance(position));
                MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_SORT, position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A saved index that is out of range for the current entries_sort array falls back to 0;
        // otherwise the last chosen sort is restored.
        int position = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_SORT, 0);
        if (position < mAdapter.getCount()) {
            mSpinner.setSelection(position);
        } else {
            mSpinner.setSelection(0);
        }
    }

}
