/*
 * A key-value settings store with static get and put, backed by the private "appconfig"
 * SharedPreferences or, in properties mode, by an "appconfig" file in the app's private
 * "appconfig" directory. The constructor fills the static context, preferences and editor fields,
 * which every instance shares, so the latest constructor call wins. Before any instance exists,
 * preferences-mode get returns the default's text and put returns false. Values always read back
 * as text, while put keeps the type only for String, Integer, Long, Boolean and Float.
 */
package cn.bd.aide.Starvepeb;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class AppConfig {
    /**
     * The switch in both get and put picks its branch from this constant.
     */
    private final static  int storageType = StorageType.SHARED_PREFERENCES;
    private static       Context context;
    private static       SharedPreferences preferences;
    private static       SharedPreferences.Editor editor;

    /**
     * The static context is set through this, so each new instance replaces the context,
     * preferences and editor that every caller of the static methods uses.
     */
    public AppConfig(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Always returns a String in preferences mode, so a default of 5 comes back as "5", and a key
     * stored as an Integer, Long, Boolean or Float comes back as its text.
     */
    public static Object get(String key, Object defValue) {
        Object value = defValue;
        switch(storageType) {
            case StorageType.SHARED_PREFERENCES:
                // Reading through getAll() works whatever type the key was saved as, where
                // getString would throw ClassCastException for a non-string entry; e.g. a stored
                // int 3 returns "3".
                value = (preferences!=null && preferences.contains(key)) ? String.valueOf(preferences.getAll().get(key)) : String.valueOf(defValue);
                break;
            case StorageType.PROPERTIES_FILE:
                // The file is read again on every call; if it is missing or unreadable, the
                // properties are empty and the default's text is returned.
                value = loadProperties().getProperty(key, String.valueOf(defValue));
                break;
        }
        return value;
    }

    /**
     * Any failure to open or parse the file is swallowed, so the result may be empty or only
     * partly loaded.
     */
    private static Properties loadProperties() {
        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
            File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
            String fname = dirConf.getPath() + File.separator + "appconfig";
            fis = new FileInputStream(fname);
            properties.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return properties;
    }

    /**
     * In preferences mode the result is whatever commit returns; a value of any other type, null
     * included, is not written and gives false.
     */
    public static boolean put(String key, Object value) {
        boolean flag = false;
        switch(storageType) {
            case StorageType.SHARED_PREFERENCES:
                if(editor!=null) {
                    if(value instanceof String) {
                        editor.putString(key, String.valueOf(value));
                        flag = editor.commit();
                    } else if(value instanceof Integer) {
                        editor.putInt(key, Integer.valueOf(String.valueOf(value)));
                        flag = editor.commit();
                    } else if(value instanceof Long) {
                        editor.putLong(key, Long.valueOf(String.valueOf(value)));
                        flag = editor.commit();
                    } else if(value instanceof Boolean) {
                        editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
                        flag = editor.commit();
                    } else if(value instanceof Float) {
                        editor.putFloat(key, Float.valueOf(String.valueOf(value)));
                        flag = editor.commit();
                    }
                }
                break;
            case StorageType.PROPERTIES_FILE:
                // The whole file is loaded, one key is changed and everything is written back, so
                // other keys survive the rewrite.
                Properties properties = loadProperties();
                properties.setProperty(key, String.valueOf(value));
                FileOutputStream fos = null;
                try {
                    File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
                    File confFile = new File(dirConf, "appconfig");
                    fos = new FileOutputStream(confFile);
                    properties.store(fos, null);
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
                // Reported as saved even when writing the file failed
                flag = true;
                break;
        }
        return flag;
    }
}
