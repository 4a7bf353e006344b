/*
 * Checks that HttpConstData's static setup always makes RELEASE the base URL and writes it to
 * Hawk's ROOT_URL, whether the key was empty or held another URL, and that the app's string
 * resources load. Hawk is initialised without encryption before each test. Because static setup
 * runs once per class loader, each check loads HttpConstData again in its own loader.
 */
package com.evlanex.njhealthy.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;


import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpConstDataTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Hawk.init(context).setEncryption(new NoEncryption()).build();
    }

    @Test
    public void emptyRootUrlStoresTheFirstUrl() throws Exception {
        assertEquals(HttpConstData.RELEASE, freshServer().BaseURL);
        // The static setup has also written the URL back to storage.
        assertEquals(HttpConstData.RELEASE, Hawk.get(ConstData.ROOT_URL));
    }

    @Test
    public void storedRootUrlIsReplacedByRelease() throws Exception {
        // A different stored value is overwritten, not kept.
        Hawk.put(ConstData.ROOT_URL, "http://old.example");
        assertEquals(HttpConstData.RELEASE, freshServer().BaseURL);
        assertEquals(HttpConstData.RELEASE, Hawk.get(ConstData.ROOT_URL));
    }

    @Test
    public void appResourcesAreLoaded() {
        assertEquals("健康服务", context.getString(R.string.app_name));
    }

    /** Runs HttpConstData's static setup again, in a class loader of its own, and returns SERVER. */
    private static Server freshServer() throws Exception {
        // The new loader delegates every class except HttpConstData to the test's loader, so
        // Server and Hawk stay shared and the cast below succeeds.
        ClassLoader parent = HttpConstDataTest.class.getClassLoader();
        String name = HttpConstData.class.getName();
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                if (!className.equals(name)) {
                    return super.loadClass(className, resolve);
                }
                // HttpConstData is defined anew from its own class file bytes, giving a separate
                // class whose static initializer runs again.
                byte[] bytes = read(parent.getResourceAsStream(name.replace('.', '/') + ".class"));
                return defineClass(name, bytes, 0, bytes.length);
            }
        };
        // Class.forName with initialize true runs that static setup before SERVER is read.
        return (Server) Class.forName(name, true, loader).getField("SERVER").get(null);
    }

    private static byte[] read(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // InputStream.read returns -1 at end of stream; with a non-empty buffer it never
            // returns 0, so the loop ends only at end of stream.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A failed read becomes an unchecked exception so the helper can be used without
            // throws clauses.
            throw new IllegalStateException(e);
        }
    }
}
