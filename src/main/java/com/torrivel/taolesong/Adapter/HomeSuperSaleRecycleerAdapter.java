/*
 * Binds a list of FirstSupsaleModel items into a RecyclerView using the item_seckill row, filling
 * in the name, sale and market prices, a Glide thumbnail and an out-of-stock badge. The list comes
 * from setData and the Activity from setContent, and both must be set before the list is laid out
 * because counting, inflation and image loading depend on them. Taps on a row's root layout go to
 * the OnSeckillRecyclerView listener with the row's position.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Model.FirstSupsaleModel;
import com.torrivel.taolesong.R;

import java.util.List;

public class HomeSuperSaleRecycleerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FirstSupsaleModel> firstSupsaleModel;
    private Activity mContext;
    /**
     * One options object serves every row: center-crop, with img_alldefault as both the loading
     * placeholder and the error image.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    /**
     * Stores the reference only; after replacing or editing the list the caller must notify the
     * adapter itself.
     */
    public void setData(List<FirstSupsaleModel> firstSupsaleModel) {
        this.firstSupsaleModel = firstSupsaleModel;
    }

    public void setContent(Activity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout serves every viewType, inflated through the Activity given to
        // setContent.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_seckill, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the stored list, so setData must have been called before
        // the adapter is attached.
        return firstSupsaleModel.size();
    }

    /**
     * Looked up when a tap happens, so it may be set or replaced after binding; a null listener
     * makes taps do nothing.
     */
    private OnSeckillRecyclerView onSeckillRecyclerView;

    class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_goodsname;

        private ImageView ivFigure,  iv_buhuoshow;
        private TextView tvCoverPrice, tv_origin_price;
        private LinearLayout ll_root;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivFigure = (ImageView) itemView.findViewById(R.id.iv_figure);
            iv_buhuoshow = (ImageView) itemView.findViewById(R.id.iv_buhuoshow);
            tv_goodsname = (TextView) itemView.findViewById(R.id.tv_goodsname);
            tvCoverPrice = (TextView) itemView.findViewById(R.id.tv_cover_price);
            tv_origin_price = (TextView) itemView.findViewById(R.id.tv_origin_price);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

        public void setData(final int position) {
            // The total price goes in the cover-price view and the market price in the
            // origin-price view, e.g. total 19 and market 29 show as ￥19 and ￥29.
            tvCoverPrice.setText("￥" + firstSupsaleModel.get(position).getTotal_price());
            tv_origin_price.setText("￥"  + firstSupsaleModel.get(position).getMarket_price());
            tv_goodsname.setText(firstSupsaleModel.get(position).getGoods_name());
            // Tied to the Activity through Glide.with, so the request follows that Activity's
            // lifecycle.
            Glide.with((Activity) mContext).load(firstSupsaleModel.get(position).getThumb())
                   .apply(options)
                    .into(ivFigure);
            int stock_num = firstSupsaleModel.get(position).getStock_num();
            // Only zero shows the badge and only a positive count hides it; a negative value
            // leaves whatever state the recycled view had before.
            if (stock_num > 0) {
                iv_buhuoshow.setVisibility(View.GONE);
            } else if (stock_num == 0) {
                iv_buhuoshow.setVisibility(View.VISIBLE);
            }
            // The captured position is fixed at bind time, so the listener reports the index this
            // row had when it was last bound.
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSeckillRecyclerView != null) {
                        onSeckillRecyclerView.onClick(position);
                    }
                }
            });
        }
    }



    public void setOnSeckillRecyclerView(OnSeckillRecyclerView onSeckillRecyclerView) {
        this.onSeckillRecyclerView = onSeckillRecyclerView;
    }



    public interface OnSeckillRecyclerView {
        void onClick(int position);
    }
}
