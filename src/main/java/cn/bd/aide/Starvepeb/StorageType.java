/*
 * Integer codes for how AppConfig stores its values.
 */
package cn.bd.aide.Starvepeb;

/**
 * AppConfig 的存储方式.
 */
public final class StorageType {
	public static final int SHARED_PREFERENCES = 0;
	public static final int PROPERTIES_FILE = 1;
}
