package synetor.hdvideo.allplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.fragment.MediaByCategory;

/**
 * Shows the media of one category, named by the Track in "EXTRA_TRACK", inside the R.id.main
 * container.
 */
public class Firtsv_CategoryActivity extends FirtsvBaseActivity implements View.OnClickListener {
    private TextView mfxvp_Title;
    private ImageView mfxvp_TitleImage;

    private Track mfxvp_Track;
    private Intent mfxvp_Intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstvactivity_new_window);
        mfxvp_Intent = getIntent();
        // There is no null check. A missing extra throws at getName() below.
        mfxvp_Track = (Track) mfxvp_Intent.getParcelableExtra("EXTRA_TRACK");

        mfxvp_Title = (TextView) findViewById(R.id.title);
        mfxvp_TitleImage = (ImageView) findViewById(R.id.titleImage);
        mfxvp_TitleImage.setOnClickListener(this);
        mfxvp_Title.setText(mfxvp_Track.getName());
        // The track's id is used as the category id for the fragment.
        changePage(MediaByCategory.newInstance(mfxvp_Track.getId()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.titleImage:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void changePage(Fragment f) {
        // A null fragment is skipped, so the current page stays in place.
        if (f != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main, f).commit();
        }
    }
}
