/*
 * Runs off the main thread to merge the fetched ad list into the ad table, drop ended ads, and
 * download missing images into the image cache. Rows are matched by ggid: new ones are inserted,
 * existing ones updated. Any failure is printed and the task ends with no result.
 */
package cn.bd.aide.Starvepeb.load;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import cn.bd.aide.Starvepeb.db.AdTable;
import cn.bd.aide.Starvepeb.db.DatabaseManager;
import cn.bd.aide.Starvepeb.load.cache.ImageCacheFile;
import cn.bd.aide.Starvepeb.load.model.LoadResult;
import cn.bd.aide.Starvepeb.load.request.RecommendRequest;
import cn.bd.aide.Starvepeb.util.NetworkUtil;
import cn.bd.aide.Starvepeb.util.StringUtil;

import java.io.File;
import java.util.List;

final class RecommendSaveTask extends AsyncTask<RecommendRequest, Void, Void> {

	final RecommendManager manager;

	private Context context;

	public RecommendSaveTask(RecommendManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	protected Void doInBackground(RecommendRequest... params) {
		try {
		
			// 保存安装推荐信息到数据库
			// 更新符合ggid的数据，移除已结束的广告
			@SuppressWarnings("unchecked")
			List<LoadResult> infoList = (List<LoadResult>) params[0].results;
			for (int i = 0; i < infoList.size(); i++) {
				LoadResult info = infoList.get(i);
				// New ids get a full row including ggid; known ids get every other column updated,
				// keyed by ggid.
				if (!DatabaseManager.hasAd(context, info.ggid)) {
					ContentValues cv = new ContentValues();
					cv.put("ggid", info.ggid);
					cv.put("subject", info.subject);
					cv.put("img", info.img);
					cv.put("stat", info.stat);
					cv.put("url", info.url);
					cv.put("startime", info.startTime);
					cv.put("endtime", info.endTime);
					cv.put("pinurl", info.pinUrl);
					cv.put("clickpingurl", info.clickPingUrl);
			        cv.put("isnow", info.isNow ? 1 : 0);
					DatabaseManager.insert(context, AdTable.class, cv);
				} else {
					ContentValues cv = new ContentValues();
					cv.put("subject", info.subject);
					cv.put("img", info.img);
					cv.put("stat", info.stat);
					cv.put("url", info.url);
					cv.put("startime", info.startTime);
					cv.put("endtime", info.endTime);
					cv.put("pinurl", info.pinUrl);
					cv.put("clickpingurl", info.clickPingUrl);
			        cv.put("isnow", info.isNow ? 1 : 0);
					DatabaseManager.update(context, AdTable.class, cv, "ggid=?", 
							new String[] {String.valueOf(info.ggid)});
				}
			}
			// Rows whose endtime is earlier than the current time in milliseconds are removed, so
			// endtime values must be millisecond timestamps for this to match ended ads.
			DatabaseManager.delete(context, AdTable.class, "endtime < ?", 
					new String[] {String.valueOf(System.currentTimeMillis())});

			// 下载更新安装推荐信息到缓存
			List<LoadResult> results = DatabaseManager.queryAds(context);
			for (int i = 0; i < results.size(); i++) {
				LoadResult result = results.get(i);
				File download = ImageCacheFile.getFile(context, result);
				if (!download.exists() && !StringUtil.isEmpty(result.img)) {
					// Each download has its own try, so one failed image does not stop the rest.
					try {
						byte[] body = NetworkUtil.getBytes(context, result.img);
						String mime = null;
						// The leading bytes are checked against JPEG, GIF, PNG and BMP signatures;
						// a body of any other type, or one too short, is not saved.
						if (body.length >= 2 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8) {
							mime = "image/jpeg";
						} else if (body.length >= 6 && body[0] == 'G' && body[1] == 'I'
							&& body[2] == 'F' && body[3] == '8' && (body[4] == '7' || body[4] == '9')
							&& body[5] == 'a') {
							mime = "image/gif";
						} else if (body.length >= 8 && body[0] == (byte) 0x89 && body[1] == 'P'
							&& body[2] == 'N' && body[3] == 'G' && body[4] == '\r' && body[5] == '\n'
							&& body[6] == 0x1A && body[7] == '\n') {
							mime = "image/png";
						} else if (body.length >= 2 && body[0] == 'B' && body[1] == 'M') {
							mime = "application/x-bmp";
						}
						if (mime != null) {
							// 保存图片到缓存
							ImageCacheFile.save(context, body, download);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
