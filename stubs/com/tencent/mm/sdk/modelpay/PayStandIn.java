// Stand-in switch for WeChat Pay (billing, not served by any registry): every payment answers UNPAID
// (errCode -2, user cancelled) unless a test has switched it to paid. Only test code calls setPaidForTests.
package com.tencent.mm.sdk.modelpay;

public final class PayStandIn {

    private static volatile boolean paid;

    /** Test code only: true = the next payments succeed (errCode 0, the shop server is notified first). */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
    }

    public static boolean isPaid() {
        return paid;
    }
}
