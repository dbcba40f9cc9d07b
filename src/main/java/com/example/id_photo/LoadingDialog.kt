/*
 * Wraps a Dialog that shows an LVCircularRing and a message, with fluent setters for the text and
 * cancel behavior. The setters only take effect if called before show, which reads them while
 * building a new Dialog from dialog_loading. dismiss stops the ring's animation and drops the
 * Dialog, and the isShowing flag makes repeated dismiss calls do nothing.
 */
package com.example.id_photo

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class LoadingDialog constructor(private val context: Context) {

    private var loadingDialog: Dialog? = null

    // 文字内容
    private var msg:String = "加载中..."

    // 进度条动画
    private var loadingView: LVCircularRing? =null

    // 是否显示中
    private var isShowing = false

    // 取消事件
    private var cancelable = true

    /**
     * 判断是否在显示
     */

    fun isShowing():Boolean{
        return isShowing
    }

    /**
     *设置LOADING动画显示内容
     */
    fun setTitleText(msg:String):LoadingDialog{
        this.msg = msg
        return this
    }
    fun setTitleText(msg:Int):LoadingDialog{
        // msg is a string resource id, resolved at once, so a missing id throws here and not at
        // show.
        this.msg = context.resources.getString(msg)
        return this
    }

    /**
     * 设置Dialog是否可取消按钮、空白处取消
     */
    fun setCancelable(cancelable:Boolean): LoadingDialog{
        this.cancelable = cancelable
        return this
    }

    /**
     * 显示框
     */
    fun show(){
        // 引入布局及控件
        val loadingDialogView = View.inflate(context, R.layout.dialog_loading,null)
        val layout = loadingDialogView.findViewById<LinearLayout>(R.id.dialog_view)
        loadingView = loadingDialogView.findViewById<LVCircularRing>(R.id.lvcr_loading)
        val loadingText = loadingDialogView.findViewById<TextView>(R.id.loading_text)
        // 内容置入
        loadingText.text = msg
        // 创建布局
        loadingDialog = Dialog(context, R.style.loadingDialog)
        // One flag controls both the back button and touches outside the dialog.
        loadingDialog!!.setCancelable(cancelable)
        loadingDialog?.setCanceledOnTouchOutside(cancelable)
        loadingDialog?.setContentView(layout, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        // 显示
        loadingDialog?.show()
        // 开启动画
        loadingView?.startAnim()
        isShowing = true
    }

    /**
     * 结束dialog
     */
    fun dismiss(){
        // 防止重复关闭
        if (loadingDialog != null&&isShowing){
            // Stopping the ring first halts its INFINITE animator, which the dialog's dismissal
            // alone would not stop.
            loadingView?.stopAnim()
            loadingDialog?.dismiss()
            // Clearing the reference lets the next show build a fresh Dialog.
            loadingDialog = null
            isShowing = false
        }
    }
}
