/*
 * A fragment whose whole view is one centred TextView showing the title given to getInstance.
 */
package synetor.hdvideo.allplayer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A card page that shows its title.
 */
public class FirtsvSimpleCardFragment extends Fragment {
    private String mTitle;

    /**
     * Sets the title on the new instance before the fragment manager creates its view, which
     * onCreateView then reads.
     */
    public static FirtsvSimpleCardFragment getInstance(String title) {
        FirtsvSimpleCardFragment fragment = new FirtsvSimpleCardFragment();
        fragment.mTitle = title;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The TextView is built in code, with no layout file.
        TextView card = new TextView(getActivity());
        card.setGravity(Gravity.CENTER);
        card.setText(mTitle);
        return card;
    }
}
