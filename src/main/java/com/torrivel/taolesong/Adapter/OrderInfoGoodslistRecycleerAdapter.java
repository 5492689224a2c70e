/*
 * Shows a row of goods thumbnails loaded with Glide and reports taps, by position, to an optional
 * listener. setContent must provide the activity before any row is created or bound, because both
 * inflation and Glide use it. setData maps order goods to their thumbnail URLs and passes them to
 * setThumbs, which subclasses also call with their own goods type.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Model.OrderInfoModel;
import com.torrivel.taolesong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品横向缩略图，点击任一图片回调（打开完整商品列表）
 */
public class OrderInfoGoodslistRecycleerAdapter extends RecyclerView.Adapter<OrderInfoGoodslistRecycleerAdapter.MyViewHolder> {
    private Activity mContext;
    /**
     * Starts empty, so the count is 0 until data arrives.
     */
    private List<String> thumbs = new ArrayList<>();
    private OnOrderGoodsRecyclerView onOrderGoodsRecyclerView;
    /**
     * Images are centre-cropped, with the default image shown both while loading and when loading
     * fails.
     */
    private RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    public void setContent(Activity context) {
        this.mContext = context;
    }

    public void setData(List<OrderInfoModel.GoodsBean> goodsBeans) {
        List<String> list = new ArrayList<>();
        for (OrderInfoModel.GoodsBean goodsBean : goodsBeans) {
            list.add(goodsBean.getGoods_thumb());
        }
        setThumbs(list);
    }

    protected void setThumbs(List<String> thumbs) {
        // The given list is kept as it is, not copied, and the whole row is redrawn.
        this.thumbs = thumbs;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ordergoodsthumb, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(mContext).load(thumbs.get(position)).apply(options).into(holder.iv_ordergoodsthumb);
        // A new listener is attached on every bind because holders are reused for different
        // positions. The listener receives the position as it was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setOnOrderGoodsRecyclerView has been called.
                if (onOrderGoodsRecyclerView != null) {
                    onOrderGoodsRecyclerView.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    public void setOnOrderGoodsRecyclerView(OnOrderGoodsRecyclerView onOrderGoodsRecyclerView) {
        this.onOrderGoodsRecyclerView = onOrderGoodsRecyclerView;
    }

    public interface OnOrderGoodsRecyclerView {
        void onClick(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_ordergoodsthumb;

        MyViewHolder(View itemView) {
            super(itemView);
            iv_ordergoodsthumb = (ImageView) itemView.findViewById(R.id.iv_ordergoodsthumb);
        }
    }
}
