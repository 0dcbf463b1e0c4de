package com.brivira.net;

/**
 * Hears the server's answer to a login on the UI thread: its message and code, 0 meaning done.
 */
public interface ResultCallback {
	void onResult(String message, int code);
}
