package com.brinonex.urlConfig;

/**
 * Values every request sends.
 */
public class UrlConfig {
	/** The app version sent as "version" with each request. */
	public static String version = "1.0";
}
