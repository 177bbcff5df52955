package com.telsabex.base.pub;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.telsabex.base.R;

/**
 *  类描述：<br> 确认密钥dialog
 */
public class ConfirmKeyDialog extends AlertDialog {

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected ConfirmKeyDialog(Context context) {
        super(context);

        // AlertDialog installs its own layout when it is created, so the confirm view goes in as
        // the dialog's view.
        setView(LayoutInflater.from(context).inflate(R.layout.eynb_confirm_dialog, null));
    }

}
