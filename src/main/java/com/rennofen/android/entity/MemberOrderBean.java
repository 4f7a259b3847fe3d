/*
 * Collects what a membership purchase shows: two lists of MemberItemBean offers, PaymentConfigBean
 * entries, coin counts, an unpaid-order flag with its order key, and payment strings.
 */
package com.rennofen.android.entity;

import java.util.List;

public class MemberOrderBean extends BaseDate {
    public long registerTime;
    public boolean isSupport;
    public String wxSign;
    public List<PaymentConfigBean> paymentConfigList;
    public int coinsCount;
    public int leftCoins;
    public List<MemberItemBean> list;
    public int memberKind;
    public int expiredTimeLong;
    public boolean haveNoPayOrder;
    public List<MemberItemBean> courseMemberCourseArray;
    public String memberCourseOrderKey;
    public long memberRegisterTime;
    public String paymentSn;
    public int sign;
    public float memberCoursePrice;//会费会员实付


}
