/*
 * Counts down on a TextView: the view is disabled and shows the whole seconds left until
 * CountDownTimer calls onFinish, which re-enables it and restores its text.
 */
package com.rentarix.appstore.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字。
 */
public class AuthCodeTimer extends CountDownTimer {

    private final TextView button;
    private final CharSequence originalText;

    public AuthCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The text is captured here, at construction. Any text set on the button later is replaced
        // by this one on finish.
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates: 59,980 ms left shows as "59s".
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(originalText);
    }
}
