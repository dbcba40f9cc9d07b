/*
 * Shows the service agreement screen: it sets the shared bar title, formats the agreement string
 * resource with the app label and the company name field, and closes itself when the back icon is
 * tapped.
 */
package com.example.id_photo.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.id_photo.R

class AgreementContentActivity : AppCompatActivity() {

    private val companyName = "Example Co., Ltd."

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_content_base)

        // 设置页面标题
        val barTitle: TextView = findViewById(R.id.barTitle)
        barTitle.text = "服务协议"

        fuwu()
        // 设置返回按钮监听器
        val barBack: ImageView = findViewById(R.id.barBack)
        barBack.setOnClickListener {
            finish()
        }
    }

    private fun fuwu() {
        val agreementContent: TextView = findViewById(R.id.agreementContent)
        val appName = packageManager.getApplicationLabel(applicationInfo)
        // The userAgreement resource takes two format arguments in this order: the app label
        // first, then the company name.
        agreementContent.text = getString(R.string.userAgreement, appName, companyName)
    }

}
