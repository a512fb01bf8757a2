/*
 * Merges one or more class-path properties resources into one Properties object in constructor
 * order, so a key in a later path replaces the same key from an earlier one; getProperty then
 * reads the merged set.
 */
package com.pridenix.xmpp.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 依次读取类路径上的 properties 文件 ("classpath:名字"), 后读的同名键覆盖先读的.
 */
public class PropertiesLoader {

	private final Properties properties = new Properties();

	public PropertiesLoader(String... resourcePaths) {
		for (String path : resourcePaths) {
			// Strips an optional classpath: prefix, e.g. classpath:app.properties becomes
			// app.properties; a path without it is used as given.
			String name = path.startsWith("classpath:") ? path.substring("classpath:".length()) : path;
			InputStream in = PropertiesLoader.class.getClassLoader().getResourceAsStream(name);
			// A missing resource fails construction at once instead of leaving its keys silently
			// unset.
			if (in == null) {
				throw new IllegalStateException("not on the class path: " + path);
			}
			try {
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + path, e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns null for a key found in none of the loaded files.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
