/*
 * Inflates the search layout, then swaps in a fresh SearchMedia sub-page on every edit of the
 * search box, starting with one for empty text so the full list shows before anything is typed.
 */
package synetor.hdvideo.allplayer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import synetor.hdvideo.allplayer.R;

/**
 * Search tab: a search box above R.id.mainLayout, where SearchMedia lists the videos whose title
 * holds the typed text (every video for empty text).
 */
public class MainSearch extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.firstvfragment_search, container, false);
    }

    /**
     * The watcher needs the view's EditText, so it is wired here once the view exists rather than
     * in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText searchEdit = view.findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including deleting a character, builds a new SearchMedia for the
                // whole current text rather than filtering the page already shown.
                changeSubPage(SearchMedia.newInstance(s.toString()));
            }
        });
        changeSubPage(SearchMedia.newInstance(""));
    }
}
