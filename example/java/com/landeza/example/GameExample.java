/*
 * Runs the example GameActivity under Robolectric (the Android host here) against the stand-in backend:
 * mvn -B test -Dtest=GameExample. The player touches the first pay way.
 */
package com.landeza.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.landeza.integrate.api.SDKZY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.SdkBackend;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        // Started before the activity, because onCreate begins the SDK init and the login at once.
        SdkBackend.start();
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The login answers asynchronously, and play reads the result immediately, so the test
        // waits until SDKZY holds one.
        Await.until(() -> SDKZY.getInstance().getLoginResult() != null);
        game.play();
        Await.until(() -> game.payWaysView != null);
        // Runs the tasks queued on the main looper so the shown dialog lays out its list rows
        // before one is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // ChooseView set the ListView as its content view, so the list is the first child of the
        // dialog's content frame.
        ListView payWays = (ListView) ((ViewGroup) game.payWaysView.findViewById(android.R.id.content)).getChildAt(0);
        Await.touch(payWays.getChildAt(0));
        // Ends as soon as any order reply has been recorded.
        Await.until(() -> game.orderReply != null);
    }
}
