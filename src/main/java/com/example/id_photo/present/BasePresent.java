package com.example.id_photo.present;

/**
 * @名称 BasePresent
 * @功能 异步线程的基础接口
 */
public interface BasePresent<T> {
    /*
     *@description 注册回调
     *@param callback
     *@return void
     */
    void registerCallback(T callback);

    /*
     *@description 注销回调
     *@param callback
     *@return void
     */
    void unregisterCallback(T callback);
}
