/*
 * Shows one image full screen. An EnlargeImageView starts from the on-screen bounds given in the
 * intent (x, y, width and height, each defaulting to 0) and Universal Image Loader loads the image
 * from its URL. Tapping the image finishes at once. onBackPressed instead plays the transform-out
 * and finishes when the view reports state 2. Window transitions are turned off both when opening
 * and when finishing.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.ui.view.EnlargeImageView;

public class EnlargeImageDetailActivity extends Activity {

    private String imageUrl;
    private int locationX, locationY, width, height;
    EnlargeImageView imageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animations for both enter and exit, so the view's own transform is the only visible
        // transition.
        overridePendingTransition(0,0);
        imageUrl = getIntent().getStringExtra("images");
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);


        imageView = new EnlargeImageView(this);
        imageView.setOriginalBounds(width, height, locationX, locationY);
        // -1 is MATCH_PARENT, so the view fills the whole window in both directions.
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(-1,
                -1);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // finish waits for the transform-out to report state 2; other states leave the activity
        // open.
        imageView.setOnTransformListener(new EnlargeImageView.OnTransformListener() {
            @Override
            public void onTransformComplete(int state) {
                if (state == 2) {
                    finish();
                }
            }
        });
        imageView.startTransformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a real exit suppresses the exit animation; an ordinary pause leaves transitions
        // alone.
        if (isFinishing()) {
            overridePendingTransition(0,0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes immediately here, without the transform-out. The method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return false;
    }
}
