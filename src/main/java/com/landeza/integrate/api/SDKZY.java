/*
 * A lazily created singleton that keeps the application context, the parsed config, the OAID and
 * the login result for the rest of the SDK. init fills the first three in order and then sends the
 * init report. The login result is set later by SDKHelper.loginSuccess. Each getter returns null
 * until the step that fills it has run.
 */
package com.landeza.integrate.api;

import android.content.Context;

import com.draletec.helper.OaidCallback;
import com.draletec.helper.OaidFetcher;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.helper.UploadServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK入口. init must run before UserManager, UploadServer or PayManager is used, because they read
 * the config when they load.
 */
public class SDKZY {

    private static SDKZY instance = null;
    private Context context;
    private SDKConfigData sdkParams;
    private String myoaid;
    private LoginResult loginResult;

    public static SDKZY getInstance() {
        if (instance == null)
            instance = new SDKZY();
        return instance;
    }

    /**
     * 初始化: loads the shipped config, starts loading the OAID and sends the init report.
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
        Properties config = new Properties();
        // A missing or unreadable file is only printed. sdkParams is still built from the empty
        // Properties, so getValue then returns null for every key.
        try (InputStream in = context.getAssets().open("zy_config.properties")) {
            config.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sdkParams = new SDKConfigData(config);
        // myoaid is set only when this callback fires, which can be after init has returned. Reads
        // made right after init may therefore see null.
        OaidFetcher.loadOaid(this.context, new OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                myoaid = oaid;
            }
        });
        UploadServer.init(this.context);
    }

    public Context getContext() {
        return context;
    }

    public SDKConfigData getSDKParams() {
        return sdkParams;
    }

    public String getMyoaid() {
        return myoaid;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }
}
