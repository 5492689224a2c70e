/*
 * Feeds FirstCrazyohModel products into a RecyclerView using item_seckill cells, showing the
 * crazy_oh price, shop price, name, thumbnail and a stock badge. The list starts empty, so nothing
 * appears until setData replaces it. setContent must supply the Activity before any cell is
 * created, since onCreateViewHolder and Glide both use it. Each bind attaches a click handler on
 * ll_root that passes the cell position to the listener set through setOnSeckillRecyclerView, if
 * one is set.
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
import com.torrivel.taolesong.Model.FirstCrazyohModel;
import com.torrivel.taolesong.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Description：秒杀RecycleView的适配器
 */

public class HomeCrazyRecycleerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private List<FirstCrazyohModel> firstCrazyohModel = new ArrayList<>();

    /**
     * Built once per adapter in the instance initializer and applied to every Glide load:
     * center-crop, with img_alldefault shown while loading and on failure.
     */
    RequestOptions options;

    {
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.img_alldefault) // 占位图
                .error(R.drawable.img_alldefault); // 错误占位图
    }
    /**
     * Only replaces the list reference and does not notify the RecyclerView, so the caller must
     * trigger a refresh.
     */
    public void setData( List<FirstCrazyohModel> firstCrazyohModel) {
        this.firstCrazyohModel = firstCrazyohModel;

    }

    public void setContent(Activity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout and this holder type, which lets onBindViewHolder cast
        // without checking.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_seckill, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        return firstCrazyohModel.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivFigure;

        private TextView tv_goodsname;
        private TextView tvCoverPrice;
        private TextView tv_origin_price;
        private LinearLayout ll_root;
        private ImageView iv_buhuoshow;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivFigure=(ImageView)itemView.findViewById(R.id.iv_figure);
            iv_buhuoshow = itemView.findViewById(R.id.iv_buhuoshow);

            tv_goodsname = itemView.findViewById(R.id.tv_goodsname);
            tvCoverPrice = itemView.findViewById(R.id.tv_cover_price);
            tv_origin_price = itemView.findViewById(R.id.tv_origin_price);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);

        }

        /**
         * Runs on every bind, so all fields, including the click handler, are reset for recycled
         * cells.
         */
        public void setData(final int position) {
            tvCoverPrice.setText("￥"+  firstCrazyohModel.get(position).getCrazy_oh_price());
            tv_origin_price.setText("￥"+firstCrazyohModel.get(position).getShop_price());
            tv_goodsname.setText(firstCrazyohModel.get(position).getGoods_name());

            Glide.with(mContext)
                    .load(firstCrazyohModel.get(position).getThumb())
                    .apply(options)
                    .into(ivFigure); // imageView 为ImageView控件

            // Above zero hides the badge, zero shows it, and a negative value leaves it unchanged.
            int stock_num=firstCrazyohModel.get(position).getStock_num();
                if (stock_num>0){
                    iv_buhuoshow.setVisibility(View.GONE);
                }else if(stock_num==0){
                    iv_buhuoshow.setVisibility(View.VISIBLE);
                }


            // The listener field is read when the click happens, so a listener set after binding
            // still receives clicks, and with none set a click does nothing. The position passed
            // is the one captured at bind time.
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSeckillRecyclerView != null) {
                        onSeckillRecyclerView.onClick(position);
                    }

                }
            });
        }
    }


    private OnSeckillRecyclerView onSeckillRecyclerView;

    public void setOnSeckillRecyclerView(OnSeckillRecyclerView onSeckillRecyclerView) {
        this.onSeckillRecyclerView = onSeckillRecyclerView;
    }

    public interface OnSeckillRecyclerView {
        void onClick(int position);
    }

}
