/*
 * Callback receiving the six selected values when the dialog's OK is pressed.
 */
package com.telsabex.base.pub;

public interface MySpinnerDialogListener {
	public void refreshActivity(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6);
}
