/*
 * Relabels the incoming intent for the shared web-detail screen: the address in extra "data"
 * becomes "detailUrl", and a fixed title is added.
 */
package com.telsabex.base.app.living;

import android.os.Bundle;

import com.telsabex.base.app.work.CommonDetailRedirectActivity;

/**
 * 游戏网页（标题“休闲游戏”），extra "data" 为游戏地址
 */
public class FreeDomGameWebActivity extends CommonDetailRedirectActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These extras must be written before super.onCreate, because that call reads both of
		// them.
		getIntent().putExtra("title", "休闲游戏");
		getIntent().putExtra("detailUrl", getIntent().getStringExtra("data"));
		super.onCreate(savedInstanceState);
	}
}
