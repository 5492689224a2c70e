/*
 * Shows a list of strings as single text cells and marks the one at checkItemPosition with the tab
 * colour and a green background drawable. All other cells get grey text and another drawable. A
 * value of -1 turns the styling pass off. setCheckItem moves the mark and forces a redraw.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivel.taolesong.R;

import java.util.List;

public class SubjectfenleiHorizontalAdapter extends BaseAdapter {
    private List<String> childClass;
    private Activity context;
    /**
     * Index of the highlighted cell. -1 means no cell is styled here at all.
     */
    private int checkItemPosition;

    public void setData(List<String> goodsTypeLshs,int checkItemPosition) {
        this.childClass = goodsTypeLshs;
        this.checkItemPosition = checkItemPosition;
    }
    public void setContent(Activity context) {
        this.context = context;
    }
    /**
     * notifyDataSetChanged makes every visible cell run fillValue again, so the old mark is
     * cleared and the new one is drawn.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childClass.size();
    }

    @Override
    public Object getItem(int position) {
        return childClass.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_layout2, null);
            holder.mText = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        fillValue(position, holder);
        return view;
    }
    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.mText.setText(childClass.get(position));
        // With -1 neither branch runs, so a cell keeps its layout's default look or the style left
        // on a reused view.
        if (checkItemPosition!=-1){
            if (checkItemPosition==position){
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.tabtexted_color));
                viewHolder.mText.setBackgroundResource(R.drawable.edit_shapsgreenss);
            }else {
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.gary_text));
                viewHolder.mText.setBackgroundResource(R.drawable.edit_shapsorder2);
            }
        }
    }

    static class ViewHolder {
        private TextView mText;
    }
}
