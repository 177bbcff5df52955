/*
 * Fragment form of the submenu grid, which picks one of four layouts by group index. The index is
 * kept in the arguments bundle, so a fragment rebuilt through the no-argument constructor gets it
 * back in onCreateView. onActivityCreated then runs init, which builds items for the visible table
 * entries; a tap logs through LogTagTask before it starts the entry's activity.
 */
package com.telsabex.base.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.telsabex.base.R;
import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.task.LogTagTask;

import java.util.LinkedList;
import java.util.List;

/**
 * 类   描述：控制主要工作屏设置
 */
@SuppressLint("ValidFragment")
public class SecondIndictorFragment extends Fragment {	
	private int indictorID;
    private GridView Lgv_navigation_main;
    private ImageView img_head;
    
    /**
     * Leaves indictorID at 0 unless arguments are present.
     */
    public SecondIndictorFragment(){
    }
     
    public SecondIndictorFragment(int indicatorid){
    	indictorID=indicatorid;
    	Bundle args = new Bundle();  // 重建时由无参构造取回
    	args.putInt("indictorID", indicatorid);
    	setArguments(args);
    }
    
    @Override
	 public View onCreateView(LayoutInflater inflater, 
	                          ViewGroup container,
	                          Bundle savedInstanceState) {
		   View mainView=null;
		    // Arguments take priority over the field, which keeps the index after the fragment is
		    // rebuilt.
		    if (getArguments() != null) indictorID = getArguments().getInt("indictorID");
		    // Each index from 0 to 3 has its own layout; the grid and the header are found by the
		    // same ids in all four.
		    switch(indictorID){
		       case 0:
		         mainView = inflater.inflate(R.layout.eynb_second_page_fragment, null);
			     break;
		       case 1:
			     mainView = inflater.inflate(R.layout.eynb_second_page_fragment1, null);
			     break;
		       case 2:
				 mainView = inflater.inflate(R.layout.eynb_second_page_fragment2,null);
				 break;
		       case 3:
				 mainView = inflater.inflate(R.layout.eynb_second_page_fragment3, null); 
				 break;
		    }
		    
		    Lgv_navigation_main = (GridView) mainView.findViewById(R.id.Lgv_navigation_main);
		    img_head = (ImageView) mainView.findViewById(R.id.img_head);
		    
		    return mainView;
	}
     
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            // Runs after onCreateView, so the grid field is set before init uses it.
            super.onActivityCreated(savedInstanceState);
            init();
    }

	private void init() {		
		List<SecondGridListItem> itemlist = new LinkedList<SecondGridListItem>();
		
		// As in SecondIndictorActivity, s keeps the full-table index, so hidden entries leave gaps
		// instead of shifting the entries after them.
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
	
		Lgv_navigation_main.setAdapter(new SecondGridListAdatper(getActivity(),(LinkedList<SecondGridListItem>) itemlist));

		Lgv_navigation_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
			  public void onItemClick(AdapterView<?> arg0, 
					                     View arg1,
					                     int arg2, 
					                     long arg3) {

			     SecondGridListItem item=(SecondGridListItem)arg0.getItemAtPosition(arg2);
			     
			     if(item==null||item.gettActClass()==null){
			    	 return;
			     }
			     // Logs the class's toString text with fixed values before leaving the screen.
			     LogTagTask.upLog(item.gettActClass().toString(), "in", "01");
			     Intent i= new Intent();
			     i.setClass(getActivity(),item.gettActClass());
			     startActivity(i);
			    
			  }			
		});

    	
	}

	@Override
    public void onDetach() {
            super.onDetach();
            // Clears the header image when the fragment leaves its activity.
            img_head.setImageBitmap(null);
    }

}
