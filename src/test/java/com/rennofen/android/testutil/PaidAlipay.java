package com.rennofen.android.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only: the Alipay app as if the user paid. It tells the stand-in server that the provider
 * has been paid for the order's out_trade_no (the paymentSn) and answers 9000 with the trade
 * response, as Alipay does. Use with
 * {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {

    /** Puts the Alipay app on the device, for the screens that look for it before paying. */
    public static void install() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    @Implementation
    protected String pay(String orderInfo) {
        String sn = field(orderInfo, "out_trade_no"), amount = field(orderInfo, "total_amount");
        Server.control("pay/provider-paid", "{\"paymentSn\":\"" + sn + "\"}");
        return "resultStatus={9000};memo={};result={{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                + "\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + amount + "\",\"trade_no\":\"T" + sn + "\"},"
                + "\"sign\":\"standin\",\"sign_type\":\"RSA2\"}}";
    }

    private static String field(String orderInfo, String name) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }
}
