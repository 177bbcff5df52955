/*
 * Shows a three-level filter (two area spinners and one type spinner) above a pull-to-refresh
 * grid, and opens a detail page for the grid cell the user taps. onCreate fills the first area
 * spinner from the local database and, when connected, asks VoiceTypeGetterTask for the type list,
 * which comes back through handler to initSpinnerType. Choosing a first-level area reloads the
 * second spinner from the database. Choosing a type calls getValue, which feeds the grid from the
 * ACache copy or starts restTask, whose result reaches initGrid through handler under 0x80C2. A
 * grid tap reads all three spinners and builds the encrypted URL handed to
 * CommonDetailHtmlActivity.
 */
package com.telsabex.base.app.work;

import com.telsabex.base.pub.EynbDefineHeader;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonSpinnerAdapter;
import com.telsabex.base.pub.CommonSpinnerItem;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.task.VoiceTypeGetterTask;
import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertDirectionMain extends BaseAcitivity {

	private ImageView img_searchbar_ok = null;
	private PullToRefreshGridView pgrid_expertderiction = null;
	/**
	 * Backing list for the grid; initGrid clears and refills this same instance on every load.
	 */
	private LinkedList<ExpertDirectionGridListItem> list_grid = null;
	private Spinner sp_select_three_01 = null;
	private Spinner sp_select_three_02 = null;
	private Spinner sp_select_three_03 = null;
	/**
	 * Items for the three spinners; the first two are replaced by getAreaList results, while the
	 * third is cleared and refilled in place.
	 */
	private ArrayList<CommonSpinnerItem> list_level_01 = null;
	private ArrayList<CommonSpinnerItem> list_level_02 = null;
	private ArrayList<CommonSpinnerItem> list_level_03 = null;

	/**
	 * Receives type lists from VoiceTypeGetterTask, grid JSON from restTask, and cache hits from
	 * getValue; created in init so it exists before any task is started.
	 */
	private Handler handler = null;

	private ACache tcache = null;

	/**
	 * Equals 300; passed as the lifetime when restTask stores a grid result in tcache.
	 */
	private final int CACHE_TIME = 60 * 5;
	@SuppressWarnings("unused")
	private String TAG = "ExpertDirectionMain";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_expertderiction_main);
		// init must run first so the spinners and handler exist before adapters are set and the
		// type task is created.
		init();
		tcache = ACache.get(getApplicationContext());
		// Areas whose parent key is "8"; this replaces the empty list created in init.
		list_level_01 = MainApplication.dh.getAreaList(MainApplication.sqldb,
				"8");
		// Prepends a catch-all entry whose value is the same parent key "8"; the click handler
		// turns "8" into an empty firstArea, meaning no city filter.
		CommonSpinnerItem item = new CommonSpinnerItem();
		item.setNameKey("全部");
		item.setValueKey("8");
		list_level_01.add(0, item);
		CommonSpinnerAdapter adp1 = new CommonSpinnerAdapter(list_level_01,
				ExpertDirectionMain.this);
		sp_select_three_01.setAdapter(adp1);
		// Offline, the type spinner never gets an adapter, so no type is selected and the grid is
		// never loaded.
		if (TelStateMethod.isVlaidConnected()) {
			// Requests first-depth types with vid "0"; the result is handled under
			// VoiceTypeGetterTask.MSG_WHAT and goes to initSpinnerType.
			VoiceTypeGetterTask gettype = new VoiceTypeGetterTask(handler,
					"ExpertDirectionMainTypeVoice", "0", "zjzd", "one");
			gettype.getValue();
		}

		setTitle("专家指导");
	}

	private void init() {

		sp_select_three_01 = (Spinner) findViewById(R.id.sp_select_three_01);
		sp_select_three_02 = (Spinner) findViewById(R.id.sp_select_three_02);
		sp_select_three_03 = (Spinner) findViewById(R.id.sp_select_three_03);

		list_level_01 = new ArrayList<CommonSpinnerItem>();
		list_level_02 = new ArrayList<CommonSpinnerItem>();
		list_level_03 = new ArrayList<CommonSpinnerItem>();

		sp_select_three_01.setOnItemSelectedListener(spOnItemSelectedListener);
		sp_select_three_03
				.setOnItemSelectedListener(spOnItemSelectedListener2);
		list_grid = new LinkedList<ExpertDirectionGridListItem>();

		pgrid_expertderiction = (PullToRefreshGridView) findViewById(R.id.pgrid_expertderiction);

		pgrid_expertderiction
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Taps are ignored offline because the detail page needs the server.
						if (!TelStateMethod.isVlaidConnected()) {
							return;
						}
						ExpertDirectionGridListItem item = (ExpertDirectionGridListItem) parent
								.getItemAtPosition(position);
						if (item != null) {
							Intent i = new Intent();
							i.putExtra("title", "专家指导-" + item.getNameKey());
							// Each spinner's catch-all value ("8" for the first, "0" for the
							// others) or an empty spinner becomes "", so that level adds no
							// filter. Example: first on "8", second on "0", type "12" gives
							// firstArea "", secondArea "", oneType "12".
							String firstArea = "";
							Object selected = sp_select_three_01.getSelectedItem();
							if (selected != null) {
								firstArea = ((CommonSpinnerItem) selected).getValueKey();
								if (firstArea.equals("8")) {
									firstArea = "";
								}
							}
							selected = sp_select_three_02.getSelectedItem();
							String secondArea = "";
							if (selected != null) {
								secondArea = ((CommonSpinnerItem) selected).getValueKey();
								if (secondArea.equals("0")) {
									secondArea = "";
								}
							}
							selected = sp_select_three_03.getSelectedItem();
							String oneType = "";
							if (selected != null) {
								oneType = ((CommonSpinnerItem) selected).getValueKey();
								if (oneType.equals("0")) {
									oneType = "";
								}
							}
							// The name is always empty here; the tapped cell's value key is sent
							// as the second-level type.
							i.putExtra("detailUrl", getDetailUrl2("", firstArea, secondArea, oneType,
									item.getValueKey()));
							i.setClass(ExpertDirectionMain.this,
									CommonDetailHtmlActivity.class);
							startActivity(i);
						}
					}
				});

		// Built on the UI thread in init, so every message is handled on that thread. 0x02001 is
		// only logged.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x02001:
					if (msg.obj != null) {
						Log.d(TAG, msg.obj.toString());
					}
					break;
				case VoiceTypeGetterTask.MSG_WHAT:
					if (msg.obj != null) {
						initSpinnerType(msg.obj.toString());
					}
					break;
				// A null obj means the request failed or was rejected, and the grid keeps its
				// current contents.
				case 0x80C2:
					if (msg.obj != null) {
						initGrid(msg.obj.toString());
					}
				default:
					break;
				}
			}
		};

	}

	/**
	 * Reloads the second area spinner with the children of the chosen first-level value. For
	 * example, choosing the catch-all queries getAreaList with "8".
	 */
	private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			CommonSpinnerItem item = (CommonSpinnerItem) parent
					.getItemAtPosition(position);
			if (item != null) {
				list_level_02 = MainApplication.dh.getAreaList(
						MainApplication.sqldb, item.getValueKey());
				CommonSpinnerAdapter adp1 = new CommonSpinnerAdapter(
						list_level_02, ExpertDirectionMain.this);
				// Catch-all entry with value "0", which the click handler treats as no
				// second-level filter.
				CommonSpinnerItem item2 = new CommonSpinnerItem();
				item2.setNameKey("全部");
				item2.setValueKey("0");
				list_level_02.add(0, item2);
				sp_select_three_02.setAdapter(adp1);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * Loads the grid for the chosen type. Offline the selection is ignored and the grid keeps what
	 * it showed before.
	 */
	private AdapterView.OnItemSelectedListener spOnItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			Object item = parent.getItemAtPosition(position);

			if (item != null && TelStateMethod.isVlaidConnected()) {
				CommonSpinnerItem it = (CommonSpinnerItem) item;
				getValue(it.getValueKey());
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Expects a JSON array of objects with V_T_NAME and V_T_ID. A bad element is skipped; a bad
	 * array leaves the list empty. The adapter is reset either way.
	 */
	private void initSpinnerType(String value) {
		list_level_03.clear();
		try {
			JSONArray valueobj = new JSONArray(value);
			if (valueobj != null) {
				for (int i = 0; i < valueobj.length(); i++) {
					JSONObject it;
					try {
						it = valueobj.getJSONObject(i);
						if (it != null) {
							CommonSpinnerItem itm = new CommonSpinnerItem();
							itm.setNameKey(it.getString("V_T_NAME"));
							itm.setValueKey(it.getString("V_T_ID"));
							list_level_03.add(itm);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonSpinnerAdapter adp2 = new CommonSpinnerAdapter(list_level_03,
				ExpertDirectionMain.this);
		// A new adapter lets the spinner select its first entry, which through
		// spOnItemSelectedListener2 loads the grid for that type.
		sp_select_three_03.setAdapter(adp2);
	}

	/**
	 * Same parsing as initSpinnerType, plus the T_TC_PIC image URL. Any element missing one of the
	 * three keys is dropped.
	 */
	private void initGrid(String value) {
		list_grid.clear();
		try {
			JSONArray valueobj = new JSONArray(value);
			if (valueobj != null) {
				for (int i = 0; i < valueobj.length(); i++) {
					JSONObject it;
					try {
						it = valueobj.getJSONObject(i);
						if (it != null) {
							ExpertDirectionGridListItem item = new ExpertDirectionGridListItem();
							item.setNameKey(it.getString("V_T_NAME"));
							item.setValueKey(it.getString("V_T_ID"));
							item.setImgUrl(it.getString("T_TC_PIC"));
							list_grid.add(item);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A fresh adapter is set on each load, wrapping the reused list_grid.
		pgrid_expertderiction.setAdapter(new ExpertDirectionGridListAdatper(
				ExpertDirectionMain.this, list_grid));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none are handled after the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Parameters, in order: vid, cache key, type and deep. The request runs off the UI thread and
	 * the reply is posted back through handler.
	 */
	private class restTask extends AsyncTask<String, Integer, String> {

		private String atag = "ExpertDirectionMainType";

		@Override
		protected String doInBackground(String... params) {
			// Cache under the same key that getValue() reads from
			atag = params[1];
			StringBuilder sb = new StringBuilder();
			// Example for vid "5":
			// {"token"="…","vid"="5","appuuid"="…","type"="zjzd","deep"="two"}, which is then
			// encrypted and sent as the para query value.
			sb.append("{\"token\"=\"").append(MainApplication.MY_TOKEN)
					.append("\"").append(",\"vid\"=\"").append(params[0])
					.append("\",").append("\"appuuid\"=\"")
					.append(MainApplication.APPUID).append("\",")
					.append("\"type\"=\"").append(params[2]).append("\",")
					.append("\"deep\"=\"").append(params[3]).append("\"}");
			String para = Encrypt.encrypt(sb.toString(), "CHANGEME");
			String url = MessageFormat.format(
					"{0}/expertType?para={1}",
					new Object[] { EynbDefineHeader.SERVERURI, para });
			// The raw response body; onPostExecute handles a null result.
			String ret = ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			msg.what = 0x80C2;
			if (result != null) {
				JSONObject jsonobj;
				try {
					jsonobj = new JSONObject(result);
					String ret = jsonobj.getString("result");
					jsonobj.getString("message");
					String value = jsonobj.getString("value");
					if (ret.equals("0")) {
						msg.obj = value;
						tcache.put(atag, value, CACHE_TIME);
					} else {
						msg.obj = null;
					}
				} catch (JSONException e) {
					msg.obj = null;
				}
			} else {
				msg.obj = null;
			}
			// Queued rather than handled inline, unlike the cache-hit path in getValue.
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * The cache key is "ExpertDirectionMainTypes" plus vid, so vid "12" reads
	 * "ExpertDirectionMainTypes12", the same key restTask writes. A hit calls handleMessage
	 * directly and synchronously; a miss while offline does nothing.
	 */
	public void getValue(String vid) {
		String value = tcache.getAsString("ExpertDirectionMainTypes" + vid);
		if (value != null) {
			Message msg = new Message();
			msg.what = 0x80C2;
			msg.obj = value;
			handler.handleMessage(msg);
		} else {
			if (TelStateMethod.isVlaidConnected()) {
				new restTask().execute(vid, "ExpertDirectionMainTypes" + vid,
						"zjzd", "two");
			}
		}
	}

	/**
	 * Same pattern as getDetailUrl2, but it targets UserExpert and sends the area and type values
	 * under the keys firstArea, secondArea, oneType and twoType.
	 */
	@SuppressWarnings("unused")
	private String getDetailUrl(String name, String firstArea,
			String secondArea, String oneType, String twoType) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"token\"=\"").append(MainApplication.MY_TOKEN)
				.append("\"");
		sb.append(",\"name\"=\"").append(name).append("\"")
				.append(",\"firstArea\"=\"").append(firstArea).append("\"")
				.append(",\"secondArea\"=\"").append(secondArea).append("\"")
				.append(",\"appuuid\"=\"").append(MainApplication.APPUID)
				.append("\"").append(",\"oneType\"=\"").append(oneType)
				.append("\"").append(",\"twoType\"=\"").append(twoType)
				.append("\"}");
		String para = Encrypt.encrypt(sb.toString(), "CHANGEME");
		String url = MessageFormat.format("{0}/UserExpert?para={1}",
				new Object[] { EynbDefineHeader.SERVERURI, para });
		return url;
	}

	/**
	 * Renames the fields for WendaDetail: firstArea becomes cityCode, secondArea becomes
	 * countryCode, oneType becomes firstType and twoType becomes secondType. Values are appended
	 * as given, with empty strings for unused filters.
	 */
	private String getDetailUrl2(String name, String firstArea,
			String secondArea, String oneType, String twoType) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"token\"=\"").append(MainApplication.MY_TOKEN)
				.append("\"");
		sb.append(",\"name\"=\"").append(name).append("\"")
				.append(",\"appuuid\"=\"").append(MainApplication.APPUID)
				.append("\"").append(",\"cityCode\"=\"").append(firstArea)
				.append("\"").append(",\"countryCode\"=\"").append(secondArea)
				.append("\"").append(",\"firstType\"=\"").append(oneType)
				.append("\"").append(",\"secondType\"=\"").append(twoType)
				.append("\"}");
		String para = Encrypt.encrypt(sb.toString(), "CHANGEME");
		String url = MessageFormat.format("{0}/WendaDetail?para={1}",
				new Object[] { EynbDefineHeader.SERVERURI, para });
		return url;
	}
}
