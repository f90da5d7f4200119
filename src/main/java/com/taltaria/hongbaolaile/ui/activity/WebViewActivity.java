/*
 * Opens HelpActivity's page with the URL extra passed through HttpRequest.rebase first. Once the
 * parent has set up the screen, it shows the title extra.
 */
package com.taltaria.hongbaolaile.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.hongbao.laila.R;

import unnamed.HttpRequest;

/**
 * The page screen every caller reaches (HelpActivity.start opens it): HelpActivity's page, with the
 * title that was passed shown in the title bar.
 */
public class WebViewActivity extends HelpActivity {

  @BindView(R.id.tv_title) TextView tvTitle;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    String url = getIntent().getStringExtra("arguments_url");
    // Rewritten in the intent before super.onCreate, so the parent reads the rebased URL. A
    // missing URL is left as it is.
    if (url != null) getIntent().putExtra("arguments_url", HttpRequest.rebase(url));
    super.onCreate(savedInstanceState);
    // Used only after super.onCreate returns, because the title view is available only once the
    // parent has built the screen.
    tvTitle.setText(getIntent().getStringExtra("arguments_title"));
  }
}
