package com.example.id_photo.present;

/**
 * @名称 IBaseCallBack
 * @功能 基础加载界面的回调
 */
public interface IBaseCallBack {
    /**
     * Loading and error notifications shared by the screen callbacks.
     */
    void onLoading();
    void onError();
}
