package synetor.hdvideo.allplayer;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * A successful answer whose `data` array holds exactly one ad, so a load must leave exactly
     * one entry in `MyApplication.arrAdDataStart`.
     */
    private static final String ONE_AD = "{\"success\":1,\"data\":[{\"app_name\":\"A\",\"package_name\":\"p\","
            + "\"app_icon\":\"i\",\"privacypolicy\":\"pp\",\"moreapps\":\"m\",\"admob_inter\":\"ai\","
            + "\"admob_banner\":\"ab\",\"admob_native\":\"an\",\"admob_appid\":\"aa\"}]}";

    /** Counts what the start-ad listener of either application class hears. */
    static class Outcomes implements MyApplication.StartAdListener, PhotoPhoneDialer_MyApplication.StartAdListener {
        /**
         * One instance can serve both application classes at once, so a single fetch per class
         * adds up to 2 in one of these counters.
         */
        int loaded, errors;

        @Override
        public void onStartAdLoaded() {
            loaded++;
        }

        @Override
        public void onStartAdError() {
            errors++;
        }
    }

    /** The ad server's part: answers the post with this body, after one retry when asked. */
    private static AsyncHttpClient server(String body, boolean retryFirst) {
        // `post` answers at once through the handler and returns no request handle, so the handler
        // gets its messages before `post` returns.
        return new AsyncHttpClient() {
            @Override
            public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
                // A retry notice comes before the answer so the test can check that a retry is not
                // counted as an outcome on its own.
                if (retryFirst) {
                    handler.sendRetryMessage(1);
                }
                // Always status 200. Whether the fetch counts as a load or an error then depends
                // only on the body.
                handler.sendSuccessMessage(200, new Header[0], body.getBytes());
                return null;
            }
        };
    }

    @Test
    public void startAdFetchReportsAnErrorWhenTheServerCannotBeReached() throws Exception {
        // Set from the callback, which may run on another thread, and read by `waitFor` on the
        // test thread.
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
        // Polls for up to 200 rounds of 25 ms (about 5 s), idling the main looper each round,
        // until the error callback has fired.
        TestVideos.waitFor(error::get);
        // A failed fetch must leave the start-ad list empty.
        assertTrue(MyApplication.arrAdDataStart.isEmpty());
    }

    @Test
    public void eachStartAdFetchEndsInOneOutcome() throws Exception {
        MyApplication app = MyApplication.getInstance();
        PhotoPhoneDialer_MyApplication other = new PhotoPhoneDialer_MyApplication();
        Outcomes declined = new Outcomes();
        // Both classes get the same client answering `success` 0, which the test expects each to
        // report as an error.
        app.startClient = other.startClient = server("{\"success\":0}", false);
        app.setStartAdListener(declined);
        other.setStartAdListener(declined);
        // Two errors means each class reported exactly once: MyApplication's and
        // PhotoPhoneDialer_MyApplication's.
        TestVideos.waitFor(() -> declined.errors == 2);

        Outcomes retried = new Outcomes();
        // A new client and a new counter, so results from the refused round cannot leak into this
        // one.
        app.startClient = other.startClient = server(ONE_AD, true);
        app.setStartAdListener(retried);
        other.setStartAdListener(retried);
        // Two loads, one per class, after the retry notice and the success answer.
        TestVideos.waitFor(() -> retried.loaded == 2);
        assertEquals(0, retried.errors);
        // Only MyApplication's static list is checked. It must hold the single ad from `ONE_AD`
        // and not a duplicate from the second class.
        assertEquals(1, MyApplication.arrAdDataStart.size());
    }
}
