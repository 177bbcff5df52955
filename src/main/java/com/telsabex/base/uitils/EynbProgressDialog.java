/*
 * A spinner progress dialog with a fixed loading message that the user cannot cancel with the back
 * key.
 */
package com.telsabex.base.uitils;

import android.app.ProgressDialog;
import android.content.Context;

public class EynbProgressDialog extends ProgressDialog  {

	public EynbProgressDialog(Context context) {
		super(context);

		setCancelable(false);
		setMessage("正在加载请稍后...");
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

}
