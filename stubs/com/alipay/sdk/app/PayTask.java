package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Plain stand-in for the Alipay SDK's PayTask (a payment service that can't be had here): no
 * cashier opens and nothing is paid; pay(..) keeps the order it is handed and answers
 * "cancelled by the user" (resultStatus 6001), the answer of an order left unpaid.
 */
public class PayTask {
    public static final String NOT_PAID = "resultStatus={6001};memo={操作已经取消。};result={}";
    /**
     * The last order handed to pay(..), as the cashier would have shown it.
     */
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        return NOT_PAID;
    }
}
