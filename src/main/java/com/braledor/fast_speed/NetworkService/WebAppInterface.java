package com.braledor.fast_speed.NetworkService;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    /** Show a toast from the web page */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /** Store the payload handed over by the web page */
    @JavascriptInterface
    public void getPlayload(String payload) {
        // Overwrites the shared static ApiUtils.PAYLOAD, so the last call wins. Bridge calls run
        // on a WebView background thread, not the UI thread.
        ApiUtils.PAYLOAD = payload;
    }

}
