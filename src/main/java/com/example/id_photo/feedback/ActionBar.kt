/*
 * Custom title bar view that inflates its own layout, reads an optional title from the ActionBar
 * styleable attributes, and closes the hosting activity when its back icon is tapped; setTitle
 * later replaces that text.
 */
package com.example.id_photo.feedback

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.example.id_photo.R

class ActionBar : FrameLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Attaching to this FrameLayout makes goBack and titleText its children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.item_action_bar, this, true)
        fitsSystemWindows = true

        // With a non-Activity context the back icon gets no listener.
        if (context is Activity) {
            findViewById<ImageView>(R.id.goBack).setOnClickListener {
                context.finish()
            }
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBar)

        findViewById<TextView>(R.id.titleText).text = typedArray.getString(R.styleable.ActionBar_title)

        typedArray.recycle()
    }

    fun setTitle(text : CharSequence) {
        findViewById<TextView>(R.id.titleText).text = text
    }
}
