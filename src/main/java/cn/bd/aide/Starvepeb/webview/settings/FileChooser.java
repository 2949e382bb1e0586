/*
 * Hands one file-chooser result to a stored callback. A cancel that arrives while a result is
 * awaited only clears the wait. An OK result that has no Intent is taken to be a camera capture,
 * whose file path was recorded beforehand.
 */
package cn.bd.aide.Starvepeb.webview.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;

/**
 * WebView文件选择结果处理类。
 */
public final class FileChooser {

    private ValueCallback filePathCallback;

    private String cameraFilePath;

    private Activity activity;

    private boolean resultDelivered;

    private boolean awaitingResult;

    public final void onResult(final int resultCode, final Intent result) {
        // In this case no callback is made and resultDelivered stays false, so
        // WebExtendView.release will pass a cancel again.
        if (resultCode == Activity.RESULT_CANCELED && this.awaitingResult) {
            this.awaitingResult = false;
        } else {
            Uri data = result == null || resultCode != Activity.RESULT_OK ? null : result.getData();
            // A camera capture returns RESULT_OK with no Intent. The photo is looked for at
            // cameraFilePath, and the media scanner broadcast makes the new file appear in the
            // gallery.
            if (data == null && result == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(this.cameraFilePath);
                if (cameraFile.exists()) {
                    data = Uri.fromFile(cameraFile);
                    this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", data));
                }
            }
            // Called with null when the pick failed or no camera file exists.
            filePathCallback.onReceiveValue(data);
            this.resultDelivered = true;
            this.awaitingResult = false;
        }
    }

    public final boolean isResultDelivered() {
        return this.resultDelivered;
    }

}
