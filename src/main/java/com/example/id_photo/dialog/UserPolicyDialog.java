/*
 * Shows a non-cancelable, centered 251 by 358 dp consent dialog from user_policy_dialog. Two fixed
 * character ranges of its middle text become blue links without underline, and each opens
 * WebViewActivity with an "html" extra naming the page. Agree only dismisses the dialog. Not agree
 * writes FIRST as true into the "first_into" preferences and leaves the dialog open. hide requires
 * init to have run first.
 */
package com.example.id_photo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.id_photo.R;
import com.example.id_photo.activity.WebViewActivity;
import com.example.id_photo.utils.DensityUtil;

public class UserPolicyDialog {
    /**
     * Null until init runs; hide calls it without a null check.
     */
    AlertDialog payDialog ;
    private Context context;

    public UserPolicyDialog(Context context) {
        this.context = context;
    }

    public void init(){

        payDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        View inflate = View.inflate(context, R.layout.user_policy_dialog, null);
        payDialog.setView(inflate);
        payDialog.show();


        //设置布局宽高
        Window win = payDialog.getWindow();
        win.setBackgroundDrawable(null);//设置或清除此窗口的背景的驱动因素。如果要强制空背景之后，滤镜窗口，您可以传递一个空的 Drawable（例如 new ColorDrawable(android.graphics.Color.TRANSPARENT)）而不是 null
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        params.width = DensityUtil.dp2px(context, 251);
        params.height = DensityUtil.dp2px(context, 358);

        win.setAttributes(params);
        win.setGravity(Gravity.CENTER);

        TextView agree = inflate.findViewById(R.id.agree);
        TextView notAgree = inflate.findViewById(R.id.not_agree);

        TextView view = inflate.findViewById(R.id.middle_text);
        // The links are placed on this layout text, so their position depends on the text in the
        // layout.
        String text = view.getText().toString();

        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new myText() {
            @Override
            public void onClick(View widget) {
                // The base onClick is empty; the page is opened by the lines below.
                super.onClick(widget);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("html", "user_agreement");
                // Started from the dialog's context with no extra flags, so that context is
                // expected to be an Activity.
                context.startActivity(intent);
            }
        };

        ClickableSpan clickableSpan1 = new myText() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("html", "user_policy");
                context.startActivity(intent);
            }
        };

        // End indices are exclusive: the first link covers characters 26 to 33, which is 8
        // characters, and the second covers 35 to 40, which is 6. Text shorter than 41 characters
        // makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan,26,34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1,35,41,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is set right after so that taps on the text reach the spans' onClick;
        // without it the links are only drawn.
        view.setText(spannableString);
        //注意要加
        view.setMovementMethod(LinkMovementMethod.getInstance());

        // Agreeing only dismisses the dialog, and nothing is stored.
        agree.setOnClickListener(v -> {
            // Dismiss only; the preferences are not touched on this path.
            payDialog.dismiss();
        });
        // The dialog is not dismissed on this path, so it stays on screen after the write.
        notAgree.setOnClickListener(v -> {
            SharedPreferences sharedPreferences = context.getSharedPreferences("first_into", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("FIRST", true);

            // apply writes the preference in the background without blocking the click.
            edit.apply();
        });
    }

    /**
     * Base span that draws link text blue with no underline; its onClick does nothing, so each
     * link overrides it.
     */
    class myText extends ClickableSpan{
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline first, and the two lines below
            // override both.
            super.updateDrawState(ds);
            //设置字体的颜色
            ds.setColor(Color.BLUE);
            //设置字体是否下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * Hides without dismissing and throws NullPointerException if init has not run.
     */
    public void hide(){
        payDialog.hide();
    }

}
