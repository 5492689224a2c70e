// Stand-in for the shop's HTTP API: user/* (account, login keys, SMS codes, profile, coupons, membership,
// messages, balance history, help articles, feedback, invitation, flash-sale reminders).
// WeChat sign-in: the app names no endpoint for it, so user/wxlogin (form param `code`) is this stand-in's
// own; the code is the one the WeChat SDK stand-in handed out, looked up (once) in the JVM-wide system
// property table "wx.standin.codes" (code -> openid), as the shop's server would ask WeChat's.
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopapi.ShopServer.Api;
import shopapi.ShopServer.Req;
import shopapi.ShopState.Coupon;
import shopapi.ShopState.CouponType;
import shopapi.ShopState.Msg;
import shopapi.ShopState.MoneyLog;
import shopapi.ShopState.Order;
import shopapi.ShopState.Prepay;
import shopapi.ShopState.User;

import static shopapi.ShopServer.err;
import static shopapi.ShopServer.obj;
import static shopapi.ShopServer.ok;
import static shopapi.ShopState.ZERO;
import static shopapi.ShopState.dec;
import static shopapi.ShopState.fmt;
import static shopapi.ShopState.now;

class UserApi {

    static void register(Map<String, Api> m) {
        final ShopState s = ShopState.get();

        m.put("user/userinfo", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            long now = now();
            int unread = 0, pay = 0, ship = 0, receipt = 0, allPay = 0;
            BigDecimal consume = ZERO, saving = ZERO;
            for (Msg x : u.messages) {
                unread += x.read ? 0 : 1;
            }
            for (Order o : s.orders(u)) {
                pay += o.order_status == 1 ? 1 : 0;
                // 称重后待补付款的订单
                allPay |= o.order_status >= 2 && o.order_status <= 4 && o.bufu.signum() > 0 ? 1 : 0;
                ship += o.order_status == 2 ? 1 : 0;
                receipt += o.order_status == 3 ? 1 : 0;
                if (o.order_status >= 2 && o.order_status <= 4) {
                    consume = consume.add(o.money_paid);
                    saving = saving.add(o.member_saving);
                }
            }
            boolean member = u.member(now);
            BigDecimal unclaimed = member && !u.claimed.contains(fmt(now, "yyyy-MM")) ? memberBonusTotal(s) : ZERO;
            return ok(obj("userid", u.userid, "mobile", u.mobile_phone == null ? "" : u.mobile_phone, "nick_name", u.nick_name,
                    "headimgurl", ShopState.IMG + "avatar/" + u.userid + ".png", "user_rank", member ? "12" : "0",
                    "rank_name", member ? "淘乐送会员" : "普通用户", "expires_time", member ? fmt(u.expires, "yyyy-MM-dd") : "",
                    "consume", consume, "saving", saving, "user_money", u.user_money,
                    "bonus_num", String.valueOf(unused(s, u, "bonus", now)), "coupon_num", String.valueOf(unused(s, u, "coupon", now)),
                    "shipping_coupon_num", String.valueOf(unused(s, u, "ship", now)),
                    "await_pay", pay, "await_ship", ship, "await_receipt", receipt, "message_num", unread,
                    "visit_show", visitShow(s, u), "bonus_unclaimed", unclaimed.signum() > 0 ? ShopState.money(unclaimed) : "",
                    "is_all_pay", allPay, "pack_num", s.packNum(u), "is_mp", u.mobile_phone == null ? "0" : "1"));
        });

        m.put("user/ecsalt", r -> {
            User u = s.userByPhone(r.p("username"));
            return u == null ? err("1", "该手机号尚未注册") : ok(obj("ec_salt", u.ec_salt == null ? "" : u.ec_salt));
        });
        m.put("user/login", r -> {
            User u = s.userByPhone(r.p("mobile_phone"));
            if (u == null) {
                return err("1", "该手机号尚未注册");
            }
            if (!r.p("passwd").equalsIgnoreCase(u.passwd)) {
                return err("1", "手机号或密码错误");
            }
            String key = s.login(u);
            return ok("登录成功", obj("key", key, "userid", u.userid, "user_rank", u.member(now()) ? "12" : "0"));
        });
        // 微信登录：code 换 openid；第一次见到的微信账号新建无手机号的用户（is_reg "0"）
        m.put("user/wxlogin", r -> {
            String openid = wxCodes().remove(r.p("code"));
            if (openid == null) {
                return err("1", "微信授权已失效，请重新登录");
            }
            User u = null;
            for (User x : s.users) {
                u = openid.equals(x.openid) ? x : u;
            }
            String isReg = u == null ? "0" : "1";
            if (u == null) {
                u = s.newUser("");
                u.mobile_phone = null;
                u.nick_name = "微信用户";
                u.openid = openid;
            }
            return ok("登录成功", obj("key", s.login(u), "userid", u.userid, "user_rank", u.member(now()) ? "12" : "0",
                    "is_reg", isReg, "is_mp", u.mobile_phone == null ? "0" : "1", "mobile", u.mobile_phone == null ? "" : u.mobile_phone, "nick_name", u.nick_name));
        });
        m.put("user/sendmcode", r -> {
            if (!r.p("mobile_phone").matches("1\\d{10}")) {
                return err("1", "手机号格式不正确");
            }
            s.sendSms(r.p("mobile_phone"));
            return ok("验证码已发送", null);
        });
        // 验证码 + 手机号 + 密码：绑定到 key 的账号（没有 key 时按手机号找账号或新建），并登录
        m.put("user/wxmobilephone", r -> {
            String phone = r.p("mobile_phone");
            if (!phone.matches("1\\d{10}")) {
                return err("1", "手机号格式不正确");
            }
            if (!r.has("passwd")) {
                return err("1", "请设置密码");
            }
            if (!s.useSms(phone, r.p("mobile_code"))) {
                return err("1", "验证码错误或已过期");
            }
            User bound = s.user(r), existing = s.userByPhone(phone);
            if (bound != null && existing != null && bound != existing) {
                return err("1", "该手机号已绑定其他账号");
            }
            User u = bound != null ? bound : existing != null ? existing : s.newUser(phone);
            u.mobile_phone = phone;
            u.passwd = r.p("passwd").toLowerCase();
            u.ec_salt = "";
            return ok("验证成功", obj("key", s.login(u), "userid", u.userid, "is_mp", "1"));
        });
        m.put("user/password", r -> {
            User u = s.userByPhone(r.p("mobile_phone"));
            if (u == null) {
                return err("1", "该手机号尚未注册");
            }
            if (!r.has("passwd")) {
                return err("1", "请输入新密码");
            }
            if (!s.useSms(u.mobile_phone, r.p("mobile_code"))) {
                return err("1", "验证码错误或已过期");
            }
            u.passwd = r.p("passwd").toLowerCase();
            s.dropKey(u);
            return ok("密码修改成功，请重新登录", null);
        });
        m.put("user/logout", r -> {
            User u = s.user(r);
            if (u != null) {
                s.keys.remove(u.key);
                u.key = null;
            }
            return ok("已退出登录", null);
        });

        m.put("user/new_coupons", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            if (u.new_given) {
                return err("1", "您已领取过新人礼包");
            }
            u.new_given = true;
            JsonArray out = new JsonArray();
            for (JsonElement t : s.seed.getAsJsonArray("new_user_coupons")) {
                CouponType ct = s.giveCoupon(u, s.couponTypes.get(t.getAsString()), now()).type;
                out.add(obj("type_name", ct.name, "type_money", ct.money));
            }
            return ok("新人礼包已放入您的账户", out);
        });
        m.put("user/bonus", r -> myCoupons(s, r, "bonus"));
        m.put("user/coupon", r -> myCoupons(s, r, "coupon"));
        m.put("user/shipping_coupon", r -> myCoupons(s, r, "ship"));
        m.put("user/addbonus", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            return s.redeem(u, r.p("bonus_sn")) == null ? err("1", "兑换码无效或已被使用") : ok("兑换成功", null);
        });

        m.put("user/helpabout", r -> ok(obj("tls_help", s.seed.getAsJsonObject("help").get("tls_help"))));
        m.put("user/article", r -> {
            JsonElement a = s.seed.getAsJsonObject("help").getAsJsonObject("articles").get(r.p("article_id"));
            if (a == null) {
                return err("1", "文章不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : a.getAsJsonArray()) {
                JsonObject sec = e.getAsJsonObject();
                JsonArray child = new JsonArray();
                child.add(obj("title", sec.get("title"), "content", sec.get("content")));
                out.add(obj("title", sec.get("title"), "content", sec.get("content"), "child", child));
            }
            return ok(out);
        });
        m.put("user/feedback", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            if (!r.has("msg_title")) {
                return err("1", "请填写反馈内容");
            }
            s.feedback.add(obj("userid", u.userid, "supplier_id", r.p("supplier_id"), "type", r.p("type"),
                    "msg_title", r.p("msg_title"), "time", String.valueOf(now())));
            return ok("感谢您的反馈，我们会尽快处理", null);
        });
        m.put("user/invited", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            JsonObject d = s.seed.getAsJsonObject("invite").deepCopy();
            String url = "http://api.shop.example/invite/" + u.userid + ".html";
            d.addProperty("invited_url", url);
            d.addProperty("share_url", url + "?from=share");
            d.addProperty("img_logo", ShopState.IMG + "logo.png");
            return ok(d);
        });
        m.put("user/surpluslist", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            List<MoneyLog> list = new ArrayList<>(u.money_log);
            list.sort(Comparator.comparingLong((MoneyLog x) -> -x.change_time));
            JsonArray out = new JsonArray();
            for (MoneyLog x : list) {
                out.add(obj("change_desc", x.change_desc, "user_money", x.user_money, "change_time", String.valueOf(x.change_time)));
            }
            return ok(out);
        });
        m.put("user/message", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            List<Msg> list = new ArrayList<>(u.messages);
            list.sort(Comparator.comparingLong((Msg x) -> -x.msg_time));
            JsonArray out = new JsonArray();
            for (Msg x : ShopServer.page(list, r, 10)) {
                out.add(obj("msg_content", x.msg_content, "msg_type", x.msg_type, "msg_time", String.valueOf(x.msg_time),
                        "is_read", x.read ? "1" : "0"));
            }
            return ok(out);
        });
        m.put("user/messageread", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            for (Msg x : u.messages) {
                x.read = true;
            }
            return ok(null);
        });

        m.put("user/member", r -> ok(s.seed.getAsJsonObject("member")));
        m.put("user/memberfees", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            if (u.member(now())) {
                return err("3", "您已是会员");
            }
            Prepay p = new Prepay();
            p.member = u;
            p.amount = dec(s.seed.getAsJsonObject("member").get("money").getAsString());
            return ok(s.prepay(p, "0"));
        });
        m.put("user/memberbonuslist", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            if (!u.member(now())) {
                return err("1", "开通会员后每月可领取会员专享券");
            }
            boolean got = u.claimed.contains(fmt(now(), "yyyy-MM"));
            JsonArray list = new JsonArray();
            for (JsonElement t : s.seed.getAsJsonArray("member_bonus")) {
                CouponType ct = s.couponTypes.get(t.getAsString());
                list.add(obj("type_id", ct.type_id, "type_name", ct.name, "type_money", ct.money, "min_goods_amount", ct.min_amount,
                        "is_get", got ? "1" : "0"));
            }
            String total = ShopState.money(memberBonusTotal(s));
            return ok(obj("bonus_unclaimed_total", got ? "" : total, "bonus_received_total", got ? total : "0.00", "bonus_list", list));
        });
        m.put("user/memberbonus", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            String month = fmt(now(), "yyyy-MM");
            if (!u.member(now())) {
                return err("1", "开通会员后每月可领取会员专享券");
            }
            if (u.claimed.contains(month)) {
                return err("1", "本月会员券已领取");
            }
            u.claimed.add(month);
            for (JsonElement t : s.seed.getAsJsonArray("member_bonus")) {
                s.giveCoupon(u, s.couponTypes.get(t.getAsString()), now());
            }
            return ok("领取成功，已放入我的优惠券", null);
        });

        // 疯狂1小时/尝鲜预定的开抢提醒：status "0" 已提醒，"1" 未提醒
        m.put("user/is_reminder", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            return ok(obj("status", u.reminders.contains(reminder(s, r)) ? "0" : "1"));
        });
        m.put("user/add_reminder", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            return u.reminders.add(reminder(s, r)) ? ok("设置提醒成功，开抢前会通知您", null) : err("1", "已设置过提醒");
        });
        m.put("user/del_reminder", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            return u.reminders.remove(reminder(s, r)) ? ok("已取消提醒", null) : err("1", "您还没有设置提醒");
        });
    }

    private static String reminder(ShopState s, Req r) {
        return s.shopOf(r).supplier_id + "|" + r.p("type");
    }

    /** 首页弹窗分群：3 新用户（没有有效订单）4 超过30天未下单 6 非会员 0 其他 */
    static String visitShow(ShopState s, User u) {
        long last = 0;
        for (Order o : s.orders(u)) {
            if (o.order_status != 5) {
                last = Math.max(last, o.add_time);
            }
        }
        long now = now();
        return last == 0 ? "3" : last < now - 30 * 86400L ? "4" : !u.member(now) ? "6" : "0";
    }

    /** 微信替身交来的 code -> openid（系统属性表，各类加载器共用一份） */
    @SuppressWarnings("unchecked")
    private static Map<String, String> wxCodes() {
        return (Map<String, String>) System.getProperties().computeIfAbsent("wx.standin.codes", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    private static BigDecimal memberBonusTotal(ShopState s) {
        BigDecimal t = ZERO;
        for (JsonElement e : s.seed.getAsJsonArray("member_bonus")) {
            t = t.add(dec(s.couponTypes.get(e.getAsString()).money));
        }
        return t;
    }

    private static int unused(ShopState s, User u, String kind, long now) {
        int n = 0;
        for (Coupon c : s.coupons(u, kind)) {
            n += c.status(now) == 0 ? 1 : 0;
        }
        return n;
    }

    private static JsonObject myCoupons(ShopState s, Req r, String kind) {
        User u = s.user(r);
        if (u == null) {
            return s.noUser(r);
        }
        long now = now();
        List<Coupon> list = s.coupons(u, kind);
        list.sort(Comparator.comparingInt((Coupon c) -> c.status(now)).thenComparingLong(c -> c.end));
        JsonArray out = new JsonArray();
        for (Coupon c : list) {
            out.add(couponJson(s, c, now));
        }
        return ok(out);
    }

    /** 三种券各自的字段名：bonus 优惠券 / coupon 现金券 / ship 运费券 */
    static JsonObject couponJson(ShopState s, Coupon c, long now) {
        CouponType t = c.type;
        JsonObject o = obj("in_supplier", s.inSupplier(t), "use_start_date", String.valueOf(c.start),
                "use_end_date", String.valueOf(c.end), "status_num", c.status(now), "order_id", c.order_id);
        if (t.kind.equals("bonus")) {
            o = merge(o, obj("bonus_id", c.id, "type_name", t.name, "type_money", t.money, "min_goods_amount", t.min_amount,
                    "use_desc", t.use_desc == null ? "" : t.use_desc));
        } else if (t.kind.equals("coupon")) {
            o = merge(o, obj("coupon_id", c.id, "coupon_name", t.name, "send_amount", t.money, "min_amount", t.min_amount,
                    "send_time", String.valueOf(c.start), "status", String.valueOf(c.status(now))));
        } else {
            o = merge(o, obj("shipping_coupon_id", c.id, "sc_name", t.name, "sc_mode", t.sc_mode, "sc_amount", t.money,
                    "min_amount", t.min_amount));
        }
        return o;
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            a.add(e.getKey(), e.getValue());
        }
        return a;
    }
}
