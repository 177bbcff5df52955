/*
 * Shows disease categories from DiseaseExpendableListAdapter as an expandable list that keeps only
 * one group open at a time, starting with the first group expanded.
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
 * 疾病分类，Fragment列表显示
 */
public class MedicalDiseasesShowFragment extends Fragment {
	
	private ExpandableListView explist_main;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				R.layout.eynb_medicaldiseases_show, null);
		 explist_main = (ExpandableListView)mainView.findViewById(R.id.explist_main); 
		return mainView;
	}
	
	   @Override
	   public void onActivityCreated(Bundle savedInstanceState) {
		   super.onActivityCreated(savedInstanceState);
		   // The adapter is created here rather than in onCreateView because it needs the
		   // activity, which is attached by now.
		   explist_main.setAdapter(new DiseaseExpendableListAdapter(getActivity()));           
           explist_main.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() { 
                   @Override 
                   public void onGroupExpand(int groupPosition) {                         
                         // Each group except the one just expanded is collapsed, so expanding one
                         // group closes any other.
                         for (int i = 0; i <explist_main.getAdapter().getCount(); i++) { 
                             if (groupPosition != i) {//判断当前索引 
                            	 explist_main.collapseGroup(i);//折叠列表 
                             } 
                         } 
                   } 
           });
            // Expanding group 0 after the listener is set opens the first category and leaves the
            // rest collapsed.
            explist_main.expandGroup(0);
	}
}
