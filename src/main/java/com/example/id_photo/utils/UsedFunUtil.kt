/*
 * Extension helpers that show short or long toasts from an Activity or a Fragment, and write info
 * or error logs tagged "myLog," plus a tag that defaults to the receiver's simple class name.
 */
package com.example.id_photo.utils

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment

//toast
fun Activity.toast(msg: String ) {
    Toast.makeText ( this , msg , Toast.LENGTH_SHORT ).show ( )
}

fun Activity.toastLong(msg: String ) {
    Toast.makeText ( this , msg , Toast.LENGTH_LONG ).show ( )
}

fun Fragment.toast(msg: String ) {
    Toast.makeText ( activity , msg , Toast.LENGTH_SHORT ).show ( )
}

fun Fragment.toastLong(msg: String ) {
    Toast.makeText ( activity , msg , Toast.LENGTH_LONG ).show ( )
}


//log
fun Any.iLog(msg: String , tag: String = javaClass.simpleName ) {
    // The default tag comes from the receiver, so calling iLog("x") inside a class named
    // MainActivity logs under "myLog,MainActivity".
    Log.i ( "myLog,$tag" , msg )
}

/**
 * This non-extension form forwards to the extension on owner, so the tag is the owner's class
 * name.
 */
fun iLog(owner: Any, msg: String) = owner.iLog(msg)

fun Any.eLog(msg: String , tag: String = javaClass.simpleName ) {
    Log.e ( "myLog,$tag" , msg )
}
