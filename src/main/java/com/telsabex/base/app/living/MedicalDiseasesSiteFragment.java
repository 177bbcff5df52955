/*
 * Shows a tappable human-body figure, lets the user pick a body region and then a disease category
 * for it, and opens a detail page for that category. onCreateView inflates the layout and wires
 * the four sex/facing radio buttons to rdCheckted, which swaps the figure's background drawable.
 * onActivityCreated then calls initClickObj to tag and wire the region TextViews. A region tap
 * goes through onClick, which stores an index into bodyCode in the shared field currentID, and
 * showSelecteDialog reads that field to load the dictionary list and show the choices. Picking a
 * choice builds an encrypted URL with getUrl_htmlpage and starts CommonDetailRedirectActivity.
 */
package com.telsabex.base.app.living;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.pub.CommonSpinnerItem;
import com.telsabex.base.uitils.Encrypt;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 就诊信息综合服务-疾病查询-疾病部位查询
 */
public class MedicalDiseasesSiteFragment extends Fragment implements
		View.OnClickListener 
{
	// 部位的字典码
	private final String[] bodyCode =
		{
				"530",
				"531",
				"532",
				"533",
				"534",
				"535",
				"536",
				"537",
				"538",
				"539",
				"540",
				"541",
				"542",
				"543"
		};
	private final String[] bodyName =
		{
				"头部",
				"颈部",
				"肩部",
				"胸部",
				"背部",
				"腹部",
				"腰部",
				"髋部",
				"盆腔及会阴部",
				"臀部",
				"上肢",
				"手部",
				"下肢",
				"足部"
		};
	// 男/女正/背
	private RadioButton rd_sex01, rd_fact01, rd_sex02, rd_fact02;
	/**
	 * Region view ids that initClickObj wires up. Each view's tag is set to its own id, and that
	 * id is the value onClick switches on. The order here only fixes positions in clickObj, not
	 * the value of currentID.
	 */
	private final int[] tagetID =
		{ 
				R.id.tv_head, /* 头0 */
				R.id.tv_row,  /* 颈1 */
				R.id.tv_shoulder_left, /*肩左2 */
				R.id.tv_shoulder_Right, /*肩右3 */
				R.id.tv_waist,/* 腰4 */
				R.id.tv_abdomen,/* 腹5 */
				R.id.tv_hip_left,/* 髋左6 */
				R.id.tv_hip_right,/* 髋右7 */
				R.id.tv_back, /* 背8 */
				R.id.tv_arm_left,/* 臂左9 */
				R.id.tv_arm_right,/* 臂右10 */
				R.id.tv_hand_left,/* 手左11 */
				R.id.tv_hand_right,/* 手右12 */
				R.id.tv_leg_left,/* 腿左13 */
				R.id.tv_leg_right,/* 腿右14 */
				R.id.tv_foot_left,/* 脚左15 */
				R.id.tv_foot_right/* 脚右16 */
		};
	/**
	 * Index into bodyCode chosen by the last region tap. It must stay within 0..13, because
	 * showSelecteDialog reads bodyCode[currentID] directly. It starts at 0, the first code.
	 */
	private int currentID = 0;
	private TextView[] clickObj;
	private FrameLayout img_head_frame;
	
	public MedicalDiseasesSiteFragment() 
	{
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View mainView = inflater.inflate(R.layout.eynb_medicaldiseases_site,
				null);
		rd_sex01 = (RadioButton) mainView.findViewById(R.id.rd_sex01);
		rd_fact01 = (RadioButton) mainView.findViewById(R.id.rd_fact01);
		rd_sex02 = (RadioButton) mainView.findViewById(R.id.rd_sex02);
		rd_fact02 = (RadioButton) mainView.findViewById(R.id.rd_fact02);
		// All four buttons share rdCheckted, which picks the drawable from the combination of sex
		// and facing buttons.
		rd_sex01.setOnCheckedChangeListener(rdCheckted);
		rd_sex02.setOnCheckedChangeListener(rdCheckted);
		rd_fact01.setOnCheckedChangeListener(rdCheckted);
		rd_fact02.setOnCheckedChangeListener(rdCheckted);
		img_head_frame = (FrameLayout) mainView
				.findViewById(R.id.img_head_frame);
		// The frame has no tag, so a tap on it reaches onClick's default branch and does nothing.
		img_head_frame.setOnClickListener(this);
		return mainView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because initClickObj looks views up through
		// getView(), which returns the inflated view only after onCreateView has returned it.
		initClickObj();
	}
	@Override
	public void onDetach() 
	{
		super.onDetach();
	}
	@Override
	public void onClick(View v) 
	{
		int tag = -1;
		try
		{
			// For a view with a null or non-Integer tag, the cast or the unboxing throws. The
			// exception is swallowed and tag stays -1, so the switch falls to default.
			tag = (Integer) v.getTag();
		}catch(Exception ex){}
		switch (tag) {
		// The facing buttons change the index for some regions. Here the back view gives index 9
		// and the front view index 8, so the same tap looks up code 539 or 538.
		case R.id.tv_back:
			if (rd_fact02.isChecked()) 
			{
				currentID = 9;
			} 
			else
			{
				currentID = 8;
			}
			showSelecteDialog();
			break;
		case R.id.tv_row:
		{
			currentID = 1;
			showSelecteDialog();
			break;
		}
		case R.id.tv_head:
		{
			currentID = 0;
			showSelecteDialog();
			break;
		} 
		// Left and right views of a paired part share one index. For example, both feet use 13,
		// the last bodyCode entry.
		case R.id.tv_foot_left:
			currentID = 13;
			showSelecteDialog();
			break;
		case R.id.tv_foot_right:
			currentID = 13;
			showSelecteDialog();
			break;
		case R.id.tv_leg_left:
			currentID = 12;
			showSelecteDialog();
			break;
		case R.id.tv_leg_right:
			currentID = 12;
			showSelecteDialog();
			break;
		case R.id.tv_hand_right:
			currentID = 11;
			showSelecteDialog();
			break;
		case R.id.tv_hand_left:
			currentID = 11;
			showSelecteDialog();
			break;
		case R.id.tv_shoulder_left:
			currentID = 2;
			showSelecteDialog();
			break;
		case R.id.tv_abdomen:
			if (rd_fact02.isChecked()) 
			{
				currentID = 6;
			} 
			else 
			{
				currentID = 5;
			}
			showSelecteDialog();
			break;
		case R.id.tv_waist:
			if (rd_fact02.isChecked()) 
			{
				currentID = 4;
			} 
			else 
			{
				currentID = 3;
			}
			showSelecteDialog();
			break;
		case R.id.tv_arm_left:
			currentID = 10;
			showSelecteDialog();
			break;
		case R.id.tv_arm_right:
			currentID = 10;
			showSelecteDialog();
			break;
		case R.id.tv_hip_right:
			if (rd_fact02.isChecked())
			{
				currentID = 9;
			} 
			else 
			{
				currentID = 7;
			}
			showSelecteDialog();
			break;
		case R.id.tv_shoulder_Right:
			currentID = 2;
			showSelecteDialog();
			break;
		case R.id.tv_hip_left:
			if (rd_fact02.isChecked()) 
			{
				currentID = 9;
			} 
			else
			{
				currentID = 7;
			}
			showSelecteDialog();
			break;
		default:
			break;
		}
	}
	protected void showSelecteDialog() 
	{
		// Dictionary entries for the region's code; for example, currentID 5 looks up code 535. A
		// null result means no dialog appears at all.
		ArrayList<CommonSpinnerItem> list = MainApplication.dh.getDictList(MainApplication.sqldb, bodyCode[currentID]);
		ArrayList<CommonSpinnerItem> listtmp=new ArrayList<CommonSpinnerItem>();
		
		if (list != null) 
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("请选择一个分类");
			// 分单某一项
			if(currentID==8){
				// 男
				if (rd_sex01.isChecked()) 
				{
					// For index 8 the list is filtered by sex. The male branch keeps only entries
					// whose value key is in this fixed set of twelve keys.
					for(int i=0;i<list.size();i++){
						if("2594".equals(list.get(i).getValueKey())
								||"2596".equals(list.get(i).getValueKey())
								||"2597".equals(list.get(i).getValueKey())
								||"2598".equals(list.get(i).getValueKey())
								||"560".equals(list.get(i).getValueKey())
								||"2573".equals(list.get(i).getValueKey())
								||"2575".equals(list.get(i).getValueKey())
								||"2576".equals(list.get(i).getValueKey())
								||"2577".equals(list.get(i).getValueKey())
								||"2578".equals(list.get(i).getValueKey())
								||"2579".equals(list.get(i).getValueKey())
								||"2581".equals(list.get(i).getValueKey())){
							listtmp.add(list.get(i));
						}
					}
				}
				//女
				else if (rd_sex02.isChecked()) 
				{
					// The female branch drops the first five keys of the male set and keeps
					// everything else, so the last seven keys of that set appear for both sexes.
					// If neither sex button is checked, listtmp stays empty and the dialog shows
					// no items.
					for(int i=0;i<list.size();i++){
						if(!("2594".equals(list.get(i).getValueKey())
								||"2596".equals(list.get(i).getValueKey())
								||"2597".equals(list.get(i).getValueKey())
								||"2598".equals(list.get(i).getValueKey())
								||"560".equals(list.get(i).getValueKey()))){
							listtmp.add(list.get(i));
						}
					}
				}
			}else{
				// Every other index shows the whole list unchanged.
				listtmp.addAll(list);
			}
			// items and value are parallel arrays, so the position the dialog reports in which
			// selects both the label and the key.
			final String[] items = new String[listtmp.size()];
			final String[] value = new String[listtmp.size()];
			for (int i = 0; i < listtmp.size(); i++) 
			{
				items[i] = listtmp.get(i).getNameKey();
				value[i] = listtmp.get(i).getValueKey();
			}
			// 设置一个下拉的列表选择项
			builder.setItems(items, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int which) 
				{
					// 将接到的参数传出去
					Intent i = new Intent();
					i.setClass(getActivity(),CommonDetailRedirectActivity.class);
					i.putExtra("title", items[which]);
					// A null URL from getUrl_htmlpage is passed on as it is.
					i.putExtra("detailUrl", getUrl_htmlpage(value[which]));
					getActivity().startActivity(i);
					dialog.dismiss();
				}
			});
			builder.create();
			builder.show();
		}
	}
	/**
	 * Packs the session token, the app id and the chosen key into JSON and encrypts it with
	 * Encrypt.encrypt. The result goes into the para query parameter of the disease page URL. Any
	 * exception while building or encrypting is swallowed and null is returned.
	 */
	protected String getUrl_htmlpage(String itemId) 
	{
		String url = null;
		try {
			JSONObject object = new JSONObject();
			object.put("token", MainApplication.MY_TOKEN);
			object.put("appuuid", MainApplication.APPUID);
			object.put("t_h_id", itemId);
			String para = Encrypt.encrypt(object.toString(), "CHANGEME");
			url = MessageFormat.format("{0}/eynb/esh/disease/interface/viewHtml?para={1}", EynbDefineHeader.SERVERURI,para);
		} catch (Exception e) {
		}
		return url;
	}
	
	/**
	 * Acts only on a checked=true event; the unchecked event from the partner button is ignored.
	 * The drawable depends on both choices, so each case reads the other pair's state. For
	 * example, checking rd_fact02 while rd_sex02 is checked shows the woman back figure. If
	 * neither partner is checked, the background is left as it was.
	 */
	private CompoundButton.OnCheckedChangeListener rdCheckted = new CompoundButton.OnCheckedChangeListener() 
	{
		@Override
		@SuppressLint("NewApi")
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			switch (buttonView.getId()) 
			{
			// 男
			case R.id.rd_sex01:
			{
				if (isChecked && rd_fact01.isChecked()) 
				{
					img_head_frame.setBackgroundResource(R.drawable.eynb_humampic_man_front);
				} 
				else if (isChecked && rd_fact02.isChecked())
				{
					img_head_frame.setBackgroundResource(R.drawable.eynb_humampic_man_behand);
				}
				break;
			}
			// 女
			case R.id.rd_sex02: 
			{
				if (isChecked && rd_fact01.isChecked()) 
				{
					img_head_frame.setBackgroundResource(R.drawable.eynb_humampic_woman_front);
				}
				else if (isChecked && rd_fact02.isChecked()) 
				{
					img_head_frame.setBackgroundResource(R.drawable.eynb_humampic_woman_behand);
				}
				break;
			}
			case R.id.rd_fact01: 
			{
				if (isChecked && rd_sex01.isChecked()) 
				{
					img_head_frame.setBackgroundResource(R.drawable.eynb_humampic_man_front);
				} 
				else if (isChecked && rd_sex02.isChecked()) 
				{
					img_head_frame.setBackgroundResource(R.drawable.eynb_humampic_woman_front);
				}
				break;
			}
			case R.id.rd_fact02: 
			{
				if (isChecked && rd_sex01.isChecked())
				{
					img_head_frame
							.setBackgroundResource(R.drawable.eynb_humampic_man_behand);
				} 
				else if (isChecked && rd_sex02.isChecked()) 
				{
					img_head_frame
							.setBackgroundResource(R.drawable.eynb_humampic_woman_behand);
				}
			}
			}
		}
	};

	/**
	 * Must run after onCreateView because it uses getView(). Every id in tagetID has to exist in
	 * the layout, or the lookup yields null and setOnClickListener throws.
	 */
	protected void initClickObj() 
	{
		clickObj = new TextView[tagetID.length];
		for (int i = 0; i < tagetID.length; i++) 
		{
			clickObj[i] = (TextView) getView().findViewById(tagetID[i]);
			clickObj[i].setOnClickListener(this);
			clickObj[i].setTag(tagetID[i]);
		}
	}
}
