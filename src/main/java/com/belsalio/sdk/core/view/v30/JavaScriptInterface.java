/*
 * Exposes a short toast and an exit callback to JavaScript in a WebView; exit is forwarded to the
 * ExitListener the host registers.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptInterface {
	public Context mContext;
    private ExitListener exitListener = null;
 
    public JavaScriptInterface(Context context) {
    	this.mContext = context;
    }
  
    @JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Does nothing until setExitListener has supplied a listener.
     */
    @JavascriptInterface
    public void exit() {
    	if (null != exitListener) {
    		this.exitListener.onExit();
    	}
    }
  
    public void setExitListener(ExitListener exitListener) {
    	this.exitListener = exitListener;
    }
    
    public interface ExitListener {
    	public void onExit();
    }
}
