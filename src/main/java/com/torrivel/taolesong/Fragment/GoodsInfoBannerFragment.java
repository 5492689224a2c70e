/*
 * Shows one image of a goods-detail carousel as a full-size, center-cropped ImageView loaded by
 * Glide. setData puts the URL, album and index into the arguments Bundle, so they come back when
 * the system recreates the fragment. It must be called before the fragment is added, because
 * setArguments is refused once state is saved. onCreateView reads only the URL.
 */
package com.torrivel.taolesong.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情轮播的一页图片（数据放在 arguments 里，重建时可恢复）
 */
public class GoodsInfoBannerFragment extends Fragment {
    private static final String ARG_IMAGEURL = "imageUrl";
    private static final String ARG_ALBUM = "album";
    private static final String ARG_INDEX = "index";

    public void setData(String imageUrl, List<String> album, int index) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMAGEURL, imageUrl);
        // putStringArrayList needs an ArrayList, so the album is copied into one; a null album is
        // stored as an empty list.
        bundle.putStringArrayList(ARG_ALBUM, album == null ? new ArrayList<String>() : new ArrayList<String>(album));
        bundle.putInt(ARG_INDEX, index);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no arguments the URL is null. Placeholder and error are both img_alldefault, so the
        // page shows that drawable while loading or when loading fails.
        String imageUrl = getArguments() == null ? null : getArguments().getString(ARG_IMAGEURL);
        Glide.with(this).load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.img_alldefault).error(R.drawable.img_alldefault))
                .into(imageView);
        return imageView;
    }
}
