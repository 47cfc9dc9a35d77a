/*
 * Shows a fixed web page in a WebView with JavaScript, DOM storage and zoom on and caching off,
 * hiding a loading layout shortly after progress reaches 100. It also requests or abandons
 * transient audio focus as the fragment is paused, resumed, hidden or shown. It uses one lazily
 * fetched AudioManager and a listener that ignores focus changes. userVisible records the last
 * visibility reported by onHiddenChanged or setUserVisibleHint, and onResume consults it. The
 * WebView is destroyed in onDestroy.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;

public class WebFragment  extends BaseQuabevikFragment {

    @BindView(R.id.branch_web)
    WebView mBrandWeb;

    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;


    /**
     * Starts false, so a resume before any visibility callback leaves audio focus alone.
     */
    private boolean userVisible = false;

    private AudioManager audioManager;

    /**
     * The same listener object must be passed to both request and abandon calls, which is why it
     * is kept in a field.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            // Unused
        }
    };


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    protected void afterViewCreated(View view)
    {
        super.afterViewCreated(view);


        WebSettings webSettings = mBrandWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        WebChromeClient webChromeClient = new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                if(newProgress == 100){

                    //网页加载完毕
                    // The 800 ms delay keeps the loading layout up a little longer, without
                    // blocking the thread delivering the callback.
                    mLoadinLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoadinLayout.setVisibility(View.GONE);
                        }
                    }, 800);
                }
            }

        };

        mBrandWeb.setWebChromeClient(webChromeClient);
        // setInitialScale takes a percentage, so 100 starts the page at full scale.
        mBrandWeb.setInitialScale(100);

        mBrandWeb.loadUrl("https://720yun.com/t/e2vku9qlp1m?scene_id=38854868");
    }

    // Tries up to ten times to take transient audio focus
    private void requestAudioFocus()
    {
        // Stops at the first granted request and gives up silently after ten refusals. The manager
        // is fetched once and kept until abandonAudioFocus clears it.
        for (int i = 0; i < 10; i++)
        {
            if (audioManager == null)
            {
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            }

            if (audioManager != null)
            {
                int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                {
                    return;
                }
            }
        }
    }

    private void abandonAudioFocus()
    {
        if (audioManager != null)
        {
            audioManager.abandonAudioFocus(focusListener);
            // Clearing the field makes a second call a no-op and makes the next request fetch the
            // manager again.
            audioManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing requests focus with no userVisible check.
        requestAudioFocus();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On resume, only a fragment last reported visible gives focus up.
        if (userVisible) {
            abandonAudioFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Kept in step with setUserVisibleHint, so onResume reads whichever of the two ran last.
        userVisible = !hidden;

        if (hidden) {
            requestAudioFocus();
        }
        else {
            abandonAudioFocus();
        }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		userVisible = isVisibleToUser;

		if (isVisibleToUser) {
		    abandonAudioFocus();
		}
		else {
		    requestAudioFocus();
		}
	}

	@Override
	public void onDestroy() {
	    // Destroyed before super.onDestroy. The field is then null, so nothing after this may
	    // touch mBrandWeb.
	    mBrandWeb.destroy();
        mBrandWeb=null;
		super.onDestroy();

	}

}
