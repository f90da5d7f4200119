/*
 * Frame that inflates the alert layout into itself and keeps its title and content text views. It
 * forwards container and close taps to one optional AlertEventListener. setTexts fills both texts,
 * and a caller may set or replace the listener at any time.
 */
package com.taltaria.hongbaolaile.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hongbao.laila.R;

/**
 * The floating hongbao alert: a title and the notification's text. Tapping it or its close button
 * is handed to the AlertEventListener.
 */
public class HongbaoAlertWindow extends FrameLayout {

  public interface AlertEventListener {
    void onContainerClick();

    void onClose();
  }

  private final TextView titleView;
  private final TextView contentView;
  private AlertEventListener listener;

  public HongbaoAlertWindow(Context context) {
    super(context);
    // Inflates with this frame as the root, so the layout's views become its children.
    LayoutInflater.from(context).inflate(R.layout.layout_hongbao_alert_window, this);
    titleView = findViewById(R.id.tv_alert_title);
    contentView = findViewById(R.id.tv_alert_content);
    findViewById(R.id.ll_alert_container).setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // A tap before any listener is set does nothing.
        if (listener != null) {
          listener.onContainerClick();
        }
      }
    });
    findViewById(R.id.tv_alert_close).setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The close view is a separate target from the container, so its tap reports onClose.
        if (listener != null) {
          listener.onClose();
        }
      }
    });
  }

  public void setAlertEventListener(AlertEventListener listener) {
    // Replaces any earlier listener. null silences both taps.
    this.listener = listener;
  }

  /**
   * Both texts are set together. null shows as empty.
   */
  public void setTexts(String title, String content) {
    titleView.setText(title);
    contentView.setText(content);
  }
}
