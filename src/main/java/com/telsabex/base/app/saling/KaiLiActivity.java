/*
 * Opens a page in the shared web-detail screen after packing the session token, app id and stored
 * username into one quoted text. That text is encrypted with Encrypt, and the hex result is
 * appended as the para query value of the page address.
 */
package com.telsabex.base.app.saling;

import android.os.Bundle;

import com.telsabex.base.MainApplication;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.uitils.Encrypt;

/**
 * 开犁商城
 */
public class KaiLiActivity extends CommonDetailRedirectActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"token\"=\"").append(MainApplication.MY_TOKEN).append("\",")
				.append("\"appuuid\"=\"").append(MainApplication.APPUID).append("\",")
				.append("\"username\"=\"")
				.append(MainApplication.getEynbPreferences().getString("username", "")).append("\"}");
		getIntent().putExtra("title", "开犁商城").putExtra("detailUrl", EynbDefineHeader.SERVERURI
				+ "/html/kailiHtml?para=" + Encrypt.encrypt(sb.toString(), "YOUR_KEY"));
		// The title and detailUrl extras are set before super.onCreate, which reads them to build
		// the page.
		super.onCreate(savedInstanceState);
	}
}
