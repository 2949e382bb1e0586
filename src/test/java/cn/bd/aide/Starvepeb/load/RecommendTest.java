package cn.bd.aide.Starvepeb.load;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;

import apiserver.ApiServer;
import cn.bd.aide.Starvepeb.AppConfig;
import cn.bd.aide.Starvepeb.db.AdTable;
import cn.bd.aide.Starvepeb.db.DatabaseManager;
import cn.bd.aide.Starvepeb.load.cache.ImageCacheFile;
import cn.bd.aide.Starvepeb.load.model.LoadResult;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void fetchStoresAdsAndCachesImages() throws Exception {
		ApiServer server = ApiServer.start();
		new AppConfig(app);
		AppConfig.put("api_url", server.apiUrl());
		ReflectionHelpers.setStaticField(RecommendManager.class, "instance", null);
		long now = System.currentTimeMillis();
		insert(9, server.baseUrl() + "files/ad.html", now + 60000);
		insert(101, "old", now + 60000);
		insert(103, server.baseUrl() + "files/ad_101.png", now - 60000);

		RecommendManager manager = RecommendManager.getInstance(app);
		manager.fetchRecommend(app);
		for (int i = 0; i < 300 && !cached(102); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();

		Map<Integer, LoadResult> ads = new HashMap<>();
		for (LoadResult ad : DatabaseManager.queryAds(app)) {
			ads.put(ad.ggid, ad);
		}
		assertEquals(ads.keySet().toString(), 3, ads.size());
		assertEquals("春季活动", ads.get(101).subject);
		assertEquals(server.baseUrl() + "files/ad_102.jpg", ads.get(102).img);
		assertTrue(cached(101) && cached(102));
		assertFalse(cached(9));

		SharedPreferences pref = app.getSharedPreferences("loadrecommend_pref", 0);
		assertEquals(server.baseUrl() + "files/xf.png", pref.getString("recommend_xfimg", ""));
		assertEquals(server.baseUrl() + "files/xf.png", manager.getXfImage());
		assertEquals(server.baseUrl() + "files/xf.html", manager.getXfUrl());
	}

	private void insert(int ggid, String img, long end) {
		ContentValues cv = new ContentValues();
		cv.put("ggid", ggid);
		cv.put("subject", "old");
		cv.put("img", img);
		cv.put("startime", end - 3600000);
		cv.put("endtime", end);
		DatabaseManager.insert(app, AdTable.class, cv);
	}

	private boolean cached(int ggid) {
		LoadResult ad = new LoadResult();
		ad.ggid = ggid;
		return ImageCacheFile.getFile(app, ad).exists();
	}
}
