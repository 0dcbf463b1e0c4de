package com.app.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the encoding library the server's protocol needs: a player name goes to the
 * server URL-encoded in UTF-8, which the JDK does.
 */
public final class UsernameEncoder {
	public static String encode(String name) {
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every JVM has UTF-8.
			return name;
		}
	}
}
