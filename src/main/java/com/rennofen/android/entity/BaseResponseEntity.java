package com.rennofen.android.entity;

/**
 *
 * 上传功课答案的 返回数据
 */

public class BaseResponseEntity{

    /**
     * result :
     * paymentSn : Stu15508181909229463
     * code : 1001
     * message : msg
     * status : false
     */
    public int code;
    public String message;
    public String paymentSn;
    public String result;//result 在某些接口是boolean 在另外一些接口是String，boolean调用isOk()判断
    public String status;
    public int coinsCount = 0;

    // 是否正确返回信息
    public boolean isOk(){
        // Only the exact, case-sensitive string "success" counts. A null status returns false
        // without throwing.
        return "success".equals(status);
    }
}
