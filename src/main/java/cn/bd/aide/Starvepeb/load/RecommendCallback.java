/*
 * Handles the recommendation response: on success it saves the ad list in the background, replaces
 * the manager's cached info and writes the four fields to the same preference file and keys that
 * RecommendManager reads at startup.
 */
package cn.bd.aide.Starvepeb.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.abs.ApiResponse;
import cn.bd.aide.Starvepeb.abs.ResponseCallback;
import cn.bd.aide.Starvepeb.http.BaseRequest;
import cn.bd.aide.Starvepeb.load.request.RecommendRequest;

final class RecommendCallback implements ResponseCallback {

	final RecommendManager manager;

	final Context context;

	RecommendCallback(RecommendManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void onResult(int errorCode, ApiResponse rsp) {
		String error = BaseRequest.resolveErrorMessage(context, errorCode, rsp, 
				R.string.toast_login_failed);
		// A null message means success; on any error nothing is changed and the previous cached
		// info stays.
		if (error == null) {
			RecommendRequest request = (RecommendRequest) rsp.body;

			// 保存安装推荐信息到数据库
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				// From Honeycomb on, plain execute runs tasks serially, so the thread pool
				// executor is chosen explicitly; older versions call execute.
				new RecommendSaveTask(manager, context).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, request);
			}else{
				new RecommendSaveTask(manager, context).execute(request);
			}

			// 保存安装推荐信息到缓存
			manager.info = LoadRecommendInfo.fromRequest(request);
			LoadRecommendInfo info = manager.info;
			SharedPreferences pref = context.getSharedPreferences("loadrecommend_pref", 
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor;
			editor = pref.edit();
			editor.putString("recommend_bgimg", info.getBgImage());
			editor.putString("recommend_xfimg", info.getXfImage());
			editor.putString("recommend_xfurl", info.getXfUrl());
			editor.putString("recommend_appdownurl", info.getAppDownUrl());
			// commit writes synchronously, so the preferences are on disk before onResult returns.
			editor.commit();
		}
	}

}
