/*
 * Shows the web page whose address arrives in the launching Intent's "Uri" extra, inside a WebView
 * with zoom, JavaScript, DOM storage and mixed content enabled, and keeps every followed link
 * loading in that same view.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentalia.meikangdoctor.R;

public class OperatingVideoActivity extends Activity {


    private WebView wv_video;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUrl = this.getIntent().getStringExtra("Uri");

        setContentView(R.layout.activity_operating_video);
        wv_video = (WebView) findViewById(R.id.wv_video);

        WebSettings ws = wv_video.getSettings();
        // 设置此属性，可任意比例缩放
        ws.setBuiltInZoomControls(true);
        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip the call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The wide viewport and overview mode together scale the page to fit the screen width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);

       /* WebView加载web资源*/

        wv_video.setWebChromeClient(new WebChromeClient());
        wv_video.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                // 强制所有新连接都在WebView中打开
                return true;
            }
        });
        wv_video.loadUrl(videoUrl);

        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        ws.setJavaScriptEnabled(true);

    }
}
