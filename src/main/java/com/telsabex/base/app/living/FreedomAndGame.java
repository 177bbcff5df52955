/*
 * Shows a grid of game entries and opens the one tapped. init builds one FreedomGridListItem per
 * entry of _NAMES, taking data, icon and target activity from the other arrays at the same index.
 * It hands the resulting list to FreedomGridListAdatper. A tap starts the item's activity with its
 * data string as the "data" extra.
 */
package com.telsabex.base.app.living;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;

import java.util.LinkedList;
import java.util.List;

public class FreedomAndGame extends BaseAcitivity {
	
	/**
	 * The length of _NAMES sets how many cells are built. The other arrays are read at the same
	 * indexes, so each must be at least this long.
	 */
	private static String[] _NAMES = new String[] {
		"消灭星星"
	};

	private static int[] _ICONS = new int[] {
			R.drawable.amuse_player01,
			R.drawable.amuse_player03
	};

	private static String[] _DATAS = new String[] {
		"http://g.10086.cn/a/game/760000022146",
		""
	};

	private static Class[] _CLASS = new Class[] {
		FreeDomGameWebActivity.class,
		FreeDomGameWebActivity.class,
		FreeDomGameWebActivity.class
	};
	
	
	private GridView gv_main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_freedomandgame_main);

		gv_main = (GridView) findViewById(R.id.gv_main);
		init();
		setTitle("休闲游戏");
	}

	private void init() {

		List<FreedomGridListItem> itemlist = new LinkedList<FreedomGridListItem>();
		for (int i=0;i<_NAMES.length;i++) {
			FreedomGridListItem item = new FreedomGridListItem();
			item.setData(_DATAS[i]);
			item.settName(_NAMES[i]);
			item.settActClass(_CLASS[i]);
			item.setImageURL("");
			item.setResID(_ICONS[i]);
			itemlist.add(item);
		}
		// The cast holds because itemlist was created as a LinkedList just above.
		gv_main.setAdapter(new FreedomGridListAdatper(this, (LinkedList<FreedomGridListItem>) itemlist));
		gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The grid's item is cast to FreedomGridListItem. Null items and items without a
				// target class are ignored on tap.
				FreedomGridListItem item = (FreedomGridListItem) parent.getItemAtPosition(position);
				if (item != null) {
					if (item.gettActClass() != null) {
						Intent i = new Intent();
						i.setClass(FreedomAndGame.this, item.gettActClass());
						i.putExtra("data", item.getData());
						startActivity(i);
					}
				}
			}
		});

	}
}
