/*
 * Shows the privacy statement: onCreate fills eleven TextViews from string resources, passing the
 * app label and contact details as format arguments. A long press on the title then copies all
 * eleven texts to the clipboard. The copy handler reads the text back from the views, so it copies
 * exactly what is displayed.
 */
package com.example.id_photo.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.id_photo.R

class PrivacyStatementActivity : AppCompatActivity(R.layout.activity_privacy_statement) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // loadLabel returns a CharSequence, and toString turns it into a plain String for use as a
        // format argument.
        val appName = applicationInfo.loadLabel(packageManager).toString()

        findViewById<TextView>(R.id.privacyTitle).text = getString(R.string.privacyTitle, appName)
        findViewById<TextView>(R.id.privacyDate).text = getString(R.string.privacyDate)
        findViewById<TextView>(R.id.privacyDescription).text = getString(R.string.privacyDescription,appName,"Example Co., Ltd.")
        findViewById<TextView>(R.id.privacyContentTitle2).text = getString(R.string.privacyContentTitle2, appName)
        findViewById<TextView>(R.id.privacyContentText2).text = getString(R.string.privacyContentText2)
        findViewById<TextView>(R.id.privacyContentTitle3).text = getString(R.string.privacyContentTitle3)
        findViewById<TextView>(R.id.privacyContentText3).text = getString(R.string.privacyContentText3)
        findViewById<TextView>(R.id.privacyContentTitle4).text = getString(R.string.privacyContentTitle4)
        findViewById<TextView>(R.id.privacyContentText4).text = getString(R.string.privacyContentText4,appName,"support@mail.example")
        findViewById<TextView>(R.id.privacyContentTitle5).text = getString(R.string.privacyContentTitle5)
        findViewById<TextView>(R.id.privacyContentText5).text = getString(R.string.privacyContentText5,appName,"support@mail.example")

        findViewById<TextView>(R.id.privacyTitle).setOnLongClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The views are listed in the same order they are filled, and each text gets a
            // trailing newline, so the copied block has one section per view and ends with a
            // newline.
            val privacyText = listOf<TextView>(
                findViewById(R.id.privacyTitle),
                findViewById(R.id.privacyDate),
                findViewById(R.id.privacyDescription),
                findViewById(R.id.privacyContentTitle2),
                findViewById(R.id.privacyContentText2),
                findViewById(R.id.privacyContentTitle3),
                findViewById(R.id.privacyContentText3),
                findViewById(R.id.privacyContentTitle4),
                findViewById(R.id.privacyContentText4),
                findViewById(R.id.privacyContentTitle5),
                findViewById(R.id.privacyContentText5)
            ).map { "${it.text}\n" }.joinToString("")

            // The first argument is only the clip's label; the clipboard content itself is
            // privacyText.
            val clipData = ClipData.newPlainText("隐私政策", privacyText)
            clipboard.setPrimaryClip(clipData)

            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).apply { show() }
            // Returning true marks the long press as consumed by this listener.
            true
        }
    }



}
