package com.calletro.util;

import com.calletro.billing.v3.util.IabHelper;
import com.calletro.billing.v3.util.Purchase;

public class BillingUtil {

    /**
     * True for an auto-renewable subscription, whose purchase is never consumed.
     */
    public static boolean isARS(Purchase purchase) {
        return IabHelper.ITEM_TYPE_SUBS.equals(purchase.getItemType());
    }
}
