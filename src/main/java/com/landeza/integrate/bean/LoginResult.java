/*
 * A plain holder for one login's token, user id, third-party account id and sub-channel. Every
 * field starts null and is set through its setter.
 */
package com.landeza.integrate.bean;

/**
 * 登录结果
 */
public class LoginResult {

    private String token;
    private String userId;
    private String thirdAccoutId;
    /**
     * SDKHelper.loginSuccess fills this from UploadServer.getSubChannel, overwriting whatever the
     * login itself supplied.
     */
    private String subChannel;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThirdAccoutId() {
        return thirdAccoutId;
    }

    public void setThirdAccoutId(String thirdAccoutId) {
        this.thirdAccoutId = thirdAccoutId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }
}
