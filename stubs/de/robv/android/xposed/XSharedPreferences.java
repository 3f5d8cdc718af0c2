/*
 * Stand-in for the Xposed framework's XSharedPreferences: a read-only view of another app's
 * preferences file, read from the file itself. Only the members the app calls.
 */
package de.robv.android.xposed;

import android.app.AndroidAppHelper;
import android.app.Application;
import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class XSharedPreferences {
    private final File file;
    private Map<String, Object> values;

    public XSharedPreferences(String packageName, String prefsName) {
        // Here the hooked side runs in the named app's own process.
        Application app = AndroidAppHelper.currentApplication();
        File dataDir = packageName.equals(app.getPackageName()) ? app.getDataDir()
                : new File(Environment.getDataDirectory(), "data/" + packageName);
        file = new File(dataDir, "shared_prefs/" + prefsName + ".xml");
        reload();
    }

    public synchronized void reload() {
        values = new HashMap<>();
        if (!file.exists()) return;
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getAttributeValue(null, "name");
                String value = parser.getAttributeValue(null, "value");
                // This stub keeps only string, boolean and float entries and skips int, long and
                // set entries. The Xposed class reads those too and offers them through getInt,
                // getLong and getStringSet.
                switch (parser.getName()) {
                    case "string": values.put(name, parser.nextText()); break;
                    case "boolean": values.put(name, Boolean.parseBoolean(value)); break;
                    case "float": values.put(name, Float.parseFloat(value)); break;
                    default: break;
                }
            }
        } catch (Exception e) {
            values.clear();
        }
    }

    public synchronized String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public synchronized float getFloat(String key, float defValue) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : defValue;
    }
}
