/*
 * Builds one recommendation tile as a vertical stack. On top is a focusable, clickable poster
 * frame holding a Fresco image; below it is a single-line white name. The frame receives focus and
 * clicks and is returned by both getRelaView and getView. setData can refresh the name and image
 * later.
 */
package com.belsalio.sdk.core.view.v30;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;

/**
 * 退出推荐的一项：可获焦点的海报框（图片）与下方的名称
 */
public class Item_relativeLayout extends LinearLayout {
    private final RelativeLayout mRelaView;
    private final SimpleDraweeView mImageView;
    private final TextView mNameView;

    public Item_relativeLayout(Activity activity, String name, String img) {
        super(activity);
        DisplayManagers dm = DisplayManagers.getInstance();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mRelaView = new RelativeLayout(activity);
        // The background drawable sits behind the image and shows in the 4 dp padding around it.
        mRelaView.setBackgroundResource(R.drawable.dashiye_selector);
        // Focus and clicks belong to the frame, not to this outer layout, so listeners go on
        // getView().
        mRelaView.setFocusable(true);
        mRelaView.setClickable(true);
        int padding = DisplayManagers.dip2px(activity, 4);
        mRelaView.setPadding(padding, padding, padding, padding);
        mImageView = new SimpleDraweeView(activity);
        mRelaView.addView(mImageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame is 210 by 280, converted through DisplayManagers; the name below sizes to its
        // content.
        addView(mRelaView, new LayoutParams(dm.changeWidthSize(210), dm.changeHeightSize(280)));
        mNameView = new TextView(activity);
        mNameView.setTextColor(Color.WHITE);
        // Long names stay on one line.
        mNameView.setSingleLine(true);
        addView(mNameView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setData(name, img);
    }

    public RelativeLayout getRelaView() {
        return mRelaView;
    }

    /** 可点击的海报框 */
    public android.view.View getView() {
        // Same view as getRelaView, typed as View.
        return mRelaView;
    }

    public void setData(String name, String img) {
        mNameView.setText(name);
        // An empty img keeps whatever image was set before.
        if (!TextUtils.isEmpty(img)) {
            mImageView.setImageURI(Uri.parse(img));
        }
    }
}
