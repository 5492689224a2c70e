// Stand-in for the shop's HTTP API: order/* (checkout, coupons at checkout, WeChat prepay (WeChat Pay's
// stand-in always answers unpaid, so no notify marks an order paid),
// order lists, detail, cancel, receipt, tracking, ratings) and /api_nl/* (rider rating).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopapi.ShopServer.Api;
import shopapi.ShopServer.Part;
import shopapi.ShopServer.Req;
import shopapi.ShopState.Address;
import shopapi.ShopState.Coupon;
import shopapi.ShopState.Goods;
import shopapi.ShopState.Line;
import shopapi.ShopState.Order;
import shopapi.ShopState.Prepay;
import shopapi.ShopState.Shop;
import shopapi.ShopState.User;

import static shopapi.ShopServer.err;
import static shopapi.ShopServer.obj;
import static shopapi.ShopServer.ok;
import static shopapi.ShopState.ZERO;
import static shopapi.ShopState.dec;
import static shopapi.ShopState.now;

class OrderApi {

    static void register(Map<String, Api> m) {
        final ShopState s = ShopState.get();

        m.put("order/servertime", r -> ok(obj("time", String.valueOf(now()))));
        m.put("order/paylist", r -> ok(s.seed.getAsJsonArray("pay")));
        m.put("order/deliveryway", r -> ok(s.delivery()));

        // 下单时可用的三种券：未用、在有效期、满足门槛、适用本店
        m.put("order/orderbouns", r -> usableCoupons(s, r, "bonus"));
        m.put("order/ordercoupon", r -> usableCoupons(s, r, "coupon"));
        m.put("order/ordershipcoupon", r -> usableCoupons(s, r, "ship"));
        m.put("order/addorderbonus", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Coupon c = s.redeem(u, r.p("bonus_sn"));
            return c == null ? err("1", "兑换码无效或已被使用") : ok("兑换成功", obj("bonus_id", c.id));
        });

        m.put("order/checkcreate", r -> checkcreate(s, r));

        m.put("order/orderlist", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            int type = r.i("type", 0);
            long now = now();
            List<Order> list = new ArrayList<>();
            for (Order o : s.orders(u)) {
                if (!o.hidden && (type == 0 || o.order_status == type)) {
                    list.add(o);
                }
            }
            JsonArray out = new JsonArray();
            for (Order o : ShopServer.page(list, r, 10)) {
                JsonArray goods = new JsonArray();
                for (Line l : o.goods) {
                    goods.add(lineJson(s, l, now));
                }
                out.add(obj("order_id", o.order_id, "order_sn", o.order_sn, "order_status", String.valueOf(o.order_status),
                        "referer", o.referer, "total_amount", o.order_amount.add(o.surplus), "qdjtime", o.qdjtime,
                        "nowtime", now, "goods", goods));
            }
            return ok(out);
        });

        m.put("order/lorder", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            JsonArray out = new JsonArray();
            if (o != null) {
                out.add(orderJson(s, o, now()));
            }
            return ok(o == null ? "订单不存在" : "ok", out);
        });

        m.put("order/qorder", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null) {
                return err("1", "订单不存在");
            }
            if (o.order_status != 1) {
                return err("1", o.order_status == 5 ? "订单已取消" : "订单已付款，无法取消");
            }
            s.cancel(o, "用户取消");
            return ok("订单已取消", null);
        });
        m.put("order/received", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null || o.order_status != 3) {
                return err("1", o == null ? "订单不存在" : "订单当前状态无法确认收货");
            }
            o.order_status = 4;
            o.recv_time = now();
            s.message(u, "1", "您的订单" + o.order_sn + "已签收，欢迎评价晒图");
            return ok("确认收货成功", null);
        });
        m.put("order/noshoworder", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null || (o.order_status != 4 && o.order_status != 5)) {
                return err("1", o == null ? "订单不存在" : "订单进行中，无法删除");
            }
            o.hidden = true;
            return ok("删除成功", null);
        });
        m.put("order/repay", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null || o.order_status != 1) {
                return err("1", o == null ? "订单不存在" : o.order_status == 5 ? "订单已超时取消，请重新下单" : "订单无需支付");
            }
            Prepay p = new Prepay();
            p.orders.add(o);
            Order b = s.brother(o);
            if (b != null && b.order_status == 1) {
                p.orders.add(b);
            }
            p.amount = ZERO;
            for (Order x : p.orders) {
                p.amount = p.amount.add(x.order_amount);
            }
            return ok(s.prepay(p, o.order_id));
        });
        m.put("order/orderreminder", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null || o.order_status != 2) {
                return err("1", "当前订单状态无法催单");
            }
            long now = now();
            if (now - o.remind_time < 300) {
                return err("1", "您已催过单，请5分钟后再试");
            }
            o.remind_time = now;
            s.message(u, "1", "已为您催促商家尽快配送订单" + o.order_sn);
            return ok("催单成功", null);
        });

        m.put("order/orderwuliu", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null) {
                return err("1", "订单不存在");
            }
            return ok(obj("order_id", o.order_id, "order_sn", o.order_sn, "order_status", o.order_status, "wuliu", wuliu(s, o, now())));
        });

        m.put("order/evaluationword", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("evaluation_words")) {
                if (!r.has("type") || e.getAsJsonObject().get("type").getAsString().equals(r.p("type"))) {
                    out.add(e);
                }
            }
            return ok(out);
        });
        m.put("order/evaluationsj", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null || o.order_status != 4) {
                return err("1", o == null ? "订单不存在" : "订单完成后才能评价");
            }
            // 签收 7 天内可评价，已评价的可修改
            if (o.recv_time < now() - 7 * 86400L) {
                return err("1", "评价已超时");
            }
            int star = r.i("eva_num", 0);
            if (star < 1 || star > 5) {
                return err("1", "请选择评分");
            }
            List<String> img = new ArrayList<>();
            for (Part f : r.files) {
                String path = "/eva/" + o.order_id + "_" + (img.size() + 1) + ".jpg";
                s.uploads.put(path, f.bytes);
                img.add(ShopState.IMG + path.substring(1));
            }
            o.eva = obj("eva_num", String.valueOf(star), "word_id", r.p("word_id"), "evagoods", r.p("evagoods"),
                    "info", r.p("info"), "niming", r.p("niming"), "img", img);
            o.is_evaluation = 1;
            return ok("评价成功", null);
        });
        m.put("order/evaluationinfo", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Order o = s.order(u, r.p("order_id"));
            if (o == null || o.eva == null) {
                return err("1", o == null ? "订单不存在" : "该订单还未评价");
            }
            return ok(obj("eva_num", o.eva.get("eva_num"), "img", o.eva.get("img"), "info", o.eva.get("info")));
        });

        m.put("api_nl/getStarReason", r -> ok(s.seed.getAsJsonArray("star_reasons")));
        m.put("api_nl/subPj", r -> {
            Order o = anyOrder(s, r.p("order_id"));
            int star = r.i("star", 0);
            if (o == null || star < 1 || star > 5) {
                return err("1", o == null ? "订单不存在" : "请选择星级");
            }
            if (o.star != null && o.recv_time < now() - 7 * 86400L) {
                return err("1", "评价已超时");
            }
            o.star = obj("level", String.valueOf(star), "reason_id", r.p("reason_id"));
            return ok("评价成功", null);
        });
        m.put("api_nl/getOrderStar", r -> {
            Order o = anyOrder(s, r.p("order_id"));
            if (o == null || o.star == null) {
                return err("1", "暂无配送评价");
            }
            return ok(obj("level", o.star.get("level")));
        });
    }

    private static Order anyOrder(ShopState s, String id) {
        for (Order o : s.orders) {
            if (o.order_id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject usableCoupons(ShopState s, Req r, String kind) {
        User u = s.user(r);
        if (u == null) {
            return s.noUser(r);
        }
        long now = now();
        Shop shop = s.shopOf(r);
        BigDecimal money = dec(r.p("money"));
        JsonArray out = new JsonArray();
        for (Coupon c : s.coupons(u, kind)) {
            if (s.usable(c, money, shop, now)) {
                out.add(UserApi.couponJson(s, c, now));
            }
        }
        return ok(out);
    }

    /** 校验购物车、地址、时段、券和余额，建单（有 best_time_f 时预定商品另成一单），给出微信预支付参数 */
    private static JsonObject checkcreate(ShopState s, Req r) {
        User u = s.user(r);
        if (u == null) {
            return s.noUser(r);
        }
        long now = now();
        Shop shop = s.shop(r.p("supplier_id"));
        if (shop == null) {
            return err("1", "请先选择店铺");
        }
        if (shop.shop_closed == 1) {
            return err("4", shop.supplier_name + "休息中，暂停接单");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(r.p("goods")).getAsJsonArray();
        } catch (RuntimeException e) {
            items = new JsonArray();
        }
        if (items.size() == 0) {
            return err("1", "请选择商品");
        }
        boolean split = r.has("best_time_f");
        List<Line> p1 = new ArrayList<>(), p2 = new ArrayList<>();
        Map<String, Integer> need = new HashMap<>();
        int packs = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            Goods g = s.goods.get(str(it, "goods_id"));
            int n;
            try {
                n = Integer.parseInt(str(it, "goods_number"));
            } catch (NumberFormatException x) {
                n = 0;
            }
            if (g == null || g.off_sale || !g.supplier_id.equals(shop.supplier_id)) {
                return err("4", "有商品已下架或不属于本店，请返回购物车重新选择");
            }
            if (n < 1) {
                return err("1", "商品数量不正确");
            }
            if (need.merge(g.goods_id, n, Integer::sum) > g.stock) {
                return err("4", g.goods_name + "库存不足，请返回购物车修改");
            }
            packs += g.pack ? n : 0;
            (split && g.wait_days > 0 ? p2 : p1).add(s.line(g, n, str(it, "goods_proce_id"), u, shop, now));
        }
        if (packs > 1 || (packs == 1 && s.packNum(u) == 0)) {
            return err("5", "抱歉，一元换购商品每天限购一件");
        }
        if (p1.isEmpty()) {
            p1 = p2;
            p2 = new ArrayList<>();
        }
        split = !p2.isEmpty();
        Address a = null;
        for (Address x : u.addresses) {
            if (x.address_id.equals(r.p("address_id"))) {
                a = x;
            }
        }
        if (a == null) {
            return err("1", "请选择收货地址");
        }
        if (!s.inRange(shop, a.latitude, a.longitude)) {
            return err("1", "收货地址不在配送范围内，请选择新的地址");
        }
        String bt = r.p("best_time"), bt2 = r.p("best_time_f");
        if (bt.isEmpty() || bt.equals("选择配送时间")) {
            return err("1", "请选择配送时间");
        }
        long xd = (long) Math.max(0, ShopState.num(r.p("xd_time")));
        if (ShopState.slotPassed(bt, xd, now) || (split && ShopState.slotPassed(bt2, xd, now))) {
            return err("3", "抱歉，下单时间超时，请重新选择配送时间");
        }
        JsonObject way = s.delivery().get(0).getAsJsonObject();
        for (JsonElement e : s.delivery()) {
            if (str(e.getAsJsonObject(), "shipping_id").equals(r.p("shipping_id"))) {
                way = e.getAsJsonObject();
            }
        }
        BigDecimal goodsAmount = sum(p1).add(sum(p2));
        BigDecimal fee = ShopState.fee(way, goodsAmount);
        Coupon bonus = null, cash = null, ship = null;
        if (r.has("bonus_id") && ((bonus = s.coupon(u, r.p("bonus_id"), "bonus")) == null || !s.usable(bonus, goodsAmount, shop, now))) {
            return err("1", "所选优惠券不可用");
        }
        if (r.has("coupon_id") && ((cash = s.coupon(u, r.p("coupon_id"), "coupon")) == null || !s.usable(cash, goodsAmount, shop, now))) {
            return err("1", "所选现金券不可用");
        }
        if (r.has("shipping_coupon_id") && ((ship = s.coupon(u, r.p("shipping_coupon_id"), "ship")) == null
                || !s.usable(ship, goodsAmount, shop, now))) {
            return err("1", "所选运费券不可用");
        }
        BigDecimal sc = ship == null ? ZERO : "0".equals(ship.type.sc_mode) ? fee : dec(ship.type.money).min(fee);
        // 开发票加收商品金额的 4%（券不抵扣这部分）
        BigDecimal inv = "1".equals(r.p("need_inv")) ? ShopState.scale(goodsAmount.multiply(new BigDecimal("0.04"))) : ZERO;
        BigDecimal due = goodsAmount.add(fee).subtract(sc)
                .subtract(bonus == null ? ZERO : dec(bonus.type.money)).subtract(cash == null ? ZERO : dec(cash.type.money)).max(ZERO).add(inv);
        BigDecimal surplus = r.has("surplus") ? dec(r.p("surplus")).max(ZERO).min(due) : ZERO;
        if (surplus.compareTo(u.user_money) > 0) {
            return err("1", "账户余额不足");
        }

        List<Order> made = new ArrayList<>();
        made.add(s.newOrder(u, shop, a, p1, way, bt, now));
        if (split) {
            made.add(s.newOrder(u, shop, a, p2, way, bt2, now));
            made.get(0).parent_order = "1";
            made.get(0).brother_order_id = made.get(1).order_id;
            made.get(1).parent_order = "2";
            made.get(1).brother_order_id = made.get(0).order_id;
        }
        // 运费、运费券与发票税点记在第一单；优惠券、现金券、余额依次摊到各单
        BigDecimal[] rest = {bonus == null ? ZERO : dec(bonus.type.money), cash == null ? ZERO : dec(cash.type.money), surplus};
        BigDecimal total = ZERO;
        for (int i = 0; i < made.size(); i++) {
            Order o = made.get(i);
            o.shipping_fee = i == 0 ? fee : ZERO;
            o.shipping_coupon = i == 0 ? sc : ZERO;
            BigDecimal room = o.goods_amount.add(o.shipping_fee).subtract(o.shipping_coupon);
            o.bonus = rest[0].min(room);
            room = room.subtract(o.bonus);
            rest[0] = rest[0].subtract(o.bonus);
            o.coupon = rest[1].min(room);
            room = room.subtract(o.coupon);
            rest[1] = rest[1].subtract(o.coupon);
            room = room.add(i == 0 ? inv : ZERO);
            o.surplus = rest[2].min(room);
            room = room.subtract(o.surplus);
            rest[2] = rest[2].subtract(o.surplus);
            o.order_amount = room;
            total = total.add(room);
            o.qdjtime = now + s.seed.get("pay_minutes").getAsLong() * 60;
            o.message = r.p("message");
            if ("1".equals(r.p("need_inv"))) {
                o.inv_type = r.p("inv_type");
                o.inv_payee = r.p("inv_payee");
                o.inv_content = r.p("inv_content");
            }
            for (JsonElement e : s.seed.getAsJsonArray("pay")) {
                if (str(e.getAsJsonObject(), "pay_id").equals(r.p("pay_id"))) {
                    o.pay_id = r.p("pay_id");
                    o.pay_name = str(e.getAsJsonObject(), "pay_name");
                }
            }
            for (Line l : o.goods) {
                s.goods.get(l.goods_id).stock -= l.number;
            }
        }
        Order first = made.get(0);
        for (Coupon c : new Coupon[]{bonus, cash, ship}) {
            if (c != null) {
                c.order_id = first.order_id;
            }
        }
        if (surplus.signum() > 0) {
            u.user_money = u.user_money.subtract(surplus);
            s.moneyLog(u, "订单" + first.order_sn + "使用余额", surplus.negate());
        }
        s.message(u, "1", "您的订单" + first.order_sn + "已提交" + (split ? "（分两个包裹配送）" : ""));
        if (total.signum() == 0) {
            for (Order o : made) {
                s.paid(o, now);
            }
            return ok("下单成功", obj("order_id", first.order_id, "order_amount", ZERO, "appid", "", "partnerid", "",
                    "prepayid", "", "packagesign", "", "noncestr", "", "timestamp", String.valueOf(now), "sign", ""));
        }
        Prepay p = new Prepay();
        p.orders.addAll(made);
        p.amount = total;
        return ok("下单成功", s.prepay(p, first.order_id));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    private static BigDecimal sum(List<Line> lines) {
        BigDecimal t = ZERO;
        for (Line l : lines) {
            t = t.add(l.unit.multiply(BigDecimal.valueOf(l.number)));
        }
        return t;
    }

    /** 订单里的商品行：商品当前资料 + 下单时的数量、单价、加工 */
    static JsonObject lineJson(ShopState s, Line l, long now) {
        Goods g = s.goods.get(l.goods_id);
        JsonObject d = s.row(g, now);
        d.addProperty("goods_thumb", d.get("thumb").getAsString());
        d.addProperty("goods_number", String.valueOf(l.number));
        d.addProperty("price_type", l.member ? "5" : "0");
        d.addProperty("total_price", ShopState.money(l.unit));
        if (l.member) {
            d.addProperty("user_price", ShopState.money(l.unit));
        }
        d.addProperty("proce_id", l.proce_id.isEmpty() ? "0" : l.proce_id);
        d.addProperty("proce_name", l.proce_name);
        d.addProperty("userchooseproce_id", l.proce_id);
        d.addProperty("userchooseproce_name", l.proce_name.isEmpty() ? "备注" : l.proce_name);
        d.addProperty("userchooseproce_price", l.proce.doubleValue());
        return d;
    }

    static JsonObject orderJson(ShopState s, Order o, long now) {
        JsonArray goods = new JsonArray();
        for (Line l : o.goods) {
            goods.add(lineJson(s, l, now));
        }
        boolean pjTimeout = o.order_status == 4 && o.recv_time < now - 7 * 86400L;
        return obj("order_id", o.order_id, "order_sn", o.order_sn, "supplier_id", o.supplier_id, "consignee", o.consignee,
                "mobile", o.mobile, "address", o.address, "best_time", o.best_time, "add_time", String.valueOf(o.add_time),
                "referer", o.referer, "total", o.goods_amount, "proce_saving", o.proce_saving,
                "member_saving", o.member_saving, "shipping_fee", o.shipping_fee, "bonus", o.bonus, "coupon", o.coupon,
                "shipping_coupon", o.shipping_coupon, "surplus", o.surplus, "integral", "0", "integral_money", "0.00",
                "shipping_name", o.shipping_name, "pay_name", o.pay_name, "inv_type", o.inv_type, "inv_payee", o.inv_payee,
                "inv_content", o.inv_content, "message", o.message, "order_status", String.valueOf(o.order_status),
                "order_status_wl", String.valueOf(o.order_status_wl), "is_evaluation", String.valueOf(o.is_evaluation),
                "is_pjtimeout", pjTimeout ? "1" : "0", "parent_order", o.parent_order, "brother_order_id", o.brother_order_id,
                "qdjtime", o.qdjtime, "nowtime", now, "order_amount", o.order_amount, "money_paid", o.money_paid, "goods", goods);
    }

    /** 物流时间线（新的在前），由订单里记下的时间推出 */
    private static JsonArray wuliu(ShopState s, Order o, long now) {
        List<Object[]> ev = new ArrayList<>();
        ev.add(new Object[]{o.add_time, 1, "订单已提交，等待支付", false});
        if (o.pay_time > 0) {
            long span = o.ship_time > 0 ? o.ship_time - o.pay_time : 900;
            ev.add(new Object[]{o.pay_time, 2, "订单支付成功", false});
            ev.add(new Object[]{o.pay_time, 3, "商家已接单", false});
            if (o.order_status_wl >= 3) {
                ev.add(new Object[]{o.pay_time + span / 3, 4, "商品配货中", false});
            }
            if (o.order_status_wl >= 4) {
                ev.add(new Object[]{o.pay_time + span * 2 / 3, 5, "配送员已接单", true});
            }
            if (o.order_status >= 3 && o.order_status <= 4) {
                ev.add(new Object[]{o.ship_time, 5, "配送员正在为您配送", true});
            }
        }
        if (o.recv_time > 0) {
            ev.add(new Object[]{o.recv_time, 6, "订单已签收，感谢您的惠顾", false});
        }
        if (o.cancel_time > 0) {
            ev.add(new Object[]{o.cancel_time, 7, "订单已取消", false});
        }
        ev.sort(Comparator.comparingLong((Object[] e) -> -(Long) e[0]).thenComparingInt(e -> -(Integer) e[1]));
        JsonObject courier = s.seed.getAsJsonArray("couriers").get(o.courier).getAsJsonObject();
        JsonArray out = new JsonArray();
        for (Object[] e : ev) {
            long t = (Long) e[0];
            if (t > now) {
                continue;
            }
            boolean c = (Boolean) e[3];
            out.add(obj("status", e[1], "status_gs", e[2], "action_user", c ? courier.get("name") : "",
                    "action_phone", c ? courier.get("phone") : "", "action_time", String.valueOf(t),
                    "action_time_gs", ShopState.fmt(t, "MM-dd HH:mm")));
        }
        return out;
    }
}
