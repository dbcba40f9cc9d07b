// Stand-in for Longan (com.dylanc.longan), which is not served here: the toast the app calls,
// a real short Toast.
package com.dylanc.longan

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence?): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
