package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * Each request of IThirdlyLoginPresent has a success method that takes the raw response body and
 * an error method with no detail. checkRegister maps to the onCheck pair.
 */
public interface IThirdlyLoginCallback extends IBaseCallBack{
    /*
    *@description  第三方注册成功
    *@param
    *@return
    */
    void onThirdlyRegisterSuccess(ResponseBody result);

    /*
     *@description  第三方注册失败
     *@param
     *@return
     */
    void onThirdlyRegisterError();

    /*
     *@description  第三方登陆成功
     *@param
     *@return
     */
    void onThirdlyLoginSuccess(ResponseBody result);

    /*
     *@description  登陆失败
     *@param
     *@return
     */
    void onThirdlyLoginError();

    /*
     *@description  注册检测成功
     *@param
     *@return
     */
    void onCheckThirdlyRegisterSuccess(ResponseBody result);

    /*
     *@description  注册检测失败
     *@param
     *@return
     */
    void onCheckError();
}
