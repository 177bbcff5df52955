/*
 * Fetches an explanatory text of a given type and delivers it to the caller's Handler as msg.obj
 * under MSG_WHAT; the text is served from an ACache entry for up to a day before the server is
 * asked again. getValue picks a resource fallback for types "S" and "H", checks the cache under
 * CACHE_TAG plus the type, and either sends the cached text at once or starts restTask. restTask
 * encrypts the type, app uuid and token into the para query. Its onPostExecute caches non-empty
 * "content" and sends it, or sends the fallback on every failure path. The type and fallback live
 * in instance fields that restTask reads when it finishes.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取说明相关
 *
 * 
 */
public class DeclareTextTask {
    private Handler thandler;
    /**
     * 9 * 256 + 1 = 2305, the message code callers switch on.
     */
    public static final int MSG_WHAT = 9 * 256 + 1;
    private final String CACHE_TAG = "DeclareTextTask";
    /**
     * Cache lifetime in seconds: 60 * 60 * 24 = 86400, one day.
     */
    private final int cacheTime = 60 * 60 * 24;
    protected ACache acache = null;
    /**
     * Current type, also the suffix of the cache key, e.g. "DeclareTextTaskS".
     */
    private String textContentType = "S";
    private String textContent;
    /**
     * Text sent when the server gives nothing usable; stays empty for types other than "S" and
     * "H".
     */
    private String defaultString="";

    /**
     * 通过type获取说明信息
     *
     * @param handler Handler
     *                在handleMessage方法中定义：
     *                case DeclareTextTask.MSG_WHAT:获取返回内容： msg.obj
     */
    public DeclareTextTask(Handler handler) {
        thandler = handler;
        acache = ACache.get(MainApplication.getInstance());
    }

    public void getValue(String type) {
        // Calling getValue again before an earlier request finishes replaces the type and fallback
        // that the earlier restTask will use.
        this.textContentType = type;
        if(textContentType.equals("S")){
            defaultString=MainApplication.getInstance().getResources().getString(R.string.eynb_soil_declare_detail);
        }else if(textContentType.equals("H")){
            defaultString=MainApplication.getInstance().getResources().getString(R.string.eynb_app_name);
        }
        this.textContent = acache.getAsString(CACHE_TAG + textContentType);
        // A null or empty cache entry triggers a network request; a cached text is sent straight
        // from the calling thread, with no background work.
        if ("".equals(textContent) || textContent == null) {
            new restTask().execute(type);
        } else {
            Message msg = new Message();
            msg.what = MSG_WHAT;
            msg.obj = textContent;
            thandler.sendMessage(msg);
        }
    }

    private class restTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"type\"=\"").append(params[0]).append("\",").append("\"appuuid\"=\"").append(MainApplication.APPUID).append("\",").append("\"token\"=\"").append(MainApplication.MY_TOKEN).append("\"}");
            String para = Encrypt.encrypt(sb.toString(), "KEY_HERE");
            String url = MessageFormat.format("{0}/declareText?para={1}", EynbDefineHeader.SERVERURI, para);
            Log.d("DeclareTextTask", "declareText request");
            String ret = ToolsBox.getRequest(url);
            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            Message msg = new Message();
            msg.what = MSG_WHAT;
            if (result != null) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    String ret = jsonobj.getString("result");
                    // A missing "message" key throws here and sends the fallback; its value is not
                    // used.
                    jsonobj.getString("message");
                    // Read before result is checked, so a reply without "value" falls back
                    // whatever its result.
                    String value= jsonobj.getString("value");
                    if (ret.equals("0")) {
                        try {
                             JSONObject valueobj= new JSONObject(value);
                             textContent=valueobj.getString("content");
                             // Only non-empty content is cached, so an empty reply is fetched
                             // again on the next call.
                             if(textContent==null||"".equals(textContent)){
                                 textContent=defaultString;
                             }else{
                                 acache.put(CACHE_TAG + textContentType, textContent,cacheTime);
                             }
                            msg.obj = textContent;
                            Log.d("DeclareTextTask", value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.obj = defaultString;
                            Log.d("DeclareTextTask",e.toString());
                        }
                    } else {
                        msg.obj = defaultString;
                    }

                } catch (JSONException e) {
                    msg.obj = defaultString;
                }

            } else {
                msg.obj = defaultString;
            }
            thandler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }
}
