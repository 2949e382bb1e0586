/*
 * Builds the update-check request from the configured api url plus "update", with the package name
 * sent as an encoded parameter and the version code as a plain one. It parses the reply into an
 * UpdateInfo.
 */
package cn.bd.aide.Starvepeb.update.api;

import android.content.Context;

import cn.bd.aide.Starvepeb.AppConfig;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.http.BaseRequest;
import cn.bd.aide.Starvepeb.update.info.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新接口
 */
public final class UpdateApi extends BaseRequest
{
  private UpdateApi(Context context)
  {
    super(context, (String) AppConfig.get("api_url", context.getString(R.string.api_url)) + "update");
  }

  /**
   * 创建检查更新请求
   *
   * @param packageName 应用包名
   * @param versionCode 当前版本号
   */
  public static UpdateApi request(Context context, String packageName, int versionCode)
  {
    UpdateApi api = new UpdateApi(context);
    api.putEncodedParam("packagename", packageName);
    api.putParam("versioncode", versionCode);
    return api;
  }

  @Override
  protected Object parseBody(Object body) throws JSONException
  {
    JSONObject json = (JSONObject) body;
    UpdateInfo info = new UpdateInfo();
    // type and size are required and throw JSONException when absent, while the version name,
    // changelog and url default to empty strings.
    info.type = json.getInt("type");
    info.size = json.getLong("size");
    info.versionName = json.optString("versionname");
    info.changelog = json.optString("changelog");
    info.url = json.optString("url");
    return info;
  }
}
