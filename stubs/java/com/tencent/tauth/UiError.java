// Stand-in for the QQ SDK (com.tencent.tauth), which is not served here: only the members the app calls.
package com.tencent.tauth;

/** An error reported to IUiListener.onError. */
public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
