package com.example.id_photo.bean

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.example.id_photo.api.UserData
import com.google.gson.Gson
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The signed-in user as the backend answers it (passport.login* and passport.userInfo):
 * {"ret", "msg", "data": {"id", "vip", "vipexpiretime", …}}; only data's id, vip and vipexpiretime
 * are read, so only they are kept. The companion holds the current one; null means nobody is signed in.
 */
class LoginBean {
    var data: Data? = null

    class Data {
        var id: Int = 0
        var vip: String? = null
        var vipexpiretime: String? = null
    }

    companion object {
        val liveData = MutableLiveData<LoginBean>()

        /** The server's JSON of the current user, null when signed out. */
        var userInfo: String? = null
            private set

        /** vip "13" is the permanent plan. */
        val isPermanentVip: Boolean
            get() = "13" == liveData.value?.data?.vip

        val userId: Int
            get() = liveData.value?.data?.id ?: 0

        /** Takes the server's JSON of the user; "" signs out (the value becomes null). */
        fun updateUserInfo(json: String) {
            val bean = if (json.isEmpty()) null else Gson().fromJson(json, LoginBean::class.java)
            userInfo = if (bean == null) null else json
            if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = bean else liveData.postValue(bean)
        }

        /** Keeps a sign-in: the server's reply (userInfo) and the user's id (userId), with the extras,
         *  in the store the screens read for that way in, then here. */
        @Throws(JSONException::class)
        fun keep(context: Context, store: String, json: String, extras: Map<String, String?> = emptyMap()) {
            val editor = context.getSharedPreferences(store, Context.MODE_PRIVATE).edit()
                .putString("userInfo", json)
                .putInt("userId", JSONObject(JSONObject(json).getString("data")).getInt("id"))
            extras.forEach { (key, value) -> editor.putString(key, value) }
            editor.commit()
            updateUserInfo(json)
        }

        /** Asks the server for the current user's info again (VIP may have changed) and updates it;
         *  the activity (the caller) is not used. */
        @Suppress("UNUSED_PARAMETER")
        fun login(activity: Activity) {
            val id = userId
            if (id == 0) return
            UserData.getInstance().doSelectById(mapOf("id" to id.toString()), object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val json = response.body()?.string() ?: return
                    if (JSONObject(json).optInt("ret") == 200) {
                        updateUserInfo(json)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                }
            })
        }
    }
}
