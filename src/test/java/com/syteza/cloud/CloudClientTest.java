/*
 * Tests the cloud client against a local HTTP server started on a free port before each test and
 * stopped after. The SDK is initialised as the app does, then pointed at that server and its cache
 * cleared, so each test starts with no cached policy or collection. Requests finish off the main
 * thread, so updatePolicy and waitFor poll a done flag while idling the main looper, where some
 * callbacks are posted. Error tests either damage or stop the server, or feed an AuthFailureError
 * straight to each error listener without any network.
 */
package com.syteza.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.motorola.cn.deskclock.utils.XuiCloudUtil;
import com.syteza.cloud.base.BaseErrorListener;
import com.syteza.cloud.base.CacheStore;
import com.syteza.cloud.api.XUICloudApi;
import com.syteza.cloud.base.XUICloudListener;
import com.syteza.cloud.collection.CollectionCheckRequest;
import com.syteza.cloud.collection.CollectionCloudListener;
import com.syteza.cloud.network.toolbox.StringRequest;
import com.syteza.cloud.policy.PolicyCloudListener;
import com.syteza.cloud.policy.PolicyCloudManager;
import com.syteza.cloud.policy.PolicyRequest;
import com.syteza.cloud.server.LocalCloudServer;
import com.syteza.cloud.util.XUIConfig;
import com.syteza.cloud.util.XUIUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

/**
 * The cloud client against the local replacement server (stubs/), started the way
 * DeskClockApplication starts it: XuiCloudUtil.initCloudSdk in a Chinese locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class CloudClientTest {

    /**
     * Also the key the policy is cached under.
     */
    private static final String POLICY = "deskclock_config";
    private Context context;
    private LocalCloudServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; getDomain reports it.
        server = new LocalCloudServer(0);
        server.start();
        // setDomain must come after this, so the local server's domain is the one in effect for
        // this test's requests.
        XuiCloudUtil.INSTANCE.initCloudSdk(context);
        // The client keeps its first context and dispatcher for the whole process (singletons).
        XUIConfig.getInstance(context).setDomain(server.getDomain());
        // Without this a policy cached by an earlier test would be served with no request,
        // breaking the request counts.
        CloudManager.getInstance(context).clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void policyUpdate_startedWithOaidZero_deliversContentThenServesCache() {
        // One update costs two requests in all: the first logged one is the check carrying the
        // policy id and deviceId1 "0".
        PolicyResult first = updatePolicy(1);
        assertEquals(1, first.code);
        assertEquals(5, first.version);
        assertTrue(first.content.contains("\"holidaySync\":true"));
        Map<String, String> check = server.getRequestLog().get(0);
        assertEquals(POLICY, check.get("policyId"));
        assertEquals("0", check.get("deviceId1"));
        assertEquals(2, server.getRequestCount());
        // Cached in the "xuicache" preferences under the policy id.
        CacheStore.CacheEntry entry = NetworkDispatcher.getInstance(context).getCache().get(POLICY);
        assertEquals(5, entry.id);
        assertEquals(first.content, new String(entry.extraData));

        PolicyResult again = updatePolicy(1);
        assertEquals(1, again.code);
        assertEquals(first.content, again.content);
        // Still two requests: the second update is answered from the cache.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void policyUpdate_contentMd5Mismatch_reportsError6002() {
        // The server sends content that fails the client's md5 check, reported as 6002.
        server.setContentDamaged(POLICY, true);
        PolicyResult result = updatePolicy(1);
        assertEquals(6002, result.error);
        assertTrue(result.message.startsWith("the content md5 fail"));
    }

    @Test
    public void policyUpdate_serverStopped_reportsNoConnection6001() {
        // Stopped before the request, so it fails to connect and reports 6001.
        server.stop();
        assertEquals(6001, updatePolicy(1).error);
    }

    @Test
    public void collectionUpdate_twoRanges_twoPagesSecondLast_thenCached() {
        // Each page is stored as status, body, isLastPage.
        List<Object[]> pages = new ArrayList<>();
        CollectionCloudListener listener = new CollectionCloudListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                fail(errCode + " " + errMsg);
            }

            @Override
            public void onResponse(int status, String body, boolean isLastPage) {
                pages.add(new Object[]{status, body, isLastPage});
            }
        };
        XUICloudApi.getInstance(context, "").getCollectionCloudManager(context).updateCollection(
                "deskclock_ringtones", "default", new ArrayList<>(Arrays.asList("5", "1", "2")), listener);
        waitFor(() -> pages.size() == 2);
        assertEquals(false, pages.get(0)[2]);
        assertEquals(true, pages.get(1)[2]);
        assertTrue(((String) pages.get(0)[1]).contains("\"sid\":\"3\""));
        List<Map<String, String>> log = server.getRequestLog();
        assertEquals("5", log.get(0).get("maxSid"));
        assertEquals(XUIUtil.md5Hex("1,2,5"), log.get(0).get("sidMd5"));
        assertEquals("0", log.get(1).get("exist"));
        assertEquals("3,4", log.get(1).get("sidList"));

        // A fresh check result is served from the cache: no update, no request.
        XUICloudApi.getInstance(context, "").getCollectionCloudManager(context).updateCollection(
                "deskclock_ringtones", "default", new ArrayList<>(Arrays.asList("1")), listener);
        waitFor(() -> pages.size() == 3);
        assertEquals(0, pages.get(2)[0]);
        // Three requests came from the first update; the second call, answered from the cache with
        // status 0, adds none.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void policyUpdate_afterARequestThatThrows_stillAnswers() {
        // A null sid list, whose results are ignored; the test only needs the policy update after
        // it to still get an answer.
        XUICloudApi.getInstance(context, "").getCollectionCloudManager(context).updateCollection(
                "deskclock_ringtones", "default", null, new CollectionCloudListener() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                    }

                    @Override
                    public void onResponse(int status, String body, boolean isLastPage) {
                    }
                });
        assertEquals(1, updatePolicy(1).code);
    }

    @Test
    public void authFailure_isReportedByEachErrorListener() {
        List<Integer> codes = new ArrayList<>();
        PolicyResult policy = new PolicyResult();
        // Each listener is built directly and given the same error, so only its code mapping is
        // tested.
        new PolicyRequest().new PolicyErrorListener(policy).onErrorResponse(new AuthFailureError());
        codes.add(policy.error);
        new CollectionCheckRequest().new CollectionErrorListener(new CollectionCloudListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                codes.add(errCode);
            }

            @Override
            public void onResponse(int status, String body, boolean isLastPage) {
            }
        }).onErrorResponse(new AuthFailureError());
        new BaseErrorListener(new XUICloudListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                codes.add(errCode);
            }

            @Override
            public void onResponse(String response) {
            }
        }).onErrorResponse(new AuthFailureError());
        // All three listeners report an auth failure as 6002.
        assertEquals(Arrays.asList(6002, 6002, 6002), codes);
    }

    @Test
    public void gzipTextWithoutDeclaredCharset_isReadAsSent() throws Exception {
        // Non-ASCII text, gzipped, with no charset declared in the headers, so it reads back equal
        // only if decompressed and decoded as UTF-8.
        String text = "{\"note\":\"节假日数据每日同步\"}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        // A local subclass, only to reach the protected parseNetworkResponse; the request is never
        // sent.
        class Download extends StringRequest {
            Download() {
                super(0, server.getDomain(), response -> { }, null);
            }

            String parse(NetworkResponse response) {
                return parseNetworkResponse(response).result;
            }
        }
        assertEquals(text, new Download().parse(new NetworkResponse(out.toByteArray(), headers)));
    }

    private PolicyResult updatePolicy(long timestamp) {
        PolicyResult result = new PolicyResult();
        PolicyCloudManager.getInstance(context).updatePolicy(POLICY, "default", timestamp, result);
        // Returns after either callback sets done, or fails after waitFor's deadline.
        waitFor(() -> result.done);
        return result;
    }

    private static void waitFor(BooleanSupplier done) {
        // Ten seconds in all, checked before each poll.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no answer from the cloud client");
            }
            // Runs callbacks posted to the main looper, then sleeps 10 ms so worker threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class PolicyResult implements PolicyCloudListener {
        /**
         * Written on a callback thread and polled by the test thread; the other fields are written
         * before done, so they are visible once done reads true.
         */
        volatile boolean done;
        /**
         * Stays -1 until onResponse; an error leaves it there.
         */
        int code = -1;
        long version;
        String content;
        int error;
        String message;

        @Override
        public void onError(int errCode, String errMsg) {
            error = errCode;
            message = errMsg;
            done = true;
        }

        @Override
        public void onResponse(int code, long version, String content) {
            this.code = code;
            this.version = version;
            this.content = content;
            done = true;
        }
    }
}
