/*
 * Underline span that paints its text in a fixed color parsed from a hex string and turns the
 * underline off.
 */
package com.rentarix.appstore.ui.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

@SuppressLint("ParcelCreator")
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(Color.parseColor("#333333"));
        tp.setUnderlineText(false);
    }
}
