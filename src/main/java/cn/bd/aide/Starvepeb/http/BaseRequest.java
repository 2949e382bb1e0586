/*
 * Base for API requests. Before sending, it adds an OAuth Authorization header built from the
 * request tag and a curver parameter. After a response, it screens special codes before normal
 * handling continues. Its static helpers turn a transport error code or a response code into a
 * user message and can show that message as a toast.
 */
package cn.bd.aide.Starvepeb.http;

import android.content.Context;
import android.text.TextUtils;

import cn.bd.aide.Starvepeb.AppContext;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.abs.ApiRequest;
import cn.bd.aide.Starvepeb.abs.ApiResponse;
import cn.bd.aide.Starvepeb.abs.ResponseCallback;
import cn.bd.aide.Starvepeb.util.AppUtils;
import cn.bd.aide.Starvepeb.util.Logger;
import cn.bd.aide.Starvepeb.util.ResourceUtil;
import cn.bd.aide.Starvepeb.util.ToastUtil;

/**
 * 请求基类: 添加授权头和当前版本号,
 * key 失效时重新请求一次, 令牌出错时通知回调.
 *
 */
public abstract class BaseRequest extends ApiRequest {
	private static final String TAG = "NetProtocal";

	public BaseRequest(Context context, String url) {
		super(context, url);
		setCacheMode(ResultType.FALLBACK);
	}
	
	@Override
	protected final void onPrepare() {
		// A tag of abc gives OAuth usertoken="abc". A null tag, or the text null in any letter
		// case, gives an empty pair of quotes.
		String headerAuthorization = "OAuth usertoken="
				+ '"'
				+ (this.tag != null && !"null".equalsIgnoreCase(this.tag) ? this.tag : "")
				+ '"';
		this.addHeader( "Authorization",  headerAuthorization );
	}
	
	/**
	 * 统一处理一些特殊的通用错误码.
	 */
	@Override
	protected final boolean checkResponse(ResponseCallback callback, ApiResponse response) {
		// shouldCache works as a one-time flag. It is cleared before the retry, so a second -11 or
		// 1000 skips this branch and ends up returning true.
		if (callback != null && response.code == -11 
				&& shouldCache) {
			// key失效, 重新请求一次
			shouldCache = false;
			Logger.d(TAG, "key失效重新请求...");
			this.retry(callback);
			return false;
		}
		
		if (callback != null && (response.code == 1000) 
				&& shouldCache) {
			// key失效, 重新请求一次
			shouldCache = false;
			Logger.d(TAG, "key失效重新请求...");
			this.retry(callback);
			return false;
		}
		
		// These codes are screened only while shouldCache is still set. The callback then gets
		// result 0 with the raw response, provided the context has not been collected.
		if ((response.code == 13 || response.code == 41004 || response.code == 9 || response.code == 14) && shouldCache) {
			shouldCache = false;
			Logger.d(TAG, "令牌出错，跳转到登录页面...");
			Context context = (Context) contextRef.get();
			if (context != null && callback != null) {
				callback.onResult(0, response);
			} 
			return false;
		}
		
		// Returning true lets normal response handling go on.
		return true;
	}

	@Override
	protected final void onBeforeSend() {
		// 增加当前版本号
		this.putParam("curver", AppUtils.getVersionCode(AppContext.getContext()));
	}
	
	/**
	 * 将 ApiResponse 中的错误码(code)转换为具体的错误提示语(message).
	 * @param context 不可以为 null
	 * @param errorCode 错误码
	 * @param response ApiResponse 将 response 的 msg 作为提示语(如果存在的话)
	 * @param defaultId 默认错误提示语 strings.xml 中的资源 ID(如果 response 的 msg 不存在的话)
	 * @return 错误提示语
	 */
	public static String resolveErrorMessage(Context context, int errorCode, ApiResponse response, int defaultId) {
		
		String message = null;
		// 出现异常
		if (errorCode != 0) {
			// Codes 2, 1 and 3 map to the string resources error_net, error_notnet and
			// error_protocol. Any other non-zero code uses defaultId.
			if (errorCode == 2) { 
				message = ResourceUtil.getStringByName(context, "error_net");
			} else if (errorCode == 1) {
				message = ResourceUtil.getStringByName(context, "error_notnet");		
			} else if(errorCode == 3) {
				message = ResourceUtil.getStringByName(context, "error_protocol");
				
			} else {
				message = ResourceUtil.getString(context, defaultId);
			}
		} else if (response != null && response.code != 0) {
			if (!TextUtils.isEmpty(response.message)) {
				message = response.message;
			} else {
				message = ResourceUtil.getString(context, defaultId);
			}
		}
		return message;
	}
	
	/**
	 * 将 ApiResponse 中的错误码(code)转换为具体的错误提示语(message), 并以 Toast 的方式呈现出来
	 * @param context 不可以为 null
	 * @param errorCode 错误码
	 * @param response ApiResponse 将 response 的 msg 作为提示语(如果存在的话)
	 */
	public static boolean showErrorToast(Context context, int errorCode, ApiResponse response) {
		String message = resolveErrorMessage(context, errorCode, response, R.string.req_error);
		
		// A null message means there is no error to show, so no toast appears and false is
		// returned.
		if (message == null) {
			return false;
		}

		try{
			// A failure while showing the toast is ignored, and true is still returned.
			ToastUtil.show(context, message);
		}catch(Exception e){}
		return true;
	}
	
}
