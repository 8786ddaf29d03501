/*
 * Shows the media of one category. The Track from EXTRA_TRACK supplies the header title and the id
 * passed to MediaByCategory, whose fragment fills R.id.main. Tapping the title image closes the
 * screen.
 */
package synetor.hdvideo.allplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.fragment.MediaByCategory;

public class Firtsv_CategoryActivity extends FirtsvBaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mTitleImage;

    private Track mTrack;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstvactivity_new_window);
        mIntent = getIntent();
        // mTrack is dereferenced a few lines later, so the launching Intent must carry
        // EXTRA_TRACK.
        mTrack = mIntent.getParcelableExtra("EXTRA_TRACK");

        mTitle = findViewById(R.id.title);
        mTitleImage = findViewById(R.id.titleImage);
        mTitleImage.setOnClickListener(this);
        mTitle.setText(mTrack.getName());
        changePage(MediaByCategory.newInstance(mTrack.getId()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleImage:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void changePage(Fragment f) {
        if (f != null) {
            // replace removes whatever fragment R.id.main held. A null fragment is ignored, and
            // commit applies the change asynchronously.
            getSupportFragmentManager().beginTransaction().replace(R.id.main, f).commit();
        }
    }
}
