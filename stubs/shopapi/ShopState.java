// Stand-in for the shop's HTTP API: the server's in-memory state (shops, goods, users, keys, coupons, orders,
// payments), seeded from the class path resource /shopapi/seed.json, and the rules shared by the handlers.
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopapi.ShopServer.GSON;
import static shopapi.ShopServer.err;
import static shopapi.ShopServer.obj;

public class ShopState {

    static final String IMG = "http://images.shop.example/";
    static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);

    // ---------------------------------------------------------------- 模型

    static class Shop {
        String supplier_id, supplier_name, shop_logo, shop_address, service_phone, group_token,
                max_distribut_order, rank_name, membership, price_rate;
        int shop_closed, id_offset, crazy_offset_min;
        double lat, lng, radius;
        JsonObject launch;
    }

    static class Goods {
        String goods_id, supplier_id, cat_id, goods_name, brief, goods_weight = "0.50", first_shipping_time, sale_end_time;
        BigDecimal shop_price, market_price, user_price, crazy_price, promote_price;
        int stock, sales, sort, add_day, wait_days, crazy_window, promote_from_day, promote_to_day;
        boolean is_new, is_hot, is_best, pack, sup_sale, off_sale;
        List<List<String>> volume, proce;
        transient long add_time, crazy_start, crazy_end, promote_start, promote_end;

        boolean crazyOn(long now) {
            return crazy_price != null && now >= crazy_start && now < crazy_end;
        }

        boolean promoteOn(long now) {
            return promote_price != null && now >= promote_start && now < promote_end;
        }

        /** 当前售价：疯狂1小时 > 限时促销 > 本店价 */
        BigDecimal total(long now) {
            return crazyOn(now) ? crazy_price : promoteOn(now) ? promote_price : shop_price;
        }

        int volumeStart() {
            int s = Integer.MAX_VALUE;
            for (List<String> t : volume) {
                s = Math.min(s, Integer.parseInt(t.get(0)));
            }
            return s;
        }

        int volumeRows() {
            int m = 0;
            for (List<String> t : volume) {
                m = Math.max(m, Integer.parseInt(t.get(0)));
            }
            return m;
        }

        /** 买 n 件时的阶梯单价（未达最低阶梯时为 base） */
        BigDecimal volumePrice(int n, BigDecimal base) {
            BigDecimal p = base;
            int best = 0;
            for (List<String> t : volume) {
                int q = Integer.parseInt(t.get(0));
                if (q <= n && q > best) {
                    best = q;
                    p = new BigDecimal(t.get(1));
                }
            }
            return p;
        }

        /** 比 n 件更高的下一档阶梯 */
        List<String> nextTier(int n) {
            List<String> best = null;
            for (List<String> t : volume) {
                int q = Integer.parseInt(t.get(0));
                if (q > n && (best == null || q < Integer.parseInt(best.get(0)))) {
                    best = t;
                }
            }
            return best;
        }

        List<String> proceById(String id) {
            if (proce != null && id != null) {
                for (List<String> p : proce) {
                    if (p.get(0).equals(id)) {
                        return p;
                    }
                }
            }
            return null;
        }

        boolean hasVolume() {
            return volume != null && !volume.isEmpty();
        }
    }

    static class Address {
        String address_id, username, telnum, address_q, address_a, address_other, address_type, gender,
                latitude, longitude, is_default;
    }

    static class Msg {
        String msg_content, msg_type;
        long msg_time;
        boolean read;
        int min;
    }

    static class MoneyLog {
        String change_desc, user_money;
        long change_time;
        int min;
    }

    static class CouponType {
        String type_id, kind, name, money, min_amount, sc_mode, supplier_id, use_desc;
        int days;
    }

    static class Coupon {
        String id, userid, order_id = "";
        CouponType type;
        long start, end;

        int status(long now) {
            return !order_id.isEmpty() ? 1 : end < now ? 2 : 0;
        }
    }

    static class User {
        String userid, mobile_phone, password, ec_salt, nick_name, user_rank, passwd, key, openid;
        BigDecimal user_money;
        boolean new_given;
        long expires;
        List<Address> addresses = new ArrayList<>();
        List<String> collect = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<MoneyLog> money_log = new ArrayList<>();
        List<JsonObject> coupons, orders;
        Set<String> reminders = new HashSet<>();
        Set<String> claimed = new HashSet<>();

        boolean member(long now) {
            return "12".equals(user_rank) && expires > now;
        }
    }

    static class Line {
        String goods_id, proce_id = "", proce_name = "";
        int number;
        BigDecimal unit, proce, member_saving;
        boolean member;
    }

    static class Order {
        String order_id, order_sn, supplier_id, userid, consignee, mobile, address, best_time, referer,
                shipping_id, shipping_name, pay_id, pay_name, inv_type = "", inv_payee = "", inv_content = "",
                message = "", parent_order = "0", brother_order_id = "0";
        List<Line> goods = new ArrayList<>();
        BigDecimal goods_amount, proce_saving, member_saving, shipping_fee, bonus = ZERO, coupon = ZERO,
                shipping_coupon = ZERO, surplus = ZERO, order_amount, money_paid = ZERO, bufu = ZERO;
        int order_status = 1, order_status_wl = 1, is_evaluation, courier;
        long add_time, qdjtime, pay_time, ship_time, recv_time, cancel_time, remind_time;
        boolean hidden;
        JsonObject eva, star;
    }

    static class Prepay {
        List<Order> orders = new ArrayList<>();
        User member;
        BigDecimal amount;
    }

    // ---------------------------------------------------------------- 状态

    private static ShopState instance;

    final JsonObject seed;
    final long loadTime = now();
    final Random random = new Random();
    final List<Shop> shops = new ArrayList<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, CouponType> couponTypes = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> usedCodes = new HashSet<>();
    final List<User> users = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, User> keys = new HashMap<>();
    final Set<String> replacedKeys = new HashSet<>();
    final Map<String, Prepay> prepays = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    int seq = 1000;

    static synchronized ShopState get() {
        if (instance == null) {
            instance = new ShopState();
        }
        return instance;
    }

    static synchronized void reset() {
        instance = new ShopState();
    }

    private ShopState() {
        try (InputStream in = ShopState.class.getResourceAsStream("/shopapi/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("shopapi seed.json missing", e);
        }
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            shops.add(GSON.fromJson(e, Shop.class));
        }
        JsonArray windows = seed.getAsJsonArray("crazy_windows");
        List<Goods> base = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            base.add(GSON.fromJson(e, Goods.class));
        }
        for (Shop s : shops) {
            for (Goods b : base) {
                Goods g = GSON.fromJson(GSON.toJsonTree(b), Goods.class);
                g.supplier_id = s.supplier_id;
                g.goods_id = String.valueOf(Integer.parseInt(b.goods_id) + s.id_offset);
                if (s.price_rate != null) {
                    BigDecimal rate = new BigDecimal(s.price_rate);
                    g.shop_price = scale(g.shop_price.multiply(rate));
                    g.market_price = scale(g.market_price.multiply(rate));
                    g.user_price = g.user_price == null ? null : scale(g.user_price.multiply(rate));
                    g.crazy_price = g.crazy_price == null ? null : scale(g.crazy_price.multiply(rate));
                    g.promote_price = g.promote_price == null ? null : scale(g.promote_price.multiply(rate));
                    g.stock = g.stock * 7 / 10;
                }
                g.add_time = loadTime + g.add_day * 86400L;
                if (g.crazy_price != null) {
                    JsonObject w = windows.get(g.crazy_window).getAsJsonObject();
                    long start = (loadTime / 300) * 300 + s.crazy_offset_min * 60L;
                    g.crazy_start = start + w.get("start_min").getAsLong() * 60;
                    g.crazy_end = start + w.get("end_min").getAsLong() * 60;
                }
                if (g.promote_price != null) {
                    g.promote_start = loadTime + g.promote_from_day * 86400L;
                    g.promote_end = loadTime + g.promote_to_day * 86400L;
                }
                goods.put(g.goods_id, g);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("coupon_types")) {
            CouponType t = GSON.fromJson(e, CouponType.class);
            couponTypes.put(t.type_id, t);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("coupon_codes").entrySet()) {
            codes.put(e.getKey().toUpperCase(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("used_codes")) {
            usedCodes.add(e.getAsString().toUpperCase());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            users.add(u);
            u.passwd = hashPassword(u.password, u.ec_salt);
            for (Msg m : u.messages) {
                m.msg_time = loadTime + m.min * 60L;
            }
            for (MoneyLog m : u.money_log) {
                m.change_time = loadTime + m.min * 60L;
            }
            for (JsonObject c : u.coupons) {
                Coupon cp = giveCoupon(u, couponTypes.get(c.get("type").getAsString()), loadTime + c.get("start_day").getAsLong() * 86400L);
                String state = c.get("state").getAsString();
                if (state.equals("used")) {
                    cp.order_id = "seed";
                }
                if (state.equals("expired")) {
                    cp.end = loadTime - 86400L;
                }
            }
            Order prev = null;
            for (JsonObject o : u.orders) {
                Order od = seedOrder(u, o);
                // "parcel2"：与上一单是拆单的两个包裹
                if (o.has("parcel2")) {
                    prev.parent_order = "1";
                    prev.brother_order_id = od.order_id;
                    od.parent_order = "2";
                    od.brother_order_id = prev.order_id;
                }
                prev = od;
            }
        }
    }

    /** 种子订单：按种子给出的状态与相对时间（分钟）建好，不自动推进发货 */
    private Order seedOrder(User u, JsonObject o) {
        Shop s = shop(o.get("shop").getAsString());
        Address a = u.addresses.get(o.has("addr") ? o.get("addr").getAsInt() : 0);
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonArray l = e.getAsJsonArray();
            Goods g = goods.get(String.valueOf(Integer.parseInt(l.get(0).getAsString()) + s.id_offset));
            lines.add(line(g, l.get(1).getAsInt(), l.size() > 2 ? l.get(2).getAsString() : "", u, s, loadTime));
        }
        long t = loadTime + (long) (o.get("min").getAsDouble() * 60);
        JsonObject way = delivery().get(0).getAsJsonObject();
        Order od = newOrder(u, s, a, lines, way, o.has("best_time") ? o.get("best_time").getAsString() : "尽快送达", t);
        od.order_amount = od.goods_amount.add(od.shipping_fee);
        int state = o.get("state").getAsInt();
        for (Line l : state == 1 ? lines : new ArrayList<Line>()) {
            goods.get(l.goods_id).stock -= l.number;
        }
        od.qdjtime = t + (o.has("qdj_min") ? o.get("qdj_min").getAsLong() : 5) * 60;
        if (state >= 2 && state <= 4) {
            od.pay_time = t + 60;
            od.money_paid = od.order_amount;
            od.order_status_wl = o.has("wl") ? o.get("wl").getAsInt() : 2;
        }
        if (state >= 3 && state <= 4) {
            od.order_status_wl = 5;
            od.ship_time = t + 1200;
        }
        if (state == 4) {
            od.recv_time = t + 3000;
        }
        if (state == 5) {
            od.cancel_time = t + 600;
        }
        od.order_status = state;
        od.bufu = o.has("bufu") ? dec(o.get("bufu").getAsString()) : ZERO;
        od.is_evaluation = o.has("evaluated") ? 1 : 0;
        if (od.is_evaluation == 1) {
            od.eva = obj("eva_num", "5", "img", new ArrayList<String>(), "info", "很新鲜，送货快", "word_id", "[]", "niming", "0");
        }
        return od;
    }

    // ---------------------------------------------------------------- 通用

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static BigDecimal scale(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static String money(BigDecimal v) {
        return scale(v).toPlainString();
    }

    static BigDecimal dec(String s) {
        try {
            return scale(new BigDecimal(s.trim()));
        } catch (RuntimeException e) {
            return ZERO;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String hashPassword(String plain, String ecSalt) {
        String h = md5(plain + seed.get("password_salt").getAsString());
        return ecSalt == null || ecSalt.isEmpty() ? h : md5(h + ecSalt);
    }

    String newId() {
        return String.valueOf(++seq);
    }

    String randomHex(int len) {
        StringBuilder b = new StringBuilder();
        while (b.length() < len) {
            b.append(Integer.toHexString(random.nextInt(16)));
        }
        return b.toString();
    }

    static String fmt(long t, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    JsonArray delivery() {
        return seed.getAsJsonArray("delivery");
    }

    // ---------------------------------------------------------------- 店铺

    Shop shop(String id) {
        for (Shop s : shops) {
            if (s.supplier_id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** 请求里的店；缺省（空、"0"、未知）取第一家店 */
    Shop shopOf(ShopServer.Req r) {
        Shop s = shop(r.p("supplier_id"));
        return s != null ? s : shops.get(0);
    }

    boolean inRange(Shop s, String lat, String lng) {
        double la = num(lat == null ? "" : lat), ln = num(lng == null ? "" : lng);
        return !Double.isNaN(la) && !Double.isNaN(ln) && distanceKm(s.lat, s.lng, la, ln) <= s.radius;
    }

    /** is_fw："0" 可配送 / "1" 不可；shop 为空时看任一营业的店 */
    String isFw(Address a, Shop shop) {
        if (shop != null) {
            return inRange(shop, a.latitude, a.longitude) ? "0" : "1";
        }
        for (Shop s : shops) {
            if (s.shop_closed == 0 && inRange(s, a.latitude, a.longitude)) {
                return "0";
            }
        }
        return "1";
    }

    String shopGoodsId(Shop s, String baseId) {
        return String.valueOf(Integer.parseInt(baseId) + s.id_offset);
    }

    /** 首页类条目：go_tag "3" 的 link 是商品，换成本店的商品 id */
    JsonArray entries(JsonArray list, Shop s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if ("3".equals(o.get("go_tag").getAsString())) {
                o.addProperty("link", shopGoodsId(s, o.get("link").getAsString()));
            }
            for (String k : new String[]{"link", "go_urltitle", "article_desc", "cat_name"}) {
                if (!o.has(k)) {
                    o.addProperty(k, "");
                }
            }
            if (!o.has("cat_tag")) {
                o.addProperty("cat_tag", "0");
            }
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- 商品

    List<Goods> shopGoods(Shop s) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (g.supplier_id.equals(s.supplier_id) && !g.off_sale) {
                out.add(g);
            }
        }
        return out;
    }

    /** 商品列表行（所有列表共用同一格式） */
    JsonObject row(Goods g, long now) {
        BigDecimal total = g.total(now);
        JsonArray vol = new JsonArray();
        if (g.hasVolume()) {
            int rows = g.volumeRows();
            for (int n = 1; n <= rows; n++) {
                List<String> next = g.nextTier(n);
                String title = next == null ? "" : "满" + next.get(0) + "件每件" + next.get(1) + "元";
                vol.add(obj("volume_number", String.valueOf(n), "volume_price", n == 1 ? total : g.volumePrice(n, total),
                        "volume_title", title));
            }
        }
        JsonArray proce = new JsonArray();
        if (g.proce != null) {
            for (List<String> p : g.proce) {
                proce.add(obj("proce_id", p.get(0), "proce_name", p.get(1), "proce_price", p.get(2)));
            }
        }
        boolean reserve = g.wait_days > 0;
        String thumb = IMG + "goods/" + g.goods_id + ".png";
        return obj("goods_id", g.goods_id, "supplier_id", g.supplier_id, "cat_id", g.cat_id, "goods_name", g.goods_name,
                "brief", g.brief, "thumb", thumb, "goods_img", thumb, "goods_weight", g.goods_weight,
                "shop_price", g.shop_price, "market_price", g.market_price, "total_price", total,
                "user_price", g.user_price != null ? g.user_price : total, "is_member", g.user_price != null ? "1" : "0",
                "stock_num", g.stock, "is_on_sale", g.off_sale ? "0" : "1", "sales", String.valueOf(g.sales),
                "is_new", g.is_new ? "1" : "0", "is_hot", g.is_hot ? "1" : "0", "is_best", g.is_best ? "1" : "0",
                "pack_type", g.pack ? "1" : "0", "sup_sale", g.sup_sale ? "1" : "0",
                "is_reserve", reserve ? "1" : "0", "wait_shipping_time", String.valueOf(g.wait_days),
                "wait_shipping_time_gs", !reserve ? "" : g.wait_days == 1 ? "次日" : g.wait_days == 2 ? "后天" : g.wait_days + "天后",
                "first_shipping_time", reserve ? g.first_shipping_time : "", "sale_end_time", reserve ? g.sale_end_time : "",
                "is_promote", g.promote_price != null && now < g.promote_end ? "1" : "0",
                "promote_price", g.promote_price != null ? g.promote_price : g.shop_price,
                "promote_start_date", String.valueOf(g.promote_start), "promote_end_date", String.valueOf(g.promote_end),
                "is_morning_market", g.crazy_price != null && now < g.crazy_end ? "1" : "0",
                "crazy_oh_price", g.crazy_price != null ? g.crazy_price : total,
                "crazy_oh_start", String.valueOf(g.crazy_start), "crazy_oh_end", String.valueOf(g.crazy_end),
                "morning_market_start_gs", g.crazy_price != null ? fmt(g.crazy_start, "HH:mm") : "",
                "is_volume", g.hasVolume() ? "1" : "0", "goods_volume", vol,
                "goods_volume_start", g.hasVolume() ? String.valueOf(g.volumeStart()) : "0",
                "is_proce", proce.size() > 0 ? "1" : "0", "goods_proce", proce);
    }

    JsonArray rows(List<Goods> list, long now) {
        JsonArray a = new JsonArray();
        for (Goods g : list) {
            a.add(row(g, now));
        }
        return a;
    }

    /** 下单单价：会员价（店铺开通会员且用户是会员）→ 阶梯价 → 加工费 */
    Line line(Goods g, int n, String proceId, User u, Shop s, long now) {
        Line l = new Line();
        l.goods_id = g.goods_id;
        l.number = n;
        BigDecimal total = g.total(now);
        BigDecimal base = total;
        if (u != null && "1".equals(s.membership) && u.member(now) && g.user_price != null && g.user_price.compareTo(total) <= 0) {
            base = g.user_price;
            l.member = true;
        }
        if (g.hasVolume() && n >= g.volumeStart()) {
            base = g.volumePrice(n, total);
            l.member = false;
        }
        List<String> p = g.proceById(proceId);
        l.proce = p == null ? ZERO : dec(p.get(2));
        if (p != null) {
            l.proce_id = p.get(0);
            l.proce_name = p.get(1);
        }
        l.unit = scale(base.add(l.proce));
        l.member_saving = l.member ? scale(total.subtract(base)) : ZERO;
        return l;
    }

    // ---------------------------------------------------------------- 用户与登录

    User userByPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.mobile_phone)) {
                return u;
            }
        }
        return null;
    }

    User user(ShopServer.Req r) {
        return keys.get(r.p("key"));
    }

    /** 未登录的回复："-220" 表示该 key 已被别处登录顶掉 */
    JsonObject noUser(ShopServer.Req r) {
        return replacedKeys.contains(r.p("key")) ? err("-220", "您的账号已在其他设备登录，请重新登录") : err("-1", "请先登录");
    }

    String login(User u) {
        dropKey(u);
        u.key = randomHex(32);
        keys.put(u.key, u);
        return u.key;
    }

    void dropKey(User u) {
        if (u.key != null) {
            keys.remove(u.key);
            replacedKeys.add(u.key);
            u.key = null;
        }
    }

    User newUser(String phone) {
        User u = new User();
        u.userid = String.valueOf(users.size() + 1);
        while (userById(u.userid) != null) {
            u.userid = newId();
        }
        u.mobile_phone = phone;
        u.ec_salt = "";
        u.nick_name = "淘乐用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.user_rank = "0";
        u.user_money = ZERO;
        u.coupons = new ArrayList<>();
        u.orders = new ArrayList<>();
        users.add(u);
        return u;
    }

    User userById(String id) {
        for (User u : users) {
            if (u.userid.equals(id)) {
                return u;
            }
        }
        return null;
    }

    void message(User u, String type, String text) {
        Msg m = new Msg();
        m.msg_type = type;
        m.msg_content = text;
        m.msg_time = now();
        u.messages.add(m);
    }

    void moneyLog(User u, String desc, BigDecimal change) {
        MoneyLog m = new MoneyLog();
        m.change_desc = desc;
        m.user_money = money(change);
        m.change_time = now();
        u.money_log.add(m);
    }

    // ---------------------------------------------------------------- 短信验证码

    void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        long t = now();
        sms.put(phone, new String[]{code, String.valueOf(t + Long.getLong("shop.sms.ttl", 300))});
        String line = fmt(t, "yyyy-MM-dd HH:mm:ss") + " " + phone + " " + code;
        File f = new File(System.getProperty("shop.sms.outbox", "target/sms-outbox.txt"));
        if (f.getAbsoluteFile().getParentFile() != null) {
            f.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (Writer w = new FileWriter(f, StandardCharsets.UTF_8, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            // 发件箱写不了时仍保留内存中的记录
        }
    }

    /** 校验并用掉验证码（有效期 shop.sms.ttl 秒，默认 5 分钟；只能用一次） */
    boolean useSms(String phone, String code) {
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) <= now()) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- 优惠券

    Coupon giveCoupon(User u, CouponType t, long start) {
        Coupon c = new Coupon();
        c.id = newId();
        c.userid = u.userid;
        c.type = t;
        c.start = start;
        c.end = start + t.days * 86400L;
        coupons.add(c);
        return c;
    }

    List<Coupon> coupons(User u, String kind) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.userid.equals(u.userid) && c.type.kind.equals(kind)) {
                out.add(c);
            }
        }
        return out;
    }

    Coupon coupon(User u, String id, String kind) {
        for (Coupon c : coupons(u, kind)) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** 可用于这笔金额与这家店的券 */
    boolean usable(Coupon c, BigDecimal amount, Shop s, long now) {
        return c.status(now) == 0 && c.start <= now && dec(c.type.min_amount).compareTo(amount) <= 0
                && ("0".equals(c.type.supplier_id) || c.type.supplier_id.equals(s.supplier_id));
    }

    String inSupplier(CouponType t) {
        Shop s = shop(t.supplier_id);
        return s == null ? "全部店铺可用" : "限" + s.supplier_name + "使用";
    }

    /** 兑换码：每个码只能用一次 */
    Coupon redeem(User u, String code) {
        String c = code.trim().toUpperCase();
        String type = codes.get(c);
        if (type == null || usedCodes.contains(c)) {
            return null;
        }
        usedCodes.add(c);
        return giveCoupon(u, couponTypes.get(type), now());
    }

    // ---------------------------------------------------------------- 订单

    Order newOrder(User u, Shop s, Address a, List<Line> lines, JsonObject way, String bestTime, long t) {
        Order o = new Order();
        o.order_id = newId();
        o.order_sn = fmt(t, "yyyyMMddHHmmss") + o.order_id;
        o.supplier_id = s.supplier_id;
        o.userid = u.userid;
        o.referer = s.supplier_name;
        o.consignee = a.username;
        o.mobile = a.telnum;
        o.address = a.address_q + a.address_a;
        o.best_time = bestTime;
        o.add_time = t;
        o.goods = lines;
        o.goods_amount = ZERO;
        o.proce_saving = ZERO;
        o.member_saving = ZERO;
        for (Line l : lines) {
            o.goods_amount = o.goods_amount.add(l.unit.multiply(BigDecimal.valueOf(l.number)));
            o.proce_saving = o.proce_saving.add(l.proce.multiply(BigDecimal.valueOf(l.number)));
            o.member_saving = o.member_saving.add(l.member_saving.multiply(BigDecimal.valueOf(l.number)));
        }
        o.shipping_id = way.get("shipping_id").getAsString();
        o.shipping_name = way.get("shipping_name").getAsString();
        o.shipping_fee = fee(way, o.goods_amount);
        JsonObject pay = seed.getAsJsonArray("pay").get(0).getAsJsonObject();
        o.pay_id = pay.get("pay_id").getAsString();
        o.pay_name = pay.get("pay_name").getAsString();
        o.courier = Math.abs(o.order_id.hashCode()) % seed.getAsJsonArray("couriers").size();
        orders.add(o);
        return o;
    }

    /** 运费：不足 stage_one_free_money 收一档，不足 free_money 收二档，否则 pay_fee */
    static BigDecimal fee(JsonObject way, BigDecimal goodsAmount) {
        JsonObject c = way.getAsJsonObject("configure");
        double g = goodsAmount.doubleValue();
        int f = g < c.get("stage_one_free_money").getAsInt() ? c.get("stage_one_fee").getAsInt()
                : g < c.get("free_money").getAsInt() ? c.get("stage_two_fee").getAsInt() : c.get("pay_fee").getAsInt();
        return scale(BigDecimal.valueOf(f));
    }

    Order order(User u, String id) {
        for (Order o : orders) {
            if (o.order_id.equals(id) && o.userid.equals(u.userid)) {
                return o;
            }
        }
        return null;
    }

    List<Order> orders(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) {
            if (o.userid.equals(u.userid)) {
                out.add(o);
            }
        }
        out.sort((a, b) -> Long.compare(b.add_time, a.add_time));
        return out;
    }

    /** 读取时推进状态：超时未付款取消；付款后按时间接单、配货、派送 */
    void tick(long now) {
        for (Order o : new ArrayList<>(orders)) {
            if (o.order_status == 1 && now >= o.qdjtime) {
                cancel(o, "订单超时未支付，已自动取消");
            }
            if (o.order_status == 2 && o.ship_time > 0) {
                long span = o.ship_time - o.pay_time;
                o.order_status_wl = now < o.pay_time + span / 3 ? 2 : now < o.pay_time + span * 2 / 3 ? 3 : 4;
                if (now >= o.ship_time) {
                    o.order_status = 3;
                    o.order_status_wl = 5;
                    message(userById(o.userid), "1", "您的订单" + o.order_sn + "已开始配送，请保持电话畅通");
                }
            }
        }
    }

    /** 取消：退回库存、优惠券和余额（拆单的兄弟订单一起取消） */
    void cancel(Order o, String why) {
        List<Order> both = new ArrayList<>();
        both.add(o);
        Order b = brother(o);
        if (b != null && b.order_status == 1) {
            both.add(b);
        }
        User u = userById(o.userid);
        for (Order x : both) {
            x.order_status = 5;
            x.cancel_time = now();
            for (Line l : x.goods) {
                Goods g = goods.get(l.goods_id);
                if (g != null) {
                    g.stock += l.number;
                }
            }
            for (Coupon c : coupons) {
                if (c.order_id.equals(x.order_id)) {
                    c.order_id = "";
                }
            }
            if (x.surplus.signum() > 0) {
                u.user_money = u.user_money.add(x.surplus);
                moneyLog(u, "订单" + x.order_sn + "取消，退回余额", x.surplus);
            }
            message(u, "1", "您的订单" + x.order_sn + "已取消：" + why);
        }
    }

    Order brother(Order o) {
        if ("0".equals(o.parent_order)) {
            return null;
        }
        for (Order x : orders) {
            if (x.order_id.equals(o.brother_order_id)) {
                return x;
            }
        }
        return null;
    }

    void paid(Order o, long now) {
        o.order_status = 2;
        o.order_status_wl = 2;
        o.pay_time = now;
        o.money_paid = o.order_amount.add(o.surplus);
        o.ship_time = now + seed.get("ship_minutes").getAsLong() * 60;
        for (Line l : o.goods) {
            Goods g = goods.get(l.goods_id);
            if (g != null) {
                g.sales += l.number;
            }
        }
        message(userById(o.userid), "1", "您的订单" + o.order_sn + "已支付成功，商家正在准备商品");
    }

    /** 微信预支付参数（prepayid 记在服务端；微信支付替身只会答未支付） */
    JsonObject prepay(Prepay p, String orderId) {
        String prepayid = "wx" + fmt(now(), "yyyyMMddHHmmss") + randomHex(12);
        prepays.put(prepayid, p);
        JsonObject wx = seed.getAsJsonObject("wxpay");
        String nonce = randomHex(32), ts = String.valueOf(now());
        String appid = wx.get("appid").getAsString(), partner = wx.get("partnerid").getAsString();
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepayid + "&timestamp=" + ts + "&key=" + wx.get("key").getAsString()).toUpperCase();
        return obj("order_id", orderId, "order_amount", p.amount, "appid", appid, "partnerid", partner, "prepayid", prepayid,
                "packagesign", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign);
    }

    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern TIME = Pattern.compile("\\d{1,2}:\\d{2}");

    /** 配送时段是否已过：标签里没有日期按今天，取最后一个 HH:mm 作结束时间 */
    static boolean slotPassed(String label, long xdTime, long now) {
        Matcher d = DATE.matcher(label);
        LocalDate date = d.find() ? LocalDate.parse(d.group()) : LocalDate.now();
        Matcher t = TIME.matcher(label.replaceAll("\\d{4}-\\d{2}-\\d{2}", ""));
        String last = null;
        while (t.find()) {
            last = t.group();
        }
        if (label.contains("预计") && xdTime > 0 && now - xdTime > 30 * 60) {
            return true;
        }
        if (last == null) {
            return false;
        }
        LocalTime lt = LocalTime.parse(last.length() == 4 ? "0" + last : last);
        long end = LocalDateTime.of(date, lt).atZone(ZoneId.systemDefault()).toEpochSecond();
        return end < now;
    }

    /** 当天下单过的一元换购次数用完否：每人每天一次 */
    int packNum(User u) {
        String today = fmt(now(), "yyyy-MM-dd");
        for (Order o : orders) {
            if (o.userid.equals(u.userid) && o.order_status != 5 && fmt(o.add_time, "yyyy-MM-dd").equals(today)) {
                for (Line l : o.goods) {
                    Goods g = goods.get(l.goods_id);
                    if (g != null && g.pack) {
                        return 0;
                    }
                }
            }
        }
        return 1;
    }

    byte[] upload(String path) {
        synchronized (ShopState.class) {
            return uploads.get(path);
        }
    }
}
