/*
 * Schema of the ad table. The table name is the class's simple name, which DatabaseManager also
 * derives from the class, and the column names match those that queryAds reads back.
 */
package cn.bd.aide.Starvepeb.db;

/**
 * 广告表; 表名为本类的类名.
 */
public final class AdTable {

	public static final String NAME = AdTable.class.getSimpleName();

	public static final String CREATE = "CREATE TABLE " + NAME + " ("
			+ "ggid INTEGER PRIMARY KEY, "
			+ "subject TEXT, "
			+ "img TEXT, "
			+ "stat INTEGER, "
			+ "url TEXT, "
			+ "startime INTEGER, "
			+ "endtime INTEGER, "
			+ "pinurl TEXT, "
			+ "clickpingurl TEXT, "
			+ "isnow INTEGER)";
}
