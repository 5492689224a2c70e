/*
 * Binds a list of FirstPromoteModel items into a RecyclerView, one item_seckill row per entry
 * showing the goods name, two prices, a thumbnail and an out-of-stock badge. The caller must call
 * setData and setContent before the list is laid out, because counting reads the list and
 * inflation and image loading read the stored Activity. Each bound row forwards taps on its root
 * layout to the OnSeckillRecyclerView listener, passing the row's position.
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
import com.torrivel.taolesong.Model.FirstPromoteModel;
import com.torrivel.taolesong.R;

import java.util.List;

public class HomeKillRecycleerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FirstPromoteModel> firstPromoteModel;
    private Activity mContext;
    /**
     * Shared by every row's Glide request: the image is center-cropped, and img_alldefault shows
     * while loading and again if the load fails.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    /**
     * Keeps the caller's list reference and notifies nothing, so the caller must notify the
     * adapter after changing the list later.
     */
    public void setData(List<FirstPromoteModel> firstPromoteModel) {
        this.firstPromoteModel = firstPromoteModel;
    }

    public void setContent(Activity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_seckill, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // Reads the stored list directly, so setData must come first; an empty list simply shows
        // no rows.
        return firstPromoteModel.size();
    }

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives their taps; while it is null, taps are ignored.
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
            // The total price fills the cover-price view and the shop price fills the origin-price
            // view, each prefixed with the yuan sign, e.g. a total price of 9.9 shows as ￥9.9.
            tvCoverPrice.setText("￥" + firstPromoteModel.get(position).getTotal_price());
            tv_origin_price.setText("￥"  + firstPromoteModel.get(position).getShop_price());
            tv_goodsname.setText(firstPromoteModel.get(position).getGoods_name());
            Glide.with((Activity) mContext).load(firstPromoteModel.get(position).getThumb())
                   .apply(options)
                    .into(ivFigure);
            // A count above zero hides the badge and exactly zero shows it; a negative count
            // matches neither branch, so a reused row keeps the badge state of its previous item.
            int stock_num = firstPromoteModel.get(position).getStock_num();
            if (stock_num > 0) {
                iv_buhuoshow.setVisibility(View.GONE);
            } else if (stock_num == 0) {
                iv_buhuoshow.setVisibility(View.VISIBLE);
            }
            // Replaces any listener left on this reused row; the position is the one captured at
            // bind time.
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
