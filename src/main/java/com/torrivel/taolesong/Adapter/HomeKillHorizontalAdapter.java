/*
 * Supplies horizontal list cells from item_seckill for FirstPromoteModel products, showing the
 * name, shop price, thumbnail and a stock badge. Call setData and setContent before the list
 * draws, since getCount reads the list and getView uses the stored Activity.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.taolesong.Model.FirstPromoteModel;
import com.torrivel.taolesong.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 特价横向
 */
public class HomeKillHorizontalAdapter extends BaseAdapter {
    private Activity context;
    private List<FirstPromoteModel> firstPromoteModel;

    public void setData( List<FirstPromoteModel> firstPromoteModel) {
        this.firstPromoteModel = firstPromoteModel;
    }

    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return firstPromoteModel.size();
    }

    @Override
    public Object getItem(int position) {
        return firstPromoteModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;


        // New cells are inflated and their views cached in the ViewHolder tag. Recycled cells
        // reuse that tag, and every field is set again below.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_seckill, null);//不是getLayoutInflater

            viewHolder.tv_goodsname = (TextView) rowView.findViewById(R.id.tv_goodsname);
            viewHolder.tv_cover_price = (TextView) rowView.findViewById(R.id.tv_cover_price);
            viewHolder.iv_figure = (ImageView) rowView.findViewById(R.id.iv_figure);
            viewHolder.iv_buhuoshow = (ImageView) rowView.findViewById(R.id.iv_buhuoshow);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.tv_goodsname.setText(firstPromoteModel.get(position).getGoods_name());
        viewHolder.tv_cover_price.setText("￥"+firstPromoteModel.get(position).getShop_price());
        // Picasso shows img_alldefault while the thumbnail loads and if loading fails.
        Picasso.with(context).load(firstPromoteModel.get(position).getThumb()).placeholder(R.drawable.img_alldefault).error(R.drawable.img_alldefault).into(viewHolder.iv_figure);

        // Above zero hides the badge and exactly zero shows it. A negative stock changes nothing,
        // so a recycled cell keeps its previous badge state.
        int stock_num=firstPromoteModel.get(position).getStock_num();
        if (stock_num>0){
            viewHolder.iv_buhuoshow.setVisibility(View.GONE);
        }else if(stock_num==0){
            viewHolder.iv_buhuoshow.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    static class ViewHolder{
        private TextView tv_goodsname;
        private TextView tv_cover_price;
        private ImageView iv_figure;
        private ImageView iv_buhuoshow;

    }
}
