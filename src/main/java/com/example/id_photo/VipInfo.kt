/*
 * Holds VIP grade, expiry time and derived VIP state for the whole process; each vipTime update
 * recomputes the state, which is true for grade 13 or an expiry after the current time.
 */
package com.example.id_photo

import android.util.Log
import androidx.lifecycle.MutableLiveData

object VipInfo {
    val vipGrade = MutableLiveData<Int>()
    val vipTime = MutableLiveData<Long>()
    val vipState = MutableLiveData<Boolean>()
    init {
        vipTime.observeForever{
            time->
            vipState.value = if(vipGrade.value == 13){
                true
            }else{
                (time ?: 0L) > System.currentTimeMillis()
            }
            Log.i("myLog,VIP状态",vipState.value.toString())
        }
    }
}
