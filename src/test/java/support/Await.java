/*
 * until re-checks its condition up to 500 times, 10 ms apart (about five seconds), idling the main
 * looper each round so posted work runs; touch sends a down then an up at (1, 1).
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

/** Waits for the SDK's background threads, running the main looper meanwhile, and touches views. */
public final class Await {

    /**
     * The last check sits outside the loop, so a condition that turns true during the final sleep
     * still passes.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A finger put down on the view and lifted. */
    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
