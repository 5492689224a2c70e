/*
 * Feeds FirstOneYuanModel items to an AdapterView, building each item_seckill row once and reusing
 * it through a ViewHolder kept in the view's tag. Each row shows the goods name, shop price, a
 * Picasso thumbnail, an out-of-stock badge and an iv_xinrenshow image that is always made visible.
 * setData and setContent must be called before the view asks for rows, because counting reads the
 * list and inflation and image loading read the Activity.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.taolesong.Model.FirstOneYuanModel;
import com.torrivel.taolesong.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeYiYuanHorizontalAdapter extends BaseAdapter {
    private List<FirstOneYuanModel> firstOneYuanModel;

    private Activity context;

    public void setData(List<FirstOneYuanModel> firstOneYuanModel) {
        this.firstOneYuanModel = firstOneYuanModel;
    }

    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the stored list live; an empty list gives no rows, and changes appear only once
        // the caller notifies the adapter.
        return firstOneYuanModel.size();
    }

    @Override
    public Object getItem(int position) {
        return firstOneYuanModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id names a slot in the list rather than a particular
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row inflates the layout and looks up its five child views; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seckill, null);
            viewHolder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
            viewHolder.tv_cover_price = (TextView) convertView.findViewById(R.id.tv_cover_price);
            viewHolder.iv_figure = (ImageView) convertView.findViewById(R.id.iv_figure);
            viewHolder.iv_buhuoshow = (ImageView) convertView.findViewById(R.id.iv_buhuoshow);
            viewHolder.iv_xinrenshow = (ImageView) convertView.findViewById(R.id.iv_xinrenshow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_goodsname.setText(firstOneYuanModel.get(position).getGoods_name());
        // The shop price is prefixed with the yuan sign, e.g. 1 shows as ￥1; no other price is set
        // on this row.
        viewHolder.tv_cover_price.setText("￥" + firstOneYuanModel.get(position).getShop_price());
        Picasso.with(context).load(firstOneYuanModel.get(position).getThumb())
                .placeholder(R.drawable.img_alldefault).error(R.drawable.img_alldefault)
                .into(viewHolder.iv_figure);
        // Set on every bind, so this image is visible on every row of this adapter, recycled or
        // not.
        viewHolder.iv_xinrenshow.setVisibility(View.VISIBLE);
        int stock_num = firstOneYuanModel.get(position).getStock_num();
        // A positive count hides the badge and zero shows it; a negative count changes nothing, so
        // a recycled row keeps its earlier badge state.
        if (stock_num > 0) {
            viewHolder.iv_buhuoshow.setVisibility(View.GONE);
        } else if (stock_num == 0) {
            viewHolder.iv_buhuoshow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_goodsname;
        private TextView tv_cover_price;
        private ImageView iv_figure;
        private ImageView iv_buhuoshow;
        private ImageView iv_xinrenshow;

    }
}
