/*
 * Serves the app's coin, course and membership purchase endpoints from the mutable JSON in the
 * store's "pay" section and the caller's member object, and nowhere contacts Alipay or WeChat. A
 * create call checks the sent amounts against the stored price or plan, builds an unpaid order
 * with order(), records a payment with payment() and answers through payAnswer(). Free orders go
 * straight to settle(), while paid ones wait for a check call. That check call settles once the
 * control action has marked the payment providerPaid, and the payment's settled flag keeps a
 * repeated check from settling twice. Order keys and paymentSns draw on the one counter pay/seq
 * through next(), so no two share a number.
 */
package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Coins, course orders, memberships and payment, from the store's "pay" section and the members
 * (flowers for coins are LiveApi's). A payment (pay/payments/&lt;paymentSn&gt;) is made for every
 * order that costs money; only its check endpoint (the Alipay and WeChat confirmations) settles
 * the order, and only once the payment provider has been paid for that paymentSn. Nothing the app calls records that: the
 * control action "pay/provider-paid" {paymentSn} does, for tests. Orders that cost nothing are
 * settled when made. Unpaid orders (status 3) lock for pay/lockMinutes, then count as cancelled
 * (status 2); settled ones have status 0.
 */
final class PayApi implements Api {
    private static final int GOLD = 1, ORDINARY = 2;
    private static final String SC = "/comosite-client/superCourseMember/";
    private static final String OSC = "/comosite-client/ordinarySuperCourseMember/";
    private static final String ALIPAY = "alipay_pc_direct", WECHAT = "client_wx";

    @Override
    public void register(Router router) {
        router.on("/web-member/client-payment/authorization/getPaymentAmountSetting", this::amountSetting);
        router.on("/comosite-client/paymentList/authorization/createExchangeCoinsPaymentList", this::createRecharge);
        router.on("/web-member/client-payment/authorization/rechargeCardPaymentCoins", this::redeemCard);
        router.on("/comosite-client/paymentList/synchronizeAlipayCheck", call -> alipayCheck(call, "coins"));
        router.on("/comosite-client/paymentList/wxConfirmExchangeCoins", call -> wxCheck(call, "coins"));

        router.on("/comosite-client/course/authorization/getOrderPaymentDetails", this::courseDetails);
        router.on("/comosite-client/memberOrder/authorization/createOrderForTollCourse", this::createCourseOrder);
        router.on("/comosite-client/memberOrder/authorization/getNoPayMemberOrderShow", this::pendingCourseOrder);
        router.on("/comosite-client/memberOrder/authorization/carryOnPayMemberOrder", this::carryOnCourseOrder);
        router.on("/comosite-client/memberOrder/authorization/cancelMemberOrder", call -> cancel(call, "courseOrders", "orderKey"));
        router.on("/web-course/client-memberOrder/authorization/getNewMyCourseOrder", this::orderList);
        router.on("/comosite-client/memberOrder/synchronizeAlipayCheck", call -> alipayCheck(call, "course"));
        router.on("/comosite-client/memberOrder/wxConfirmCourseOrder", call -> wxCheck(call, "course"));

        router.on("/web-course/client-superMember/showCourseMemberCourseForClient", this::memberKinds);
        router.on(SC + "authorization/showSuperMemberList", this::memberList);
        router.on(OSC + "authorization/getNoPayMemberOrderByMemberKey", call -> Call.ok(memberOrderBean(call, 0)));
        router.on(SC + "authorization/toSuperMemberOrder", call -> Call.ok(memberOrderBean(call, GOLD)));
        router.on(OSC + "authorization/newShowUpgradeOrdinarySuperMember", call -> Call.ok(memberOrderBean(call, GOLD)));
        router.on(OSC + "authorization/toOrdinarySuperMemberOrder", call -> Call.ok(memberOrderBean(call, ORDINARY)));
        router.on(SC + "authorization/createSuperMemberOrder", call -> createMemberOrder(call, GOLD));
        router.on(OSC + "authorization/newUpgradeOrdinarySuperMember", call -> createMemberOrder(call, GOLD));
        router.on(OSC + "authorization/createOrdinarySuperMemberOrder", call -> createMemberOrder(call, ORDINARY));
        router.on(SC + "authorization/cancalSuperMemberOrder", call -> cancel(call, "memberOrders", "memberCourseOrderKey"));
        router.on(OSC + "authorization/cancelOrdinarySuperMemberOrder", call -> cancel(call, "memberOrders", "memberCourseOrderKey"));
        router.on(SC + "authorization/carryOnSuperMemberOrder", this::carryOnMemberOrder);
        router.on(OSC + "authorization/carryOnOrdinarySuperMemberOrder", this::carryOnMemberOrder);
        router.on(SC + "synchronizeAlipayCheck", call -> alipayCheck(call, "member"));
        router.on(OSC + "synchronizeAlipayCheck", call -> alipayCheck(call, "member"));
        router.on(SC + "wxConfirmSuperMemberOrder", call -> wxCheck(call, "member"));

        router.control("pay/provider-paid", call -> {
            JsonObject payment = call.store.object("pay/payments").getAsJsonObject(call.param("paymentSn"));
            if (payment == null) return Call.error("no such payment");
            payment.addProperty("providerPaid", true);
            return payment;
        });
    }

    private static JsonObject pay(Call call) {
        return call.store.object("pay");
    }

    /*------------------------------ coins ------------------------------*/

    /** RechargeBean: the rate, the amount tiers, the promotion tiers and the member's mobile and name. */
    private JsonElement amountSetting(Call call) {
        JsonObject bean = new JsonObject();
        bean.addProperty("operateIntegral", pay(call).get("coinsPerYuan").getAsInt());
        bean.add("paymentAmountSettingList", pay(call).get("amounts"));
        bean.add("paymentConfigSettingList", new JsonArray());
        bean.add("paymentPromotionsettingList", pay(call).get("promotions"));
        bean.add("mobile", call.member.get("mobile"));
        bean.add("nickname", call.member.get("nickname"));
        return Call.ok(bean);
    }

    /** amount yuan (10 to 5000) buys amount × rate coins, plus the bonus of the highest promotion tier it reaches. */
    private JsonElement createRecharge(Call call) {
        int amount = number(call.param("amount")).intValue();
        if (amount < 10 || amount > 5000) return Call.error("请输入10~5000之间整数！");
        int coins = amount * pay(call).get("coinsPerYuan").getAsInt();
        float ratio = 0;
        for (JsonElement tier : pay(call).getAsJsonArray("promotions")) {
            if (amount >= tier.getAsJsonObject().get("beginAmount").getAsInt()) ratio = tier.getAsJsonObject().get("promotionRatio").getAsFloat();
        }
        JsonObject payment = payment(call, "coins", null, new BigDecimal(amount), call.param("paymentProductId"));
        if (payment == null) return Call.error("不支持的支付方式");
        payment.addProperty("coins", coins + (int) (coins * ratio));
        return payAnswer(call, payment, "学币充值");
    }

    /** A coin card of pay/coinCards adds its coins once. */
    private JsonElement redeemCard(Call call) {
        JsonObject card = pay(call).getAsJsonObject("coinCards").getAsJsonObject(String.valueOf(call.param("cardKey")).trim());
        if (card == null) return Call.error("学币卡号不存在");
        if (!card.get("usedBy").getAsString().isEmpty()) return Call.error("该学币卡已被使用");
        card.addProperty("usedBy", call.memberKey);
        add(call.member, "leftCoins", card.get("coins").getAsInt());
        return Call.done("充值成功，获得" + card.get("coins").getAsInt() + "学币");
    }

    /*------------------------------ course orders ------------------------------*/

    /** CourseOrderBean for a new order of courseKey. */
    private JsonElement courseDetails(Call call) {
        JsonObject course = pay(call).getAsJsonObject("courses").getAsJsonObject(String.valueOf(call.param("courseKey")));
        if (course == null) return Call.error("课程不存在");
        if (purchases(call).contains(new JsonPrimitive(call.param("courseKey")))) return Call.error("您已购买该课程");
        return Call.ok(courseBean(call, course));
    }

    private JsonObject courseBean(Call call, JsonObject course) {
        JsonObject bean = course.deepCopy();
        int rate = pay(call).get("coinsPerYuan").getAsInt();
        bean.addProperty("coinsCount", rate);
        bean.addProperty("exchangeRate", rate);
        bean.addProperty("leftCoins", coins(call.member));
        bean.addProperty("expiredTime", System.currentTimeMillis());
        bean.addProperty("courseExpiredTime", course.get("validDays").getAsLong() * 86400000L);
        bean.addProperty("isAnnualFeeMember", AccountApi.annual(call.member));
        return bean;
    }

    /** The sent rmbCount must be the price less the discount and coinsCount coins; a price of 0 settles at once. */
    private JsonElement createCourseOrder(Call call) {
        String courseKey = String.valueOf(call.param("courseKey"));
        JsonObject course = pay(call).getAsJsonObject("courses").getAsJsonObject(courseKey);
        if (course == null) return Call.error("课程不存在");
        if (purchases(call).contains(new JsonPrimitive(courseKey))) return Call.error("您已购买该课程");
        for (JsonObject order : orders(call, "courseOrders")) {
            if (order.get("courseKey").getAsString().equals(courseKey) && order.get("status").getAsInt() == 3) {
                return Call.error("该课程有未支付的订单，请到我的订单中继续支付");
            }
        }
        int coins = number(call.param("coinsCount")).intValue();
        int rate = pay(call).get("coinsPerYuan").getAsInt();
        BigDecimal price = course.get("rmb").getAsBigDecimal().subtract(course.get("experienceGradeRmbPrice").getAsBigDecimal());
        if (coins < 0 || coins > coins(call.member) || coins > price.multiply(new BigDecimal(rate)).intValue()) {
            return Call.error("输入的抵扣学币数量不正确！");
        }
        BigDecimal due = price.subtract(new BigDecimal(coins).divide(new BigDecimal(rate), 2, BigDecimal.ROUND_HALF_UP));
        if (due.compareTo(number(call.param("rmbCount"))) != 0) return Call.error("订单金额有误，请重新下单");
        JsonObject order = order(call, "courseOrders", "orderKey", due, coins);
        order.addProperty("courseKey", courseKey);
        order.add("salesRmb", course.get("experienceGradeRmbPrice"));
        if (due.signum() == 0) {
            settle(call, order, "course");
            return Call.ok(null);
        }
        JsonObject payment = payment(call, "course", order, due, call.param("paymentProductId"));
        if (payment == null) return Call.error("不支持的支付方式");
        pay(call).getAsJsonObject("courseOrders").add(order.get("orderKey").getAsString(), order);
        return payAnswer(call, payment, course.get("courseName").getAsString());
    }

    /** CourseOrderBean of an unpaid order: its fixed coins and amount, and outTime (ms left). */
    private JsonElement pendingCourseOrder(Call call) {
        JsonObject order = unpaid(call, "courseOrders", call.param("orderKey"));
        if (order == null) return Call.error("订单不存在或已失效");
        JsonObject bean = courseBean(call, pay(call).getAsJsonObject("courses").getAsJsonObject(order.get("courseKey").getAsString()));
        bean.add("payCoins", order.get("coins"));
        bean.add("paymentRmb", order.get("rmb"));
        bean.add("salesRmb", order.get("salesRmb"));
        bean.addProperty("outTime", order.get("lockUntil").getAsLong() - System.currentTimeMillis());
        return Call.ok(bean);
    }

    private JsonElement carryOnCourseOrder(Call call) {
        JsonObject order = unpaid(call, "courseOrders", call.param("orderKey"));
        if (order == null) return Call.error("订单不存在或已失效");
        JsonObject payment = payment(call, "course", order, order.get("rmb").getAsBigDecimal(), call.param("paymentProductId"));
        if (payment == null) return Call.error("不支持的支付方式");
        JsonObject course = pay(call).getAsJsonObject("courses").getAsJsonObject(order.get("courseKey").getAsString());
        return payAnswer(call, payment, course.get("courseName").getAsString());
    }

    /** OrderListEntity rows, newest first: lockTime (ms left) for unpaid ones, expiredTime for settled ones. */
    private JsonElement orderList(Call call) {
        List<JsonObject> orders = orders(call, "courseOrders");
        orders.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        int size = number(call.param("pageSize")).intValue(), page = number(call.param("pageNum")).intValue();
        JsonArray rows = new JsonArray();
        for (JsonObject order : orders.subList(Math.min(orders.size(), (page - 1) * size), Math.min(orders.size(), page * size))) {
            JsonObject course = pay(call).getAsJsonObject("courses").getAsJsonObject(order.get("courseKey").getAsString());
            JsonObject row = new JsonObject();
            for (String key : new String[] {"orderKey", "courseKey", "status", "createTime"}) row.add(key, order.get(key));
            for (String key : new String[] {"courseName", "classHours", "backgroundImage"}) row.add(key, course.get(key));
            row.add("paymentRmb", order.get("rmb"));
            row.add("paymentCoins", order.get("coins"));
            int status = order.get("status").getAsInt();
            row.addProperty("lockTime", status == 3 ? order.get("lockUntil").getAsLong() - System.currentTimeMillis() : 0);
            row.addProperty("expiredTime", status == 0 ? order.get("createTime").getAsLong() + course.get("validDays").getAsLong() * 86400000L : 0);
            rows.add(row);
        }
        return Call.ok(rows);
    }

    /*------------------------------ memberships ------------------------------*/

    /** SupperBean rows: gold first, then the ordinary membership (the list screen opens them by row). */
    private JsonElement memberKinds(Call call) {
        JsonArray rows = new JsonArray();
        for (int kind : new int[] {GOLD, ORDINARY}) {
            JsonObject plan = plans(call, kind).get(0);
            JsonObject row = new JsonObject();
            row.addProperty("memberKind", kind);
            row.add("price", plan.get("price"));
            row.add("discountPrice", plan.get("discountPrice"));
            rows.add(row);
        }
        return Call.ok(rows);
    }

    /** MemberOrderBean whose list is the ordinary plan, then the gold plan, with any unpaid membership order. */
    private JsonElement memberList(Call call) {
        JsonObject bean = memberOrderBean(call, 0);
        JsonArray list = new JsonArray();
        list.add(plans(call, ORDINARY).get(0));
        list.add(plans(call, GOLD).get(0));
        bean.add("list", list);
        return Call.ok(bean);
    }

    /**
     * MemberOrderBean: the plans of kind (none for 0) with the period each would run now, and the
     * member's unpaid membership order of that kind (of any kind for 0).
     */
    private JsonObject memberOrderBean(Call call, int kind) {
        JsonObject bean = new JsonObject();
        bean.addProperty("memberKind", kind);
        JsonArray plans = new JsonArray();
        for (JsonObject plan : kind == 0 ? List.<JsonObject>of() : plans(call, kind)) plans.add(plan);
        bean.add("courseMemberCourseArray", plans);
        bean.addProperty("leftCoins", coins(call.member));
        bean.addProperty("coinsCount", pay(call).get("coinsPerYuan").getAsInt());
        bean.addProperty("haveNoPayOrder", false);
        for (JsonObject order : orders(call, "memberOrders")) {
            if (order.get("status").getAsInt() == 3 && (kind == 0 || order.get("memberKind").getAsInt() == kind)) {
                bean.addProperty("haveNoPayOrder", true);
                bean.add("memberKind", order.get("memberKind"));
                bean.add("memberCourseOrderKey", order.get("memberCourseOrderKey"));
                bean.add("memberCoursePrice", order.get("rmb"));
                bean.addProperty("expiredTimeLong", order.get("lockUntil").getAsLong() - System.currentTimeMillis());
            }
        }
        return bean;
    }

    /** superMemberKey must be a plan of kind, at its price and coins; no other membership order may be unpaid. */
    private JsonElement createMemberOrder(Call call, int kind) {
        JsonObject plan = null;
        for (JsonObject p : plans(call, kind)) {
            if (p.get("memberCourseKey").getAsString().equals(call.param("superMemberKey"))) plan = p;
        }
        if (plan == null) return Call.error("会员套餐不存在");
        if (memberOrderBean(call, 0).get("haveNoPayOrder").getAsBoolean()) return Call.error("您有未支付的会员订单，请先完成支付或取消");
        BigDecimal rmb = plan.get("rmb").getAsBigDecimal();
        int coins = plan.get("exchangeCoins").getAsInt();
        if (rmb.compareTo(number(call.param("rmbCount"))) != 0 || coins != number(call.param("coinsCount")).intValue()) {
            return Call.error("订单金额有误，请重新下单");
        }
        if (coins > coins(call.member)) return Call.error("学币不足");
        JsonObject order = order(call, "memberOrders", "memberCourseOrderKey", rmb, coins);
        for (String key : new String[] {"memberKind", "memberCourseKey", "baginTime", "endTime", "giveCoins", "giveFlowers"}) {
            order.add(key, plan.get(key));
        }
        if (rmb.signum() == 0) {
            settle(call, order, "member");
            return Call.ok(null);
        }
        JsonObject payment = payment(call, "member", order, rmb, call.param("paymentProductId"));
        if (payment == null) return Call.error("不支持的支付方式");
        order.addProperty("product", call.param("paymentProductId"));
        pay(call).getAsJsonObject("memberOrders").add(order.get("memberCourseOrderKey").getAsString(), order);
        return payAnswer(call, payment, kind == GOLD ? "黄金会员" : "普通会员");
    }

    /** Cancels the caller's unpaid order of section named by the param keyName. */
    private JsonElement cancel(Call call, String section, String keyName) {
        JsonObject order = unpaid(call, section, call.param(keyName));
        if (order == null) return Call.error("订单不存在或已失效");
        order.addProperty("status", 2);
        return Call.done("订单已取消");
    }

    /** Pays on with the order's own payment method: code 1 Alipay, 2 WeChat. */
    private JsonElement carryOnMemberOrder(Call call) {
        JsonObject order = unpaid(call, "memberOrders", call.param("memberCourseOrderKey"));
        if (order == null) return Call.error("订单不存在或已失效");
        JsonObject payment = payment(call, "member", order, order.get("rmb").getAsBigDecimal(), order.get("product").getAsString());
        return payAnswer(call, payment, order.get("memberKind").getAsInt() == GOLD ? "黄金会员" : "普通会员");
    }

    /** The plans of kind, each with baginTime and endTime: its period if bought now, after the member's current one. */
    private List<JsonObject> plans(Call call, int kind) {
        long now = System.currentTimeMillis();
        JsonElement end = call.member == null ? null : call.member.get(kind == GOLD ? "annualFeeEffectiveTime" : "memberEffectiveTime");
        long current = end == null ? 0 : end.getAsLong();
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : pay(call).getAsJsonArray("memberPlans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            if (plan.get("memberKind").getAsInt() != kind) continue;
            long begin = Math.max(now, current);
            plan.addProperty("baginTime", begin);
            plan.addProperty("endTime", Instant.ofEpochMilli(begin).atZone(ZoneId.systemDefault())
                    .plusMonths(plan.get("validPeriod").getAsInt()).toInstant().toEpochMilli());
            plans.add(plan);
        }
        return plans;
    }

    /*------------------------------ payments ------------------------------*/

    /** A new unpaid order of section for the caller, keyed by keyName (not yet stored). */
    private JsonObject order(Call call, String section, String keyName, BigDecimal rmb, int coins) {
        JsonObject order = new JsonObject();
        order.addProperty(keyName, section.substring(0, 1).toUpperCase() + next(call));
        order.addProperty("memberKey", call.memberKey);
        order.addProperty("status", 3);
        order.addProperty("rmb", rmb);
        order.addProperty("coins", coins);
        long now = System.currentTimeMillis();
        order.addProperty("createTime", now);
        order.addProperty("lockUntil", now + pay(call).get("lockMinutes").getAsLong() * 60000L);
        return order;
    }

    /** A new payment of rmb for the order (null for a recharge), or null for an unknown payment method. */
    private JsonObject payment(Call call, String kind, JsonObject order, BigDecimal rmb, String product) {
        if (!ALIPAY.equals(product) && !WECHAT.equals(product)) return null;
        JsonObject payment = new JsonObject();
        String sn = "PS" + next(call);
        payment.addProperty("paymentSn", sn);
        payment.addProperty("kind", kind);
        payment.addProperty("memberKey", call.memberKey);
        payment.addProperty("orderKey", order == null ? "" : order.get(kind.equals("course") ? "orderKey" : "memberCourseOrderKey").getAsString());
        payment.addProperty("rmb", rmb.setScale(2, BigDecimal.ROUND_HALF_UP));
        payment.addProperty("product", product);
        payment.addProperty("providerPaid", false);
        payment.addProperty("settled", false);
        pay(call).getAsJsonObject("payments").add(sn, payment);
        return payment;
    }

    /** code 1 with the Alipay order string, or code 2 with the WeChat pay request (WeChatBean); paymentSn beside them. */
    private JsonObject payAnswer(Call call, JsonObject payment, String subject) {
        String sn = payment.get("paymentSn").getAsString();
        JsonObject answer;
        if (payment.get("product").getAsString().equals(ALIPAY)) {
            // Alipay's app-pay order string carries charset, sign_type, timestamp, version, a
            // signature made with the merchant's key, and the trade fields inside a biz_content
            // JSON. This string has no signature and uses the fixed app_id standin. It puts
            // out_trade_no (the paymentSn), total_amount (the payment's rmb at two decimals) and
            // subject at the top level instead.
            answer = Call.ok(new JsonPrimitive("app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + sn
                    + "&total_amount=" + payment.get("rmb").getAsString() + "&subject=" + subject));
            answer.addProperty("code", 1);
        } else {
            // With WeChat Pay, prepayid comes from its unified order API, appid and partnerid are
            // issued to the merchant, and sign is a digest of these fields made with the merchant
            // key. Here prepayid is simply the paymentSn, appid and partnerid are fixed to
            // standin, and sign is the hex of Java's String.hashCode of paymentSn plus subject.
            JsonObject request = new JsonObject();
            request.addProperty("appid", "standin");
            request.addProperty("partnerid", "standin");
            request.addProperty("prepayid", sn);
            request.addProperty("package", "Sign=WXPay");
            request.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            request.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.addProperty("sign", Integer.toHexString((sn + subject).hashCode()));
            answer = Call.ok(request);
            answer.addProperty("code", 2);
        }
        answer.addProperty("paymentSn", sn);
        return answer;
    }

    /** The body is Alipay's trade response: out_trade_no is the paymentSn, total_amount its amount. */
    private JsonElement alipayCheck(Call call, String kind) {
        JsonObject payment = pay(call).getAsJsonObject("payments").getAsJsonObject(String.valueOf(call.param("out_trade_no")));
        if (payment != null && number(call.param("total_amount")).compareTo(payment.get("rmb").getAsBigDecimal()) != 0) {
            return Call.error("支付金额不符");
        }
        return check(call, payment, kind);
    }

    private JsonElement wxCheck(Call call, String kind) {
        return check(call, pay(call).getAsJsonObject("payments").getAsJsonObject(String.valueOf(call.param("paymentSn"))), kind);
    }

    /** Settles the payment's order when the provider has been paid for it; otherwise answers not paid. */
    private JsonElement check(Call call, JsonObject payment, String kind) {
        if (payment == null || !payment.get("kind").getAsString().equals(kind)
                || (call.memberKey != null && !call.memberKey.equals(payment.get("memberKey").getAsString()))) {
            return Call.error("支付订单不存在");
        }
        if (!payment.get("providerPaid").getAsBoolean()) return Call.error("支付未完成");
        if (!payment.get("settled").getAsBoolean()) {
            payment.addProperty("settled", true);
            call.member = call.store.object("members/" + payment.get("memberKey").getAsString());
            call.memberKey = payment.get("memberKey").getAsString();
            if (kind.equals("coins")) {
                add(call.member, "leftCoins", payment.get("coins").getAsInt());
            } else {
                String section = kind.equals("course") ? "courseOrders" : "memberOrders";
                settle(call, pay(call).getAsJsonObject(section).getAsJsonObject(payment.get("orderKey").getAsString()), kind);
            }
        }
        return Call.done("支付成功");
    }

    /** A paid (or free) order takes effect: coins spent; the course bought, or the membership set with its gifts. */
    private void settle(Call call, JsonObject order, String kind) {
        order.addProperty("status", 0);
        add(call.member, "leftCoins", -order.get("coins").getAsInt());
        if (kind.equals("course")) {
            pay(call).getAsJsonObject("courseOrders").add(order.get("orderKey").getAsString(), order);
            purchases(call).add(order.get("courseKey"));
            return;
        }
        pay(call).getAsJsonObject("memberOrders").add(order.get("memberCourseOrderKey").getAsString(), order);
        call.member.addProperty("isMember", true);
        call.member.add(order.get("memberKind").getAsInt() == GOLD ? "annualFeeEffectiveTime" : "memberEffectiveTime", order.get("endTime"));
        add(call.member, "leftCoins", order.get("giveCoins").getAsInt());
        add(call.member, "leftFlowers", order.get("giveFlowers").getAsInt());
    }

    /*------------------------------ helpers ------------------------------*/

    /** The caller's orders of section, unpaid ones past their lock turned cancelled. */
    private static List<JsonObject> orders(Call call, String section) {
        List<JsonObject> mine = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : pay(call).getAsJsonObject(section).entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            if (!order.get("memberKey").getAsString().equals(call.memberKey)) continue;
            if (order.get("status").getAsInt() == 3 && order.get("lockUntil").getAsLong() < System.currentTimeMillis()) {
                order.addProperty("status", 2);
            }
            mine.add(order);
        }
        return mine;
    }

    private static JsonObject unpaid(Call call, String section, String key) {
        for (JsonObject order : orders(call, section)) {
            if (order.get(section.equals("courseOrders") ? "orderKey" : "memberCourseOrderKey").getAsString().equals(key)
                    && order.get("status").getAsInt() == 3) {
                return order;
            }
        }
        return null;
    }

    private static JsonArray purchases(Call call) {
        return call.store.array("pay/purchases/" + call.memberKey);
    }

    private static String next(Call call) {
        int seq = pay(call).get("seq").getAsInt() + 1;
        pay(call).addProperty("seq", seq);
        return String.valueOf(10000 + seq);
    }

    private static int coins(JsonObject member) {
        return member.get("leftCoins").getAsInt();
    }

    private static void add(JsonObject member, String field, long amount) {
        member.addProperty(field, member.get(field).getAsLong() + amount);
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
