// Stand-in for the shop's HTTP API: goods/* (categories, goods lists and detail, favourites, topics).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopapi.ShopServer.Api;
import shopapi.ShopState.Goods;
import shopapi.ShopState.Line;
import shopapi.ShopState.Order;
import shopapi.ShopState.Shop;
import shopapi.ShopState.User;

import static shopapi.ShopServer.err;
import static shopapi.ShopServer.obj;
import static shopapi.ShopServer.ok;
import static shopapi.ShopServer.page;

class GoodsApi {

    static void register(Map<String, Api> m) {
        final ShopState s = ShopState.get();

        m.put("goods/classifytree", r -> ok(s.seed.getAsJsonArray("categories")));

        // 分页、筛选、排序的商品列表；有库存的排在前面，count_num 为有库存的条数
        m.put("goods/goodslist", r -> {
            long now = ShopState.now();
            Shop shop = s.shopOf(r);
            int type = r.i("type", 0);
            List<Goods> list = new ArrayList<>();
            String[] words = r.p("keywords").toLowerCase().split("\\s+");
            String cat = r.has("cat_id") ? r.p("cat_id") : "0";
            for (Goods g : s.shopGoods(shop)) {
                if (r.has("keywords")) {
                    boolean hit = false;
                    for (String w : words) {
                        hit |= !w.isEmpty() && (g.goods_name.toLowerCase().contains(w) || g.brief.toLowerCase().contains(w));
                    }
                    if (!hit) {
                        continue;
                    }
                } else if (!inCategory(s, g, cat)) {
                    continue;
                }
                if (ofType(g, type, now)) {
                    list.add(g);
                }
            }
            int sort = r.i("sort", 1);
            Comparator<Goods> c = sort == 2 ? Comparator.comparingLong((Goods g) -> -g.add_time)
                    : sort == 3 ? Comparator.comparingInt((Goods g) -> -g.sales)
                    : sort == 4 ? Comparator.comparing((Goods g) -> g.total(now)).reversed()
                    : sort == 5 ? Comparator.comparing((Goods g) -> g.total(now))
                    : type == 5 ? Comparator.comparingLong((Goods g) -> g.crazy_start)
                    : type == 4 ? Comparator.comparingLong((Goods g) -> g.promote_start)
                    : Comparator.comparingInt((Goods g) -> g.sort);
            list.sort(Comparator.comparing((Goods g) -> g.stock <= 0).thenComparing(c));
            int inStock = 0;
            for (Goods g : list) {
                inStock += g.stock > 0 ? 1 : 0;
            }
            return ok(obj("count", String.valueOf(list.size()), "count_num", String.valueOf(inStock),
                    "list", s.rows(page(list, r, 30), now)));
        });

        m.put("goods/goodsinfo", r -> {
            Goods g = s.goods.get(r.p("goods_id"));
            if (g == null || g.off_sale) {
                return err("1", g == null ? "商品不存在" : "商品已下架");
            }
            User u = s.user(r);
            JsonObject d = s.row(g, ShopState.now());
            String img = ShopState.IMG + "goods/" + g.goods_id;
            d.add("album", ShopServer.json(List.of(img + ".png", img + "_2.png", img + "_3.png")));
            d.addProperty("content", "<h3>" + g.goods_name + "</h3><p>" + g.brief + "</p><p>净重约" + g.goods_weight
                    + "kg，产地直采，当日配送。</p><p><img src=\"" + img + "_detail.jpg\"/></p>");
            d.addProperty("is_attention", u != null && u.collect.contains(g.goods_id) ? 1 : 0);
            return ok(d);
        });

        m.put("goods/goodsvolumelist", r -> {
            Goods g = s.goods.get(r.p("goods_id"));
            if (g == null) {
                return err("1", "商品不存在");
            }
            JsonArray out = new JsonArray();
            if (g.hasVolume()) {
                List<List<String>> tiers = new ArrayList<>(g.volume);
                tiers.sort(Comparator.comparingInt(t -> Integer.parseInt(t.get(0))));
                for (List<String> t : tiers) {
                    out.add(obj("volume_number", t.get(0), "volume_price", t.get(1), "volume_title", "满" + t.get(0) + "件每件" + t.get(1) + "元"));
                }
            }
            return ok(out);
        });

        m.put("goods/collect", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            if (!s.goods.containsKey(r.p("goods_id"))) {
                return err("1", "商品不存在");
            }
            if (u.collect.contains(r.p("goods_id"))) {
                return err("1", "您已收藏过该商品");
            }
            u.collect.add(0, r.p("goods_id"));
            return ok("收藏成功", null);
        });
        m.put("goods/qcollect", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            if (!u.collect.remove(r.p("goods_id"))) {
                return err("1", "未收藏该商品");
            }
            return ok("已取消收藏", null);
        });
        m.put("goods/collectlist", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            List<Goods> list = new ArrayList<>();
            for (String id : u.collect) {
                Goods g = s.goods.get(id);
                if (g != null) {
                    list.add(g);
                }
            }
            return ok(s.rows(list, ShopState.now()));
        });
        m.put("goods/batchcollect", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            int n = 0;
            for (String id : ids(r.p("goods_id"))) {
                if (s.goods.containsKey(id) && !u.collect.contains(id)) {
                    u.collect.add(0, id);
                    n++;
                }
            }
            return ok(n > 0 ? "已移入收藏" : "商品已在收藏中", null);
        });
        m.put("goods/batchgoodsinfo", r -> {
            List<Goods> list = new ArrayList<>();
            for (String id : ids(r.p("goods_id"))) {
                Goods g = s.goods.get(id);
                if (g != null) {
                    list.add(g);
                }
            }
            return ok(s.rows(list, ShopState.now()));
        });
        // 常买：该用户在本店未取消订单里买得最多的商品
        m.put("goods/oftenlist", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Shop shop = s.shopOf(r);
            final Map<String, Integer> count = new HashMap<>();
            for (Order o : s.orders(u)) {
                if (o.order_status != 5 && o.supplier_id.equals(shop.supplier_id)) {
                    for (Line l : o.goods) {
                        count.merge(l.goods_id, l.number, Integer::sum);
                    }
                }
            }
            List<Goods> list = new ArrayList<>();
            for (String id : count.keySet()) {
                Goods g = s.goods.get(id);
                if (g != null && !g.off_sale) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingInt((Goods g) -> -count.get(g.goods_id)).thenComparing(g -> g.goods_id));
            return ok(s.rows(list.subList(0, Math.min(10, list.size())), ShopState.now()));
        });
        m.put("goods/keywords", r -> ok(obj("hotsearch", s.seed.getAsJsonObject("home").get("keywords"))));

        m.put("goods/topic", r -> {
            JsonObject t = topic(s, r.p("topic_id"));
            if (t == null) {
                return err("1", "专题不存在");
            }
            Shop shop = s.shopOf(r);
            JsonArray info = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("info")) {
                List<Goods> list = new ArrayList<>();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("goods")) {
                    Goods g = s.goods.get(s.shopGoodsId(shop, id.getAsString()));
                    if (g != null && !g.off_sale) {
                        list.add(g);
                    }
                }
                info.add(obj("info_name", e.getAsJsonObject().get("info_name"), "goods", s.rows(list, ShopState.now())));
            }
            JsonArray out = new JsonArray();
            out.add(obj("topic_id", t.get("topic_id"), "title", t.get("title"), "topic_desc", t.get("topic_desc"),
                    "topic_img", topicImg(t), "is_showtime", t.get("is_showtime"), "end_time", String.valueOf(endTime(s, t)), "info", info));
            return ok(out);
        });
        m.put("goods/topiclist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("topics")) {
                JsonObject t = e.getAsJsonObject();
                if (endTime(s, t) > ShopState.now()) {
                    out.add(obj("topic_id", t.get("topic_id"), "title", t.get("title"), "topic_desc", t.get("topic_desc"), "topic_img", topicImg(t)));
                }
            }
            return ok(out);
        });
    }

    /** cat "0" 为全部；一级分类包含其子分类 */
    static boolean inCategory(ShopState s, Goods g, String cat) {
        if (cat.isEmpty() || cat.equals("0") || cat.equals(g.cat_id)) {
            return true;
        }
        for (JsonElement c : s.seed.getAsJsonArray("categories")) {
            JsonObject top = c.getAsJsonObject();
            if (top.get("cat_id").getAsString().equals(cat)) {
                for (JsonElement ch : top.getAsJsonArray("child")) {
                    if (ch.getAsJsonObject().get("cat_id").getAsString().equals(g.cat_id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** type: 0 不限 1 人气推荐 2 新品抢鲜 3 新人专享 4 限时抢购 5 疯狂1小时 6 尝鲜预定 7 超级折扣 8 会员商品 */
    static boolean ofType(Goods g, int type, long now) {
        switch (type) {
            case 1: return g.is_hot;
            case 2: return g.is_new;
            case 3: return g.pack;
            case 4: return g.promote_price != null && now < g.promote_end;
            case 5: return g.crazy_price != null && now < g.crazy_end;
            case 6: return g.wait_days > 0;
            case 7: return g.sup_sale;
            case 8: return g.user_price != null;
            default: return true;
        }
    }

    /** Gson 发来的 JSON 字符串数组 */
    static List<String> ids(String json) {
        List<String> out = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                out.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            // 不是数组时按空处理
        }
        return out;
    }

    static JsonObject topic(ShopState s, String id) {
        for (JsonElement e : s.seed.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("topic_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String topicImg(JsonObject t) {
        return ShopState.IMG + "topic/" + t.get("topic_id").getAsString() + ".png";
    }

    private static long endTime(ShopState s, JsonObject t) {
        return s.loadTime + t.get("end_day").getAsLong() * 86400L;
    }
}
