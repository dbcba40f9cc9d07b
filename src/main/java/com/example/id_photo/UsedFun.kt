package com.example.id_photo

import android.content.Context
import android.widget.Toast
import com.example.id_photo.utils.eLog as utilsELog
import com.example.id_photo.utils.iLog as utilsILog

// The log and toast helpers of utils/UsedFunUtil.kt under the names WXEntryActivity imports.

fun Any.iLog(msg: String, tag: String = javaClass.simpleName) = this.utilsILog(msg, tag)

fun Any.eLog(msg: String, tag: String = javaClass.simpleName) = this.utilsELog(msg, tag)

fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
