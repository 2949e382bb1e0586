/*
 * Base for JSON API calls. A subclass adds params in onPrepare and onBeforeSend, execute adds the
 * device and channel headers plus the common params, and RequestManager sends the request with a
 * ResponseHandler. A status 200 body is parsed by JsonParseThread, which posts a ResponseRunnable
 * or FailureRunnable through runOnMain. checkResponse, parseBody and the callback therefore run on
 * the thread that created this object. Callback codes are 0 for success, 1 for no network, 2 for a
 * server error and 3 for any other failure.
 */
package cn.bd.aide.Starvepeb.abs;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;

import cn.bd.aide.Starvepeb.http.RequestManager;
import cn.bd.aide.Starvepeb.http.ResultStore;
import cn.bd.aide.Starvepeb.http.client.EntityProvider;
import cn.bd.aide.Starvepeb.util.AppUtils;
import cn.bd.aide.Starvepeb.util.DeviceId;
import cn.bd.aide.Starvepeb.util.Logger;
import cn.bd.aide.Starvepeb.util.NetworkUtil;
import cn.bd.aide.Starvepeb.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * API请求的抽象基类
 */
public abstract class ApiRequest {

    private String url = null;
    protected String tag = null;
    /**
     * Held weakly, so a pending request does not keep the context alive; get() can return null
     * once it has been collected.
     */
    protected WeakReference contextRef = null;
    protected boolean shouldCache = true;
    protected boolean shouldRetry = true;

    private boolean useCommonParams = true;
    private String fullUrl = null;

    private RequestManager httpClient = RequestManager.getInstance();
    private List headers = new ArrayList();
    EntityProvider params = new EntityProvider();

    /**
     * Created without a Looper argument, so it binds to the constructing thread; requests have to
     * be built on a Looper thread, normally the main one.
     */
    private Handler mainHandler = new Handler();

    public ApiRequest(Context context, String url) {
        contextRef = new WeakReference(context);
        this.url = url;
        this.fullUrl = url;
        // Caching is on by default; subclasses can switch it off with setCacheEnabled(false).
        setCacheEnabled(true);
    }

    /**
     * 抽象的请求前处理
     */
    protected abstract void onPrepare();

    /**
     * 请求前的一些处理
     */
    protected abstract void onBeforeSend();

    /**
     * 检查返回的响应
     */
    protected abstract boolean checkResponse(ResponseCallback callback, ApiResponse response);

    /**
     * 请求响应，解析JSON返回对应实体的body
     */
    protected abstract Object parseBody(Object paramObject) throws JSONException;

    /**
     * 通过本对象创建时的Handler执行
     */
    protected final void runOnMain(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    /**
     * 发送请求失败的结果
     */
    protected final void postFailure(ResponseCallback callback) {
        // This goes through runOnMain, so the failure reaches the callback on the creating thread,
        // while callFailure calls it directly.
        runOnMain(new FailureRunnable(this, callback));
    }

    private void logRequest() {
        Logger.log("Du91Protocol", "request url：" + this.url);
        Logger.log("Du91Protocol", "request headers:");
        for (int i = 0; i < this.headers.size(); i++) {
            Logger.log("Du91Protocol", ((Header) this.headers.get(i)).getName() + ":" + ((Header) this.headers.get(i)).getValue());
        }
        Logger.log("Du91Protocol", "request params：" + params.toString());
    }

    protected static void callFailure(ResponseCallback callback) {
        // Delivers code 3 with the empty response, whose code is -1 and whose body is an empty
        // string.
        if (callback != null) callback.onResult(3, ApiResponse.empty());
    }

    /**
     * 添加头信息
     */
    protected final void addHeader(String name, String value) {
        this.headers.add(new BasicHeader(name, value));
    }

    /**
     * 添加一个普通参数
     */
    protected final void putParam(String name, Integer value) {
        // value is turned into text with toString, so a null Integer throws NullPointerException.
        this.params.put(name, value.toString());
    }

    /**
     * 添加一个编码参数
     */
    protected final void putEncodedParam(String name, String value) {
        this.params.put(name, StringUtil.encode(value));
    }

    /**
     * 设置是否缓存
     */
    protected final void setCacheEnabled(boolean enabled) {
        this.params.setCacheEnabled(enabled);
    }

    /**
     * 设置缓存方式
     */
    public final void setCacheMode(int mode) {
        params.setCacheMode(mode);
    }

    /**
     * 发送请求，并且对响应进行处理
     */
    public final SparseArray execute(ResponseCallback callback) {
        // With no connection the callback gets code 1 at once and is then dropped; the request is
        // still sent, but its later result reaches no callback.
        boolean connected = NetworkUtil.isConnected((Context) this.contextRef.get());
        if (!connected) {
            callback.onResult(1, ApiResponse.empty());
            callback = null;
        }
        String imei = DeviceId.getImei(AbsApplication.getInstance());
        // These headers stay in the list after the call, and retry sends them again, so retry is
        // meant to follow execute.
        this.headers.add(new BasicHeader("imei", imei));

        String market = AppUtils.getMetaData((Context) this.contextRef.get(), "UMENG_CHANNEL");
        this.headers.add(new BasicHeader("market", market));

        // onBeforeSend runs only when common params are enabled, and after fullUrl is built, so
        // params it adds do not appear in fullUrl.
        onPrepare();
        if (useCommonParams) {
            putEncodedParam("ware", Build.VERSION.RELEASE);

            putParam("apilevel", Build.VERSION.SDK_INT);

            putEncodedParam("openid", "OPEN_ID_PLACEHOLDER");

            // fullUrl is url, then "?", the params text, "&", and the ResultStore message for the
            // current cache mode, for example url?params&message.
            this.fullUrl = (this.url + "?" + params.toString() + "&" + ResultStore.getInstance().getMessage(this.params.getCacheMode()));

            onBeforeSend();
        }
        logRequest();
        // The sized array lets toArray return the header list as BasicHeader values; the request
        // goes to url, with params passed separately.
        BasicHeader[] headers = new BasicHeader[this.headers.size()];
        ResponseHandler handler = new ResponseHandler(this, callback);
        return RequestManager.request((Context) this.contextRef.get(), this.url, (Header[]) this.headers.toArray(headers), this.params, handler);
    }

    /**
     * 重新发送请求
     */
    public final void retry(ResponseCallback callback) {
        // Resends with the headers and params left from the earlier execute, without calling
        // onPrepare or adding the common params again.
        Logger.d("Du91Protocol", "reReq...");
        boolean connected = NetworkUtil.isConnected((Context) this.contextRef.get());
        // Unlike execute, this tolerates a null callback.
        if ((!connected) && (callback != null)) {
            callback.onResult(1, ApiResponse.empty());
            callback = null;
        }
        logRequest();
        BasicHeader[] headerArray = new BasicHeader[this.headers.size()];
        ResponseHandler responseHandler = new ResponseHandler(this, callback);
        RequestManager.request((Context) this.contextRef.get(), this.url, (Header[]) this.headers.toArray(headerArray), this.params, responseHandler);
    }
}
