/*
 * Binds a list of GoodsBean items into a RecyclerView, reusing the item_seckill row to show a
 * Glide thumbnail, the goods name, total and market prices and an out-of-stock badge. The caller
 * supplies the list with setData and the Activity with setContent, and both are needed before the
 * list is laid out, since counting, inflation and image loading read them. Taps on a row's root
 * layout reach the OnOrderGoodsRecyclerView listener as the row's position.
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
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;

import java.util.List;

public class OfenBuYGoodslistRecycleerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GoodsBean> goodsOfenGoodsModel;
    private Activity mContext;
    /**
     * Shared by all rows: center-crop, with img_alldefault as the placeholder while loading and as
     * the image when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    /**
     * Stores the caller's list as is and notifies nothing, so later changes need the caller to
     * notify the adapter.
     */
    public void setData(List<GoodsBean> goodsOfenGoodsModel) {
        this.goodsOfenGoodsModel = goodsOfenGoodsModel;
    }

    public void setContent(Activity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every viewType, inflated through the Activity passed to setContent.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_seckill, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // Counts the stored list directly, so setData must come first; an empty list shows no
        // rows.
        return goodsOfenGoodsModel.size();
    }

    /**
     * Read when a tap happens, so it can be set after rows are bound; a null value makes taps do
     * nothing.
     */
    private OnOrderGoodsRecyclerView onOrderGoodsRecyclerView;

    class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivFigure, iv_buhuoshow;

        private LinearLayout ll_root;

        private TextView tv_goodsname;
        private TextView tv_origin_price;
        private TextView tv_cover_price;



        public MyViewHolder(View itemView) {
            super(itemView);
            ivFigure = (ImageView) itemView.findViewById(R.id.iv_figure);
            iv_buhuoshow = (ImageView) itemView.findViewById(R.id.iv_buhuoshow);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            tv_goodsname = (TextView) itemView.findViewById(R.id.tv_goodsname);
            tv_cover_price = (TextView) itemView.findViewById(R.id.tv_cover_price);
            tv_origin_price = (TextView) itemView.findViewById(R.id.tv_origin_price);

        }

        public void setData(final int position) {

            // Starts the thumbnail load through Glide bound to the Activity, so the request
            // follows that Activity's lifecycle.
            Glide.with((Activity) mContext).load(goodsOfenGoodsModel.get(position).getThumb())
                    .apply(options)

                    .into(ivFigure);

            tv_goodsname.setText(goodsOfenGoodsModel.get(position).getGoods_name());
            // Total price goes in the cover-price view and market price in the origin-price view,
            // e.g. total 8.5 and market 12 show as ￥8.5 and ￥12.
            tv_cover_price.setText("￥"+goodsOfenGoodsModel.get(position).getTotal_price());
            tv_origin_price.setText("￥"+goodsOfenGoodsModel.get(position).getMarket_price());

            int stock_num = goodsOfenGoodsModel.get(position).getStock_num();
            // Zero shows the badge and a positive count hides it; a negative count matches neither
            // branch, so a reused row keeps the badge state of its previous item.
            if (stock_num > 0) {
                iv_buhuoshow.setVisibility(View.GONE);
            } else if (stock_num == 0) {
                iv_buhuoshow.setVisibility(View.VISIBLE);
            }
            // Each bind sets a fresh listener on the reused row, capturing the position at that
            // moment.
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderGoodsRecyclerView != null) {
                        onOrderGoodsRecyclerView.onClick(position);
                    }
                }
            });
        }
    }



    public void setOnOrderGoodsRecyclerView(OnOrderGoodsRecyclerView onOrderGoodsRecyclerView) {
        this.onOrderGoodsRecyclerView = onOrderGoodsRecyclerView;
    }



    /**
     * Callback for row taps; position indexes the list passed to setData.
     */
    public interface OnOrderGoodsRecyclerView {
        void onClick(int position);
    }
}
