/*
 * Binds a list of GoodsBean items to rows of the item_seckill layout. Each row shows the name, the
 * total price with a ￥ prefix, a thumbnail loaded by Picasso, and an extra image that appears when
 * stock is zero. Call setData and setContent before the adapter is attached, because getCount
 * reads the list and getView inflates rows with the Activity.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfenBuyHorizontalAdapter extends BaseAdapter {
    private List<GoodsBean> goodsOfenGoodsModel;
    private Activity context;

    public void setData(List<GoodsBean> datas) {
        this.goodsOfenGoodsModel = datas;
    }
    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be set through setData first, because a null list makes this call throw.
        return goodsOfenGoodsModel.size()
                ;
    }

    @Override
    public Object getItem(int position) {
        return goodsOfenGoodsModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // Reuses a recycled row and its cached ViewHolder when one is passed in, so the layout is
        // inflated and the child views are looked up only once per row view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_seckill, null);
            viewHolder.tv_goodsname = (TextView) view.findViewById(R.id.tv_goodsname);
            viewHolder.tv_cover_price = (TextView) view.findViewById(R.id.tv_cover_price);
            viewHolder.iv_figure = (ImageView) view.findViewById(R.id.iv_figure);
            viewHolder.iv_buhuoshow = (ImageView) view.findViewById(R.id.iv_buhuoshow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_goodsname.setText(goodsOfenGoodsModel.get(position).getGoods_name());
        viewHolder.tv_cover_price.setText("￥"+goodsOfenGoodsModel.get(position).getTotal_price());
        // The same default drawable serves as both placeholder and error image, so a row shows it
        // while the thumbnail loads and keeps it if the load fails.
        Picasso.with(context).load(goodsOfenGoodsModel.get(position).getThumb()).placeholder(R.drawable.img_alldefault)
        .error(R.drawable.img_alldefault).into(viewHolder.iv_figure);
        int stock_num = goodsOfenGoodsModel.get(position).getStock_num();
        // Only the two cases 0 and above 0 change the extra image. A negative stock leaves it as
        // the reused row had it.
        if (stock_num>0){
            viewHolder.iv_buhuoshow.setVisibility(View.GONE);
        }else if (stock_num==0){
            viewHolder.iv_buhuoshow.setVisibility(View.VISIBLE);
        }
        return view;

    }

    static class ViewHolder {
        private TextView tv_goodsname;// 名称
        private TextView tv_cover_price;// 价格
        private ImageView iv_figure;// 图片
        private ImageView iv_buhuoshow;
    }


}
