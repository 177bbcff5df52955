/*
 * Static helpers: a blocking HTTP GET, an installer launch, and input checks for mobile numbers,
 * Chinese text and 18-character ID numbers.
 */
package com.telsabex.base.uitils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telsabex.base.pub.EynbDefineHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ToolsBox {

	/** HTTP GET; the body as UTF-8 text, or null on any failure or a status other than 200. */
	public static String getRequest(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(EynbDefineHeader.REQUEST_TIMEOUT);
			conn.setReadTimeout(EynbDefineHeader.SO_TIMEOUT);
			// The status is read before the body, so a non-200 response body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The whole body is buffered before decoding, so a multi-byte UTF-8 character split
			// across two reads stays intact.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String getMessageFromServer(String url) {
		// Same call as getRequest under a second name.
		return getRequest(url);
	}

	/** Opens the installer; flag = wait for its result (request code 800). */
	public static void InstallApk(File apk, final boolean flag, String packageName, final Activity act) {
		// The intent is built on the calling thread and only the start is posted to the UI thread,
		// so this may be called from a background thread.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (flag) {
					act.startActivityForResult(intent, 800);
				} else {
					act.startActivity(intent);
				}
			}
		});
	}

	public static boolean isMobileNO(String mobile) {
		// Eleven digits in all: a 1, then a digit from 3 to 9, then nine more. matches() needs the
		// whole string to fit, so spaces or a +86 prefix fail.
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** China Mobile: 134(0-8), 135-139, 147, 150-152, 157-159, 178, 182-184, 187, 188, 198. */
	public static boolean isCMCCMobileNO(String mobile) {
		// The alternation fixes the first four digits and seven more follow, 11 in all. For
		// example, 1340 to 1348 pass while 1349 fails, and 153 to 156 fail.
		return mobile.matches("(134[0-8]|13[5-9]\\d|147\\d|15[0-27-9]\\d|178\\d|18[2-478]\\d|198\\d)\\d{7}");
	}

	/** Same test, for contact numbers already stripped of "+86", spaces, "-" and "_". */
	public static boolean isCMCCMobileNO3(String mobile) {
		return isCMCCMobileNO(mobile);
	}

	public static boolean isValidChinaWord(String str) {
		// One or more characters from the basic CJK ideograph range; empty text, digits or
		// punctuation fail.
		return str.matches("[\\u4e00-\\u9fa5]+");
	}

	/** 18-character resident ID with a valid check character (GB 11643). */
	public static boolean isValidIDCard(String id) {
		// Seventeen digits, the first one non-zero, followed by a digit or an X in either case.
		if (!id.matches("[1-9]\\d{16}[0-9Xx]")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Weighted sum of the first 17 digits; the weight sequence repeats after ten
			// positions.
			sum += (id.charAt(i) - '0') * w[i];
		}
		// sum % 11 indexes the check table: remainder 0 needs 1, remainder 2 needs X, and
		// remainder 10 needs 2. A lower-case x passes because of toUpperCase.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
