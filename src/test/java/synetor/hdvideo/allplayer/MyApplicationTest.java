package synetor.hdvideo.allplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startAdFetchReportsAnErrorWhenTheServerCannotBeReached() throws Exception {
        AtomicBoolean error = new AtomicBoolean();
        MyApplication.getInstance().setStartAdListener(new MyApplication.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
            }

            @Override
            public void onStartAdError() {
                error.set(true);
            }
        });
        TestVideos.waitFor(error::get);
        assertTrue(MyApplication.arrAdDataStart.isEmpty());
    }
}
