/*
 * Applies a successful login in a fixed order. The sub-channel is stamped onto the result first,
 * then the result is stored, then the report is sent, so both the report and later readers of
 * getLoginResult see the sub-channel. SDKZY.init must already have run, since the context comes
 * from it.
 */
package com.landeza.integrate.helper;

import android.content.Context;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.LoginResult;

/**
 * Hands SDK results on to SDKZY and the reports.
 */
public class SDKHelper {

    /**
     * 登录成功: keeps the result on SDKZY and sends the login report, which enterGame, uploadUser
     * and pay need first.
     */
    public static void loginSuccess(LoginResult result) {
        Context context = SDKZY.getInstance().getContext();
        result.setSubChannel(UploadServer.getSubChannel(context));
        SDKZY.getInstance().setLoginResult(result);
        UploadServer.login(context, result);
    }
}
