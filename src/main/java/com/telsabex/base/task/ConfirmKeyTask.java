/*
 * Asks the server to issue a verification key for a mobile number and reports a user-facing text
 * to the caller's Handler. getValue runs an AsyncTask. It builds a JSONObject of token, app uuid
 * and number, encrypts it into the para query value and calls newKeyByMobile. onPostExecute then
 * turns the reply into a message with what MSG_WHAT and a string obj.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户受理关键字
 *
 * 
 */
public class ConfirmKeyTask {
    private Handler thandler;
    public static final int MSG_WHAT = 785;
    private final String CACHE_TAG = "ConfirmKeyTask";

    /**
     * 根据手机号获取用户验证码
     * @param handler Handler
     * 在handleMessage方法中定义：
     * case ConfirmKeyTask.MSG_WHAT:获取返回结果msg.obj，为提示文字
     */
    public ConfirmKeyTask(Handler handler) {
        thandler = handler;
    }

    public void getValue(String mobile) {
        new restTask().execute(mobile);
    }

    private class restTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String ret = null;
            // Any exception while building or sending leaves ret null, which onPostExecute reports
            // as the network-busy text.
            try {
                JSONObject object = new JSONObject();
                object.put("token", MainApplication.MY_TOKEN);
                object.put("appuuid", MainApplication.APPUID);
                object.put("mobile", params[0]);
                String para = Encrypt.encrypt(object.toString(), "KEY_HERE");
                String url = MessageFormat.format("{0}/registerAppUser/newKeyByMobile?para={1}", EynbDefineHeader.SERVERURI, para);
                ret = ToolsBox.getRequest(url);
            } catch (Exception e) {
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            Message msg = new Message();
            msg.what = MSG_WHAT;
            if (result != null) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    // On "result" "0" a success text is sent. Otherwise the reply's "value" is
                    // itself a JSON string whose "value1" field supplies the server's error text,
                    // e.g. {"result":"1","value":"{\"value1\":\"...\"}"}.
                    if (jsonobj.getString("result").equals("0"))
                        msg.obj = "验证码下发成功";
                    else {
                        String value = jsonobj.getString("value");
                        jsonobj = new JSONObject(value);
                        msg.obj = jsonobj.getString("value1");
                    }
                } catch (JSONException e) {
                    // Reached through malformed JSON at either level or a missing key, giving the
                    // data-format error text.
                    msg.obj = "数据格式错误，验证码下发失败";
                }

            } else {
                msg.obj = "网络繁忙，验证码下发失败";
            }
            thandler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }
}
