// Stand-in for iflytek InitListener.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
