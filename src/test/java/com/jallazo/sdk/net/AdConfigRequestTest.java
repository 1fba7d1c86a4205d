/*
 * Drives AdConfigRequest against a MockWebServer that is started and shut down around each test. A
 * good answer must be parsed, stored in shared preferences and reported as success. A server error
 * code, an unparseable body, an unreachable host or a cancel must each come back as a failure. The
 * listener turns every callback into a string in results, which awaitResults waits on, so tests
 * check the count and order of callbacks together.
 */
package com.jallazo.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallazo.sdk.TestSupport;
import com.jallazo.sdk.entity.AdConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdConfigRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Failures are recorded as "errorNo errorMsg", so one string comparison checks both the code
     * and the message.
     */
    private final List<String> results = new ArrayList<>();
    private AdConfigBean received;

    private final AdConfigRequest.OnAdConfigRequestListener listener = new AdConfigRequest.OnAdConfigRequestListener() {
        @Override
        public void onRequestSuccess(AdConfigBean adConfigBean) {
            received = adConfigBean;
            results.add("success");
        }

        @Override
        public void onRequestFailure(int errorNo, String errorMsg) {
            results.add(errorNo + " " + errorMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AdConfigRequest request(String url) {
        return new AdConfigRequest.Builder(context, "com.host.app", 3, "1.2", "uuid").setRequestUrl(url).build();
    }

    private void awaitResults(int count) throws InterruptedException {
        // Uses >= so a test can wait for its next callback while the earlier ones stay in the
        // list.
        TestSupport.idleUntil(() -> results.size() >= count);
    }

    @Test
    public void goodAnswerIsParsedAndStored() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"rts\":[{\"key\":\"splash\",\"apl\":1,\"codeId\":\"c1\"},"
                + "{\"key\":\"banner\",\"apl\":0,\"codeId\":\"c2\"}],\"data\":{\"url\":\"http://h/a.apk\",\"ver\":\"4\",\"isforce\":0}}"));
        request(server.url("/con").toString()).requestData(listener);
        awaitResults(1);

        assertEquals(Arrays.asList("success"), results);
        assertEquals(2, received.rts.size());
        assertEquals("c2", received.rts.get(1).codeId);
        assertEquals(4, received.data.getNewVersion());
        assertTrue(received.data.isForce());
        String form = server.takeRequest().getBody().readUtf8();
        // The form is passed as the message so a failed assertion shows what was sent; %2C is a
        // URL-encoded comma, so apl goes out as the list 0,1,2.
        assertTrue(form, form.contains("packageName=com.host.app") && form.contains("apl=0%2C1%2C2"));
        SharedPreferences stored = context.getSharedPreferences("jallazo_ad_sdk", Context.MODE_PRIVATE);
        assertTrue(stored.getString("ad_position_config", "").contains("\"codeId\":\"c1\""));
        assertTrue(stored.getString("update_info", "").contains("http://h/a.apk"));
    }

    @Test
    public void serverErrorBadBodyAndNoServerAreFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":3,\"msg\":\"应用未注册\"}"));
        server.enqueue(new MockResponse().setBody("not json"));
        // Each request is awaited before the next starts, so the queued bodies are served in order
        // and the expected list has a fixed order: error 3 keeps the server's msg, a non-JSON body
        // gives -1, and a failed connection to port 1 gives 0.
        request(server.url("/con").toString()).requestData(listener);
        awaitResults(1);
        request(server.url("/con").toString()).requestData(listener);
        awaitResults(2);
        request("http://127.0.0.1:1/con").requestData(listener);
        awaitResults(3);

        assertEquals(Arrays.asList("3 应用未注册", "-1 ad数据异常", "0 ad网络出错"), results);
    }

    @Test
    public void cancelWhileServerIsSlowEndsInFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":0}").setHeadersDelay(3, TimeUnit.SECONDS));
        AdConfigRequest request = request(server.url("/con").toString());
        request.requestData(listener);
        // With the 3-second header delay the call is still waiting, and takeRequest returns only
        // once the request reached the server, so cancelRequest hits a call in flight; it is then
        // reported as the network failure with code 0.
        server.takeRequest();
        request.cancelRequest();
        awaitResults(1);

        assertEquals(Arrays.asList("0 ad网络出错"), results);
    }
}
