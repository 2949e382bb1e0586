/*
 * A single process-wide Observable that holds WebView defaults. bindSettings links each
 * WebSettings object to its own SettingsObserver, kept in a map keyed by that object. When the
 * manager notifies its observers, every bound settings object gets the static textSize. As with
 * any java.util.Observable, notifyObservers reaches the observers only after setChanged has been
 * called. Binding the same settings object again replaces its old observer, so it is updated once
 * per notification and not twice.
 */
package cn.bd.aide.Starvepeb.webview.settings;

import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Observable;

/**
 * Application的WebView全局配置管理类。
 */
public final class WebSettingsManager extends Observable {

    private static WebSettingsManager instance;

    private static int minFontSize = 8;

    private static int minLogicalFontSize = 8;

    private static int defaultFontSize = 16;

    private static int defaultFixedFontSize = 13;

    /**
     * Public and static; every SettingsObserver reads it on each update, so a change here applies
     * to all bound views at the next notification.
     */
    public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;

    private static WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

    public WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;

    private boolean loadsImagesAutomatically = true;

    private int renderPriority = 0;

    private boolean blockNetworkImage = false;

    private boolean blockNetworkLoads = false;

    /**
     * Raw map from a WebSettings object to its observer; entries keep strong references to both.
     */
    private HashMap settingsObservers;

    private boolean allowFileAccess;

    private boolean javaScriptEnabled;

    private WebSettings.PluginState pluginState;

    private boolean domStorageEnabled;

    private boolean databaseEnabled;

    private boolean appCacheEnabled;

    private boolean useWideViewPort;

    private WebSettingsManager() {
        this.settingsObservers = new HashMap();
        this.allowFileAccess = true;
        this.javaScriptEnabled = true;
        this.pluginState = WebSettings.PluginState.ON;
        this.domStorageEnabled = false;

        this.databaseEnabled = true;
        this.appCacheEnabled = true;
        this.useWideViewPort = true;
    }

    /**
     * Created on first call, with no locking around the null check.
     */
    public static WebSettingsManager getInstance() {
        if (WebSettingsManager.instance == null) {
            WebSettingsManager.instance = new WebSettingsManager();
        }
        return WebSettingsManager.instance;
    }

    public final SettingsObserver bindSettings(final WebSettings settings) {
        // Finding an existing observer for the same settings object means it is being bound again.
        final SettingsObserver oldObserver = (SettingsObserver) this.settingsObservers.get(settings);
        if (oldObserver != null) {
            // Without this removal the old observer would stay registered and update the same
            // settings a second time on each notification.
            super.deleteObserver(oldObserver);
        }
        //bind
        final SettingsObserver newObserver = new SettingsObserver(settings);
        this.settingsObservers.put(settings, newObserver);
        super.addObserver(newObserver);
        return newObserver;
    }

}
