/*
 * Reports SDK events to a logging server: initialisation, login, entering the game, role updates
 * and payments, each as an asynchronous POST. Each public method returns at once when logOpen is
 * "0"; otherwise it builds the event's own fields and passes the map to mergeMap, which adds
 * device and environment fields and a sign, then sends it. login stores the LoginResult in a
 * static field that enterGame, uploadUser and pay read for the user id, so login has to be
 * reported before any of them. Configuration is read once from SDKZY when the class loads.
 */
package com.landeza.integrate.helper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.network.HttpConnectionUtil;
import com.landeza.integrate.util.ChannelUtil;
import com.landeza.integrate.util.CryptogramUtil;
import com.landeza.integrate.util.DateUtil;
import com.landeza.integrate.util.DeviceUtil;
import com.landeza.integrate.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报类</br>
 */
public class UploadServer {
    /**
     * SDK配置参数
     */
    private static SDKConfigData params = SDKZY.getInstance().getSDKParams();
    /**
     * 上报appId
     */
    private static String appId = params.getValue("appId").toString();

    /**
     * 是否开启数据收集
     */
    private static String logOpen = params.getValue("logOpen");
    /**
     * 上报地址
     */
    private static String logUrl = params.getValue("logUrl");

    /**
     * 密钥
     */
    private static String logKey = params.getValue("logKey");

    /**
     * sdk 版本
     */
    private static String sdkVersion = params.getValue("sdkVersion");

    /**
     * 渠道号
     */
    private static String advChannel = params.getValue("advChannel");

    /**
     * 日志TAG
     */
    static String TAG = UploadServer.class.getName();
    /**
     * LoginResult对象
     */
    private static LoginResult result = null;


    /**
     * Fills the caller's map in place and overwrites any key of the same name; the server's reply
     * is only logged and never returned, so callers cannot learn whether an upload arrived.
     */
    private static void mergeMap(Context context, String submitUrl, Map<String, Object> extraParams) {

        // 网络状态
        Log.e(TAG, "upload 0000000 ===> " + extraParams);
        // network is 0 on Wi-Fi and 1 for anything else.
        int net = NetWorkUtil.isWifiConnect(context) ? 0 : 1;
        extraParams.put("network", net);

        Log.e(TAG, "upload init1111 ===> " + extraParams);

        // 设备型号
        extraParams.put("model", Build.MODEL);

        Log.e(TAG, "upload 222222 ===> " + extraParams);

        // 操作系统
        String osV = "android" + Build.VERSION.RELEASE;
        extraParams.put("operatorOs", osV);

        Log.e(TAG, "upload 33333 ===> " + extraParams);

        final String oaidChannel = "900005";
        String deviceNo;
        // One listed channel code takes deviceNo from the OAID stored in SharedPreferences; every
        // other channel uses DeviceUtil.getDeviceId.
        if (advChannel.equals(oaidChannel)){
            deviceNo = DeviceUtil.getOAIDBySharedPreferences(context);
        }else {
            deviceNo = DeviceUtil.getDeviceId(context);
        }
        extraParams.put("deviceNo", deviceNo);
        Log.e(TAG, "upload 4444 ===> " + extraParams);

        // 当前客户端的版本号码
        String version = DeviceUtil.getVersion(context);
        extraParams.put("version", version);
        Log.e(TAG, "upload 555555 ===> " + extraParams);

        // sdk版本
        extraParams.put("sdkVersion", sdkVersion);
        Log.e(TAG, "upload 66666 ===> " + extraParams);

        // This runs on the caller's thread, before the request is handed off to run
        // asynchronously.
        String ip = DeviceUtil.getOutIP();
        extraParams.put("ipAddress", ip);

        Log.e(TAG, "upload 7777 ===> " + extraParams);

        // OAID
        extraParams.put("oaid", SDKZY.getInstance().getMyoaid());

        Log.e(TAG, "upload 8888 ===> " + extraParams);

        extraParams.put("userAgent", "");

        Log.e(TAG, "upload 9999 ===> " + extraParams);

        // 设备标识
        String device = DeviceUtil.getAndroidId(context);
        extraParams.put("device", device);

        Log.e(TAG, "upload aaaaa ===> " + extraParams);

        // 日期
        extraParams.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // 生成一个sign
        String sign = CryptogramUtil.encryptMD5(new StringBuffer().append(appId).append(extraParams.get("source")).append(extraParams.get("advChannel")).append(logKey).toString());
        // The sign is the MD5 of appId, the map's source, its advChannel and logKey joined
        // together; appId "A", source 1, channel "C" and key "K" give the MD5 of "A1CK". A missing
        // key is appended as the text "null", so callers put source and advChannel before calling.
        extraParams.put("sign", sign);

        Log.e(TAG, "upload bbbbb ===> " + submitUrl + " ,logKey=" + logKey);

        Log.e(TAG, "upload ccccccc ===> " + extraParams);

        // 开启线程上报
        HttpConnectionUtil.asyncConnect(submitUrl,
                extraParams, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        Log.e(TAG, "onFault...");

                    }

                    @Override
                    public void onComplete(String result, Object extra) {
                        // Replies are only logged; nothing is parsed or retried.
                        Log.w(TAG, result);
                    }
                });
    }

    /**
     * 返回 分包 channel (子渠道)
     *
     * @param context 当前activity
     * @return String
     */
    public static String getSubChannel(Context context) {

        String subChannel;
        String xyId = "900018";
        // For one listed channel code the sub-channel is read from the manifest meta-data with no
        // fallback; for all others ChannelUtil's value is used, or advChannel itself when that is
        // null.
        if (advChannel.equals(xyId)){
            subChannel = DeviceUtil.getMetaData(context,"com.snowfish.channelid");
        }else{
            subChannel = ChannelUtil.getChannel(context);
            if (subChannel == null) {
                subChannel = advChannel;
            }

        }
        return subChannel;
    }

    /**
     * SDK初始化上报方法
     *
     * @param context Context
     */
    public static void init(final Context context) {
        Log.e(TAG, "upload init ===> " + logOpen);
        // Only "0" turns reporting off; any other value enables it, and a config without logOpen
        // throws NullPointerException here.
        if (logOpen.equals("0")) {
            return;
        }

        StringBuffer submitInitUrl = new StringBuffer(logUrl).append("api/submitInit");

        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("appKey", logKey);
        // source must be in the map because mergeMap folds it into the sign.
        extraParams.put("source", 1);
        extraParams.put("advChannel", advChannel);
        extraParams.put("advSubChannel", getSubChannel(context));
        mergeMap(context,submitInitUrl.toString(), extraParams);
    }

    /**
     * 上报登录数据
     *
     * @param context     Context
     * @param loginResult LoginResult
     */
    public static void login(final Context context, LoginResult loginResult) {
        Log.e(TAG, "upload login ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }

        // The login result is stored only when reporting is on, which is enough because the
        // methods that read it return early under the same condition.
        UploadServer.result = loginResult;
        String userId;
        String xyId1 = "900127";
        String xyId2 = "900129";
        // The two listed codes report the third-party account id as userId; all other channels
        // report the SDK user id.
        if (advChannel.equals(xyId1) || advChannel.equals(xyId2)){
            userId = loginResult.getThirdAccoutId();
        }else{
            userId = loginResult.getUserId();
        }

        StringBuffer submitLoginUrl = new StringBuffer(logUrl).append("api/submitLogin");

        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("appKey", logKey);
        extraParams.put("source", 1);
        extraParams.put("userId", userId);
        extraParams.put("advChannel", advChannel);
        extraParams.put("advSubChannel", getSubChannel(context));
        mergeMap(context, submitLoginUrl.toString(), extraParams);
    }

    /**
     * 上报用户掉入游戏的数据
     *
     * @param context Context
     * @param params  SubmitExtraDataParams
     */
    public static void enterGame(final Context context, SubmitExtraDataParams params) {
        Log.e(TAG, "upload enterGame ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }

        String gameZoneId = params.getServerId();
        String roleId = params.getRoleId();
        String level = params.getRoleLevel();
        String xyId1 = "900127";
        String xyId2 = "900129";
        String userId;
        if (advChannel.equals(xyId1) || advChannel.equals(xyId2)){
            // result comes from the last login call; if none has been reported yet this throws
            // NullPointerException.
            userId = result.getThirdAccoutId();
        }else{
            userId = result.getUserId();
        }
        String roleName = params.getRoleName();
        String vipLevel = params.getRoleVIPLevel();
        String guildName = params.getSociety();
        String thirdGameZoneName = params.getServerName();

        StringBuffer submitEnterGameUrl = new StringBuffer(logUrl).append("api/submitEntergame");

        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("appKey", logKey);
        extraParams.put("source", 1);
        extraParams.put("advChannel", advChannel);
        extraParams.put("advSubChannel", getSubChannel(context));
        extraParams.put("userId", userId);
        extraParams.put("gameZoneId", gameZoneId);
        extraParams.put("roleId", roleId);
        extraParams.put("roleName", roleName);
        extraParams.put("vipLevel", vipLevel);
        extraParams.put("guildName", guildName);
        extraParams.put("thirdGameZoneName", thirdGameZoneName);
        extraParams.put("level", level);
        // submitType is sent as a string here, while uploadUser sends the raw value.
        extraParams.put("submitType", String.valueOf(params.getSubmitType()));

        mergeMap(context, submitEnterGameUrl.toString(), extraParams);
    }

    /**
     * 上报用户的角色信息（等级，gameZoneId,游戏名字等）
     *
     * @param context Context
     * @param params  SubmitExtraDataParams
     */
    public static void uploadUser(final Context context, SubmitExtraDataParams params) {
        Log.e(TAG, "upload User ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }

        String gameZoneId = params.getServerId();
        String roleId = params.getRoleId();
        String level = params.getRoleLevel();

        String userId;
        String xyId1 = "900127";
        String xyId2 = "900129";
        if (advChannel.equals(xyId1) || advChannel.equals(xyId2)){
            userId = result.getThirdAccoutId();
        }else{
            userId = result.getUserId();
        }
        String roleName = params.getRoleName();
        String vipLevel = params.getRoleVIPLevel();
        String guildName = params.getSociety();
        String thirdGameZoneName = params.getServerName();

        StringBuffer submitUserUrl = new StringBuffer(logUrl).append("api/submitGameUserInfo");

        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("appKey", logKey);
        extraParams.put("source", 1);
        extraParams.put("advChannel", advChannel);
        extraParams.put("advSubChannel", getSubChannel(context));
        extraParams.put("userId", userId);
        extraParams.put("roleId", roleId);
        extraParams.put("roleName", roleName);
        extraParams.put("level", level);
        extraParams.put("vipLevel", vipLevel);
        extraParams.put("guildName", guildName);
        // The zone id goes out as thirdGameZoneId here, where enterGame sends it as gameZoneId.
        extraParams.put("thirdGameZoneId", gameZoneId);
        extraParams.put("thirdGameZoneName", thirdGameZoneName);
        extraParams.put("submitType", params.getSubmitType());
        // This request carries both appKey and appId, so appId is also sent alongside the copy
        // mergeMap uses in the sign.
        extraParams.put("appId", appId);

        mergeMap(context, submitUserUrl.toString(), extraParams);
    }

    /**
     * 上报支付数据
     */
    public static void pay(final Context context, PayParams params) {
        Log.e(TAG, "upload pay ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }

        String gameZoneId = params.getServerId();
        String roleId = params.getRoleId();
        // Concatenating with "" turns the level into text whatever its type, so a level of 12 is
        // sent as "12".
        String level = params.getRoleLevel() + "";

        String productId = params.getProductId();
        String orderid = params.getOrderId();

        String userId;
        String xyId1 = "900127";
        String xyId2 = "900129";
        if (advChannel.equals(xyId1) || advChannel.equals(xyId2)){
            userId = result.getThirdAccoutId();
        }else{
            userId = result.getUserId();
        }

        StringBuffer submitPayUrl = new StringBuffer(logUrl);
        final String xyId = "900018";
        // One listed channel code posts payments to api/payment; every other channel uses
        // client/log/payment.
        if (advChannel.equals(xyId)){
            submitPayUrl.append("api/payment");
        }else{
            submitPayUrl.append("client/log/payment");
        }

        Map<String, Object> extraParams = new HashMap<String, Object>();
        // The payment report carries appId and, unlike the other reports, no appKey.
        extraParams.put("appId", appId);
        extraParams.put("source", 1);
        extraParams.put("advChannel", advChannel);
        extraParams.put("advSubChannel", getSubChannel(context));
        extraParams.put("userId", userId);
        extraParams.put("gameOrderId", orderid);
        extraParams.put("gameZoneId", gameZoneId);
        extraParams.put("roleId", roleId);
        extraParams.put("level", level);
        extraParams.put("productId", productId);

        mergeMap(context, submitPayUrl.toString(), extraParams);
    }
}
