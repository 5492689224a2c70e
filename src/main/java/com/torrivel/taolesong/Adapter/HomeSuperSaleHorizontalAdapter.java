/*
 * Supplies FirstSupsaleModel items to an AdapterView using the convertView and tag pattern, each
 * row an item_seckill layout with the goods name, shop price, a Picasso-loaded thumbnail and an
 * out-of-stock badge. setData and setContent must both be called before the view asks for rows,
 * since counting reads the list and inflation and image loading read the Activity. Rows get no
 * click handling here.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.taolesong.Model.FirstSupsaleModel;
import com.torrivel.taolesong.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeSuperSaleHorizontalAdapter extends BaseAdapter {
    private List<FirstSupsaleModel> firstSupsaleModel;
    private Activity context;

    public void setData(List<FirstSupsaleModel> firstSupsaleModel) {
        this.firstSupsaleModel = firstSupsaleModel;
    }
    public void setContent(Activity context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        // The list is read live, so an empty list gives no rows and later changes appear only
        // after the caller notifies the adapter.
        return firstSupsaleModel.size();
    }

    @Override
    public Object getItem(int position) {
        return firstSupsaleModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row: each child view is looked up once and the holder
        // is stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seckill, null);
            viewHolder.tv_goodsname = (TextView)convertView.findViewById(R.id.tv_goodsname);
            viewHolder.tv_cover_price = (TextView)convertView.findViewById(R.id.tv_cover_price);
            viewHolder.iv_figure = (ImageView)convertView.findViewById(R.id.iv_figure);
            viewHolder.iv_buhuoshow = (ImageView)convertView.findViewById(R.id.iv_buhuoshow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_goodsname.setText(firstSupsaleModel.get(position).getGoods_name());
        // Only the shop price is shown, e.g. 12.5 becomes ￥12.5; the layout's origin-price view is
        // not set by this adapter.
        viewHolder.tv_cover_price.setText("￥"+firstSupsaleModel.get(position).getShop_price());
        Picasso.with(context).load(firstSupsaleModel.get(position).getThumb())
                .placeholder(R.drawable.img_alldefault).error(R.drawable.img_alldefault)
                .into(viewHolder.iv_figure);
        int stock_num = firstSupsaleModel.get(position).getStock_num();
        // A negative stock count matches neither branch, so a recycled row keeps the badge state
        // it had for its previous item.
        if(stock_num > 0){
            viewHolder.iv_buhuoshow.setVisibility(View.GONE);
        }else if(stock_num == 0){
            viewHolder.iv_buhuoshow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder{
        private TextView tv_goodsname;
        private TextView tv_cover_price;
        private ImageView iv_figure;
        private ImageView iv_buhuoshow;

    }
}
