/*
 * Shows one submenu group as a grid. onCreate reads the title extra and the typename extra,
 * default 0, as the group index; init then sets the header image, builds one item for each visible
 * table entry, and opens the tapped entry's activity.
 */
package com.telsabex.base.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.uitils.LineGridView;

import java.util.LinkedList;
import java.util.List;

/**
 * 类   描述：控制主要工作屏设置
 */
public class SecondIndictorActivity extends BaseAcitivity {	
	private int indictorID;
	private String title=""; 
    private LineGridView Lgv_navigation_main;
    private ImageView img_head;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.eynb_second_page_common);
            Lgv_navigation_main = (LineGridView) findViewById(R.id.Lgv_navigation_main);
            img_head = (ImageView) findViewById(R.id.img_head);
            title=this.getIntent().getStringExtra("title");
            indictorID=this.getIntent().getIntExtra("typename", 0);
            init();
    }


	private void init() {		
		List<SecondGridListItem> itemlist = new LinkedList<SecondGridListItem>();
		this.setTitle(title);
		// Only indexes 0 to 3 have a header image; any other value leaves the layout's own image.
		switch(indictorID){
		  case 0:
			 img_head.setImageResource(R.drawable.eynb_second_head_work);
		     break;
		  case 1:
			 img_head.setImageResource(R.drawable.eynb_second_head_living);
		     break;
		  case 2:
			 img_head.setImageResource(R.drawable.eynb_second_head_sail);
		     break;
		  case 3:
			 img_head.setImageResource(R.drawable.eynb_second_head_office);
		     break;		     		     
		}
		
		// s is the index into the full table, so a hidden entry does not shift the icon, name or
		// class of the entries after it.
		for (int s = 0; s < EynbDefineHeader.SYS_SUBMENU_NAMES[indictorID].length; s++) {
			if(!EynbDefineHeader.SYS_SUBMENU_VISIBLE[indictorID][s]) continue;  //if menu have not visible then pass
			SecondGridListItem item = new SecondGridListItem();
			item.setClassid(indictorID);
			item.settNameid(s);
			item.setIconID(s);
			item.setiBackgroudID(s);
			item.settActClass(s);
			itemlist.add(item);
		}	
	
		// The cast holds because itemlist was created as a LinkedList.
		Lgv_navigation_main.setAdapter(new SecondGridListAdatper(this,(LinkedList<SecondGridListItem>) itemlist));

		Lgv_navigation_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
			  public void onItemClick(AdapterView<?> arg0, 
					                     View arg1,
					                     int arg2, 
					                     long arg3) {

			     SecondGridListItem item=(SecondGridListItem)arg0.getItemAtPosition(arg2);
			     
			     // Entries without an activity class are ignored on tap.
			     if(item==null||item.gettActClass()==null){
			    	 return;
			     }
			     Intent i= new Intent();
			     i.setClass(SecondIndictorActivity.this,item.gettActClass());
			     startActivity(i);
			     
			    
			  }			
		});

    	
	}

}
