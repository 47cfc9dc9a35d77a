// Plain stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: no push server is reached,
// so registration reports failure.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String msg);
}
