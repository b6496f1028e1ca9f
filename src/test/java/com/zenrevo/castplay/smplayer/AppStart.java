/*
 * Resolves the package's launcher intent under Robolectric, builds and shows that activity, then
 * advances the main looper clock by 1.5 s so that a delayed start can fire. It then builds
 * whichever activity was started next. show runs each activity through its full lifecycle, prints
 * its simple name and the text of every Button found in the view tree, and draws the decor view
 * into a bitmap saved as a PNG. The target directory must already exist, because FileOutputStream
 * does not create it.
 */
package com.zenrevo.castplay.smplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher does, under Robolectric: the README's start command runs
 * it, the plain test run does not. For the splash and the screen after it, prints the activity's
 * name and its buttons' texts and writes a PNG of the screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the activity the manifest marks as launcher, and show reads its
        // component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(launch);
        // Runs the main-thread tasks due within 1500 ms, so a launch posted with a delay inside
        // that window has fired before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        show(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static void show(Intent intent) throws Exception {
        // The cast is unchecked because the class is loaded from a name string.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start, resume and visible, so the views are laid out and have a
        // size before drawing.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println(type.getSimpleName());
        printButtons(screen);
        // The bitmap matches the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk: a Button is printed and its children are not visited, other groups are
     * searched recursively, and plain views are skipped.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
