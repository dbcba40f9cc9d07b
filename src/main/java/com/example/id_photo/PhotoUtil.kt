/*
 * Converts between image files or streams and Base64 text, using Android's Base64 codec in both
 * directions.
 */
package com.example.id_photo

import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/** 图片转换为base64字符串 */
fun imageToBase64Str(inputStream: InputStream): String {
    // The use block closes the stream. The DEFAULT flag breaks the output into lines of 76
    // characters, so the newlines are stripped to give one continuous string.
    return inputStream.use {
            Base64.encodeToString(it.readBytes(), Base64.DEFAULT)
    }.replace("\n", "")
}
/** 图片转换为base64字符串 */
fun imageToBase64Str(imgFile: String): String {
    return imageToBase64Str(File(imgFile).inputStream())
}
/** base64字符串转换为图片*/
fun base64StrToImage(imgStr: String, imgFile: String) {

    val bytes = Base64.decode(imgStr, Base64.DEFAULT)
    for (i in bytes.indices) {
        if (bytes[i] < 0) {
            //调整异常数据
            bytes[i] = (bytes[i] + 256).toByte()
        }
    }
    //生成图片
    FileOutputStream(File(imgFile)).use {
        it.write(bytes)
    }
}
