/*
 * Binds a list of FirstOneYuanModel items into a RecyclerView with the item_seckill row, showing
 * the name, total and market prices, a Glide thumbnail, an out-of-stock badge and an iv_xinrenshow
 * image that is made visible on every bind. setData supplies the list and setContent the Activity;
 * both must be set before the list is laid out, since counting, inflation and image loading use
 * them. Taps on a row's root layout are forwarded with the row's position to the
 * OnSeckillRecyclerView listener.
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
import com.torrivel.taolesong.Model.FirstOneYuanModel;
import com.torrivel.taolesong.R;

import java.util.List;

public class HomeYiYuanRecycleerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FirstOneYuanModel> firstOneYuanModel;
    private Activity mContext;
    /**
     * Every row's Glide request uses these options: center-crop, with img_alldefault shown while
     * loading and on failure.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    /**
     * Only the reference is kept; the caller must notify the adapter after changing or replacing
     * the list.
     */
    public void setData(List<FirstOneYuanModel> firstOneYuanModel) {
        this.firstOneYuanModel = firstOneYuanModel;
    }

    public void setContent(Activity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout whatever the viewType, inflated through the stored Activity.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_seckill, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // The stored list is read directly, so setData must have been called before the adapter is
        // attached.
        return firstOneYuanModel.size();
    }

    /**
     * Checked at tap time, so setting it after binding still works; while it is null, taps are
     * dropped.
     */
    private OnSeckillRecyclerView onSeckillRecyclerView;

    class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_goodsname;

        private ImageView ivFigure, iv_buhuoshow,iv_xinrenshow;
        private TextView tvCoverPrice, tv_origin_price;
        private LinearLayout ll_root;

        /**
         * The holder looks up all seven child views once, so setData only writes to them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ivFigure = (ImageView) itemView.findViewById(R.id.iv_figure);
            iv_buhuoshow = (ImageView) itemView.findViewById(R.id.iv_buhuoshow);
            tv_goodsname = (TextView) itemView.findViewById(R.id.tv_goodsname);
            tvCoverPrice = (TextView) itemView.findViewById(R.id.tv_cover_price);
            tv_origin_price = (TextView) itemView.findViewById(R.id.tv_origin_price);
            iv_xinrenshow = (ImageView) itemView.findViewById(R.id.iv_xinrenshow);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

        public void setData(final int position) {
            // Total price in the cover-price view, market price in the origin-price view, e.g.
            // total 1 and market 15 show as ￥1 and ￥15.
            tvCoverPrice.setText("￥" + firstOneYuanModel.get(position).getTotal_price());
            tv_origin_price.setText("￥" + firstOneYuanModel.get(position).getMarket_price());
            tv_goodsname.setText(firstOneYuanModel.get(position).getGoods_name());
            Glide.with((Activity) mContext).load(firstOneYuanModel.get(position).getThumb())
                    .apply(options)
                    .into(ivFigure);
            // Made visible on every bind and never hidden, so no recycled row can lose it.
            iv_xinrenshow.setVisibility(View.VISIBLE);
            int stock_num = firstOneYuanModel.get(position).getStock_num();
            // Zero shows the badge and a positive count hides it; a negative count leaves the
            // recycled row's previous badge state in place.
            if (stock_num > 0) {
                iv_buhuoshow.setVisibility(View.GONE);
            } else if (stock_num == 0) {
                iv_buhuoshow.setVisibility(View.VISIBLE);
            }
            // Replaces the listener left from the row's previous item; the reported position is
            // the one captured at bind time.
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
