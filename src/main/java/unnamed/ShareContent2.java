/*
 * Holds one share request's activity, title, summary, link and image resource, copied from a
 * Builder whose fields callers set directly. saveResourceAsPng turns a drawable resource into a
 * PNG file on external storage, so SDKs that take a local image path can use it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Share payload copied from a Builder.
 */
public final class ShareContent2 {

  Activity activity;

  String title;
  String summary;
  String targetUrl;
  int imageResId;

  ShareContent2(Activity activity, String title, String summary, String targetUrl,
      int imageResId) {
    this.activity = activity;
    this.title = title;
    this.summary = summary;
    this.targetUrl = targetUrl;
    this.imageResId = imageResId;
  }

  /**
   * 将drawable中的资源图片复制到sd卡上，返回图片路径
   */
  static String saveResourceAsPng(Context context, int iconRes) {
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
    // Every call writes the same file name, so each share overwrites the previous image; the path
    // is returned even if writing failed.
    String imageLocalUrl =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/launcher.png";
    try (FileOutputStream fileOutputStream = new FileOutputStream(imageLocalUrl)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
      fileOutputStream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return imageLocalUrl;
  }

  @SuppressWarnings("WeakerAccess")
  public static final class Builder {

    Activity activity;

    String title;
    String summary;
    String targetUrl;
    int imageResId;

    public Builder(Activity activity) {
      this.activity = activity;
    }
  }
}
