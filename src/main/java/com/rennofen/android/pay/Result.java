package com.rennofen.android.pay;

import android.text.TextUtils;

/**
 * The string that PayTask.pay returns, in its key={value} form joined by ";", e.g.
 * "resultStatus={9000};memo={};result={...}". resultStatus "9000" means paid; result holds the
 * JSON that AlipayResponse reads (it may itself contain braces and ";").
 */
public class Result {
    public String resultStatus;
    public String result;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // A ";" starts a new pair only where a key={ follows it.
        for (String pair : rawResult.split(";(?=\\w+=\\{)")) {
            int start = pair.indexOf("={");
            if (start < 0 || !pair.endsWith("}")) {
                continue;
            }
            String key = pair.substring(0, start);
            String value = pair.substring(start + 2, pair.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }
}
