/*
 * Singleton that owns one HttpExecutor and posts form requests through it. The static request
 * method hands off to RequestDispatcher, which calls back into postForm. The request body comes
 * from an EntityProvider, and failures while building it go to the request's error listener.
 */
package cn.bd.aide.Starvepeb.http;

import android.content.Context;
import android.util.SparseArray;

import cn.bd.aide.Starvepeb.http.client.EntityProvider;
import cn.bd.aide.Starvepeb.http.client.ErrorListener;
import cn.bd.aide.Starvepeb.http.client.HttpExecutor;
import cn.bd.aide.Starvepeb.http.client.RequestHandle;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * http请求的操作类
 *
 */
public final class RequestManager {
	
	public static SparseArray request(Context context, String url, Header[] headers,
			EntityProvider entityProvider, ResultCallback responseHandler) {
		return RequestDispatcher.dispatch(context, url, headers, entityProvider, responseHandler);
	}

	/** 单例 */
	private static RequestManager instance;
	
	public static RequestManager getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** Http 请求处理类 */
	private HttpExecutor client;
	
	private RequestManager() {
		client = new HttpExecutor();
	}
	
	private static HttpEntity fetchEntity(EntityProvider entityProvider, ErrorListener errorListener) {
		HttpEntity entity = null;
		if(entityProvider != null){
			try {
				// If createEntity throws, the error listener receives onFailure with 0, null, null
				// and the throwable. With no listener, the stack trace is printed instead. Either
				// way the entity stays null.
				entity = entityProvider.createEntity(errorListener);
			}catch (Throwable t){
				if(errorListener != null){
					errorListener.onFailure(0, null, null, t);
				}else{
					t.printStackTrace();
				}
			}
		}
		return entity;
	}
	
	/** 提交表单 */
	public final RequestHandle postForm(String url, Header[] headers, EntityProvider entityProvider, ErrorListener errorListener) {
		HttpEntity entity = fetchEntity(entityProvider, errorListener);
		// The post is still sent with a null entity, which happens when no provider is given or
		// when building the body failed.
		return client.post(url, headers, entity, "application/x-www-form-urlencoded", errorListener);
	}

}
