/*
 * Feeds a vertical list of tab titles from a string array into an AdapterView and styles the
 * selected tab differently from the rest. setData and setContent must be called before the list is
 * shown. getView recycles rows through a ViewHolder, sets the title, and picks the selected or
 * normal styling for both the text and its container by comparing the position with selection.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.taolesong.R;

public class CategoryTabAdapter extends BaseAdapter {
    //数据
    private String[] tabs;
    //上下文
    private Activity context;

    public void setData(String[] tabs) {
        this.tabs = tabs;
    }

    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public Object getItem(int position) {
        return tabs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convert_view, ViewGroup parent) {
        View view = convert_view;
        ViewHolder viewHolder;

        // Inflates and caches child views only when no recycled view is passed in.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.adapter_categorytab, null);
            viewHolder.tv_destination_tabitem = view.findViewById(R.id.tv_destination_tabitem);
            viewHolder.rl_categorytabss = view.findViewById(R.id.rl_categorytabss);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_destination_tabitem.setText(tabs[position]);
        // Both branches set the text background, text colour and container background, so recycled
        // rows never keep stale styling.
        if (position == selection) {
            viewHolder.tv_destination_tabitem.setBackgroundResource(R.drawable.rec_green_left_stroke);
            viewHolder.tv_destination_tabitem.setTextColor(context.getResources().getColor(R.color.tabtexted_color));
            viewHolder.rl_categorytabss.setBackgroundResource(R.color.white);
        } else {
            viewHolder.tv_destination_tabitem.setBackgroundResource(R.drawable.category_items);
            viewHolder.tv_destination_tabitem.setTextColor(context.getResources().getColor(R.color.home_textcolor));
            viewHolder.rl_categorytabss.setBackgroundResource(R.color.gray_colorsss);
        }

        return view;
    }

    /**
     * Starts at 0, so the first tab is highlighted until setSelection changes it.
     */
    int selection = 0;

    /**
     * Only stores the index. The highlight moves on the next getView pass, so the caller must
     * refresh the list, for example with notifyDataSetChanged.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    class ViewHolder {
        private TextView tv_destination_tabitem;// 分类
        private RelativeLayout rl_categorytabss;
    }
}
