/*
 * Checks the HTTP layer end to end against a JDK HttpServer on the loopback address. A token
 * stored in Hawk must reach the server as the "token" request header, and the JSON reply must be
 * parsed into HttpData's code, msg and data. The test builds its own server on a free port and
 * points Http.initHttp at that port.
 */
package com.evlanex.njhealthy.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.http.model.HttpData;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used, so MyApplication's own startup does not run and Hawk and Http are
 * set up by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and releases its port after each test.
        server.stop(0);
    }

    @Test
    public void requestCarriesTokenAndParsesHttpData() throws Exception {
        // A one-element array, because the handler lambda can only capture effectively final
        // locals; it records the header the server received.
        String[] receivedToken = new String[1];
        // Port 0 lets the OS choose a free port, which is read back later through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/message/message_read_all", exchange -> {
            receivedToken[0] = exchange.getRequestHeaders().getFirst("token");
            byte[] body = "{\"code\":200,\"msg\":\"成功\",\"data\":\"read\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length passed is the UTF-8 byte count, which differs from the character count
            // because the msg contains Chinese characters.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        Context ctx = RuntimeEnvironment.getApplication();
        // Hawk has to be built before put; NoEncryption stores the value without encrypting it.
        Hawk.init(ctx).setEncryption(new NoEncryption()).build();
        Hawk.put(ConstData.TOKEN, "tok-42");
        Http.initHttp(ctx, "http://127.0.0.1:" + server.getAddress().getPort());

        // blockingFirst waits on the test thread for the single reply, so no scheduler switch is
        // needed.
        HttpData<String> data = Http.http.createApi(HttpApi.class).readAllMsg().blockingFirst();

        assertEquals("tok-42", receivedToken[0]);
        assertEquals(200, data.getCode());
        assertEquals("成功", data.getMsg());
        assertEquals("read", data.getData());
    }
}
