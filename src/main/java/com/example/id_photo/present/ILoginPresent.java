package com.example.id_photo.present;

import java.util.Map;

/**
 * @名称 ILoginPresent
 * @功能 具体的登陆功能接口
 */
public interface ILoginPresent extends BasePresent<ILoginCallback>
{
    /*
     *@description 登陆
     *@param data  (phone code)
     *@return void
     */
    void toLogin(Map<String,String> data);
}
