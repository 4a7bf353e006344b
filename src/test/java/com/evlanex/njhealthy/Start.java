/*
 * Runs a single Robolectric test from a plain main method. It starts the local server, shows the
 * welcome screen, lets its timers run, accepts the agreement dialog if one is showing, then
 * launches MainActivity from the intent the welcome screen started. Along the way it prints every
 * visible text on each screen and saves a PNG of the home tab. The process exit code reports
 * whether the test passed.
 */
package com.evlanex.njhealthy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.WelcomeActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start command: starts the stand-in server, then under Robolectric the launcher
 * activity with MyApplication; agrees on a first launch, prints what the home tab shows and
 * writes a PNG of it (target/start.png).
 */
public class Start {

    public static void main(String[] args) {
        // Running the class through JUnitCore lets RobolectricTestRunner set up the Android
        // environment even when started from main.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 on success, 1 on any failure, so scripts can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public static class Launch {

        @Test
        public void launch() throws Exception {
            AppServer.start();
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print("Welcome", welcome.getWindow().getDecorView());
            // Advances the paused main looper's clock by 2.8 seconds, so tasks the welcome screen
            // posted within that delay run now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // When no dialog is showing, the click is skipped and the flow continues straight to
            // the started activity.
            if (dialog != null && dialog.isShowing()) {
                print("Agreement dialog", dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.yes).performClick();
            }
            // getNextStartedActivity returns the intent WelcomeActivity started, so MainActivity
            // receives the same extras it would in the app.
            Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
            long end = System.currentTimeMillis() + 3000;
            // Spins the main looper for 3 seconds of real time so server replies from other
            // threads reach the screen; this stays below waitUntil's 10-second limit.
            AppServer.waitUntil(() -> System.currentTimeMillis() > end);
            View decor = main.getWindow().getDecorView();
            print("MainActivity, home tab", decor);
            // The decor view has been laid out at this point, so its width and height give the
            // screen size in pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target directory must already exist, otherwise FileOutputStream throws and the
            // test fails.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        }

        private static void print(String title, View root) {
            System.out.println("== " + title);
            printTexts(root);
        }

        private static void printTexts(View view) {
            // Invisible and gone views are skipped together with their whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Empty texts are skipped, so only visible wording is printed.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
