package cn.bd.aide.Starvepeb.update.info;

/**
 * 更新接口返回的 body: type 0 无更新, 1 可选升级, 2 强制升级; size 为字节数.
 */
public final class UpdateInfo {
	public int type;
	public long size;
	public String versionName;
	public String changelog;
	/**
	 * "" when the response has no url.
	 */
	public String url;
}
