/*
 * Loads build.prop from the system root directory into a Properties object once per load call,
 * then answers every lookup from that in-memory copy.
 */
package jp.ne.belsania.bluelightfilter.fref.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads the system build.prop file.
 */
public class BuildProperties {
    private final Properties properties;

    /**
     * Throws IOException if the file can't be opened or read; the constructor is private, so load
     * is the only way to get an instance.
     */
    private BuildProperties() throws IOException {
        FileInputStream inputStream = null;
        inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        properties = new Properties();
        properties.load(inputStream);
        inputStream.close();
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public String getPropertyOrDefault(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
