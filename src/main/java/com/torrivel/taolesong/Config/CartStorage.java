/*
 * Keeps the shopping cart as an in-memory list of GoodsBean and writes the whole list back as one
 * JSON string in SharedPreferences after every change. init must run before the first getInstance,
 * because the constructor reads the saved JSON through getSp, which throws IllegalStateException
 * while no context is set. Entries are matched by goods_id, and two null ids count as equal.
 */
package com.torrivel.taolesong.Config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrivel.taolesong.Model.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的缓存数据：按 goods_id 存放 GoodsBean，整表以 JSON 存入 SharedPreferences
 */
public class CartStorage {
    private static final String SP_NAME = "CartStorage";
    private static final String JSON_CART = "json_cart";
    private static Context appContext;
    private static CartStorage instance;
    private final Gson gson = new Gson();
    private final List<GoodsBean> goodsBeans;

    /**
     * Application.onCreate 中调用一次（重新从文件读取）
     */
    public static synchronized void init(Context context) {
        // Keeps the application context when there is one, falling back to the passed context only
        // when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Dropping the singleton makes the next getInstance build a new one and reload the list
        // from storage.
        instance = null;
    }

    public static synchronized CartStorage getInstance() {
        if (instance == null) {
            instance = new CartStorage();
        }
        return instance;
    }

    private CartStorage() {
        List<GoodsBean> saved = null;
        String json = getSp().getString(JSON_CART, null);
        if (json != null) {
            // The anonymous TypeToken carries the generic List<GoodsBean> type that Gson needs. If
            // the stored JSON is the literal null, fromJson yields null and the empty-list
            // fallback below applies.
            saved = gson.fromJson(json, new TypeToken<List<GoodsBean>>() {
            }.getType());
        }
        goodsBeans = saved != null ? saved : new ArrayList<GoodsBean>();
    }

    private SharedPreferences getSp() {
        if (appContext == null) {
            throw new IllegalStateException("CartStorage.init(Context) 未调用");
        }
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 购物车全部商品：新列表，元素为缓存中的同一对象（改完调用 updateData 保存）
     */
    public List<GoodsBean> getAllData() {
        // Only the list is copied; the beans are the cached objects themselves. Edits to them
        // change the cache in memory but are written only when a method that calls save runs.
        return new ArrayList<GoodsBean>(goodsBeans);
    }

    /**
     * 已有该商品则数量+1，否则按其数量和加工选择存入一份拷贝
     */
    public void addData(GoodsBean goodsBean) {
        // A match adds exactly one whatever the incoming number: a cached number of 2 plus a bean
        // carrying 5 gives 3. A new entry is stored as a JSON round-trip copy, so later edits to
        // the caller's bean do not reach the cache.
        GoodsBean cart = find(goodsBean.getGoods_id());
        if (cart != null) {
            cart.setNumber(cart.getNumber() + 1);
        } else {
            goodsBeans.add(gson.fromJson(gson.toJson(goodsBean), GoodsBean.class));
        }
        save();
    }

    /**
     * 数量-1，减到0则删除
     */
    public void deleteDatasingle(GoodsBean goodsBean) {
        GoodsBean cart = find(goodsBean.getGoods_id());
        // Unknown id: returns without changing or saving anything.
        if (cart == null) {
            return;
        }
        // A number of 1 drops to 0 and the entry is removed. A number that was already 0 or below
        // is also removed.
        cart.setNumber(cart.getNumber() - 1);
        if (cart.getNumber() <= 0) {
            goodsBeans.remove(cart);
        }
        save();
    }

    /**
     * 用该商品替换同 goods_id 的缓存并保存
     */
    public void updateData(GoodsBean goodsBean) {
        // Each entry with the same id is replaced by the passed object itself, not a copy. If no
        // id matches, nothing is added, but the list is still saved.
        for (int i = 0; i < goodsBeans.size(); i++) {
            if (sameId(goodsBeans.get(i), goodsBean.getGoods_id())) {
                goodsBeans.set(i, goodsBean);
            }
        }
        save();
    }

    public void deleteData(GoodsBean goodsBean) {
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = goodsBeans.size() - 1; i >= 0; i--) {
            if (sameId(goodsBeans.get(i), goodsBean.getGoods_id())) {
                goodsBeans.remove(i);
            }
        }
        save();
    }

    private GoodsBean find(String goods_id) {
        for (GoodsBean bean : goodsBeans) {
            if (sameId(bean, goods_id)) {
                return bean;
            }
        }
        return null;
    }

    private boolean sameId(GoodsBean bean, String goods_id) {
        // Null-safe equality: a null cached id matches only a null argument.
        return bean.getGoods_id() == null ? goods_id == null : bean.getGoods_id().equals(goods_id);
    }

    private void save() {
        // apply writes in the background; the in-memory list already holds the change, so reads
        // right after it see the new data.
        getSp().edit().putString(JSON_CART, gson.toJson(goodsBeans)).apply();
    }
}
