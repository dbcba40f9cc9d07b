package com.example.id_photo.present;

import java.util.Map;

/**
 * @名称 ICodeLoginPresenter
 * @功能 具体的登陆功能接口
 */
public interface ICodeLoginPresenter
{
    /*
     *@description 登陆
     *@param data  (phone code)
     *@return void
     */
    void toCodeLogin(Map<String,String> data);

    /**
     * In CodeLoginPresenterImp this also reports through onCodeLoginSuccess.
     */
    void toLogin(Map<String,String> data);
}
