/*
 * Shows a web page named by intent extras in a WebView that is created in code and added to a
 * container, hiding the title bar when no title extra is present. The start of a page load shows
 * the base class progress dialog, and the end of the load dismisses it. SSL errors cancel the
 * load, and downloads are handed to another app through ACTION_VIEW. Back, from the key or the
 * back icon, steps through the WebView history first and finishes the screen only when no earlier
 * page exists. The WebView is detached and destroyed in onDestroy.
 */
package com.taltaria.hongbaolaile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hongbao.laila.R;

import unnamed.Logger;

public class HelpActivity extends BaseActivity implements View.OnClickListener {


  /**
   * Both containers are filled by the generated binding during ButterKnife.bind, which must run
   * before they are used.
   */
  @BindView(R.id.fl_title_parent) FrameLayout flTitleParent;
  @BindView(R.id.fl_webview_parent) FrameLayout flWebviewParent;


  @Override
  @OnClick({R.id.iv_back})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        // With no WebView or no history, the back icon closes the screen.
        if (webView != null && webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
        break;
    }
  }

  /**
   * Stays null when the url extra is empty, so every use checks for null.
   */
  private WebView webView;

  /**
   * Puts the title only when non-empty and always puts the url, under the keys that onCreate
   * reads, then starts WebViewActivity with them.
   */
  public static void start(
    Activity activity,
    @Nullable String title,
    @NonNull String url
  ) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    if (!TextUtils.isEmpty(title)) {
      intent.putExtra("arguments_title", title);
    }
    intent.putExtra("arguments_url", url);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    getWindow().setBackgroundDrawable(null);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    String title = intent.getStringExtra("arguments_title");
    if (TextUtils.isEmpty(title)) {
      flTitleParent.setVisibility(View.GONE);
    } else {
      flTitleParent.setVisibility(View.VISIBLE);
    }
    String url = intent.getStringExtra("arguments_url");

    // With no url nothing is loaded and the web container stays empty.
    if (!TextUtils.isEmpty(url)) {
      webView = new WebView(this);

      // Transparent, so the layout behind shows until the page paints.
      webView.setBackgroundColor(0);

      WebSettings settings = webView.getSettings();
      if (settings != null) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
      }

      webView.loadUrl(url);

      webView.setWebViewClient(new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          // Relies on onPageStarted having already created progressDialog through
          // showProgressDialog.
          progressDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          showProgressDialog(getString(R.string.loading));
        }

        @Override
        public void onReceivedSslError(
          WebView view,
          SslErrorHandler handler,
          SslError error
        ) {
          Logger.log("onReceivedSslError " + error);
          // Cancelling stops the load instead of proceeding past the certificate error.
          handler.cancel();
        }
      });
      webView.setDownloadListener(new DownloadListener() {
        @Override
        public void onDownloadStart(
          String url,
          String userAgent,
          String contentDisposition,
          String mimetype,
          long contentLength
        ) {
          // The download is delegated to whatever app handles ACTION_VIEW for the url; the WebView
          // itself saves nothing.
          Uri uri = Uri.parse(url);
          if (uri == null) return;
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          startActivity(intent);
        }
      });
      flWebviewParent.addView(webView);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The WebView, when one was made, is detached from its parent before destroy().
    if (webView != null) {
      flWebviewParent.removeView(webView);
      webView.removeAllViews();
      webView.destroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed only while history exists; otherwise default handling runs and the screen
    // finishes.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
