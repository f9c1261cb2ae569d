package com.braledor.fast_speed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.braledor.fast_speed.NetworkService.ApiUtils;

/**
 * Shows the BASE_URL "user" page, with a progress bar during each page load.
 */
public class WebViewer extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //// Set status bar and navigation bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.blueSky));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.blueSky));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewer);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.My_Prog);

        webView.getSettings().setJavaScriptEnabled(true);
        // Enable caching


        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Retrofit requires BASE_URL to end with '/', so "user" lands as the next path segment.
        webView.loadUrl(ApiUtils.BASE_URL + "user");


//Show loader on url load
        webView. setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // INVISIBLE hides the bar but keeps its space in the layout.
                progressBar.setVisibility(View.INVISIBLE);
            }


        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history first and closes the screen only when there is none
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
