/*
 * Gives the app its own FileProvider subclass and a companion of sharing helpers: content URIs for
 * files under an authority built from the package name, image and text sharing through the longan
 * helpers, a plain-text share that prefers one target package, and a download link chosen by
 * channel. The authority and the channel both come from AndroidApplication, so it must be set up
 * before the URI or link members are used.
 */
package com.example.id_photo

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.content.FileProvider
import com.dylanc.longan.shareImage
import com.dylanc.longan.shareText
import com.dylanc.longan.toast
import com.example.id_photo.utils.AndroidApplication
import java.io.File

/**
 * 自定义fileProvider  提供新的authorities
 */
class MyUtilFileProvider : FileProvider() {
    companion object {
        /**
         * MyUtilFileProvider的authorities
         * packagename + .myUtils.file_provider
         */
        val authorities by lazy { AndroidApplication.application.packageName + ".myUtils.file_provider" }

        /**获取给定文件的内容uri*/
        fun getFileUri(file: File): Uri {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority.
            return getUriForFile(AndroidApplication.application, authorities, file)
        }

        /**分享指定的Uri图片*/
        fun shareImageUri(uri: Uri) {
            shareImage(uri)
        }

        /**分享指定的内容*/
        fun shareContent(content: String) {
            shareText(content)
        }

        /**分享文字内容给微信*/
        fun wechatShare(context: Context, text: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)

            // Lists every activity that accepts a plain-text ACTION_SEND; an empty list means
            // nothing on the device can take the share.
            val resInfoList = context.packageManager.queryIntentActivities(intent, 0)
            val matchingInfo = resInfoList.find {
                it.activityInfo.packageName == "com.tencent.mm"
            }

            // When com.tencent.mm has no matching activity but other handlers exist, the implicit
            // intent is started as it is; when there are no handlers at all, only a toast is
            // shown.
            if (matchingInfo != null) {
                // Setting the class makes the intent explicit, so the matched activity opens
                // directly without a chooser.
                intent.setClassName(
                    matchingInfo.activityInfo.packageName,
                    matchingInfo.activityInfo.name
                )
                context.startActivity(intent)
            } else if (resInfoList.isNotEmpty()) context.startActivity(intent)
            else context.toast("分享失败")
        }

        /**获取下载链接 根据不同的渠道*/
        val shareLink: String
            get() = when (AndroidApplication.channel) {
                "_360" -> "http://zhushou.360.cn/detail?id=4572334&game_src=&apkid=&bind_engine=&from=old_detail"
                "_vivo" -> "http://info.appstore.vivo.com.cn/detail/3020529"
                "_xiaomi" -> "https://app.mi.com/details?id=com.valrobex.zhengjianzhao"
                "_huawei" -> "https://appgallery.huawei.com/app/C103398711"
                "_honor" -> "https://appmarket-h5.cloud.honor.com/h5/share/latest/index.html?shareId=1826907108047618048&shareTo=copyLink"
                "_yingyongbao" -> "https://sj.qq.com/appdetail/com.valrobex.zhengjianzhao"
                else -> "https://sj.qq.com/appdetail/com.valrobex.zhengjianzhao"
            }
    }
}
