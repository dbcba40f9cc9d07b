/*
 * Handles WeChat OpenSDK callbacks after a WeChat authorization request. onCreate hands the
 * launching intent to the SDK, which then calls onReq or onResp on this activity. On a successful
 * response, the auth code is exchanged for an access token through RegisterLogin. The token's
 * openid is then registered, and login runs only once registration succeeds. Denial, cancellation,
 * other error codes and failed requests each finish the activity.
 */
package com.valrobex.zhengjianzhao.wxapi

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.example.id_photo.RegisterLogin
import com.example.id_photo.eLog
import com.example.id_photo.iLog
import com.example.id_photo.toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity:ComponentActivity ( ) , IWXAPIEventHandler {


    /**
     * Built lazily, on the first call in onResp's success path, with this activity passed to it.
     */
    private val registerLogin: RegisterLogin by lazy { RegisterLogin ( this ) }

    init {
        iLog ( "微信回调成功" )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate ( savedInstanceState )
        val iwxapi = WXAPIFactory.createWXAPI ( this , "YOUR_WECHAT_APP_ID" , false )
        iwxapi.handleIntent ( intent , this )
    }

    override fun onReq(req: BaseReq? ) {
        iLog ( "微信回调onReq()方法" )
    }

    override fun onResp(baseResp : BaseResp?) {
        // A null response matches no branch, so no request or finish happens.
        if (baseResp != null) {

            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    eLog ( "用户拒绝授权" )
                    finish ( )
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    eLog ( "用户取消授权" )
                    finish ( )
                }
                BaseResp.ErrCode.ERR_OK -> {
                    eLog ( "用户同意授权" )
                    // The code is the one-time value from the authorization that the token request
                    // exchanges.
                    val code = (baseResp as SendAuth.Resp).code
                    registerLogin.getWechatAccessToken ( code , {
                        //token获取成功回调 ->登录或者注册
                        val openid=it.openid
                        // Without an openid, no register or login call is made and only the
                        // failure toast shows.
                        if (openid != null) {
                            doWechatRegister(openid)
                            finish ( )
                        } else {
                            toast ( this , "登录失败" )
                            finish ( )
                        }
                    }, {
                        //token获取失败回调
                        toast ( this , "登录失败" )
                        finish ( )
                    } )
                }
                else -> finish ( )
            }
        }
    }

    /**
     * 第三方注册
     * @param openId        微信openid
     */
    private fun doWechatRegister(openId: String ) {
        //1、调用注册
        registerLogin.thirdRegister ( openId , "0" , {
            //注册请求成功
            doWechatLogin ( openId )
        }, {
            //注册失败回调
            toast ( this , "注册失败" )
            finish ( )
        } )
    }



    /**
     * 第三方登录
     * @param openId        微信openid
     */
    private fun doWechatLogin(openId: String ) {
        // Passes the same "0" second argument as thirdRegister, and each outcome ends the
        // activity.
        registerLogin.doThirdlyLogin ( openId , "0" , {
            //登录成功回调
            toast ( this , "登录成功" )
            finish ( )
        }, {
            //登录失败回调
            toast ( this , "登录失败" )
            finish ( )
        } )

    }
}
