/*
 * Sends three payment requests to the SDK server: fetching the pay ways offered for an order,
 * starting a WAP payment, and starting a WeChat WAP payment. Each builds a POST map with a user id
 * chosen by channel, the appKey and an MD5 sign, and sends it asynchronously through
 * HttpConnectionUtil. Results reach the caller only as Messages on the supplied Handler: what 2
 * for a network fault, what 1 with the server code in arg1 for a non-200 reply, and what 0 for
 * success. The static configuration is read once, when the class is loaded, so SDKZY must already
 * hold its params by then.
 */
package com.landeza.integrate.helper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.network.HttpConnectionUtil;
import com.landeza.integrate.util.CryptogramUtil;
import com.landeza.integrate.zylog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * 日志TAG
     */
    final static String TAG = PayManager.class.getName();
    /**
     * SDK配置参数
     */
    private static SDKConfigData params = SDKZY.getInstance().getSDKParams();

    public String paymentUrl;

    private static PayManager payManager = null;

    private PayManager() {
    }

    /**
     * Created lazily on first use; every later call returns the same instance.
     */
    public static PayManager getInstance() {
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }

    private static final String advChannel = params.getValue("advChannel");
    private static final String logUrl = params.getValue("logUrl");
    /**
     * The appKey is taken from the "logKey" entry and the appSecret from "logSecret"; both feed
     * every sign in this class.
     */
    private static final String appKey = params.getValue("logKey");
    private static final String appSecret = params.getValue("logSecret");


    /**
     * 请求SDK获取支付方式的列表
     */
    public void getPayWays(final Handler handler, PayParams payparams) {
        String orderId = payparams.getOrderId();

        // Paths are appended straight onto logUrl, so the configured base has to end with a slash
        // for "api/payway" to join as a separate path segment.
        StringBuffer urlBuffer = new StringBuffer(logUrl);
        urlBuffer.append("api/payway");
        // Here the order id travels only in the query string, while the two payment requests send
        // it as transactionId in the body.
        urlBuffer.append("?transactionId=" + orderId + "&exInfo=URL");

        Log.e(TAG, urlBuffer.toString());

        // This local map shadows the static config field of the same name for the rest of the
        // method.
        Map<String, Object> params = new HashMap<String, Object>();
        String channel = SDKZY.getInstance().getSDKParams().getValue("advChannel");
        String userId;
        // For the two listed channel codes the third-party account id is used as userId, otherwise
        // the SDK user id; both need a login result, so login must already have completed.
        if (channel.equals("900127") || channel.equals("900129")) {
            userId = SDKZY.getInstance().getLoginResult().getThirdAccoutId();
        } else {
            userId = SDKZY.getInstance().getLoginResult().getUserId();
        }
        params.put("userId", userId);
        params.put("appKey", appKey);
        // The channel is sent as an integer here, so a non-numeric advChannel throws
        // NumberFormatException before any request is sent.
        params.put("advChannel", Integer.parseInt(channel));
        params.put("advSubChannel", SDKZY.getInstance().getLoginResult().getSubChannel());

        // The sign is the MD5 of userId, appKey and appSecret joined with no separators; for
        // example "u1", "k" and "s" give the MD5 of "u1ks".
        String sign = CryptogramUtil.encryptMD5(new StringBuffer().append(userId).append(appKey).append(appSecret).toString());
        params.put("sign", sign);

        HttpConnectionUtil.asyncConnect(urlBuffer.toString(),
                params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {

                    @Override
                    public void onFault() {
                        System.out.println("fail...");
                        // what 2 marks a failure of the connection itself, with no server reply.
                        handler.sendEmptyMessage(2);


                    }

                    @Override
                    public void onComplete(String result, Object extra) {
                        Log.e(TAG, result);
                        Message msg = handler.obtainMessage();
                        JSONObject returnObj;
                        try {
                            returnObj = new JSONObject(result);

                            int code = returnObj.getInt("code");
                            // On 200 the whole parsed reply goes back as obj with arg1 1;
                            // otherwise arg1 carries the server code and arg2 1 tags the reply as
                            // coming from this request.
                            if (code == 200) {
                                msg.what = 0;
                                msg.arg1 = 1;
                                msg.obj = returnObj;
                            } else {
                                msg.what = 1;
                                msg.arg1 = code;
                                msg.arg2 = 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        // Sent on every path, so the handler always hears back once per completed
                        // request.
                        handler.sendMessage(msg);

                    }
                });

    }


    /**
     * Wap版发起支付的请求
     */
    public void payByWapMode(PayParams payparams, final String payType, final Handler handler) {
        // Same POST as the pay-ways call, but with the order id, product and pay type in the body.
        StringBuffer urlBuffer = new StringBuffer(logUrl);
        urlBuffer.append("api/wapOrder");

        Log.e(TAG, urlBuffer.toString());

        Map<String, Object> params = new HashMap<String, Object>();
        String channel = SDKZY.getInstance().getSDKParams().getValue("advChannel");
        if (channel.equals("900127") || channel.equals("900129")) {
            params.put("userId", SDKZY.getInstance().getLoginResult().getThirdAccoutId());
        } else {
            params.put("userId", SDKZY.getInstance().getLoginResult().getUserId());
        }
        params.put("transactionId", payparams.getOrderId());
        params.put("appKey", appKey);
        params.put("productId", payparams.getProductId());
        params.put("payType", payType);

        // This sign covers the order id rather than the user id: MD5 of orderId, appKey and
        // appSecret joined together.
        String sign = CryptogramUtil.encryptMD5(new StringBuffer().append(payparams.getOrderId()).append(appKey).append(appSecret).toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(urlBuffer.toString(),
                params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {

                    @Override
                    public void onFault() {
                        System.out.println("fail...");
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onComplete(String result, Object extra) {
                        Log.e(TAG, result);
                        Message msg = handler.obtainMessage();

                        // The reply is not parsed here: any completed request reports success,
                        // with the raw response text as obj and the pay type as arg1.
                        msg.what = 0;
                        // payType must be a numeric string, or this throws NumberFormatException
                        // inside the callback and no message is sent.
                        msg.arg1 = Integer.parseInt(payType);
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                });
    }


    /**
     * Wap版发起支付的请求，用于微信支付
     */
    public void payByWXWapMode(final Activity activity, PayParams payparams, final String payType, final Handler handler) {
        // Builds the same body as payByWapMode, plus operatorOs and an exInfo JSON string naming
        // the app and its package.
        StringBuffer urlBuffer = new StringBuffer(logUrl).append("api/wapPayOrder");

        Map<String, Object> params = new HashMap<String, Object>();
        String channel = SDKZY.getInstance().getSDKParams().getValue("advChannel");
        if (channel.equals("900127") || channel.equals("900129")) {
            params.put("userId", SDKZY.getInstance().getLoginResult().getThirdAccoutId());
        } else {
            params.put("userId", SDKZY.getInstance().getLoginResult().getUserId());
        }
        params.put("transactionId", payparams.getOrderId());
        params.put("appKey", appKey);
        params.put("productId", payparams.getProductId());
        params.put("payType", payType);
        // Release "10", for example, gives "android10".
        String Androidos = "android" + Build.VERSION.RELEASE;
        params.put("operatorOs", Androidos);
        JSONObject exInfo = new JSONObject();
        try {
            String name = (String) activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo());
            exInfo.put("appName", name);
            String packageName = activity.getPackageName();
            exInfo.put("packageName", packageName);
            // exInfo is put in the map only after both JSON fields succeed; a JSONException leaves
            // it out of the request.
            params.put("exInfo", exInfo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // Same sign formula as payByWapMode: MD5 of orderId, appKey and appSecret.
        String sign = CryptogramUtil.encryptMD5(new StringBuffer().append(payparams.getOrderId()).append(appKey).append(appSecret).toString());
        params.put("sign", sign);

        HttpConnectionUtil.asyncConnect(urlBuffer.toString(),
                params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {

                    @Override
                    public void onFault() {
                        System.out.println("fail...");

                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onComplete(String result, Object extra) {
                        Log.e(TAG, result);
                        Message msg = handler.obtainMessage();

                        JSONObject returnObj;
                        try {
                            returnObj = new JSONObject(result);
                            int code = returnObj.getInt("code");
                            // On 200 only data.oExInfo is passed on, as obj, with the pay type in
                            // arg1; a missing data object or oExInfo throws JSONException and
                            // leaves the message at its defaults.
                            if (code == 200) {
                                JSONObject data = returnObj.getJSONObject("data");
                                String oExInfo = data.getString("oExInfo");

                                msg.what = 0;
                                msg.arg1 = Integer.parseInt(payType);
                                msg.obj = oExInfo;
                            } else {
                                msg.what = 1;
                                msg.arg1 = code;
                                // arg2 6008 tags a non-200 reply as coming from this request,
                                // where the pay-ways call uses 1.
                                msg.arg2 = 6008;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // Sent whether parsing succeeded or not.
                        handler.sendMessage(msg);
                    }
                });


    }

}
