/*
 * One recommended ad, filled either from the recommend JSON or from a row of the ad table.
 */
package cn.bd.aide.Starvepeb.load.model;

import cn.bd.aide.Starvepeb.abs.BaseModel;

/**
 * 一条推荐广告, 与广告表的一行对应; 时间为毫秒.
 */
public final class LoadResult extends BaseModel {
	public int ggid;
	public String subject;
	public String img;
	public int stat;
	public String url;
	/**
	 * startTime and endTime bound the inclusive window that LoadingActivity compares against
	 * System.currentTimeMillis.
	 */
	public long startTime;
	public long endTime;
	public String pinUrl;
	public String clickPingUrl;
	public boolean isNow;
}
