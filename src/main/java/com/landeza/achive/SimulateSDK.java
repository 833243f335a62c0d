/*
 * A lazily created singleton holding one flag. The flag starts false and changes only through its
 * setter; nothing here resets it between logins.
 */
package com.landeza.achive;

/**
 * Whether the login has already ended in failure or cancel, so that a late success is not
 * reported.
 */
public class SimulateSDK {

    private static SimulateSDK instance = null;
    private boolean loginFailOrCancel;

    public static SimulateSDK getInstance() {
        if (instance == null)
            instance = new SimulateSDK();
        return instance;
    }

    public boolean isLoginFailOrCancel() {
        return loginFailOrCancel;
    }

    public void setLoginFailOrCancel(boolean loginFailOrCancel) {
        this.loginFailOrCancel = loginFailOrCancel;
    }
}
