/*
 * Keeps one WebSettings in step with WebSettingsManager: each notification copies the manager's
 * static textSize into it and ignores the data argument.
 */
package cn.bd.aide.Starvepeb.webview.settings;

import android.webkit.WebSettings;

import java.util.Observable;
import java.util.Observer;

public final class SettingsObserver implements Observer {

    private WebSettings settings;

    SettingsObserver(final WebSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void update(final Observable observable, final Object data) {
        settings.setTextSize(WebSettingsManager.textSize);
    }

}
