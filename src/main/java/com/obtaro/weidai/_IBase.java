/*
 * Contract for activity base classes: view setup, toasts, hiding the input method, and choosing a
 * screen transition animation.
 */
package com.obtaro.weidai;

import android.os.Bundle;

public interface _IBase {

	public static enum TransitionMode{
		NONE, //无
		LEFT, //左
		RIGHT, //右
		TOP, //上
		BOTTOM,  //下
		SCALE, //缩放
		FADE, //渐变
		SLOWBOTTOM //从下到上
	}

	public void initView(Bundle savedInstanceState);

	public void showToast(String text);

	public void showToast(int resourceid);

	public void hideInputMethod();

	public boolean toggleOverridePendingTransition();

	public TransitionMode getOverridePendingTransitionMode();
}
