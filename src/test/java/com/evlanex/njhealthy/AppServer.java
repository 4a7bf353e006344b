package com.evlanex.njhealthy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlanex.njhealthy.server.StubServer;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server in this JVM and points the app's HTTP client at it through the proxy
 * setting, as the start command does; waits for the answers to reach the main looper.
 */
public final class AppServer {

    private static StubServer server;

    private AppServer() {
    }

    public static synchronized StubServer start() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
