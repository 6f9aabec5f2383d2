/*
 * Shows one web page or document in a WebView, taking its address from a string extra named "tag".
 * onCreate resolves tag from saved state or the launching intent, then loads it.
 * onSaveInstanceState stores tag so a recreated activity reloads the same address.
 */
package com.rentatro.imc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Webview extends AppCompatActivity implements View.OnClickListener {
    private WebView mwebview;
    private String tag,url;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        mwebview = findViewById(R.id.web_view);
        mwebview.getSettings().setJavaScriptEnabled(true);
        mwebview.getSettings().setJavaScriptEnabled(true);
        mwebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mwebview.clearCache(true);
        // A first launch reads tag from the intent extras, while a recreated activity uses the
        // saved value instead.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                tag = null;
            } else {
                tag = extras.getString("tag");
            }
        } else {
            tag = (String) savedInstanceState.getSerializable("tag");
        }
        Log.e("tag", tag + "");
        // A null or empty tag falls back to a fixed address, shown through the Drive embedded
        // viewer.
        if (tag == null || tag.equals("")){
            mwebview.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url="+ "https://training.example");
        } else if (tag.contains("pdf")){
            mwebview.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url="+ tag);
        } else {
            mwebview.loadUrl(tag);
        }
        mwebview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView.
        mwebview.setWebViewClient(new WebViewClient());
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tag", tag);
    }

    @Override
    public void onBackPressed() {
      finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
