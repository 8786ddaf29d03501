/*
 * Shows the start layout and, on a tap of btn_start, launches the main window; this screen is not
 * finished, so it stays on the back stack.
 */
package synetor.hdvideo.allplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen, opened by the splash: one start button that opens the main window.
 */
public class PhotoPhoneDialer__Start_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstvactivity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent that carries no extras.
                startActivity(new Intent(PhotoPhoneDialer__Start_Activity.this, FirtsvMainActivity.class));
            }
        });
    }
}
