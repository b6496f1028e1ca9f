/*
 * Robolectric walkthrough of the mirroring path: start screen, TV make list, connection mode
 * screen, the animated four-check screen, and back to the home menu. open asserts that an intent
 * targets the expected class before building it, so each step checks the navigation of the screen
 * before it. markOf reads the drawable resource behind a row's check image to tell marked rows
 * from unmarked ones.
 */
package com.zenrevo.castplay.smplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MirroringFlowTest {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails, showing the expected and actual class names, when navigation went to some other
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int markOf(RecyclerView list, int row) {
        ImageView check = (ImageView) list.getChildAt(row).findViewById(R.id.home_list_check);
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mirroringLayoutLeadsToTvPickThenConnectionMode() {
        SM_VP_Activity start = Robolectric.buildActivity(SM_VP_Activity.class).setup().get();
        start.findViewById(R.id.smlay).performClick();
        ListView tvList = (ListView) open(Activity_SelectTV.class, nextStarted()).findViewById(R.id.tvlist);
        // The list is backed by the tv_makes array, so item 0 is that array's first entry.
        assertEquals("Samsung", tvList.getItemAtPosition(0));
        // Row 1 is tapped; the handler ignores the position, so any row leads to Activity_Cast.
        tvList.performItemClick(tvList.getChildAt(1), 1, 1);
        open(Activity_Cast.class, nextStarted());
    }

    @Test
    public void connectionModeTapMarksThatRowAndButtonOpensFourChecks() {
        Activity_Cast cast = Robolectric.buildActivity(Activity_Cast.class).setup().get();
        RecyclerView modes = (RecyclerView) cast.findViewById(R.id.connectionmoderecycler);
        assertEquals("Manual Mode", ((TextView) modes.getChildAt(1).findViewById(R.id.home_list_title)).getText());
        // Row 0 starts marked and row 1 unmarked.
        assertEquals(R.drawable.marked, markOf(modes, 0));
        assertEquals(R.drawable.unmarked, markOf(modes, 1));
        // The gap between rows must equal 8 dp in pixels, truncated; at density 1.0 that is 8 px,
        // which is SpacingItemDecoration's bottom offset on every row but the last.
        float spacing = 8 * cast.getResources().getDisplayMetrics().density;
        assertEquals((int) spacing, modes.getChildAt(1).getTop() - modes.getChildAt(0).getBottom());

        modes.getChildAt(1).performClick();
        // Idling lets the list rebind after the tap so the marks are redrawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.unmarked, markOf(modes, 0));
        assertEquals(R.drawable.marked, markOf(modes, 1));

        cast.findViewById(R.id.btnothers).performClick();
        open(Activity_FourCMark.class, nextStarted());
    }

    /**
     * Advances the clock in 16 ms steps, about one frame each, so paused Choreographer frames
     * arrive one at a time; 5000 ms takes 313 steps (elapsed 0 to 4992).
     */
    private static void runFrames(int millis) {
        for (int elapsed = 0; elapsed < millis; elapsed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void fourChecksTickInTurnThenNextOpensHomeMenu() {
        // Frames then come only as the clock moves, so the 10 s animation can be watched midway.
        ShadowChoreographer.setPaused(true);
        Activity_FourCMark checks = Robolectric.buildActivity(Activity_FourCMark.class).setup().get();
        View next = checks.findViewById(R.id.btnnext);
        // Midway through, the first box is ticked, the fourth is not, and the next button is still
        // hidden.
        runFrames(5000);
        assertTrue(checks.firstCheckBox.isChecked());
        assertFalse(checks.fourthCheckBox.isChecked());
        assertEquals(View.INVISIBLE, next.getVisibility());

        // Another 10 s brings the total to 15 s, past the animation's end, so all four boxes are
        // ticked and next is shown.
        runFrames(10000);
        assertTrue(checks.secondCheckBox.isChecked() && checks.thirdCheckBox.isChecked());
        assertTrue(checks.fourthCheckBox.isChecked());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        open(MainActivity.class, nextStarted());
    }
}
