// Stand-in for the shop's HTTP API: first/* (home page content, launch ad, app version).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopapi.ShopServer.Api;
import shopapi.ShopState.Goods;
import shopapi.ShopState.Shop;
import shopapi.ShopState.User;

import static shopapi.ShopServer.err;
import static shopapi.ShopServer.obj;
import static shopapi.ShopServer.ok;

class FirstApi {

    static void register(Map<String, Api> m) {
        final ShopState s = ShopState.get();
        final JsonObject home = s.seed.getAsJsonObject("home");

        // 会员开关与启动广告（只读的店铺配置）
        m.put("first/huiyuanrelated", r -> {
            Shop shop = s.shop(r.p("supplier_id"));
            String membership = "0";
            for (Shop x : s.shops) {
                if (shop == null ? "1".equals(x.membership) : x == shop) {
                    membership = x.membership;
                }
            }
            JsonObject d = shop != null ? s.entries(wrap(shop.launch), shop).get(0).getAsJsonObject()
                    : obj("go_tag", "0", "link", "", "go_urltitle", "", "article_desc", "", "cat_tag", "0", "cat_name", "", "is_ad", "0", "ad_code", "");
            d.addProperty("membership", membership);
            return ok(d);
        });
        m.put("first/lunbo", r -> ok(s.entries(home.getAsJsonArray("lunbo"), s.shopOf(r))));
        m.put("first/daohang", r -> ok(s.entries(home.getAsJsonArray("daohang"), s.shopOf(r))));
        m.put("first/gonggao", r -> ok(s.entries(home.getAsJsonArray("gonggao"), s.shopOf(r))));
        m.put("first/indeximgad", r -> {
            JsonArray floors = new JsonArray();
            for (JsonElement f : home.getAsJsonArray("floors")) {
                floors.add(obj("ad", s.entries(f.getAsJsonArray(), s.shopOf(r))));
            }
            return ok(floors);
        });
        // 今天的疯狂1小时（正在抢的在前）
        m.put("first/crazyoh", r -> {
            long now = ShopState.now();
            List<Goods> list = new ArrayList<>();
            for (Goods g : s.shopGoods(s.shopOf(r))) {
                if (g.crazy_price != null && now < g.crazy_end) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingLong(g -> g.crazy_start));
            return ok(s.rows(list, now));
        });
        m.put("first/promote", r -> {
            long now = ShopState.now();
            List<Goods> list = new ArrayList<>();
            for (Goods g : s.shopGoods(s.shopOf(r))) {
                if (g.promote_price != null && now < g.promote_end) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingLong(g -> g.promote_start));
            return ok(s.rows(list, now));
        });
        m.put("first/oneyuan", r -> ok(s.rows(filter(s, r, g -> g.pack), ShopState.now())));
        m.put("first/supsale", r -> ok(s.rows(filter(s, r, g -> g.sup_sale), ShopState.now())));
        m.put("first/newgoods", r -> {
            List<Goods> list = filter(s, r, g -> g.is_new);
            list.sort(Comparator.comparingLong((Goods g) -> -g.add_time));
            return ok(s.rows(list.subList(0, Math.min(list.size(), r.i("num", 6))), ShopState.now()));
        });
        m.put("first/hotgoods", r -> {
            List<Goods> list = filter(s, r, g -> g.is_hot);
            list.sort(Comparator.comparingInt((Goods g) -> -g.sales));
            return ok(s.rows(list.subList(0, Math.min(list.size(), r.i("num", 6))), ShopState.now()));
        });
        // 按一级分类分组的精品
        m.put("first/morebestgoods", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : s.seed.getAsJsonArray("categories")) {
                JsonObject top = c.getAsJsonObject();
                List<Goods> list = new ArrayList<>();
                for (Goods g : s.shopGoods(s.shopOf(r))) {
                    if (g.is_best && GoodsApi.inCategory(s, g, top.get("cat_id").getAsString())) {
                        list.add(g);
                    }
                }
                if (!list.isEmpty()) {
                    out.add(obj("cat_id", top.get("cat_id"), "cat_name", top.get("cat_name"), "cat_desc", top.get("cat_desc"),
                            "goods", s.rows(list, ShopState.now())));
                }
            }
            return ok(out);
        });
        // 首页弹窗：按用户分群（visit_show）挑广告
        m.put("first/popup", r -> {
            User u = s.user(r);
            String seg = u != null ? UserApi.visitShow(s, u) : r.p("visit_show");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.entries(home.getAsJsonArray("popups"), s.shopOf(r))) {
                if (e.getAsJsonObject().get("visit_show").getAsString().equals(seg)) {
                    out.add(e);
                }
            }
            return ok(out);
        });
        // 有新版本时 code "0" 带版本信息，已是最新时 code "1"
        m.put("first/androidappversion", r -> {
            JsonObject v = s.seed.getAsJsonObject("app_version");
            // -Dshop.app.version 可改最新版本号（设为 1.1.9 即没有新版本）
            if (compareVersion(r.p("version"), System.getProperty("shop.app.version", v.get("ver").getAsString())) >= 0) {
                return err("1", "已是最新版本");
            }
            return ok("发现新版本", obj("ver", v.get("ver"), "url", v.get("url"), "info", v.get("info")));
        });
    }

    interface Pick {
        boolean ok(Goods g);
    }

    static List<Goods> filter(ShopState s, ShopServer.Req r, Pick p) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : s.shopGoods(s.shopOf(r))) {
            if (p.ok(g)) {
                list.add(g);
            }
        }
        return list;
    }

    private static JsonArray wrap(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
