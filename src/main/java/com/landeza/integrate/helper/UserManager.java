/*
 * Logs a user in to the SDK server with a third-party user id and, on a 200 reply, stores the
 * returned token and user id on the shared instance and passes a LoginResult to
 * SDKHelper.loginSuccess. login collects device and environment fields, signs the request with MD5
 * and posts it asynchronously; a network fault or a non-200 reply is only printed or ignored, so
 * no success is reported. Configuration is read once from SDKZY at class load, so SDKZY's params
 * must already be set.
 */
package com.landeza.integrate.helper;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.landeza.achive.SimulateSDK;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.network.HttpConnectionUtil;
import com.landeza.integrate.util.ChannelUtil;
import com.landeza.integrate.util.CryptogramUtil;
import com.landeza.integrate.util.DateUtil;
import com.landeza.integrate.util.DeviceUtil;
import com.landeza.integrate.util.NetWorkUtil;
import com.landeza.integrate.util.UUIDGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    /**
     * 日志TAG
     */
    public static final String TAG = UserManager.class.getName();
    /**
     * SDK配置参数
     */
    private static SDKConfigData params = SDKZY.getInstance().getSDKParams();
    /**
     * appKey is read from the config entry "logKey", the same key the other helpers use.
     */
    private static String appKey = params.getValue("logKey");
    private static String logUrl = params.getValue("logUrl");
    private static String appId = params.getValue("thirdAppId");
    private static String advChannel = params.getValue("advChannel");
    private static String sdkVersion = params.getValue("sdkVersion");

    private static UserManager instance = null;
    private String token;
    private String userId;
    private String thirdUserId;

    /**
     * Lazily created shared instance; the login callback writes its results here whatever instance
     * login was called on.
     */
    public static UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    /**
     * The constructor is public, so extra instances can exist, but only the shared one receives
     * login results.
     */
    public UserManager() {
        // The token starts as a random UUID and is replaced by the server's token after a
        // successful login.
        token = UUIDGenerator.generatorUUID();
    }

    /**
     * 登录设备
     * @param act
     * @param thirdUserId
     */
    public void login(final Activity act, String thirdUserId) {
        StringBuffer loginUrl = new StringBuffer(logUrl);
        loginUrl.append("api/login");
        Log.e(TAG, loginUrl.toString());

        Map<String, Object> params = new HashMap<String, Object>();

        // 网络状态
        int net = NetWorkUtil.isWifiConnect(act) ? 0 : 1;
        params.put("network", net);
        // 设备型号
        params.put("model", Build.MODEL);
        // 操作系统
        String osV = "android" + Build.VERSION.RELEASE;
        params.put("operatorOs", osV);
        // 设备唯一号
        String deviceNo = DeviceUtil.getDeviceId(act);
        params.put("deviceNo", deviceNo);
        // 当前客户端的版本号码
        String version = DeviceUtil.getVersion(act);
        params.put("version", version);
        // OAID
        params.put("oaid", SDKZY.getInstance().getMyoaid());
        //UA
        params.put("userAgent", DeviceUtil.getUserAgent(act));
        //IP
        params.put("ipAddress", DeviceUtil.getOutIP());

        // sdk版本
        params.put("sdkVersion", sdkVersion);
        // 设备标识
        String device = DeviceUtil.getMacAddress()+"#"+DeviceUtil.getAndroidId(act);
        params.put("device", device);
        // 日期
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));

        params.put("appKey", appKey);
        // The third-party user id is sent under the "token" key; it is not stored in the
        // thirdUserId field.
        params.put("token", thirdUserId);
        // 渠道号
        params.put("advChannel", advChannel);
        // 子渠道
        params.put("advSubChannel", ChannelUtil.getChannel(act));

        // 生成一个sign
        String sign = CryptogramUtil.encryptMD5(new StringBuffer().append(thirdUserId).append(advChannel).append(appKey).toString());
        params.put("sign", sign);
        Log.e("dyb", params.toString());
        HttpConnectionUtil.asyncConnect(loginUrl.toString(), params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {

                    @Override
                    public void onFault() {
                        // A network fault is only printed; SDKHelper is not told, so no login
                        // result follows.
                        System.out.println("fail ...");
                    }

                    @Override
                    public void onComplete(String result, Object extra) {
                        Log.e(TAG, result);

                        JSONObject returnObj;
                        try {
                            returnObj = new JSONObject(result);
                            int code = returnObj.getInt("code");
                            // Only code 200 is handled; any other code ends the callback silently.
                            if (code == 200){
                                String userId = returnObj.getJSONObject("data").getString("userId");
                                String token = returnObj.getJSONObject("data").getString("token");
                                String thirdId = returnObj.getJSONObject("data").getString("thirdId");
                                UserManager.getInstance().setToken(token);
                                UserManager.getInstance().setUserId(userId);
                                LoginResult entity = encodeLoginResult(token, userId, thirdId);
                                // The token and user id are already stored by this point, but
                                // success is forwarded only if SimulateSDK has not flagged the
                                // login as failed or cancelled in the meantime.
                                if (!SimulateSDK.getInstance().isLoginFailOrCancel()) {
                                    SDKHelper.loginSuccess(entity);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds a LoginResult holding only the token, user id and third-party account id; its other
     * fields are left unset.
     */
    public LoginResult encodeLoginResult(String token, String userId,String thirdAccoutId){
        LoginResult entity = new LoginResult();
        entity.setToken(token);
        entity.setUserId(userId);
        entity.setThirdAccoutId(thirdAccoutId);
        return entity;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
