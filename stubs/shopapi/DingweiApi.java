// Stand-in for the shop's HTTP API: dingwei/* (shops delivering to a point, deliverable map places, the
// user's delivery addresses with their deliverability).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopapi.ShopServer.Api;
import shopapi.ShopState.Address;
import shopapi.ShopState.Shop;
import shopapi.ShopState.User;

import static shopapi.ShopServer.err;
import static shopapi.ShopServer.obj;
import static shopapi.ShopServer.ok;

class DingweiApi {

    static void register(Map<String, Api> m) {
        final ShopState s = ShopState.get();

        // 能配送到该点的店（含休息中的），由近到远；没有店时 code "1"
        m.put("dingwei/suppliershop", r -> {
            final double lat = ShopState.num(r.p("lat")), lng = ShopState.num(r.p("lng"));
            List<Shop> list = new ArrayList<>();
            for (Shop x : s.shops) {
                if (s.inRange(x, r.p("lat"), r.p("lng"))) {
                    list.add(x);
                }
            }
            list.sort(Comparator.comparingDouble(x -> ShopState.distanceKm(x.lat, x.lng, lat, lng)));
            JsonArray out = new JsonArray();
            for (Shop x : list) {
                out.add(obj("supplier_id", x.supplier_id, "supplier_name", x.supplier_name, "shop_logo", x.shop_logo,
                        "shop_address", x.shop_address, "service_phone", x.service_phone, "group_token", x.group_token,
                        "max_distribut_order", x.max_distribut_order, "rank_name", x.rank_name, "shop_closed", x.shop_closed,
                        "change_tag", list.size() > 1 ? "1" : "0",
                        "dis", String.format("%.2f", ShopState.distanceKm(x.lat, x.lng, lat, lng))));
            }
            if (list.isEmpty()) {
                JsonObject o = err("1", "该地点暂无可配送的店铺");
                o.add("data", out);
                return o;
            }
            return ok(out);
        });

        // 地图上的周边地点，只留在营业店铺配送范围内的
        m.put("dingwei/dwaddress", r -> {
            JsonArray in;
            try {
                in = JsonParser.parseString(r.p("location")).getAsJsonArray();
            } catch (RuntimeException e) {
                return err("1", "位置参数不正确");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : in) {
                JsonObject p = e.getAsJsonObject();
                String la = str(p, "latitude"), ln = str(p, "longitude");
                for (Shop x : s.shops) {
                    if (x.shop_closed == 0 && s.inRange(x, la, ln)) {
                        out.add(obj("name", str(p, "name"), "address", str(p, "address"), "latitude", la, "longitude", ln,
                                "supplier_id", x.supplier_id));
                        break;
                    }
                }
            }
            return ok(out);
        });

        m.put("dingwei/addresslist", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Shop shop = s.shop(r.p("supplier_id"));
            JsonArray out = new JsonArray();
            for (Address a : u.addresses) {
                out.add(json(s, a, shop));
            }
            return ok(out);
        });
        m.put("dingwei/getaddrdefault", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            JsonArray out = new JsonArray();
            for (Address a : u.addresses) {
                if ("1".equals(a.is_default)) {
                    out.add(json(s, a, s.shopOf(r)));
                }
            }
            return ok(out.size() == 0 ? "暂无默认地址" : "ok", out);
        });
        m.put("dingwei/addrdefault", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Address a = find(u, r.p("address_id"));
            if (a == null) {
                return err("1", "地址不存在");
            }
            for (Address x : u.addresses) {
                x.is_default = x == a ? "1" : "0";
            }
            return ok("已设为默认地址", null);
        });
        m.put("dingwei/deladdress", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            Address a = find(u, r.p("address_id"));
            if (a == null) {
                return err("1", "地址不存在");
            }
            u.addresses.remove(a);
            if ("1".equals(a.is_default) && !u.addresses.isEmpty()) {
                u.addresses.get(0).is_default = "1";
            }
            return ok("删除成功", null);
        });
        // 新增（无 address_id）或修改地址
        m.put("dingwei/address", r -> {
            User u = s.user(r);
            if (u == null) {
                return s.noUser(r);
            }
            if (!r.has("username")) {
                return err("1", "请填写收货人");
            }
            if (!r.p("telnumber").matches("1\\d{10}")) {
                return err("1", "请填写正确的手机号");
            }
            if (!r.has("address_q") || Double.isNaN(ShopState.num(r.p("latitude"))) || Double.isNaN(ShopState.num(r.p("longitude")))) {
                return err("1", "请在地图上选择收货地址");
            }
            if (!r.has("address_a")) {
                return err("1", "请填写详细地址（门牌号）");
            }
            Address a;
            if (r.has("address_id")) {
                a = find(u, r.p("address_id"));
                if (a == null) {
                    return err("1", "地址不存在");
                }
            } else {
                a = new Address();
                a.address_id = s.newId();
                a.is_default = u.addresses.isEmpty() ? "1" : "0";
                u.addresses.add(a);
            }
            a.username = r.p("username");
            a.telnum = r.p("telnumber");
            a.gender = r.has("gender") ? r.p("gender") : "0";
            a.address_type = r.has("address_type") ? r.p("address_type") : "0";
            a.address_q = r.p("address_q");
            a.address_a = r.p("address_a");
            a.address_other = r.p("address_o");
            a.latitude = r.p("latitude");
            a.longitude = r.p("longitude");
            return ok(r.has("address_id") ? "地址已修改" : "地址已添加", null);
        });
    }

    private static Address find(User u, String id) {
        for (Address a : u.addresses) {
            if (a.address_id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    static JsonObject json(ShopState s, Address a, Shop shop) {
        return obj("address_id", a.address_id, "username", a.username, "telnum", a.telnum, "address", a.address_q + a.address_a,
                "address_type", a.address_type, "is_fw", s.isFw(a, shop), "is_default", a.is_default, "latitude", a.latitude,
                "longitude", a.longitude, "gender", a.gender, "address_a", a.address_a, "address_q", a.address_q,
                "address_other", a.address_other == null ? "" : a.address_other);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
