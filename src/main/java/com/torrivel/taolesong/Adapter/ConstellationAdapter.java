/*
 * Adapter for a grid of text labels in which at most one position is drawn as selected.
 * setCheckItem stores that position and redraws the grid. getView reuses TextView cells, painting
 * the selected cell white on the highlight colour and every other cell in the normal colours.
 */
package com.torrivel.taolesong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivel.taolesong.R;

import java.util.List;

/**
 * 活动类型筛选格子，选中项高亮
 */
public class ConstellationAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Starts at 0, so the first item is highlighted initially. A position outside the list
     * highlights nothing.
     */
    private int checkItemPosition = 0;

    public ConstellationAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout's root must be a TextView, because both the recycled view and the newly
        // inflated view are cast to TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_constellationcell, parent, false);
        }
        textView.setText(list.get(position));
        // Each branch sets both text and background colour, because a recycled cell still carries
        // the previous row's styling.
        if (position == checkItemPosition) {
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setBackgroundColor(context.getResources().getColor(R.color.tabtexted_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.home_textcolor));
            textView.setBackgroundColor(context.getResources().getColor(R.color.gray_colorsss));
        }
        return textView;
    }
}
