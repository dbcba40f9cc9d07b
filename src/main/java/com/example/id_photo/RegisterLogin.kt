package com.example.id_photo

import android.content.Context
import com.example.id_photo.api.UserData
import com.example.id_photo.bean.LoginBean
import com.example.id_photo.bean.WeiXinBean
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * WeChat sign-in (access_token, then third-party register and login) and account deletion, for
 * WXEntryActivity and MineFragment. type is the third-party kind: "0" WeChat, "1" QQ; only WeChat
 * signs in here (WXEntryActivity passes "0"), so the stored method is "wechat".
 */
class RegisterLogin(context: Context) {

    /** The application context: WXEntryActivity finishes right after the calls it starts. */
    private val context: Context = context.applicationContext

    private val userData = UserData.getInstance()

    /** 注销账号: the server deletes the user (passport.deleteUserCharge). */
    fun writeOff(userId: Int, success: (String) -> Unit, fail: (String) -> Unit) {
        userData.doDelete(mapOf("id" to userId.toString()), envelope(success, fail))
    }

    /** Exchanges WeChat's auth code for the access token and openid (null openid on a WeChat error). */
    fun getWechatAccessToken(code: String, success: (WeiXinBean) -> Unit, fail: (String) -> Unit) {
        val params = mapOf(
            "appid" to "YOUR_WECHAT_APP_ID",
            "secret" to "YOUR_WECHAT_APP_SECRET",
            "code" to code,
            "grant_type" to "authorization_code"
        )
        userData.doWxAccredit(params, object : Callback<WeiXinBean> {
            override fun onResponse(call: Call<WeiXinBean>, response: Response<WeiXinBean>) {
                val bean = response.body()
                if (bean != null) success(bean) else fail("HTTP ${response.code()}")
            }

            override fun onFailure(call: Call<WeiXinBean>, t: Throwable) {
                fail(t.toString())
            }
        })
    }

    /** passport.registerByThird; an openid that is already registered also answers success. */
    fun thirdRegister(openId: String, type: String, success: (String) -> Unit, fail: (String) -> Unit) {
        userData.doThirdlyRegister(mapOf("openid" to openId, "type" to type), envelope(success, fail))
    }

    /** passport.loginThird; on success the user is kept in the "login" store and in LoginBean. */
    fun doThirdlyLogin(openId: String, type: String, success: (String) -> Unit, fail: (String) -> Unit) {
        userData.doThirdlyLogin(mapOf("openid" to openId, "type" to type), envelope({ json ->
            LoginBean.keep(context, "login", json, mapOf("openId" to openId, "method" to "wechat"))
            success(json)
        }, fail))
    }

    /** ret 200 goes to success with the whole reply, anything else to fail with its msg. */
    private fun envelope(success: (String) -> Unit, fail: (String) -> Unit) = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val json = response.body()?.string()
            val reply = json?.let { runCatching { JSONObject(it) }.getOrNull() }
            if (json != null && reply != null && reply.optInt("ret") == 200) {
                success(json)
            } else {
                fail(reply?.optString("msg") ?: "HTTP ${response.code()}")
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            fail(t.toString())
        }
    }
}
