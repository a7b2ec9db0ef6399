/*
 * Drives the example game end to end under Robolectric. It starts both local servers and points
 * the SDK at them through system properties, then builds GameActivity and idles the main looper
 * until the game starts an SDK screen. It builds PlayerActivity from that intent, prints its view
 * type and the texts it shows, and fails unless a LoginView is showing. Last, it draws the game
 * window and then the screen into one bitmap and saves it, and the finally block stops both
 * servers whether or not any step failed.
 */
package com.player.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.player.sdk.ui.PlayerActivity;
import com.player.sdk.ui.view.login.LoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import sdkserver.SdkServer;
import unionserver.UnionServer;

/**
 * Runs the example game under Robolectric against both server stand-ins on 127.0.0.1: prints what
 * the game receives and the screen PlayerActivity shows, and saves that screen as a PNG
 * (system property example.dir, default target/example).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi") // a 1080x2340 phone
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The SDK server knows app "app1" with key "key1", and union channel "1" is mapped to
        // exactly that app id and login key.
        SdkServer sdkServer = new SdkServer("app1", "key1");
        sdkServer.start();
        // The union server accepts a login only when the SDK server holds a user whose uid matches
        // and whose sid equals the one given; writing sid.equals(u.sid) means a user with a null
        // sid simply fails to match.
        UnionServer unionServer = new UnionServer(GameActivity.APP_ID, GameActivity.LOGIN_KEY, (uid, sid) ->
                sdkServer.users.values().stream().anyMatch(u -> u.uid.equals(uid) && sid.equals(u.sid)));
        unionServer.addChannel("1", sdkServer.appId, sdkServer.loginKey);
        // Both properties must be set before GameActivity is built, because the SDK reads the
        // server URLs during the game's init; unionServer.start() returns the URL it listens on.
        System.setProperty("player.api.url", sdkServer.url());
        System.setProperty("player.union.url", unionServer.start());
        System.out.println("SDK server: " + sdkServer.url() + "  union server: " + System.getProperty("player.union.url"));
        try {
            // The player allows the storage access the SDK asks for (its local account cache).
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // The server replies come back on other threads and post their callbacks to the main
            // looper, so the loop idles the looper and sleeps 10 ms each round; 500 rounds give
            // roughly 5 seconds of waiting. peekNextStartedActivity leaves the intent in place so
            // it can be taken below.
            for (int i = 0; i < 500 && shadowOf(game).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (shadowOf(game).peekNextStartedActivity() == null) {
                throw new AssertionError("the game started no SDK screen");
            }
            // getNextStartedActivity takes the game's intent off the queue, so PlayerActivity is
            // built with exactly the extras the SDK sent.
            PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("PlayerActivity shows: " + screen.viewOperation.getType() + " ("
                    + (screen.currentView == null ? "no view" : screen.currentView.getClass().getSimpleName()) + ")");
            printTexts(screen.currentView);
            if (!(screen.currentView instanceof LoginView)) {
                throw new AssertionError("the login screen did not show");
            }

            // With the qualifiers above, the decor view measures 1080x2340, and the bitmap is
            // sized to match.
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            game.getWindow().getDecorView().draw(canvas); // the game's window, behind the translucent screen
            decor.draw(canvas);
            File file = new File(System.getProperty("example.dir", "target/example"), "login.png");
            // mkdirs creates example.dir on the first run so the FileOutputStream below can open
            // the file.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the screen: " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            // This runs even when an assertion above fails, so the ports are never left open for
            // the next test.
            unionServer.stop();
            sdkServer.stop();
        }
    }

    /** Prints the texts and hints the screen shows. */
    private static void printTexts(View view) {
        // isShown is false for a hidden view and for any view with a hidden ancestor, so only text
        // actually on screen is printed; an empty text prints its hint instead.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[hint] " + text.getHint()));
        }
        // Walks the tree depth first, in child order, so lines print top to bottom as laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
