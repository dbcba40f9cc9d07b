// Stand-in for Longan (com.dylanc.longan), which is not served here: the share functions the app
// calls, starting a real ACTION_SEND chooser. Longan starts it from its top activity; this one starts
// it from the application (com.example.id_photo.utils.AndroidApplication) as a new task.
package com.dylanc.longan

import android.content.Intent
import android.net.Uri
import com.example.id_photo.utils.AndroidApplication

fun shareText(content: String, title: String? = null) =
    share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content), title)

fun shareImage(imageUri: Uri, title: String? = null) =
    share(
        Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, imageUri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), title
    )

private fun share(intent: Intent, title: String?) {
    AndroidApplication.application.startActivity(
        Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
