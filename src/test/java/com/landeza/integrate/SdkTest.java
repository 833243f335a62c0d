/*
 * End-to-end Robolectric tests of the SDK against SdkBackend, a local HTTP server on the config's
 * logUrl port. Before each test the backend is started (only the first call creates it; later
 * calls empty its queues), the maker is set to Xiaomi so the OAID comes from the stub, an activity
 * is built and SDKZY init runs. Results arrive asynchronously in three ways: login by polling
 * SDKZY's login result, PayManager replies through a main-looper Handler copied into messages, and
 * backend requests through backend.take, which waits up to five seconds. The backend queues only
 * requests it answered with code 200, so a wrong sign shows up as a null map.
 */
package com.landeza.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.choose.ChooseListener;
import com.landeza.integrate.choose.ChooseView;
import com.landeza.integrate.helper.PayManager;
import com.landeza.integrate.helper.UploadServer;
import com.landeza.integrate.helper.UserManager;
import com.landeza.integrate.util.CryptogramUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.OaidServices;
import stub.SdkBackend;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /**
     * The same running server serves every test; startTheSdk empties its queues.
     */
    private SdkBackend backend;
    private Activity activity;
    /**
     * Thread-safe, since the handler adds on the main thread while the test thread waits and
     * removes.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so its messages are handled only while Await idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles msg after handleMessage returns, so a copy is kept instead.
            messages.add(Message.obtain(msg));
        }
    };

    /**
     * Order matters: the backend must be listening and the maker set before init, because init
     * looks up the OAID and sends the api/submitInit report.
     */
    @Before
    public void startTheSdk() throws Exception {
        backend = SdkBackend.start();
        ShadowBuild.setManufacturer("Xiaomi");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKZY.getInstance().init(activity);
    }

    private LoginResult login() throws Exception {
        // Cleared first so the wait below sees this login's result, not one left by an earlier
        // test.
        SDKZY.getInstance().setLoginResult(null);
        // "player-7" goes to api/login as the token. The backend echoes it back as thirdId and
        // gives each deviceNo a fixed userId counted from 10001.
        UserManager.getInstance().login(activity, "player-7");
        Await.until(() -> SDKZY.getInstance().getLoginResult() != null);
        return SDKZY.getInstance().getLoginResult();
    }

    private Message reply() throws Exception {
        // Removes the oldest reply, so successive calls consume replies in the order they were
        // sent.
        Await.until(() -> !messages.isEmpty());
        return messages.remove(0);
    }

    /**
     * The order id reaches the backend as transactionId, so an empty one makes pay-way and order
     * requests fail with code 400.
     */
    private static PayParams order(String orderId) {
        PayParams pay = new PayParams();
        pay.setOrderId(orderId);
        pay.setProductId("gems-60");
        pay.setServerId("s1");
        pay.setRoleId("r9");
        pay.setRoleLevel("12");
        return pay;
    }

    @Test
    public void initKeepsTheOaidAndSendsASignedInitReport() throws Exception {
        // The init sign is the MD5 of appId, source, advChannel and logKey joined with nothing
        // between, the same parts SdkBackend checks. So "10001", "1", "900001" and "demoLogKey"
        // are those four values in that order.
        assertEquals(OaidServices.ID, SDKZY.getInstance().getMyoaid());
        Map<String, String> init = backend.take("api/submitInit");
        assertEquals(OaidServices.ID, init.get("oaid"));
        assertEquals(CryptogramUtil.encryptMD5("10001" + "1" + "900001" + "demoLogKey"), init.get("sign"));
    }

    @Test
    public void loginKeepsTheBackendsUserAndTokenAndReportsIt() throws Exception {
        LoginResult result = login();
        // thirdId echoes the login name, the token is the backend's fresh UUID as also held by
        // UserManager, and the sub channel is the same 900001 used as advChannel in the init sign.
        assertEquals("player-7", result.getThirdAccoutId());
        assertEquals(UserManager.getInstance().getToken(), result.getToken());
        assertEquals("900001", result.getSubChannel());
        // Only a correctly signed login report is queued, so a wrong sign makes take return null
        // and the next line fail.
        Map<String, String> report = backend.take("api/submitLogin");
        assertEquals(result.getUserId(), report.get("userId"));
    }

    @Test
    public void gameReportsArriveWithTheRolesFields() throws Exception {
        // This login's userId must come back unchanged in the enter-game report.
        String userId = login().getUserId();
        SubmitExtraDataParams role = new SubmitExtraDataParams();
        role.setServerId("s1");
        role.setServerName("Dawn");
        role.setRoleId("r9");
        role.setRoleName("Ayla");
        role.setRoleLevel("12");
        role.setRoleVIPLevel("3");
        role.setSociety("Owls");
        role.setSubmitType(2);
        UploadServer.enterGame(activity, role);
        UploadServer.uploadUser(activity, role);
        UploadServer.pay(activity, order("o-1"));

        Map<String, String> enter = backend.take("api/submitEntergame");
        // The fields are joined with "/" so one comparison checks them all and a mismatch shows
        // every value. In order: roleName Ayla, level 12, VIP 3, guild Owls, zone name Dawn, zone
        // id s1, submit type 2, then the userId.
        assertEquals("Ayla/12/3/Owls/Dawn/s1/2/" + userId, enter.get("roleName") + "/" + enter.get("level") + "/"
                + enter.get("vipLevel") + "/" + enter.get("guildName") + "/" + enter.get("thirdGameZoneName") + "/"
                + enter.get("gameZoneId") + "/" + enter.get("submitType") + "/" + enter.get("userId"));
        Map<String, String> user = backend.take("api/submitGameUserInfo");
        // 10001 here is the config's appId, the first part of every report sign.
        assertEquals("r9/s1/10001", user.get("roleId") + "/" + user.get("thirdGameZoneId") + "/" + user.get("appId"));
        Map<String, String> pay = backend.take("client/log/payment");
        // The payment log carries the game order id, product and role level from order("o-1").
        assertEquals("o-1/gems-60/12", pay.get("gameOrderId") + "/" + pay.get("productId") + "/" + pay.get("level"));
    }

    @Test
    public void payWaysAnswerWithTheReplyOrTheServersCode() throws Exception {
        login();
        // login() first gives the SDK a userId, which is part of the pay-way sign the backend
        // checks. The two ways, Alipay and WeChat, arrive as the data array of the JSONObject in
        // obj, with what 0.
        PayManager.getInstance().getPayWays(handler, order("o-2"));
        Message ok = reply();
        assertEquals(0, ok.what);
        assertEquals(2, ((JSONObject) ok.obj).getJSONArray("data").length());

        // The backend's 400 comes back as what 1, with that server code in arg1.
        PayManager.getInstance().getPayWays(handler, order(""));
        Message refused = reply();
        assertEquals(1, refused.what);
        assertEquals(400, refused.arg1);
    }

    @Test
    public void wapOrdersAnswerWithTheReply() throws Exception {
        login();
        // Here obj is the reply body as a String, whose data echoes the transaction id the backend
        // received.
        PayManager.getInstance().payByWapMode(order("o-3"), "1", handler);
        Message wap = reply();
        assertEquals(0, wap.what);
        assertEquals(1, wap.arg1);
        assertEquals("o-3", new JSONObject((String) wap.obj).getJSONObject("data").getString("transactionId"));

        PayManager.getInstance().payByWXWapMode(activity, order("o-4"), "2", handler);
        Message wx = reply();
        assertEquals(0, wx.what);
        assertTrue(((String) wx.obj).startsWith("weixin://"));

        // This refusal also comes back as what 1, but its code is checked in arg2 rather than
        // arg1.
        PayManager.getInstance().payByWXWapMode(activity, order(""), "2", handler);
        Message refused = reply();
        assertEquals(1, refused.what);
        assertEquals(6008, refused.arg2);
    }

    @Test
    public void chooseViewShowsTheRowsAndATouchChoosesOneUnlessDisabled() throws Exception {
        // The listener asks for 3 rows built from "choose_item", labels each by its position and
        // records the clicked position.
        List<Integer> chosen = new CopyOnWriteArrayList<>();
        ChooseView view = new ChooseView(activity, new ChooseListener() {
            @Override
            public int onItemCount() {
                return 3;
            }

            @Override
            public String onCreateItem(Context context) {
                return "choose_item";
            }

            @Override
            public void onModifyItem(Context context, View item, int position) {
                ((TextView) item).setText("row " + position);
            }

            @Override
            public void onItemClick(Context context, int position) {
                chosen.add(position);
            }
        });
        view.show();
        // Runs the work posted by show() so the list has laid out its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The rows' ListView is the first child of the view's content frame.
        ListView list = (ListView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getChildCount());
        assertEquals("row 1", ((TextView) list.getChildAt(1)).getText().toString());

        // With clicks disabled, a touch on row 1 must neither report it nor close the view.
        view.setItemClickEnable(false);
        Await.touch(list.getChildAt(1));
        assertTrue(chosen.isEmpty());
        assertTrue(view.isShowing());

        view.setItemClickEnable(true);
        // With clicks enabled again, the same touch reports position 1 once and dismisses the
        // view.
        Await.touch(list.getChildAt(1));
        assertEquals(Collections.singletonList(1), chosen);
        assertFalse(view.isShowing());
    }
}
