/*
 * Shows a pull-to-refresh grid of pest and weed entries loaded page by page from the server, with
 * a keyword search bar and a filter dialog. Every list load goes through getDate1, which reads the
 * shared filter fields (kindId, markId, markLevel, keyword, pageNumber) in the background and
 * appends parsed rows to listinfo on the UI thread. A pull from the top, a search or a filter
 * change each clear listinfo, bump listVersion and reset pageNumber to 1 before starting a load,
 * while a pull from the bottom only advances pageNumber. getDate2 runs once from init to fill the
 * filter option arrays that the filter dialog needs.
 */
package com.telsabex.base.app.work;

import com.telsabex.base.pub.EynbDefineHeader;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.MySpinnerDialogListener;
import com.telsabex.base.pub.MySpinnerDialogTwo;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *病虫草害主界面
 */
public class WormAndWeedsListMainActivity extends BaseAcitivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView img_weeds_list_search;
    private ImageView weeds_list_search_iv;
    private RelativeLayout weeds_list_search_rl;
    private EditText weeds_list_search_et;
    private Button weeds_list_btn1;
    private PullToRefreshGridView weeds_list_gv;
    private ArrayList<WormAndWeedsInfo> listinfo;
    private LayoutInflater myInflater;
    private WormAndWeedsActivityAdapter myAdapter;
    /**
     * Filter values sent with every list request; they stay empty strings until the filter dialog
     * reports a choice.
     */
    private String kindId = "";
    private String markId = "";
    private String markLevel = "";
    private String keyword = "";
    /**
     * The 1-based page that the next request sends. It is advanced before a load-more request and
     * stepped back by one when that request fails, so the failed page is asked for again on the
     * next pull.
     */
    private int pageNumber = 1;
    /**
     * Filter options stay null until getDate2 succeeds. NAME, ID, PARENTID, ISHAVE and LEVEL are
     * parallel by index, and so are MARK_ID and MARK_NAME.
     */
    private String[] spinnerMARK_ID;
    private String[] spinnerMARK_NAME;
    private String[] spinnerNAME;
    private String[] spinnerID;
    private String[] spinnerPARENTID;
    private String[] spinnerISHAVE;
    private String[] spinnerLEVEL;
    /**
     * Makes sure the adapter and item click listener are attached only once, on the first
     * successful list response; later loads only notify the adapter.
     */
    private boolean adapterSet = false;
    // 列表每清空一次加一，清空前发出的加载结果不再加入列表
    private int listVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eynb_worm_list_main);
        listinfo = new ArrayList<>();
        myInflater = LayoutInflater.from(this);
        init();
    }

    private void init() {
        setTitle("病虫草害");
        img_weeds_list_search = (ImageView) findViewById(R.id.img_weeds_list_search);
        weeds_list_search_iv = (ImageView) findViewById(R.id.weeds_list_search_iv);
        weeds_list_search_rl = (RelativeLayout) findViewById(R.id.weeds_list_search_rl);
        weeds_list_search_et = (EditText) findViewById(R.id.weeds_list_search_et);
        weeds_list_btn1 = (Button) findViewById(R.id.weeds_list_btn1);
        weeds_list_gv = (PullToRefreshGridView) findViewById(R.id.weeds_list_gv);
        // BOTH lets the grid be pulled from the top to reload page 1 and from the bottom to load
        // the next page.
        weeds_list_gv.setMode(Mode.BOTH);
        weeds_list_gv.setOnPullEventListener(new OnPullEventListener<GridView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<GridView> refreshView,
                                    State state, Mode direction) {
                if (direction == Mode.PULL_FROM_END) {
                    if (state == State.PULL_TO_REFRESH) {
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("加载更多....");
                    }
                    if (state == State.REFRESHING) {
                        // This is advanced before the task starts so that doInBackground sends the
                        // new page; getDate1 undoes the step if the load fails.
                        pageNumber++;
                        new getDate1().execute();
                    }
                } else if (direction == Mode.PULL_FROM_START) {
                    if (state == State.PULL_TO_REFRESH) {
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("刷新列表....");
                    }
                    if (state == State.REFRESHING) {
                        // Clearing the rows and bumping listVersion makes any load still in flight
                        // drop its result, so rows from the old page sequence are not appended
                        // after the reset.
                        if (listinfo != null) {
                            listinfo.clear();
                        }
                        listVersion++;
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                        }
                        pageNumber = 1;
                        new getDate1().execute();
                    }
                }
            }
        });
        weeds_list_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // 松手后才进入刷新状态（REFRESHING），加载由上面的拉动事件发起
            }
        });
        weeds_list_btn1.setOnClickListener(this);
        weeds_list_search_et.setOnFocusChangeListener(this);
        img_weeds_list_search.setOnClickListener(this);
        weeds_list_search_iv.setOnClickListener(this);
        // Loads page 1 with empty filters and fetches the filter options once.
        new getDate1().execute();
        new getDate2().execute();
    }

    /**
     * The clicked position is used directly as an index into listinfo. The detail screen receives
     * the row's URL, which already carries the token and appuuid query parameters.
     */
    AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String url = listinfo.get(position).getWeedweburl();
            Intent intent = new Intent(WormAndWeedsListMainActivity.this, CommonDetailRedirectActivity.class);
            intent.putExtra("detailUrl", url);
            intent.putExtra("title", "病虫草害");
            startActivity(intent);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_weeds_list_search:
                // The search icon toggles the search bar. Hiding the bar clears the keyword and
                // hides the keyboard but does not reload, so the current rows stay until the next
                // refresh.
                if (weeds_list_search_rl.getVisibility() == View.GONE) {
                    weeds_list_search_rl.setVisibility(View.VISIBLE);
                } else {
                    weeds_list_search_rl.setVisibility(View.GONE);
                    weeds_list_search_et.setText("");
                    keyword = "";
                    weeds_list_search_et.clearFocus();
                    weeds_list_search_et.setHint(R.string.eynb_search_hint);
                    // peekDecorView returns null if the window decor has not been created yet, and
                    // no window token is available in that case.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.weeds_list_search_iv:
                // The search button takes the text as typed, so an empty box sends the same empty
                // keyword as the initial load. It then restarts from page 1.
                keyword = weeds_list_search_et.getText().toString();
                listinfo.clear();
                listVersion++;
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                new getDate1().execute();
                break;
            case R.id.weeds_list_btn1:
                // The dialog is built from the option arrays, so until getDate2 has succeeded the
                // user only gets a toast.
                if (spinnerNAME != null) {
                    MySpinnerDialogTwo msd = new MySpinnerDialogTwo(this, 3103, myListener, spinnerNAME, spinnerID, spinnerPARENTID, spinnerISHAVE, spinnerLEVEL, spinnerMARK_ID, spinnerMARK_NAME);
                    msd.show();
                } else {
                    Toast.makeText(this, "正在加载下拉选项，请稍后再试...", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The hint is cleared while the box has focus and restored when focus leaves it.
        if (v.getId() == R.id.weeds_list_search_et) {
            if (hasFocus) {
                weeds_list_search_et.setHint("");
            } else {
                weeds_list_search_et.setHint(R.string.eynb_search_hint);
            }
        }

    }

    /**
     * Called by the filter dialog with the chosen kind, mark and level; the last three values are
     * ignored here. It resets paging and the list the same way a pull from the top does.
     */
    MySpinnerDialogListener myListener = new MySpinnerDialogListener() {
        @Override
        public void refreshActivity(String kind, String mark, String level, String value4, String value5,
                                    String value6) {
            kindId = kind;
            markId = mark;
            markLevel = level;
            pageNumber = 1;
            listinfo.clear();
            listVersion++;
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            new getDate1().execute();
        }
    };

    /**
     * Loads one page of the list. The version is captured when the task is built on the UI thread,
     * but the request fields are read later in doInBackground. A reset between those two moments
     * still bumps listVersion, so this result is discarded.
     */
    private class getDate1 extends AsyncTask<Void, Void, Void> {

        private final int version = listVersion;
        private boolean hasData = true;
        String strResult;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request parameters are built as JSON, encrypted, and sent as the para query
                // parameter.
                JSONObject object = new JSONObject();
                object.put("d_l_id", kindId);
                object.put("i_mark_id", markId);
                object.put("level", markLevel);
                object.put("token", MainApplication.MY_TOKEN);
                object.put("appuuid", MainApplication.APPUID);
                object.put("pageNumber", pageNumber);
                object.put("keyword", keyword);
                // MessageFormat puts the server base in place of {0} and the encrypted payload in
                // place of {1}.
                String url = "{0}/eynb/SimpleProduction/pest/interface/pestList?para={1}";
                url = MessageFormat.format(url, EynbDefineHeader.SERVERURI,
                        Encrypt.encrypt(object.toString(), "ENCRYPT_KEY_PLACEHOLDER"));
                strResult = ToolsBox.getRequest(url);
                // A null response counts as a failure, the same as an exception.
                if (strResult == null) {
                    hasData = false;
                } else {
                    hasData = true;
                }
            } catch (Exception e) {
                hasData = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A reset happened after this task was created, so its page belongs to a discarded
            // list. Each reset starts a new load, and that newer load ends the refresh indicator.
            if (version != listVersion) {
                return;
            }
            // Stops the pull indicator whether or not the load succeeded.
            weeds_list_gv.onRefreshComplete();
            if (hasData) {
                try {
                    JSONObject jsonobj = new JSONObject(strResult);
                    int returnresult = jsonobj.getInt("result");
                    String returnsuccess = jsonobj.getString("message");
                    // A result of 0 means success; any other value shows the server's message and
                    // counts as a failure.
                    if (returnresult == 0) {
                        String returnuri = jsonobj.getString("url");
                        String returnData = jsonobj.getString("jsonArray");
                        JSONArray jarray = new JSONArray(returnData);
                        // An empty page only shows a toast and keeps pageNumber as it is. If page
                        // 3 comes back empty, the next pull from the bottom asks for page 4.
                        if (jarray.length() == 0) {
                            Toast.makeText(WormAndWeedsListMainActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject value = jarray.getJSONObject(i);
                            WormAndWeedsInfo info = new WormAndWeedsInfo();
                            // The image and detail paths in each row are relative and get the
                            // response's url base as a prefix. The detail URL also gets token and
                            // appuuid appended.
                            info.setWeedsImg(returnuri + value.getString("V_P_LOGO"));
                            info.setWeedweburl(returnuri + value.getString("V_P_PATH")
                                    + "?" + "token" + "=" + MainApplication.MY_TOKEN + "&"
                                    + "appuuid" + "=" + MainApplication.APPUID);
                            info.setWeedsId(value.getString("I_P_ID"));
                            info.setWeedsName(value.getString("V_P_NAME"));
                            listinfo.add(info);
                        }
                        if (!adapterSet) {
                            adapterSet = true;
                            myAdapter = new WormAndWeedsActivityAdapter(WormAndWeedsListMainActivity.this, listinfo, myInflater);
                            weeds_list_gv.setAdapter(myAdapter);
                            weeds_list_gv.setOnItemClickListener(itemClickListener1);
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(WormAndWeedsListMainActivity.this, returnsuccess, Toast.LENGTH_SHORT).show();
                        // Steps back a failed load-more. A pull on page 2 sets the page to 3, a
                        // failure sets it back to 2, and the next pull asks for 3 again. Page 1 is
                        // never lowered.
                        if (pageNumber != 1) {
                            pageNumber--;
                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(WormAndWeedsListMainActivity.this, "列表解析失败", Toast.LENGTH_SHORT).show();
                    if (pageNumber != 1) {
                        pageNumber--;
                    }
                }
            } else {
                Toast.makeText(WormAndWeedsListMainActivity.this, "获取列表失败", Toast.LENGTH_SHORT).show();
                if (pageNumber != 1) {
                    pageNumber--;
                }
            }
        }

    }

    /**
     * Fetches the filter options once. On success it replaces the option arrays; on any failure
     * they keep their earlier values, which are null on the first run.
     */
    private class getDate2 extends AsyncTask<Void, Void, Void> {

        private boolean hasData = true;
        String strResult;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject object = new JSONObject();
                object.put("token", MainApplication.MY_TOKEN);
                object.put("appuuid", MainApplication.APPUID);
                String url = "{0}/eynb/SimpleProduction/pest/interface/kindSelect?para={1}";
                url = MessageFormat.format(url, EynbDefineHeader.SERVERURI,
                        Encrypt.encrypt(object.toString(), "ENCRYPT_KEY_PLACEHOLDER"));
                strResult = ToolsBox.getRequest(url);
                if (strResult == null) {
                    hasData = false;
                } else {
                    hasData = true;
                }
            } catch (Exception e) {
                hasData = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (hasData) {
                try {
                    JSONObject jsonobj = new JSONObject(strResult);
                    int returnresult = jsonobj.getInt("result");
                    String returnsuccess = jsonobj.getString("message");
                    if (returnresult == 0) {
                        String returnData = jsonobj.getString("jsonArray");
                        JSONArray jarray = new JSONArray(returnData);
                        // Each array is sized to the category list and filled by index, so entry i
                        // in every array describes the same category.
                        spinnerNAME = new String[jarray.length()];
                        spinnerID = new String[jarray.length()];
                        spinnerPARENTID = new String[jarray.length()];
                        spinnerISHAVE = new String[jarray.length()];
                        spinnerLEVEL = new String[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject value = jarray.getJSONObject(i);
                            spinnerNAME[i] = value.getString("D_L_NAME");
                            spinnerID[i] = value.getString("D_L_ID");
                            spinnerPARENTID[i] = value.getString("D_L_PARENT_ID");
                            spinnerISHAVE[i] = value.getString("ISHAVE");
                            spinnerLEVEL[i] = value.getString("LEVEL");
                        }

                        String returnData2 = jsonobj.getString("markArray");
                        JSONArray jarray2 = new JSONArray(returnData2);
                        spinnerMARK_ID = new String[jarray2.length()];
                        spinnerMARK_NAME = new String[jarray2.length()];
                        for (int i = 0; i < jarray2.length(); i++) {
                            JSONObject value = jarray2.getJSONObject(i);
                            spinnerMARK_ID[i] = value.getString("mark_id");
                            spinnerMARK_NAME[i] = value.getString("mark_name");
                        }
                    } else {
                        Toast.makeText(WormAndWeedsListMainActivity.this, returnsuccess, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(WormAndWeedsListMainActivity.this, "筛选条件解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WormAndWeedsListMainActivity.this, "获取筛选条件失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
