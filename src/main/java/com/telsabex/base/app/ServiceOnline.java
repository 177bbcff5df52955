/*
 * Lets a user send a written question tagged with a two-level area choice. Picking a first-level
 * area reloads the second spinner with that area's children from the local database. The submit
 * button checks the text and both choices, builds a JSON body with the user's token and app id,
 * and hands it to PostQuestion. PostQuestion encrypts the body into a GET query on a background
 * thread and reports the server's answer in a toast.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonSpinnerAdapter;
import com.telsabex.base.pub.CommonSpinnerItem;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOnline extends BaseAcitivity {

	private Spinner  sp_area_first,sp_area_second;
	private EditText et_online_content ;
	private Button bt_submmit ;

	private ArrayList<CommonSpinnerItem> list_spinner_01,list_spinner_02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_service_online_main);
		init();
	}
	
	@Override
	protected void onResume() {
		  
		super.onResume();
		// The first spinner is refilled on every resume from the local area table under the fixed
		// parent key "8"; its selection listener then fills the second spinner.
		list_spinner_01 = MainApplication.dh.getAreaList(MainApplication.sqldb,"8");
		CommonSpinnerAdapter adp1 = new CommonSpinnerAdapter(list_spinner_01,ServiceOnline.this);
		sp_area_first.setAdapter(adp1); 
	}

	private void init() {
		
		  sp_area_first = (Spinner)findViewById(R.id.sp_area_first);
		  sp_area_second = (Spinner)findViewById(R.id.sp_area_second);
		  et_online_content = (EditText)findViewById(R.id.et_online_content);
		  bt_submmit = (Button)findViewById(R.id.bt_submmit);
		  list_spinner_01 = new ArrayList<CommonSpinnerItem>();
		  list_spinner_02 = new ArrayList<CommonSpinnerItem>();
		  
			
			sp_area_first.setOnItemSelectedListener(spOnItemSelectedListener);
			bt_submmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String content = et_online_content.getText().toString();
					// Checks run in order, so only the first missing piece is reported: empty
					// text, then the first area, then the second.
					if(TextUtils.isEmpty(content)){
						Toast.makeText(ServiceOnline.this, "您还没有输入你要咨询的内容", Toast.LENGTH_SHORT).show();
					}else if(sp_area_first.getSelectedItem()==null){
						Toast.makeText(ServiceOnline.this, "请选择一级地区", Toast.LENGTH_SHORT).show();
					}else if(sp_area_second.getSelectedItem()==null){
						Toast.makeText(ServiceOnline.this, "请选择一个二级地区", Toast.LENGTH_SHORT).show();
					}else{	
						JSONObject object = new JSONObject();
						try {
							// Both area values are the selected items' key fields, while the two
							// question-type fields are always sent empty.
							object.put("e_area", ((CommonSpinnerItem)sp_area_first.getSelectedItem()).getValueKey());
							object.put("secondArea", ((CommonSpinnerItem)sp_area_second.getSelectedItem()).getValueKey());
							object.put("e_qa_one_type", "");
							object.put("e_qa_two_type", "");
							object.put("e_content", content);
							object.put("token", MainApplication.MY_TOKEN);
							object.put("appuuid", MainApplication.APPUID);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new PostQuestion().execute(object.toString());
					}
				}
			});		
		
	}
	
	private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Object tmp = parent.getItemAtPosition(position);
			if (tmp != null) {
				CommonSpinnerItem item =  (CommonSpinnerItem) tmp;
				// The chosen item's key becomes the parent key for the second-level lookup.
				list_spinner_01 = MainApplication.dh.getAreaList(MainApplication.sqldb,item.getValueKey());
				CommonSpinnerAdapter adp1 = new CommonSpinnerAdapter(list_spinner_01,ServiceOnline.this);
				sp_area_second.setAdapter(adp1); 
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	private AdapterView.OnItemSelectedListener spOnItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			parent.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	// 提交咨询问题
		class PostQuestion extends AsyncTask<String, Integer,String> {
            
			@Override
			protected String doInBackground(String... params) {
				String strResult = "";
				try {
					// The whole JSON text is encrypted and placed in the para query parameter of
					// the newQuestion endpoint.
					String tempurl = MessageFormat.format("{0}/newQuestion?para={1}",
							EynbDefineHeader.SERVERURI ,Encrypt.encrypt(params[0],"CHANGEME"));
					strResult = ToolsBox.getRequest(tempurl);
					// A null reply and any exception both become "E", which onPostExecute cannot
					// parse as JSON, so the user sees the default network message.
					if (strResult == null)
						strResult = "E";
				} catch (Exception e) {
					e.printStackTrace();
					strResult = "E";
				}
				return strResult;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				String temp = "网络不给力，请稍后再试";
				try {
					JSONObject jsonobj = new JSONObject(result);
					int returnresult = jsonobj.getInt("result");
					// A result of 0 means success and clears the input; any other value carries a
					// nested JSON string in value whose value1 field is shown instead.
					if (returnresult==0) {
						temp = "您的问题已经成功提交，请在我的管家中【我的问题】查看回复。";
						et_online_content.setText("");
					} else
					{
						String returnvalue = jsonobj.getString("value");
						JSONObject valueObject = new JSONObject(returnvalue);
						String returnvalue1 = valueObject.getString("value1");
						// Re-enables submit so the user can try again after the server refuses the
						// question.
						bt_submmit.setEnabled(true);
						temp = returnvalue1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				et_online_content.clearFocus();
				Toast.makeText(ServiceOnline.this, temp, Toast.LENGTH_SHORT).show();
			}
		}

}
