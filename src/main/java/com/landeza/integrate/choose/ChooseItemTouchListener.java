/*
 * A standalone form of the row touch handler, tied to one adapter and one row position. It reads
 * the adapter's package-visible fields at every touch, so changes to isItemTouch or to the
 * listener take effect at once.
 */
package com.landeza.integrate.choose;

import android.view.MotionEvent;
import android.view.View;

final class ChooseItemTouchListener implements View.OnTouchListener {

	private ChooseAdapter adapter;
	private int itemPosition;
	
	ChooseItemTouchListener(ChooseAdapter adapter, int position) {
		this.adapter = adapter;
		this.itemPosition = position;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (adapter.isItemTouch){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 改变为喜暗色
				view.setAlpha(0.5f);
			} // 当手指松开. 释放时
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				/* 当手指松开 */
				view.setAlpha(1.0f);
				/* 回调监听触摸事件 */
				adapter.listener.onItemClick(adapter.context, itemPosition);
				adapter.chooseView.dismiss();

			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				/* 滑动到主区,则反色处理 */
				view.setAlpha(1.0f);

			}

		}
		// Consuming DOWN while enabled keeps UP coming here, which is where the click is reported.
		return adapter.isItemTouch;
	}

}
