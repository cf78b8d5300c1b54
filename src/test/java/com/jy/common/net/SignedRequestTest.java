package com.jy.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jy.utils.bean.RespJson;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.ADGetData;
import com.zd.hltq.TestApp;
import java.net.ServerSocket;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.Received;

/** ApiService signs, adds its headers, sends form bodies as JSON; the interceptor answers offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SignedRequestTest {

    @Test
    public void signedFormRequestReachesTheServerAsJson() throws Exception {
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        TestApp.server.clearReceived();
        RespJson<ADGetData> resp = CommonApiService.getApi().getAd("com.zd.hltq").blockingFirst();
        assertTrue(resp.success());
        List<Received> got = TestApp.server.received("/vv/ad/configs");
        assertEquals(1, got.size());
        Received r = got.get(0);
        assertTrue("sign checks out", r.signOk());
        assertEquals("com.zd.hltq", r.param("package"));
        assertEquals("Bearer stub0token0000000000000000010001", r.header("Authorization"));
        assertTrue(r.header("Content-Type").startsWith("application/json"));
        assertEquals("10001", r.header("uid"));
    }

    @Test
    public void serverDownGivesTheOfflineAnswer() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new UnkownHostInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url("http://localhost:" + closedPort + "/vv/uu").build()).execute()) {
            assertEquals(200, response.code());
            JSONObject body = new JSONObject(response.body().string());
            assertEquals(6, body.getInt("code"));
            assertFalse(body.has("data") && !body.isNull("data"));
        }
    }
}
