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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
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
		String png = server.baseUrl() + "files/ad_101.png", jpg = server.baseUrl() + "files/ad_102.jpg";
		insert(101, jpg, now + 60000);
		ImageCacheFile.save(app, new byte[] {'B', 'M'}, file(101, jpg));
		insert(103, png, now - 60000);

		RecommendManager manager = RecommendManager.getInstance(app);
		manager.fetchRecommend(app);
		for (int i = 0; i < 300 && !(file(101, png).exists() && file(102, jpg).exists()); i++) {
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
		assertEquals(jpg, ads.get(102).img);
		assertEquals(png, ads.get(101).img);
		// 图片更换后下载新图片
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apiserver/files/ad_101.png")),
				Files.readAllBytes(file(101, png).toPath()));
		assertTrue(file(102, jpg).exists());
		assertFalse(file(9, ads.get(9).img).exists());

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

	private File file(int ggid, String img) {
		LoadResult ad = new LoadResult();
		ad.ggid = ggid;
		ad.img = img;
		return ImageCacheFile.getFile(app, ad);
	}
}
