/*
 * Wraps one Alipay payment. check builds the quoted order string and runs the blocking SDK call on
 * a new thread. It then hands the parsed status to a main-looper Handler, which calls the
 * subclass's success or failed.
 */
package com.drabelix.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：check 在子线程调起支付，结果回到主线程，resultStatus 为 9000 时 success()，否则 failed()
 */
public abstract class AliPay {

    private static final String RESULT_SUCCESS = "9000";

    private Activity activity;
    /**
     * Bound to the main looper, so success and failed run on the UI thread even though the payment
     * call runs on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public abstract void success();

    public abstract void failed();

    public void check(String subject, String body, String price, String orderNo) {
        final String orderInfo = getOrderInfo(subject, body, price, orderNo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs on this
                // separate thread.
                PayTask payTask = new PayTask(activity);
                final String result = payTask.pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RESULT_SUCCESS.equals(getResultStatus(result))) {
                            success();
                        } else {
                            failed();
                        }
                    }
                });
            }
        }).start();
    }

    // 订单信息
    private String getOrderInfo(String subject, String body, String price, String orderNo) {
        // Each value is wrapped in double quotes and the pairs are joined with &; quotes inside a
        // value are not escaped. Example: orderNo 123 and price 0.01 give
        // out_trade_no="123"&...&total_fee="0.01".
        return "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"";
    }

    // 从支付结果 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
    private String getResultStatus(String result) {
        for (String item : result.split(";")) {
            if (item.startsWith("resultStatus={")) {
                // Strips the prefix and the trailing brace: resultStatus={9000} gives 9000. A
                // missing item returns null, which check treats as failure.
                return item.substring("resultStatus={".length(), item.length() - 1);
            }
        }
        return null;
    }
}
