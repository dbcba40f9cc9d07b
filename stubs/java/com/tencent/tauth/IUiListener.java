// Stand-in for the QQ SDK (com.tencent.tauth), which is not served here: only the members the app calls.
package com.tencent.tauth;

/** Result of a QQ call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
