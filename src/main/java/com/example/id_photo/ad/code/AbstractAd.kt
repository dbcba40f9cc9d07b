/*
 * Empty abstract base type built with an Activity; it declares no members.
 */
package com.example.id_photo.ad.code

import android.app.Activity

abstract class AbstractAd(activity: Activity) {

}
