package shopapi;

import shopapi.ShopState.Order;
import shopapi.ShopState.Prepay;
import shopapi.ShopState.User;

/**
 * Test code only: plays WeChat's part when a payment succeeds (its pay notify to the shop's server) in
 * the shop API stand-in's state. WeChat Pay's stand-in always answers unpaid; nothing under src/main or
 * stubs/ calls this.
 */
public final class WeChatPaidForTests {

    private WeChatPaidForTests() {
    }

    /** Pays the prepay (once): its unpaid orders move on to 待发货, or its membership starts for a year. */
    public static boolean paid(String prepayid) {
        synchronized (ShopState.class) {
            ShopState s = ShopState.get();
            Prepay p = s.prepays.remove(prepayid);
            long now = ShopState.now();
            if (p == null) {
                return false;
            }
            if (p.member != null) {
                User u = p.member;
                u.user_rank = "12";
                u.expires = Math.max(now, u.expires) + 365 * 86400L;
                s.message(u, "0", "恭喜您成为淘乐送会员，会员有效期至" + ShopState.fmt(u.expires, "yyyy-MM-dd"));
                return true;
            }
            boolean any = false;
            for (Order o : p.orders) {
                if (o.order_status == 1) {
                    s.paid(o, now);
                    any = true;
                }
            }
            return any;
        }
    }
}
