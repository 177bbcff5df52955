/*
 * Shows groups from DiseaseRoomExpendableListAdapter as an expandable list that keeps only one
 * group open at a time, starting with the first group expanded.
 */
package com.telsabex.base.app.living;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.telsabex.base.R;

/**
 * 疾病诊室，Fragment列表显示
 *
 */
public class MedicalDiseasesRoomFragment extends Fragment{
	private ExpandableListView explist_main;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				R.layout.eynb_medicaldiseases_room, null);
		explist_main = (ExpandableListView)mainView.findViewById(R.id.explist_main); 
		return mainView;
	}
	
	   @Override
	   public void onActivityCreated(Bundle savedInstanceState) {
		   super.onActivityCreated(savedInstanceState);
		   // The adapter is built with the activity, which is attached by the time
		   // onActivityCreated runs.
		   explist_main.setAdapter(new DiseaseRoomExpendableListAdapter(getActivity()));           
           explist_main.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() { 
                   @Override 
                   public void onGroupExpand(int groupPosition) {                         
                         // Every group other than the one just expanded is collapsed, so opening a
                         // group closes the one open before.
                         for (int i = 0; i <explist_main.getAdapter().getCount(); i++) { 
                             if (groupPosition != i) {//判断当前索引 
                            	 explist_main.collapseGroup(i);//折叠列表 
                             } 
                         } 
                   } 
           });
            // Runs after the listener is attached, so the first group opens and the others stay
            // closed.
            explist_main.expandGroup(0);
	}
}
