/*
 * Example: a game's Activity using the SDK, as a game would write it. GameExample runs it under Robolectric
 * against the stand-in backend in stubs/; it is not part of the test run. Each step prints its result.
 */
package com.landeza.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.choose.ChooseListener;
import com.landeza.integrate.choose.ChooseView;
import com.landeza.integrate.helper.PayManager;
import com.landeza.integrate.helper.UploadServer;
import com.landeza.integrate.helper.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the game side of the flow in order: onCreate initialises the SDK and starts the login, play
 * reports the role and asks for pay ways, and choosing a pay way places the order. Each stage
 * prints what it received.
 */
public class GameActivity extends Activity {

    /**
     * Package-visible so GameExample can poll it and reach the dialog's list. It stays null until
     * the pay-way reply has arrived and the dialog has been built.
     */
    ChooseView payWaysView;
    /**
     * Stays null until an order reply arrives; GameExample waits on it.
     */
    String orderReply;
    /**
     * One order instance shared by getPayWays and payByWapMode, so both calls carry the same order
     * and product ids.
     */
    private final PayParams order = new PayParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the login on the next line, which depends on the context and config
        // that init stores.
        SDKZY.getInstance().init(this);
        UserManager.getInstance().login(this, "channel-user-42");
    }

    /** The game calls this once SDKZY has a login result. */
    void play() {
        // getLoginResult is non-null here only because play is called after a login result exists.
        // Called any earlier, this line throws.
        System.out.println("login: userId " + SDKZY.getInstance().getLoginResult().getUserId());
        SubmitExtraDataParams role = new SubmitExtraDataParams();
        role.setServerId("1");
        role.setServerName("Dawn");
        role.setRoleId("hero-1");
        role.setRoleName("Ayla");
        role.setRoleLevel("1");
        // Only the server and role fields are set. The VIP level and society go as null, and
        // submitType goes as 0.
        UploadServer.enterGame(this, role);

        order.setOrderId("game-order-1001");
        order.setProductId("gems-60");
        // The Handler is bound to the main looper, so handleMessage runs on the UI thread,
        // whatever thread sends the message, and can build the dialog there.
        PayManager.getInstance().getPayWays(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Expects msg.obj to be a JSONObject holding a data array. A null obj, an obj
                    // of another type or a missing key lands in the catch below.
                    showPayWays(((JSONObject) msg.obj).getJSONArray("data"));
                } catch (Exception e) {
                    System.out.println("pay ways failed: what " + msg.what + ", code " + msg.arg1);
                }
            }
        }, order);
    }

    /**
     * ways is final so the anonymous listener can read it for the row count, the labels and the
     * touched row's pay type.
     */
    private void showPayWays(final JSONArray ways) throws JSONException {
        System.out.println("pay ways: " + ways);
        payWaysView = new ChooseView(this, new ChooseListener() {
            @Override
            public int onItemCount() {
                return ways.length();
            }

            @Override
            public String onCreateItem(Context context) {
                // onModifyItem casts every row view to TextView, so this layout's root must be
                // one.
                return "pay_way_item";
            }

            @Override
            public void onModifyItem(Context context, View view, int position) {
                ((TextView) view).setText(ways.optJSONObject(position).optString("name"));
            }

            @Override
            public void onItemClick(Context context, int position) {
                String payType = ways.optJSONObject(position).optString("payType");
                System.out.println("chosen: pay type " + payType);
                PayManager.getInstance().payByWapMode(order, payType, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // String.valueOf turns a null obj into the text "null", so orderReply
                        // becomes non-null on any reply and GameExample's wait ends even when the
                        // order failed.
                        orderReply = String.valueOf(msg.obj);
                        System.out.println("wap order: " + orderReply);
                    }
                });
            }
        });
        payWaysView.show();
    }
}
