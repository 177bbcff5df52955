/*
 * Declares one callback taking a success flag, phone number, state string and integer code.
 */
package com.telsabex.base.pub;

public interface PushListener {
	
	public void pushListener(boolean success,String phoneNum,String stateArr,int resCode);
}
