/*
 * Callback that hands one string result back to the caller; MyMapActivity acts only on "true".
 */
package com.telsabex.base.pub;

public interface MySearchListener {
	public void mySearchListener(String src);
}
