/*
 * Feeds a horizontal strip of subcategory names into an AdapterView and highlights one checked
 * entry. setData sets both the list and the starting checked position, and setContent supplies the
 * Activity used for inflating and resource lookups. getView recycles rows through a ViewHolder and
 * delegates binding to fillValue. setCheckItem moves the highlight and asks the view to redraw.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivel.taolesong.Model.GoodsClassifyTreeModel;
import com.torrivel.taolesong.R;

import java.util.List;

public class CategoryHorizontalAdapter extends BaseAdapter {
    private Activity context;
    private List<GoodsClassifyTreeModel.ChildBean> childClass;
    /**
     * A value of -1 means no highlight, and fillValue then leaves text colour and background
     * untouched.
     */
    private int checkItemPosition;

    public void setData(List<GoodsClassifyTreeModel.ChildBean> childClass, int checkItemPosition) {
        this.childClass = childClass;
        this.checkItemPosition = checkItemPosition;
    }

    public void setContent(Activity context) {
        this.context = context;
    }

    /**
     * notifyDataSetChanged makes the AdapterView call getView again, so the new highlight appears
     * without resetting the data.
     */
    public void setCheckItem(int position) { //设置选中的item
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

        ViewHolder viewHolder;
        // Inflates a new row only when nothing can be recycled, and stores its holder in the tag
        // for later reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_layout, null);
            viewHolder.mText = view.findViewById(R.id.text);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        fillValue(position, viewHolder);
        return view;
    }

    /**
     * 数据绑定在这里，为了减轻getView中的逻辑
     */
    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.mText.setText(childClass.get(position).getCat_name());
        // With -1, a recycled row keeps whatever styling it last had. For example, with
        // checkItemPosition 2, row 2 gets the highlighted colour and background and every other
        // row gets the plain white style.
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.juan_textcolor));
                viewHolder.mText.setBackgroundResource(R.drawable.edit_shapsssjuancolor);
            } else {
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.home_textcolor));
                viewHolder.mText.setBackgroundResource(R.drawable.edit_white);
            }
        }
    }


    /**
     * Static because it needs no reference to the adapter.
     */
    static class ViewHolder {
        private TextView mText;
    }
}
