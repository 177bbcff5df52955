/*
 * Builds the row view for one bank group in the loan list. The row layout is inflated once per
 * instance and then filled with the item name. Tapping the "more" text opens LoanDetailActivity,
 * passing the title and detail URL, the parent id as bank id and the item id as product id. Items
 * whose id is null or "0", such as the placeholder row shown on load failure, ignore the tap.
 */
package com.telsabex.base.app.office;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telsabex.base.R;

public class LoanExpandableListGroupItemView
{

	private LoanExpandableListGroupItemInfo info;
	private View itemView;
	private TextView tv_itemTitle;
	private TextView tv_itemMore;
	private Activity context;

	public LoanExpandableListGroupItemView(Activity context, LoanExpandableListGroupItemInfo info)
	{
		this.context = context;
		this.info = info;
	}

	public View getView()
	{
		// Inflating only on the first call means later getView calls on this instance return the
		// same view with its text and listener set again.
		if (itemView == null)
		{
			itemView = context.getLayoutInflater().inflate(R.layout.eynb_loan_groupitem, null);
		}
		tv_itemTitle = (TextView) itemView.findViewById(R.id.tv_itemTitle);

		tv_itemMore = (TextView) itemView.findViewById(R.id.tv_itemMore);
		tv_itemTitle.setText(info.getItemName());

		tv_itemMore.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(info.getItemId()==null||info.getItemId().equals("0"))
					return;
				Intent i=new Intent();
				i.setClass(context, LoanDetailActivity.class);
				i.putExtra("title", info.getItemName());
				i.putExtra("detailUrl", info.getItemDetailURL());
				i.putExtra("I_BANK_ID", info.getParentID());
				i.putExtra("I_P_ID", info.getItemId());
				context.startActivity(i);
			}
		});
		return itemView;
	}

}
