/*
 * Streams one file from a URL to a fixed path on external storage and returns the written File.
 * Along the way it gives the ProgressDialog its maximum and a running byte count.
 */
package com.telsabex.base.task;

import android.app.ProgressDialog;
import android.os.Environment;

import com.telsabex.base.pub.EynbDefineHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadTool {

	/** Downloads the update package to external storage; null on failure. */
	public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(EynbDefineHeader.REQUEST_TIMEOUT);
			conn.setReadTimeout(EynbDefineHeader.SO_TIMEOUT);
			// Any status other than 200 returns null before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// getContentLength returns -1 when the server sends no length, and that value becomes
			// the dialog's maximum.
			pd.setMax(conn.getContentLength());
			File file = new File(Environment.getExternalStorageDirectory(), EynbDefineHeader.UPDATE_APK);
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			int total = 0;
			// Progress is the cumulative byte count; for example, after two full 4096-byte reads
			// it is 8192.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				total += n;
				pd.setProgress(total);
			}
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			return null;
		} finally {
			// The connection is released on every exit path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
