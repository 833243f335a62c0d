/*
 * Feeds a list-style view whose rows are defined entirely by a ChooseListener, which supplies the
 * row count, names the layout to inflate, fills each row and receives the chosen position. Each
 * row gets a touch handler that dims it while pressed and, on release, reports the position and
 * dismisses the owning ChooseView. The isItemTouch flag, read by that handler at touch time,
 * switches the press-and-report behaviour on or off. setListener must be called before the adapter
 * is asked for a count or a view, because both read the listener directly.
 */
package com.landeza.integrate.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.landeza.integrate.util.ResourceUtil;

public class ChooseAdapter extends BaseAdapter {

    /**
     * These fields are package-visible so that ChooseItemTouchListener can read the context,
     * listener, view and flag straight from the adapter.
     */
    Context context;
    ChooseListener listener;
    ChooseView chooseView;
    boolean isItemTouch = true;

    public ChooseAdapter(Context context, ChooseView chooseView) {
        super();
        this.context = context;
        this.chooseView = chooseView;
    }

    @Override
    public int getCount() {
        // The count comes straight from the listener, so a missing listener fails here with a
        // NullPointerException.
        return listener.onItemCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified only by position, so the item is just the boxed index and not a data
        // object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a fresh row is inflated, from a layout looked up by the name the listener returns;
        // a recycled row keeps its layout and is only refilled below.
        if (view == null) {
            String itemResourcename = listener.onCreateItem(context);
            int layout = ResourceUtil.getLayoutId(context, itemResourcename);
            view = LayoutInflater.from(context).inflate(layout, null);
        }
        // Runs for new and recycled rows alike, so a reused view is overwritten with the data for
        // its current position.
        listener.onModifyItem(context,view,position);

        // A new listener replaces the one left on a recycled view, so the position captured here
        // always matches what the row now shows.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isItemTouch){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 改变为喜暗色
                        v.setAlpha(0.5f);
                    } // 当手指松开. 释放时
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        /* 当手指松开 */
                        v.setAlpha(1.0f);
                        /* 回调监听触摸事件 */
                        listener.onItemClick(context,position);
                        chooseView.dismiss();

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        /* 滑动到主区,则反色处理 */
                        v.setAlpha(1.0f);

                    }
                }
                // Returning true consumes the DOWN event, which keeps the rest of the gesture,
                // including UP, coming to this listener; when disabled, false lets the events pass
                // on untouched.
                return isItemTouch;

            }

        });
        return view;
    }

    /**
     * The two checks together just assign isclick, and setting the current value changes nothing;
     * rows already on screen follow the change at their next touch.
     */
    public void setItemClickEnable(boolean isclick){
        if ((isItemTouch==false)&& (isclick==true)) {
            isItemTouch = isclick;
        }
        if ((isItemTouch==true)&& (isclick==false)) {
            isItemTouch = isclick;
        }

    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

}
