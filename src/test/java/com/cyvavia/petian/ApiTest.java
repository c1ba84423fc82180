/*
 * Robolectric tests of the Api calls and of the GHClient failure path, run against local HTTP
 * servers. Each request records its outcome in H, a handler that keeps what result or fail hands
 * it, and the fields are read right after execute returns. call builds a handler of the given
 * type, lets the Api method wrap it in a client and runs that client. setUp starts the shared shop
 * server and builds an Api over the application and its user manager before every test.
 */
package com.cyvavia.petian;

import android.provider.Settings;

import com.cyvavia.petian.common.api.Api;
import com.cyvavia.petian.common.api.GHClient;
import com.cyvavia.petian.common.api.GHHandler;
import com.cyvavia.petian.common.api.module.UserLogin;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import ra.genius.net.GBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * Keeps the code, message and entity passed to result, or the error message passed to fail;
     * the int goes to GHHandler unchanged.
     */
    static class H extends GHHandler<Object> {
        int code;
        String msg, err;
        Object entity;

        H(int type) {
            super(type);
        }

        @Override
        public GBean result(GBean b, Object e, int c, String m, JSONObject body) {
            code = c;
            msg = m;
            entity = e;
            return null;
        }

        @Override
        public GBean fail(GBean b, String m) {
            err = m;
            return null;
        }
    }

    private Api api;

    @Before
    public void setUp() throws Exception {
        ShopServerRunning.start();
        api = new Api(TestSupport.app(), TestSupport.app().getUserManager());
    }

    /**
     * The function receives the handler and must return a built client, so the handler is attached
     * before execute runs the call.
     */
    private static H call(int type, Function<H, GHClient> request) {
        H h = new H(type);
        request.apply(h).execute();
        return h;
    }

    /**
     * Builds a bare client for url with h as both decoder and handler, runs it and returns only
     * what fail recorded, which stays null if fail was never called.
     */
    private static String failure(String url) {
        H h = new H(1);
        GHClient c = new GHClient(TestSupport.app());
        c.setUri(url);
        c.setDecoder(h);
        c.addHandler(h);
        c.execute();
        return h.err;
    }

    // Device and token registers and today's connections reach the server, replies decoded.
    @Test
    public void registerAndTodayConnect() throws Exception {
        // nanoTime makes the device id new on every run. ANDROID_ID is written before any call
        // because registerToken's userID is expected to be this id followed by the English app
        // name.
        String dev = "dev" + System.nanoTime();
        Settings.Secure.putString(TestSupport.app().getContentResolver(), Settings.Secure.ANDROID_ID, dev);
        H h = call(1, api::register);
        assertEquals(1, h.code);
        assertEquals("기기가 등록되었습니다.", h.msg);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ((JSONObject) h.entity).getString("token"));
        h = call(3, api::registerToken);
        assertEquals(dev + TestSupport.app().getString(R.string.app_name_english),
                new JSONObject((String) h.entity).getString("userID"));
        // The first sendTodayConnect from the fresh device is expected to count 1. The second
        // counts 2, and its message names the second connection of the day.
        assertEquals(1, ((JSONObject) call(1, api::sendTodayConnect).entity).getInt("count"));
        h = call(1, api::sendTodayConnect);
        assertEquals("오늘 2번째 접속입니다.", h.msg);
        assertEquals(2, ((JSONObject) h.entity).getInt("count"));
    }

    // UserLogin calls back for the right password only.
    @Test
    public void userLoginRespondsOnSuccessOnly() throws Exception {
        String id = TestSupport.newUser();
        int[] calls = new int[1];
        new UserLogin(TestSupport.app(), id, "wrong", () -> calls[0]++);
        assertEquals(0, calls[0]);
        new UserLogin(TestSupport.app(), id, "pw1234", () -> calls[0]++);
        assertEquals(1, calls[0]);
    }

    // A refused connection, a non-200 status and a non-JSON reply reach fail with their messages.
    @Test
    public void failuresReachFail() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // The /json path answers 404 with a JSON body, and any other path answers 200 with
            // plain text, so a bad status and an undecodable body are tested apart.
            try (ex) {
                ex.getRequestBody().readAllBytes();
                boolean json = ex.getRequestURI().getPath().equals("/json");
                byte[] b = (json ? "{}" : "점검 중입니다").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(json ? 404 : 200, b.length);
                ex.getResponseBody().write(b);
            }
        });
        s.start();
        try {
            // Port 1 on the loopback address is expected to refuse the connection, and the client
            // reports this with its network-off message.
            assertEquals("네트워크가 활성화 되지 않았습니다.\n3G/4G 혹은 Wifi를 켜주시기 바랍니다.",
                    failure("http://127.0.0.1:1/x"));
            String base = "http://127.0.0.1:" + s.getAddress().getPort();
            // The 404 is reported as status text even though its body is valid JSON, while the 200
            // text body reaches fail as it is.
            assertEquals("HttpStatus : 404", failure(base + "/json"));
            assertEquals("점검 중입니다", failure(base + "/text"));
        } finally {
            s.stop(0);
        }
    }
}
