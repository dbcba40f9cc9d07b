/*
 * Shows a one-time consent dialog before running a caller's action, and remembers acceptance in
 * private SharedPreferences. showDialog checks the stored flag: if it is set, the action runs at
 * once; otherwise it builds the dialog, wires its two buttons and shows it. The layout is set in
 * init so the button listeners can be attached before show(). onCreate runs on show() and fills
 * the message with two clickable titles, each opening its own activity.
 */
package com.example.id_photo.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.example.id_photo.R
import com.example.id_photo.activity.AgreementContentActivity
import com.example.id_photo.activity.PrivacyStatementActivity

/**
 * Key of the Boolean in the "agreement" preferences file; it is only ever written as true, after
 * the positive button.
 */
private const val AGREEMENT_KEY = "AGREEMENT_KEY"

class AgreementDialog private constructor(
    context: Context
) : Dialog(context) {


    init {
        setContentView(R.layout.dialog_agreement)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appName = context.applicationInfo.loadLabel(context.packageManager)
        
        val agreementTitle = SpannableString("《用户服务协议》")
        val privacyStatementTitle = SpannableString("《隐私政策》")

        // The span runs from 0 to the title's length, so a tap anywhere on the title opens the
        // agreement screen; spans only get clicks through the LinkMovementMethod set below.
        agreementTitle.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(context, AgreementContentActivity::class.java))
            }
        }, 0, agreementTitle.length, SPAN_EXCLUSIVE_EXCLUSIVE)


        privacyStatementTitle.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(context, PrivacyStatementActivity::class.java))
            }
        }, 0, privacyStatementTitle.length, SPAN_EXCLUSIVE_EXCLUSIVE)

        val text: CharSequence =
            SpannableStringBuilder()
                .append("尊敬的用户欢迎使用“$appName“\n在您使用前请仔细阅读")
                .append(agreementTitle)
                .append("和")
                .append(privacyStatementTitle)
                .append(",包括将严格遵守您同意的各项条款使用您的信息,以便为您提供更好的服务。\n点击“同意”意味着您以阅读并同意。")


        val agreementContent =
            findViewById<TextView>(R.id.agreementContent)
        agreementContent.text = text
        agreementContent.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Takes a lambda with Dialog as receiver, so callers can call dismiss() directly; it relies on
     * the content view from init, so it can run before show().
     */
    private fun setOnPositiveClick(unit: Dialog.() -> Unit) {
        findViewById<TextView>(R.id.yes).setOnClickListener {
            unit()
        }
    }

    private fun setOnNegativeClick(unit: Dialog.() -> Unit) {
        findViewById<TextView>(R.id.no).setOnClickListener {
            unit()
        }
    }


    companion object {
        fun showDialog(
            activity: Activity,
            agreementAction: () -> Unit
        ) {
            val sharedPreferences =
                activity.getSharedPreferences("agreement", Context.MODE_PRIVATE)

            // The default of false means the first call shows the dialog; rejecting stores
            // nothing, so the dialog comes back on the next call.
            if (sharedPreferences.getBoolean(AGREEMENT_KEY, false)) {
                agreementAction()
            } else {
                AgreementDialog(activity).apply {
                    // Back presses and outside taps cannot close the dialog, which leaves only the
                    // two buttons.
                    setCancelable(false)
                    setOnPositiveClick {
                        dismiss()
                        sharedPreferences.edit().putBoolean(AGREEMENT_KEY, true).apply()
                        agreementAction()
                    }

                    setOnNegativeClick {
                        dismiss()
                        activity.finish()
                    }

                    show()
                }
            }
        }
    }
}
