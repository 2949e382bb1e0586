/*
 * Builds the home screen: a grid of link entries read from resource arrays, a button that installs
 * or launches a bundled app, and a floating ad in the bottom-right corner. onCreate sets up push
 * messaging, fills items, decides krafteersReady from whether the package is installed and styles
 * the button to match. onClick then either launches that package or copies the bundled APK out of
 * assets and hands it to the installer. The floating ad image address comes from the
 * recommendation cache held by RecommendManager.
 */
package cn.bd.aide.Starvepeb.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.AppContext;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.UmengPushIntentService;
import cn.bd.aide.Starvepeb.abs.AbsFragmentActivity;
import cn.bd.aide.Starvepeb.ads.FloatingAdView;
import cn.bd.aide.Starvepeb.ads.tracking.AdTracker;
import cn.bd.aide.Starvepeb.home.adapter.HomeAdapter;
import cn.bd.aide.Starvepeb.home.model.AppEntry;
import cn.bd.aide.Starvepeb.load.RecommendManager;
import cn.bd.aide.Starvepeb.util.AppUtils;
import cn.bd.aide.Starvepeb.util.DensityUtil;
import cn.bd.aide.Starvepeb.util.Logger;
import cn.bd.aide.Starvepeb.util.ToastUtil;
import cn.bd.aide.Starvepeb.view.MaintenGridView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页视图实现
 */
public class MainActivity extends AbsFragmentActivity {

	private List items = new ArrayList();

	private HomeAdapter adapter = null;

	private long lastBackTime = 0;

	private TextView installButton;

	private MaintenGridView gridView;
	
	private FloatingAdView floatingAd;

	/**
	 * True once the package is found installed in onCreate, or once the bundled APK has been
	 * copied and handed to the installer; it decides whether a button tap launches or installs.
	 */
	private boolean krafteersReady = false;
	
	private PackageInfo installedPackage;
	
	public static boolean isAdClosed = false;

	private PushAgent pushAgent;
	
    /**
     * 从 Assets 复制文件至指定位置
     * 
     * @param context        环境变量
     * @param assetFilename  Assets 下的文件名
     * @param path           目标路径
     * @return               是否成功
     */
    private static boolean copyAssetToFile(Context context, String assetFilename, String path) {
        // The copy works on any stream length: for a 2500-byte asset the loop writes 1024, 1024,
        // then 452 bytes, and stops when read reports end of stream. Any IOException is printed
        // and turns into a false result, so the caller skips the install step.
        try {
            // 读取 Assets 下的文件
            InputStream in = context.getAssets().open(assetFilename);
            File file = new File(path);
            // createNewFile does nothing if the file already exists; the FileOutputStream below
            // truncates it, so a stale copy is overwritten.
            file.createNewFile();
            
            // 写入指定位置
            FileOutputStream out = new FileOutputStream(file);
            
            // 缓冲字节
            byte[] buffer = new byte[1024];
            int read;
            
            // 复制
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
	
	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms: a press at 10000 ms shows the prompt and stores
		// the time, and a second press at 11500 ms (difference 1500) finishes. Because
		// lastBackTime starts at 0, the first press always shows the prompt.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			ToastUtil.showToast(this, R.string.prompt_exit);
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_install_krafteers:
			// Tapping when ready starts an explicit component in the other package; a negative
			// request code means no result comes back, and a failure such as the activity being
			// absent is caught and only printed.
			if (krafteersReady) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.krafteers", "com.inject.InjectActivity"));
				intent.setAction(Intent.ACTION_MAIN);
				try {
					startActivityForResult(intent, -1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Install Krafteers APK.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ "com.krafteers_5417e1ee29acb.apk";
				// The APK is written to the external storage root under the same name it has in
				// assets, then passed to AppUtils.installApk.
				boolean copied = copyAssetToFile(this, "com.krafteers_5417e1ee29acb.apk", path);
				if (copied) {
					AppUtils.installApk(this, path);
					// The state and button switch to the run style as soon as the copy succeeds,
					// without waiting for the installer, so the next tap attempts a launch.
					krafteersReady = true;
					installButton.setText(getString(R.string.btn_run));
					installButton.setTextColor(getResources().getColor(R.color.black));
					installButton.setBackgroundResource(R.drawable.sprite_download_bar);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
     // Push setup is wrapped so that any failure in it is printed and startup still continues.
     try{
			pushAgent = PushAgent.getInstance(this);
			pushAgent.onAppStart();	
			pushAgent.enable();
			pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		AppContext.initialize();
		super.onCreate(savedInstanceState);
		// 初始化视图
		String[] titleRes = this.getResources().getStringArray(R.array.home_item_titles);
		String[] urlRes = this.getResources().getStringArray(R.array.home_item_urls);
		String[] iconRes = this.getResources().getStringArray(R.array.home_item_icon);
		// The three arrays are parallel and indexed together, so urls and icons must be at least
		// as long as titles; an entry whose icon name resolves to no drawable (id 0) is left out
		// of the grid.
		for (int i = 0; i < titleRes.length; i++) {
			int drawableId = getResources().getIdentifier(iconRes[i], "drawable", getPackageName());
			if (drawableId > 0) {
				AppEntry item = new AppEntry(urlRes[i], titleRes[i],
						ContextCompat.getDrawable(this, drawableId));
				items.add(item);
			}
		}
		installedPackage = AppUtils.getPackageInfo(this, "com.krafteers");
		if (installedPackage != null) {
			krafteersReady = true;
		}
		setContentView(R.layout.activity_main);
		gridView = (MaintenGridView) findViewById(R.id.home_grid);
		installButton = (TextView) findViewById(R.id.btn_install_krafteers);
		// Button text, colour and background here mirror the two states that onClick also sets
		// after a successful copy.
		if (krafteersReady) {
			installButton.setText(getString(R.string.btn_run));
			installButton.setTextColor(getResources().getColor(R.color.black));
			installButton.setBackgroundResource(R.drawable.sprite_download_bar);
		} else {
			installButton.setText(getString(R.string.btn_download));
			installButton.setTextColor(getResources().getColor(R.color.white));
			installButton.setBackgroundResource(R.drawable.sprite_blue_button);
		}
		adapter = new HomeAdapter(this, items);
		gridView.setAdapter(adapter);
		int[] buttons = { R.id.btn_install_krafteers };
		// The null check lets ids that are absent from the layout be listed without crashing.
		for (int buttonId : buttons) {
			View button = findViewById(buttonId);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
		Logger.d("device_token", "device_token:"+UmengRegistrar.getRegistrationId(this));	
		// 浮动广告视图
		floatingAd = new FloatingAdView(this);
		RelativeLayout content = (RelativeLayout) findViewById(R.id.mainContent);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.bottomMargin = DensityUtil.dpToPx(this, 50);
		adParams.rightMargin = DensityUtil.dpToPx(this, 10);
		content.addView(floatingAd, adParams);
		if (AdTracker.isAdReady(this)) {
			// 请求浮动广告
			String url = RecommendManager.getInstance(this).getXfImage();
			floatingAd.loadAd(url);
		} else {
			// 隐藏浮动广告视图
			floatingAd.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
