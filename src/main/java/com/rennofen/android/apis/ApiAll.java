/*
 * Wraps each server endpoint the app calls in one static method. The method builds an okhttplib
 * HttpInfo request and passes it to OkHttpUtil's doAsync or doUploadFileAsync, so results arrive
 * later through the caller's callback, not as a return value. Most URLs are Constants_proxy plus a
 * fixed path, some methods take a complete URL from the caller, and one uses a separate fixed
 * host. Here, request type 1 always carries a JSON string body and type 2 carries only key/value
 * parameters, if any. Authorized calls first refresh the shared static token and send it as an
 * Authorization header. Methods that build bodies reuse one shared static JSONObject, which init
 * must create before any of them runs.
 */
package com.rennofen.android.apis;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.rennofen.android.entity.CommitAnswerEntity;
import com.rennofen.android.entity.GradeItem;
import com.rennofen.android.entity.UploadAnswerEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

import java.io.File;

/**
 * All members are static and there is no instance state, so the token and json fields are shared
 * by every caller in the process.
 */
public class ApiAll {
  // 接口服务地址
  private static final String Constants_proxy = "https://clientapi.learning-app.example";

  /**
   * Starts as an empty string. Each method that sends an Authorization header reassigns it from
   * UserUtils.getToken and StringUtils.DecorateAuthor before using it, so the header always
   * carries the value read during that same call. Methods without the header leave the field as it
   * was.
   */
  private static String token = "";
  /**
   * Shared request body for the JSON-building methods; it is null until init runs. Each user
   * clears it, fills it and turns it into a string with toString within the same call, so the text
   * handed to addParamJson is fixed before another call reuses the object. Calls that fill it
   * therefore must not overlap.
   */
  private static JSONObject json;

  /**
   * Must run before the first call to any method that touches json, such as login, register or
   * getClassList; otherwise json.clear() throws NullPointerException. Calling it again swaps in a
   * new empty object, which is harmless because no body string keeps a reference to the old one.
   */
  public static void init() {
    json = new JSONObject();
  }

  /**
   * 魔力：同步支付宝支付结果
   */

  public static void synchronizeAlipayCheck(Context context, String paramJson, Callback callback) {
    // paramJson is sent unchanged as the type 1 body; nothing here parses or checks it, so
    // building the right fields is entirely the caller's job.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/synchronizeAlipayCheck")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .build(), callback);
  }

  /**
   * 魔力：同步微信支付后的课程
   */
  public static void synchronizeMemberDownloadCourseOrder(Context context, String phoneSn, Callback callback) {
    // phoneSn is added as a key/value parameter next to the token header; the value is not checked
    // here, so an empty serial goes out as it is.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/videoDownload/authorization/synchronizeMemberDownloadCourseOrder")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("phoneSn", phoneSn)
            .build(), callback);
  }

  /**
   * 魔力：获取活动通知信息
   */
  public static void getAlertActivitySetting(Context context, Callback callback) {
    // Sends only the token header. getNoLoginAlertActivitySetting is the counterpart that
    // identifies the device by Android ID instead of a token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-appActivitySetting/authorization/getAlertActivitySetting")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 检测支付宝支付结果
   */

  public static void czAlipayCheck(Context context, String paramJson, Callback callback) {
    // Same body handling as synchronizeAlipayCheck, but it posts to the paymentList path rather
    // than memberOrder, so the caller must pick the method that matches the record it created.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/paymentList/synchronizeAlipayCheck")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .build(), callback);
  }

  /**
   * 获取超级会员Kind
   */

  public static void showCourseMemberCourseForClient(Context context, Callback callback) {
    // No parameters beyond the token header; the response is handed to callback without any local
    // processing.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-superMember/showCourseMemberCourseForClient")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 获取套课详情(必须登录的状态下才能请求)
   */

  public static void showCourseDetails(Context context, String courseKey, Callback callback) {
    // Unlike getUserInfoDetail, this method does not check the token locally, so a logged-out call
    // still goes out with whatever DecorateAuthor returned.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-videoDownload/authorization/showCourseDetails")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }

  /**
   * 获取套课会员列表
   */
  public static void showSuperMemberList(Context context, Callback callback) {
    // clientKind is the fixed string "2" here; the JSON order bodies further down put the same
    // value as the number 2.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/superCourseMember/authorization/showSuperMemberList")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("clientKind", "2")
            .build(), callback);
  }

  /**
   * 检测支付宝支付结果
   */

  public static void hyAlipayCheck(Context context, String url, String paramJson, Callback callback) {
    // url is used whole and not appended to Constants_proxy, so the caller must pass a complete
    // address with scheme and host.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(url)
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .build(),
            callback);
  }


  /**
   * 检测微信支付结果
   */

  public static void wxConfirmCourseOrder(Context context, String paymentSn, Callback callback) {
    // paymentSn names the payment to confirm. This method and the other two wxConfirm methods
    // share the same shape and differ only in path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/wxConfirmCourseOrder")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("paymentSn", paymentSn)
            .build(), callback);
  }

  /**
   * 保存app安装使用记录
   */

  public static void saveAppInstallationUseRecording(Context context, Callback callback) {
    // No Authorization header is sent, so this call works before login. The device is identified
    // only by the Android ID that OsUtil reads at call time.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-appInstallationUseRecording/saveAppInstallationUseRecording")
            .setRequestType(2)
            .addParam("phoneSn", OsUtil.getAndroid_id(context))
            .addParam("clientType", "2")  //1  IOS 2  android
            .build(), callback);
  }

  /**
   * 检测微信支付结果
   */

  public static void wxConfirmSuperMemberOrder(Context context, String paymentSn, Callback callback) {
    // Same request shape as wxConfirmCourseOrder, sent to the superCourseMember path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/superCourseMember/wxConfirmSuperMemberOrder")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("paymentSn", paymentSn)
            .build(), callback);
  }


  /**
   * 检测微信支付结果
   */

  public static void wxConfirmExchangeCoins(Context context, String paymentSn, Callback callback) {
    // Confirms against the paymentList service, the same service that
    // createExchangeCoinsPaymentList posts to.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
            .doAsync(HttpInfo.Builder()
                    .setUrl(Constants_proxy +
                            "/comosite-client/paymentList/wxConfirmExchangeCoins")
                    .setRequestType(2)
                    .addHead("Authorization", token)
                    .addParam("paymentSn", paymentSn)
                    .build(), callback);
  }

  /**
   * 获取充值斗币选择
   */
  public static void getPaymentAmountSetting(Context context,Callback callback) {
    // Sends only the token header, with no parameters; the returned choices are interpreted by the
    // callback.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
            .doAsync(HttpInfo.Builder()
                    .setUrl(Constants_proxy +
                            "/web-member/client-payment/authorization/getPaymentAmountSetting")
                    .setRequestType(2)
                    .addHead("Authorization",token)
                    .build(),callback);
  }


  /**
   * 获取参数
   */
  public static void getWhat(Context context, Callback callback) {
    // This path sits under a different service prefix from every other path in the class. No
    // header or parameters are sent.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/xuezone-web-member/auth/getWhat")
            .setRequestType(2)
            .build(), callback);
  }


  /**
   * 发送验证码
   */

  public static void sendVerCode(Context context, String mobile, String mobileSalt, int sign, Callback callback) {
    // smsAuth is the MD5 digest of mobile and mobileSalt joined with no separator; for example,
    // mobile "m1" and salt "s1" hash the string "m1s1". sign becomes text by concatenation with an
    // empty string, so 2 is sent as "2".
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/memberRegisteredByMobile")
            .setRequestType(2)
            .addParam("mobile", mobile)
            .addParam("smsAuth", MD5Util.stringToMD5(mobile + mobileSalt))
            .addParam("sign", "" + sign)
            .build(), callback);
  }

  /**
   * 魔力校验验证码
   */

  public static void register(Context context, String mobile, String mobileCode, int sign, Callback callback) {
    // Clears the shared body first so that no fields from an earlier call end up in this request.
    json.clear();
    try {
      json.put("mobile", mobile);
      json.put("mobileCode", mobileCode);
      // sign is stored as a string here, while changeNewMemberPassword stores it as the number 1,
      // so the JSON types of the two bodies differ.
      json.put("sign", String.valueOf(sign));
    } catch (JSONException e) {
      // If a put throws, the trace is printed and the request still goes out with only the fields
      // added before the failure.
      e.printStackTrace();
    }
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/chackSmsCode")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 更换绑定手机
   */

  public static void phoneBindingMessage(Context context, String oldMobile, String newMobile, String password, String code, Callback callback) {
    // The password goes into the body exactly as passed, with no MD5 step, together with both
    // numbers and the code; oldMobile and newMobile are not checked here.
    json.clear();
    try {
      json.put("password", password);
      json.put("newMobile", newMobile);
      json.put("oldMobile", oldMobile);
      json.put("code", code);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/phoneBindingMessage")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 更换绑定手机
   */
  public static void phoneBindingVerification(Context context, String oldMobile, String newMobile, String nickname, String password, String code, Callback callback) {
    // Same fields as phoneBindingMessage plus nickname, and the body is posted to the verification
    // path instead.
    json.clear();
    try {
      json.put("password", password);
      json.put("nickname", nickname);
      json.put("newMobile", newMobile);
      json.put("oldMobile", oldMobile);
      json.put("code", code);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/phoneBindingVerification")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 完成注册
   */
  public static void completeInfo(Context context, String nickname, int gradeId, String password, int registerWayId, String mobile, Callback callback) {
    // gradeId and registerWayId are stored as JSON numbers and the password as the MD5 digest of
    // the given text; deviceType is fixed to "android".
    json.clear();
    try {
      json.put("nickname", nickname);
      json.put("gradeId", gradeId);
      json.put("password", MD5Util.stringToMD5(password));
      json.put("registerWayId", registerWayId);
      json.put("mobile", mobile);
      json.put("deviceType", "android");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/phoneRegisteredMessageCompletion")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 密码登录
   */
  public static void login(Context context, String username, String password, Callback callback) {
    // There is no try/catch here, unlike register, so any exception from put reaches the caller
    // before a request is sent.
    json.clear();
    json.put("username", username);
    // Only the MD5 digest of the password is placed in the body, never the plain text.
    json.put("password", MD5Util.stringToMD5(password));
    json.put("deviceType", "android");
    // This is the only request in the class that sets a content-type header explicitly.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/memberLogin")
            .setRequestType(1)
            .addHead("content-type", "application/json")
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 修改密码
   */
  public static void modifyPassword(Context context, String oldPassword, String newPassword, Callback callback) {
    // Both passwords are hashed before they go into json, so only the two digests leave the device
    // in this request.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    String oldPasswordMd5 = MD5Util.stringToMD5(oldPassword);
    String newPasswordMd5 = MD5Util.stringToMD5(newPassword);
    json.clear();
    json.put("oldPassword", oldPasswordMd5);
    json.put("newPassword", newPasswordMd5);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/changeMemberPassword")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 获取用户详细信息
   */
  public static void getUserInfoDetail(Context context, Callback callback) {
    json.clear();
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // If the decorated token is empty, the method returns without sending anything and without
    // calling callback. A caller that waits on the callback for a logged-out user therefore gets
    // no call at all.
    if (TextUtils.isEmpty(token))
      return;
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/member/authorization/getClientMemberMessageByKey")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 获取地区列表
   */
  public static void getAreaList(Context context, Callback callback) {
    // Sent without a token or parameters, so it works before login.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-globalRegion/getAllGlobalRegion")
            .setRequestType(2)
            .build(), callback);
  }

  /**
   * 获取教材版本
   */
  public static void getTextBookVersion(Context context, Callback callback) {
    // Public and parameterless, like getAreaList; it is sent to the courseEdition service under
    // web-course.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-courseEdition/getAllCourseEditions")
            .setRequestType(2)
            .build(), callback);
  }

  /**
   * 更换年级
   */
  public static void modifyGrade(Context context, int gradeId, Callback callback) {
    // gradeId becomes decimal text through String.valueOf. Zero and negative values are sent as
    // they are, since no range check happens here.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/changeMemberGrade")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("gradeId", String.valueOf(gradeId))
            .build(), callback);
  }

  /**
   * 修改教材版本
   */
  public static void modifyTextBookVersion(Context context, int editionId, Callback callback) {
    // editionId is sent as decimal text under the key editionId to changeMemberEdition, with no
    // range check.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/changeMemberEdition")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("editionId", String.valueOf(editionId))
            .build(), callback);
  }

  /**
   * 修改地区
   */
  public static void modifyRegion(Context context, String regionKey, Callback callback) {
    // String.valueOf on a String argument returns the same text, except that a null regionKey
    // becomes the four-character string "null" instead of being left out.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/changeMemberRegion")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("regionKey", String.valueOf(regionKey))
            .build(), callback);
  }

  /**
   * 修改性别
   */
  public static void modifyGender(Context context, int agenda, Callback callback) {
    // The parameter is named agenda both here and in the path. It carries the caller's int as
    // text, and nothing here restricts which values are allowed.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/changeMemberAgenda")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("agenda", String.valueOf(agenda))
            .build(), callback);
  }

  /**
   * 敏感词屏蔽
   */
  public static void filterWord(Context context, String content, Callback callback) {
    // content is passed through Utils.getCodeContent before it is added, so the server sees the
    // converted text rather than the raw input. No token is sent.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-clientLivingCourse/existFilterWord")
            .setRequestType(2)
            .addParam("content", Utils.getCodeContent(content))
            .build(), callback);
  }

  /**
   * 课程评论
   */
  public static void commentLivingClass(Context context, String classId, String content, boolean goodsComment, Callback callback) {
    // goodsComment becomes "true" or "false" through String.valueOf. content is sent raw, unlike
    // filterWord and changeMemberNickname, which convert it first.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/course/authorization/saveCourseOnlineComment")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classId", classId)
            .addParam("content", content)
            .addParam("goodsComment", String.valueOf(goodsComment))
            .build(), callback);
  }

  /**
   * 获得课程详情
   */
  public static void getMemberSubscribeCourseDetails(Context context, String courseKey, Callback callback) {
    // courseKey is the only parameter besides the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/client-selectionCourse/authorization/getMemberSubscribeCourseDetails")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }


  /**
   * 商品、课程添加到我的预约列表
   */
  public static void addMyCourseList(Context context, String courseKey, Callback callback) {
    // The body is JSON rather than key/value parameters, and clientKind goes in as the number 2,
    // not the string used by the parameter-based calls.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    json.put("courseKey", courseKey);
    json.put("clientKind", 2);   //1:ios，2：安卓
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/authorization/createMemberOrderAndCollectionCourse")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 编辑学校
   */

  public static void modifySchool(Context context, String schoolName, Callback callback) {
    // schoolName is sent raw. Unlike the nickname change, it is not passed through
    // Utils.getCodeContent.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/changeMemberSchool")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("schoolName", schoolName)
            .build(), callback);
  }

  /**
   * 编辑昵称
   */
  public static void changeMemberNickname(Context context, String nickname, Callback callback) {
    // nickname goes through the same Utils.getCodeContent conversion that filterWord applies, so
    // checking a name with filterWord and then saving it here sends the same converted text.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/changeMemberNickname")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("nickname", Utils.getCodeContent(nickname))
            .build(), callback);
  }

  /**
   * 点赞弹框
   */
  public static void getActionCoinsByActionId(Context context, String actionId, Callback callback) {
    // The token header is sent even though the path has no authorization segment; actionId is
    // passed through as given.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-memberVipSetting/getActionCoinsByActionId")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("actionId", actionId)
            .build(), callback);
  }

  /**
   * 更新设备号
   */
  public static void updatePhoneSn(Context context, Callback callback) {
    // oldPhoneSn comes from the SIM serial and newPhoneSn from the Android ID, both read through
    // OsUtil at call time; no token is sent.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-videoDownload/updatePhoneSn")
            .setRequestType(2)
            .addParam("oldPhoneSn", OsUtil.getSimSerialNumber(context))
            .addParam("newPhoneSn", OsUtil.getAndroid_id(context))
            .build(), callback);
  }

  /**
   * 我的预约
   */
  public static void getOrderList(Context context, int pageNum, Callback callback) {
    // The page size is fixed at 20, so callers control only pageNum. Whatever paging base the
    // caller uses goes out unchanged.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-memberOrder/authorization/getNewMyCourseOrder")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("pageSize", String.valueOf(20))
            .addParam("pageNum", String.valueOf(pageNum))
            .build(), callback);
  }

  /**
   * 获得当日直播课程
   */
  public static void getTodayLivingList(Context context, Callback callback) {
    // Sends exactly the same request as getTodayLivingCourseList: same path, no header and no
    // parameters.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-courseSection/getTodayLivingCourseList")
            .setRequestType(2)
            .build(), callback);
  }

  /**
   * 兑换鲜花
   */
  public static void exchangeFlowers(Context context, long flowerNum, Callback callback) {
    // flowerNum is a long, so large counts are written as full decimal text without narrowing to
    // int.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/webMember/authorization/memberExchangeFlower")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("flowerNum", String.valueOf(flowerNum))
            .build(), callback);
  }

  /**
   * 进课堂是否已购买
   */
  public static void getHasPurchase(Context context, String courseKey, Callback callback) {
    // Sends courseKey with the token; the answer arrives only through callback.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-memberOrder/authorization/getMemberOrderByCourseAndMemberMessage")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }

  /**
   * 资料购买记录
   */

  public static void isBuyOrderAndClassWelfare(Context context, String url, String courseKey, Callback callback) {
    // The full URL comes from the caller, so this one method can serve any endpoint that takes
    // courseKey together with a token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(url)
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }

  /**
   * 设置新密码
   */
  public static void setNewPassword(Context context, String mobile, String password, Callback callback) {
    // The digest is computed before the try block, so it is ready even if a put fails and the body
    // ends up partial.
    String passwordMd5 = MD5Util.stringToMD5(password);
    try {
      json.clear();
      json.put("mobile", mobile);
      json.put("password", passwordMd5);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/forgetPassword")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 获取作业列表
   */
  public static void getHomeworkList(Context context, String courseKey, Callback callback) {
    // courseKey and the token header are the only inputs; the homework list comes back through
    // callback.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-courseSection/authorization/getCourseSectionHomeworkListByCourseKey")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }

  /**
   * 生成本次练习的列表
   * 非斗币为 totalCoinsCount：0
   */
  public static void generateExerciseList(Context context, String courseKey, String sectionKey, String homeworkKey, int totalCoinsCount, Callback callback) {
    // All five body values are strings. totalCoinsCount is converted with String.valueOf, so 0
    // becomes "0", and clientType is the fixed string "1".
    json.clear();
    json.put("courseKey", courseKey);
    json.put("sectionKey", sectionKey);
    json.put("homeworkKey", homeworkKey);
    json.put("totalCoinsCount", String.valueOf(totalCoinsCount));
    json.put("clientType", String.valueOf(1));
    // The token is read after the body is built; neither step depends on the other, so their order
    // does not matter.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/homework/authorization/doHomework")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 获得作业列表的 参数
   */
  public static void getDialogParams(Context context, String sectionKey, Callback callback) {
    // Key/value request for one sectionKey under the homework service, sent with the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/homework/authorization/doHomeworkNeedCoinsDetails")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("sectionKey", sectionKey)
            .build(), callback);
  }

  /**
   * 获取练习列表
   */
  public static void getExerciseList(Context context, String sectionKey, Callback callback) {
    json.clear();
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/homework/authorization/getNewExerciseRepoList")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("sectionKey", sectionKey)
            .build(), callback);
  }


  /**
   * 保存当前答案
   */
  public static void saveExerciseAnswer(Context context, UploadAnswerEntity entity, Callback callback) {
    // The entity is turned into a JSON string by JsonUtils.toJson before anything else. The
    // request therefore carries the entity's state at call time, and later changes to the entity
    // do not alter it.
    String paramJson = JsonUtils.toJson(entity);
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-exerciseRepo/authorization/saveHomework")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .build(), callback);
  }

  /**
   * 查看解析
   */
  public static void viewResolution(Context context, String sectionKey, Callback callback) {
    // sectionKey and the token are the only inputs; no body is built.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/exerciseRepo/authorization/new2AnalysisHomework")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("sectionKey", sectionKey)
            .build(), callback);
  }

  /**
   * 提交答案
   */
  public static void commitAnswer(Context context, CommitAnswerEntity entity, Callback callback) {
    // Same snapshot behaviour as saveExerciseAnswer, but for a CommitAnswerEntity. This overload
    // posts a JSON body, while the int overload below sends key/value parameters to a different
    // path.
    String paramJson = JsonUtils.toJson(entity);
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/exerciseRepo/authorization/commitNew2ExerciseRepoAnswer")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .build(), callback);
  }

  /**
   * 我的错题列表
   */
  public static void getNoteBookList(Context context, int pageNum, int pageSize, boolean isRight, int gradeId, int subjectId, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // The builder is kept in a local variable so that optional parameters can be added after the
    // fixed ones and before build.
    HttpInfo.Builder builder = HttpInfo.Builder();
    builder.setUrl(Constants_proxy +
        "/comosite-client/exerciseAnswerWrong/authorization/getWrongExerciseList")
        .setRequestType(2)
        .addHead("Authorization", token)
        .addParam("pageNum", String.valueOf(pageNum))
        .addParam("pageSize", String.valueOf(pageSize))
        .addParam("isRight", String.valueOf(isRight));
    // Zero means no filter, so gradeId 0 and subjectId 0 are simply left out. For example,
    // getNoteBookList(ctx, 1, 10, false, 3, 0, cb) sends pageNum 1, pageSize 10, isRight false and
    // gradeId 3, with no subjectId.
    if (gradeId != 0)
      builder.addParam("gradeId", String.valueOf(gradeId));

    if (subjectId != 0)
      builder.addParam("subjectId", String.valueOf(subjectId));

    OkHttpUtil.getDefault(context)
        .doAsync(builder.build(), callback);
  }

  /**
   * 错题详情
   */
  public static void getWrongDetailList(Context context, int gradeId, int subjectId, boolean isRight, Callback callback) {
    // Applies the same zero-means-omit rule to gradeId and subjectId as getNoteBookList, but sends
    // no paging parameters.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    HttpInfo.Builder builder = HttpInfo.Builder();
    builder.setUrl(Constants_proxy +
        "/web-course/client-exerciseAnswerWrong/authorization/getWrongExerciseById")
        .setRequestType(2)
        .addHead("Authorization", token)
        .addParam("isRight", String.valueOf(isRight));
    if (gradeId != 0)
      builder.addParam("gradeId", String.valueOf(gradeId));

    if (subjectId != 0)
      builder.addParam("subjectId", String.valueOf(subjectId));
    OkHttpUtil.getDefault(context)
        .doAsync(builder.build(), callback);
  }

  /**
   * 错题本的提交答案
   */

  public static void commitAnswer(Context context, int wrongId, String myAnswer, Callback callback) {
    // This overload of commitAnswer sends one answer for a wrong exercise by its int id as
    // key/value parameters; myAnswer is sent raw.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/exerciseAnswerWrong/authorization/answerWrongExercise")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("wrongId", String.valueOf(wrongId))
            .addParam("myAnswer", myAnswer)
            .build(), callback);
  }

  /**
   * 删除错题
   */
  public static void removeWrongExercise(Context context, int wrongId, Callback callback) {
    // wrongId is sent as decimal text with the token; no local list is updated here.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-exerciseAnswerWrong/authorization/deleteWrongExercise")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("wrongId", String.valueOf(wrongId))
            .build(), callback);
  }


  /**
   * 获取下载目录
   */
  public static void getDownloadCatelogList(Context context, String courseKey, String phoneSn, Callback callback) {
    // courseKey and phoneSn go into the JSON body, whereas getDownloadList and downloadComplete
    // send phoneSn as a key/value parameter.
    json.clear();
    json.put("courseKey", courseKey);
    json.put("phoneSn", phoneSn);
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/client-selectionCourse/authorization/getSelectionCourseDirectoryDetails")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 下载扣币
   */
  public static void downloadCharging(Context context, String paramJson, Callback callback) {
    // paramJson is forwarded unchanged with the token; the caller builds all of its fields.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/videoDownload/authorization/beginDownloadVideo")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .build(), callback);
  }

  /**
   * 获取下载列表
   */
  public static void getDownloadList(Context context, String phoneSn, int gradeId, int subjectId, Callback callback) {
    // No token is sent, so the device is identified only by phoneSn. A gradeId or subjectId of 0
    // is left out, as in getNoteBookList.
    HttpInfo.Builder builder = HttpInfo.Builder();
    builder.setUrl(Constants_proxy +
        "/web-course/client-videoDownload/getVideoDownCourseList")
        .setRequestType(2)
        .addParam("phoneSn", phoneSn);
    if (gradeId != 0)
      builder.addParam("gradeId", String.valueOf(gradeId));

    if (subjectId != 0)
      builder.addParam("subjectId", String.valueOf(subjectId));
    OkHttpUtil.getDefault(context)
        .doAsync(builder.build(), callback);
  }

  /***
   * 新版下载列表获取
   */
  public static void getDownloadListNew(Context context, String phoneSn, Callback callback){
    // phoneSn is the only filter. The builder local takes no optional steps here, unlike
    // getDownloadList.
    HttpInfo.Builder builder = HttpInfo.Builder();
    builder.setUrl(Constants_proxy +
            "/web-course/client-videoDownload/getAllVideoDownloadDetails")
            .setRequestType(2)
            .addParam("phoneSn", phoneSn);
    OkHttpUtil.getDefault(context)
            .doAsync(builder.build(), callback);
  }

  /**
   * 新版获取下载视频详情
   */
  public static void getDownloadDetailList(Context context,String courseKey, String phoneSn,Callback callback){
    // courseKey passes through String.valueOf, so a null key is sent as the text "null" instead of
    // being dropped.
    OkHttpUtil.getDefault(context)
            .doAsync(HttpInfo.Builder()
                    .setUrl(Constants_proxy +
                            "/web-course/client-videoDownload/getVideoDownloadDetails")
                    .setRequestType(2)
                    .addParam("courseKey",String.valueOf(courseKey))
                    .addParam("phoneSn",phoneSn)
                    .build(), callback);
  }


  /**
   * 获取可用斗币
   */
  public static void getClientMemberLeftCoins(Context context, Callback callback) {
    // Sends only the token header, with no parameters.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/authorization/getClientMemberLeftCoins")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 赠送鲜花
   */
  public static void sendFlower(Context context, String sectionKey, String flowerImgType, int flowerNum, Callback callback) {
    // flowerNum is put as a JSON number, while sectionKey and flowerImgType are strings.
    json.clear();
    json.put("sectionKey", sectionKey);
    json.put("flowerImgType", flowerImgType);
    json.put("flowerNum", flowerNum);
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/course/authorization/sendFlower")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 发送聊天
   */
  public static void sendChat(Context context, String videoKey, String sectionKey, String content, Callback callback) {
    // videoKey is added only when it is non-null and non-empty; without it the body holds just
    // sectionKey, content and positive. positive is always true.
    json.clear();
    if (videoKey != null && !videoKey.isEmpty())
      json.put("videoKey", videoKey);
    json.put("sectionKey", sectionKey);
    json.put("content", content);
    json.put("positive", true);
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    MyLogUtils.e(json.toString());
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/course/authorization/commentCourseVideo")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 检测版本
   */
  public static void checkWebResVersions(Context context, String paramJson, Callback callback) {
    // No token is sent; paramJson goes unchanged to the update-path lookup.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-systemVueUpdate/getSystemUpdatePathList")
            .setRequestType(1)
            .addParamJson(paramJson)
            .build(), callback);
  }

  /**
   * 下载完成
   */
  public static void downloadComplete(Context context, String phoneSn, String sectionVideoKey, Callback callback) {
    // Reports completion without a token, so phoneSn and sectionVideoKey are the only identifiers.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-videoDownload/completeVideoDownload")
            .setRequestType(2)
            .addParam("phoneSn", phoneSn)
            .addParam("sectionVideoKey", sectionVideoKey)
            .build(), callback);
  }

  /**
   * 失败退币
   */
  public static void failureRefund(Context context, String phoneSn, String sectionVideoKey, Callback callback) {
    // Unlike downloadComplete, this call sends the token along with the same two keys, to a
    // comosite-client path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/videoDownload/authorization/DownloadVideoDeductCoins")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("phoneSn", phoneSn)
            .addParam("sectionVideoKey", sectionVideoKey)
            .build(), callback);
  }

  /**
   * Posts phoneSn and sectionVideoKey as a JSON body, with no token, to the web-course
   * beginDownloadVideo path. By contrast, downloadCharging posts a caller-built body with a token
   * to a beginDownloadVideo path on the comosite-client service.
   */
  public static void prepareDownload(Context context, String phoneSn, String sectionVideoKey, Callback callback) {
    json.clear();
    json.put("phoneSn", phoneSn);
    json.put("sectionVideoKey", sectionVideoKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-videoDownload/beginDownloadVideo")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 删除视频
   */
  public static void deleteDownloadVideo(Context context, String paramJson, Callback callback) {
    // paramJson is forwarded unchanged with the token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-videoDownload/deleteVideoDownloadList")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .build(), callback);
  }

  /**
   * 获取魔力方式
   */
  public static void getShakeRule(Context context, Callback callback) {
    // Parameterless and token-free; the settings are interpreted by the callback.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/paymentShakeCoinSetting/getYyySetting")
            .setRequestType(2)
            .build(), callback);
  }

  /**
   * 获取下订单弹框限制参数
   */
  public static void getBuyDialogParams(Context context, String courseKey, Callback callback) {
    // courseKey and the token are the only inputs; the callback receives the response without
    // local handling.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/authorization/getCreateOrderAlertMessage")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }

  /**
   * 获取支付详细金额
   */
  public static void getOrderPaymentDetails(Context context, String courseKey, Callback callback) {
    // Same request shape as getBuyDialogParams, sent to the course service's
    // getOrderPaymentDetails path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/course/authorization/getOrderPaymentDetails")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }

  /**
   * 生成收费课程订单
   */
  public static void createOrderForTollCourse(Context context, String courseKey, float rmbCount, int coinsCount, String paymentProductId, Callback callback) {
    // rmbCount goes in as a float and coinsCount as an int; clientKind is the number 2, as in
    // addMyCourseList.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    json.put("courseKey", courseKey);
    json.put("rmbCount", rmbCount);
    json.put("coinsCount", coinsCount);
    json.put("clientKind", 2);
    json.put("paymentProductId", paymentProductId);
    // The whole body is logged before sending.
    MyLogUtils.e(json.toString());

    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/authorization/createOrderForTollCourse")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 生成充值订单
   */
  public static void createExchangeCoinsPaymentList(Context context, int amount, String paymentProductId, Callback callback) {
    // amount is an int, so this request cannot express a fractional amount.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    json.put("amount", amount);
    json.put("clientKind", 2);
    json.put("paymentProductId", paymentProductId);
    MyLogUtils.e(json.toString());
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/paymentList/authorization/createExchangeCoinsPaymentList")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 生成会员套课订单
   */

  public static void createSuperMemberOrder(Context context, String url, String superMemberKey, float rmbCount, int coinsCount, String paymentProductId, Callback callback) {
    // Same body shape as createOrderForTollCourse, with superMemberKey in place of courseKey, but
    // posted to a full URL supplied by the caller.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    json.put("superMemberKey", superMemberKey);
    json.put("rmbCount", rmbCount);
    json.put("coinsCount", coinsCount);
    json.put("clientKind", 2);
    json.put("paymentProductId", paymentProductId);
    MyLogUtils.e(json.toString());
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(url)
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 继续支付
   */
  public static void carryOnPayMemberOrder(Context context, String orderKey, String paymentProductId, Callback callback) {
    // orderKey and paymentProductId travel as key/value parameters, and the log line prints both
    // before sending.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    MyLogUtils.e("carryOnPayMemberOrder:orderKey === " + orderKey + "\t\tpaymentProductId=====" + paymentProductId);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/authorization/carryOnPayMemberOrder")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("orderKey", orderKey)
            .addParam("paymentProductId", paymentProductId)
            .build(), callback);
  }

  /**
   * 幼教会员套课继续支付
   */

  public static void carryOnSuperMemberOrder(Context context, String url, String memberCourseOrderKey, Callback callback) {
    // The full URL comes from the caller; memberCourseOrderKey is the only parameter besides the
    // token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    MyLogUtils.e("carryOnPayMemberOrder:orderKey === " + memberCourseOrderKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(url)
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("memberCourseOrderKey", memberCourseOrderKey)
            .build(), callback);
  }


  /**
   * 幼教会员套课撤销支付
   */
  public static void cancalSuperMemberOrder(Context context, String url, String memberCourseOrderKey, Callback callback) {
    // The request is identical to carryOnSuperMemberOrder, so only the url the caller passes
    // decides which server action runs.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    MyLogUtils.e("carryOnPayMemberOrder:memberCourseOrderKey === " + memberCourseOrderKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(url)
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("memberCourseOrderKey", memberCourseOrderKey)
            .build(), callback);
  }

  /**
   * 获取订单详情
   */
  public static void getNoPayMemberOrderShow(Context context, String orderKey, Callback callback) {
    // orderKey is logged and then sent as the only parameter besides the token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    MyLogUtils.e("carryOnPayMemberOrder:orderKey === " + orderKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/authorization/getNoPayMemberOrderShow")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("orderKey", orderKey)
            .build(), callback);
  }

  /**
   * 取消订单
   */
  public static void cancelMemberOrder(Context context, String orderKey, Callback callback) {
    // Same shape as getNoPayMemberOrderShow, sent to the cancelMemberOrder path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    MyLogUtils.e("carryOnPayMemberOrder:orderKey === " + orderKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/memberOrder/authorization/cancelMemberOrder")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("orderKey", orderKey)
            .build(), callback);
  }

  /**
   * 生成金卡订单
   */
  public static void toGoldMemberOrder(Context context, String url, Callback callback) {
    // The header name is written in lower case here. HTTP header names are case-insensitive, so it
    // is the same field as Authorization in the other methods.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(url)
            .setRequestType(2)
            .addHead("authorization", token)
            .addParam("clientKind", "2")
            .build(), callback);
  }

  /**
   * 生成超级会员订单
   */
  public static void toSupperMemberOrder(Context context, Callback callback) {
    // Sends no body; clientKind is the string "2", with the lower-case header name.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/ordinarySuperCourseMember/authorization/toOrdinarySuperMemberOrder")
            .setRequestType(2)
            .addHead("authorization", token)
            .addParam("clientKind", "2")
            .build(), callback);
  }

  /**
   * 查看当前会员等级是否有订单
   */
  public static void getNoPayMemberOrderByMemberKey(Context context, Callback callback) {
    // Same shape as toSupperMemberOrder, sent to the getNoPayMemberOrderByMemberKey path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/ordinarySuperCourseMember/authorization/getNoPayMemberOrderByMemberKey")
            .setRequestType(2)
            .addHead("authorization", token)
            .addParam("clientKind", "2")
            .build(), callback);
  }

  /**
   * 使用充值卡充值
   */
  public static void rechargeCardPaymentCoins(Context context, String cardKey, Callback callback) {
    // cardKey is the only body field, and the header uses the lower-case name.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    json.put("cardKey", cardKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-payment/authorization/rechargeCardPaymentCoins")
            .setRequestType(1)
            .addHead("authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * The caller's isLogin flag, not UserUtils.isLogin as in the course list methods, chooses
   * between the member and visitor course detail paths. Only the member branch reads the token and
   * adds the header. getLivingRoomParamsMember and getLivingRoomParamsVisitor each send one fixed
   * branch of this same request.
   */
  public static void getLivingRoomParams(boolean isLogin, Context context, String classId, Callback callback) {

    // The request type and classId are set before branching, and the URL is set inside the branch,
    // so each branch produces a complete request.
    HttpInfo.Builder builder = HttpInfo.Builder()
        .setRequestType(2)
        .addParam("classId", classId);
    if (isLogin) {
      token = UserUtils.getToken();
      token = StringUtils.DecorateAuthor(token);
      builder.addHead("Authorization", token)
          .setUrl(Constants_proxy +
              "/web-livingcourse/client-clientApplication/authorization/studentCourseDetail");
    } else {
      builder.setUrl(Constants_proxy +
          "/web-livingcourse/client-clientApplication/courseDetail");
    }
    OkHttpUtil.getDefault(context)
        .doAsync(builder.build(), callback);
  }

  /**
   * 课堂详情（会员）
   */
  public static void getLivingRoomParamsMember(Context context, String classId, Callback callback) {
    // Equivalent to getLivingRoomParams with isLogin true.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-livingcourse/client-clientApplication/authorization/studentCourseDetail")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classId", classId)
            .build(), callback);
  }

  /**
   * 课堂详情（游客）
   */
  public static void getLivingRoomParamsVisitor(Context context, String classId, Callback callback) {
    // Equivalent to getLivingRoomParams with isLogin false: no header.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-livingcourse/client-clientApplication/courseDetail")
            .setRequestType(2)
            .addParam("classId", classId)
            .build(), callback);
  }

  /**
   * 获得斗币与鲜花的兑换比例
   */

  public static void getCoinsOfFlower(Context context, Callback callback) {
    // Parameterless and token-free; the rate is read by the callback.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-memberVipSetting/getFlowerChangeRate")
            .setRequestType(2)
            .build(), callback);
  }


  /**
   * 刷本规则
   */

  public static void getBrushRule(Context context, Callback callback) {
    // clientType is sent as the string "2", produced by String.valueOf(2).
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/extract/authorization/index")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("clientType", String.valueOf(2))
            .build(), callback);
  }


  /**
   * 排行规则
   */

  public static void getRankRule(Context context, Callback callback) {
    // Sends only the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-gradeRankList/authorization/getMemberGradeRankListDetails")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }


  /**
   * 获取省列表
   */
  public static void getProvinceList(Context context, Callback callback) {
    // Public and parameterless, like getAreaList.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-globalRegion/getAllProvince")
            .setRequestType(2)
            .build(), callback);
  }

  /**
   * 获取班级列表
   */
  public static void getClassList(Context context, int gradeId, String areaId, boolean ifFull, String idOrname, int pageNum, int pageSize, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    // Empty filters are dropped: gradeId 0, an empty areaId and an empty idOrname are left out,
    // while pageNum and pageSize are always included.
    if (gradeId != 0)
      json.put("gradeId", gradeId);
    if (!TextUtils.isEmpty(areaId))
      json.put("areaId", areaId);
    // ifFull is put only when it is false, so passing true sends no ifFull field. For example,
    // gradeId 0, areaId "", ifFull true, idOrname "", page 1 and size 20 give a body of just
    // pageNum 1 and pageSize 20.
    if (!ifFull)
      json.put("ifFull", ifFull);
    if (!TextUtils.isEmpty(idOrname))
      json.put("idOrname", idOrname);
    json.put("pageNum", pageNum);
    json.put("pageSize", pageSize);
    MyLogUtils.e("获取班级列表：" + json.toString());
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/seacheClassList")
            .setRequestType(1)
            .addParamJson(json.toString())
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 获取班级详情
   */
  public static void getClassDetail(Context context, String classKey, Callback callback) {
    // Sends the same request as getClassInfo and getClassInfoAndRole: all three send classKey with
    // the token to getClassMemberDetail.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getClassMemberDetail")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classKey", classKey)
            .build(), callback);
  }

  /**
   * 判断是否可以创建班级
   */
  public static void canCreateClass(Context context, Callback callback) {
    // Sends only the token header; the answer arrives through callback.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/checkMemberCreateClass")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 创建班级
   */
  public static void createClass(Context context, String className, String classDescription, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // className and classDescription go in as given; there are no length or empty checks here.
    json.clear();
    json.put("className", className);
    json.put("classDescription", classDescription);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/createClass")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 是否加入班级
   */
  public static void hasJoinedClass(Context context, Callback callback) {
    // Uses the web-class service prefix, unlike most class calls, which go to comosite-client.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-class/client-class/authorization/isJoinClass")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 获取班级福利
   */
  public static void getWelfareList(Context context, int pageNum, Callback callback) {
    // The page size is fixed at 20, as in getOrderList; only pageNum varies.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getClassGroupBuyingList")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("pageSize", String.valueOf(20))
            .addParam("pageNum", String.valueOf(pageNum))
            .build(), callback);
  }

  /**
   * 获取同学列表
   */
  public static void getClassmateList(Context context, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    // classKey is read from the UserUtils singleton at call time, so it must already be set there
    // before this method runs.
    json.put("classKey", UserUtils.getSingleston().classKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getClassMember")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 未登录获取app新赠送斗币活动
   */
  public static void getNoLoginAlertActivitySetting(Context context, Callback callback) {
    // Sends the Android ID instead of a token, so it works without login.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-appActivitySetting/getNoLoginAlertActivitySetting")
            .setRequestType(2)
            .addParam("phoneSn", OsUtil.getAndroid_id(context))
            .build(), callback);
  }

  /**
   * 获取app最新版本
   */
  public static void getAppUpdateMessage(Context context, String maxVersion, String phoneId, Callback callback) {
    // maxVersion and phoneId come from the caller; no token is sent.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-systemVueUpdate/getAppUpdateMessage")
            .setRequestType(2)
            .addParam("maxVersion", maxVersion)
            .addParam("phoneId", phoneId)
            .build(), callback);
  }

  /**
   * Fetches a fixed profile URL on a separate host, not built from Constants_proxy, with no
   * parameters or header.
   */
  public static void getAppUpdateMessage1(Context context, Callback callback) {
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl("https://update.learning-app.example/openclass/update/student_android/profile.android_phone")
            .setRequestType(2)
            .build(), callback);
  }

  /**
   * 获取班级信息
   */
  public static void getClassInfo(Context context, String classKey, Callback callback) {
    // Sends the same request as getClassDetail and getClassInfoAndRole.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getClassMemberDetail")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classKey", classKey)
            .build(), callback);
  }

  /**
   * 获取鲜花数和斗币数
   */
  public static void getFolowerAndCoins(Context context, Callback callback) {
    // Sends only the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/webMember/authorization/getMemberTotalCoinsAndFlowers")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 申请加入班级
   */
  public static void applyJoinClass(Context context, String classKey, String applyReason, Callback callback) {
    // applyReason is sent raw as a key/value parameter alongside classKey.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/applyClass")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classKey", classKey)
            .addParam("applyReason", applyReason)
            .build(), callback);
  }

  /**
   * 获取班级配置参数
   */
  public static void getClassCreateSetting(Context context, Callback callback) {
    // Sends only the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getClassCreateSetting")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 获取申请列表
   */
  public static void getApplyList(Context context, int pageNum, int pageSize, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // Paging goes into a JSON body here, whereas getWelfareList sends paging as key/value
    // parameters.
    json.clear();
    json.put("pageNum", pageNum);
    json.put("pageSize", pageSize);
    MyLogUtils.e("获取申请列表：" + json.toString());
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getAppayJoinClassList")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 上传头像
   */
  public static void uploadAvator(Context context, File file, ProgressCallback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // No request type is set. file.getAbsolutePath() is called while building, so a null file
    // throws before any request is made. Progress and completion are reported to the
    // ProgressCallback attached to the form part named "file".
    HttpInfo info = HttpInfo.Builder()
        .setUrl(Constants_proxy +
            "/web-member/client-member/authorization/uploadHeadImageFile")
        .addUploadFile("file", file.getAbsolutePath(), callback)
        .addHead("Authorization", token)
        .build();
    // Upload requests go through doUploadFileAsync rather than doAsync, and the callback travels
    // inside info instead of as a second argument.
    OkHttpUtil.getDefault(context).doUploadFileAsync(info);
  }

  /**
   * 上传班级头像
   */
  public static void uploadClassAvatorUrl(Context context, File file, ProgressCallback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // Same upload flow as uploadAvator, sent to the web-class service.
    HttpInfo info = HttpInfo.Builder()
        .setUrl(Constants_proxy +
            "/web-class/client-class/authorization/uploadClassHeadImageFile")
        .addUploadFile("file", file.getAbsolutePath(), callback)
        .addHead("Authorization", token)
        .build();
    OkHttpUtil.getDefault(context).doUploadFileAsync(info);
  }

  /**
   * 捐献斗币
   */
  public static void classPayment(Context context, String classKey, long donateNum, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // donateNum is a long, turned into text by concatenation.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/donateClass")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classKey", classKey)
            .addParam("donateNum", "" + donateNum)
            .build(), callback);
  }

  /**
   * 拒绝申请
   */
  public static void refuseApply(Context context, String classMemberKey, String refusedReason, Callback callback) {
    // refusedReason is sent raw along with classMemberKey.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/refuseApply")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classMemberKey", classMemberKey)
            .addParam("refusedReason", refusedReason)
            .build(), callback);
  }

  /**
   * 同意申请
   */
  public static void acceptApply(Context context, String classMemberKey, Callback callback) {
    // classMemberKey is the only parameter besides the token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/approveApply")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classMemberKey", classMemberKey)
            .build(), callback);
  }

  /**
   * 获取班级信息和权限
   */
  public static void getClassInfoAndRole(Context context, String classKey, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getClassMemberDetail")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classKey", classKey)
            .build(), callback);
  }

  /**
   * 更新班级信息
   */
  public static void updateClassInfo(Context context, String field, String value, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // Only one field is written per call, chosen by matching field against six fixed names. For
    // example, field "monitorQq" with value "123" gives {"monitorQq":"123"}. Any other name leaves
    // an empty object, and a null field throws NullPointerException at the first equals.
    json.clear();
    if (field.equals("className"))
      json.put("className", value);
    if (field.equals("joinCondition"))
      json.put("joinCondition", value);
    if (field.equals("monitorQq"))
      json.put("monitorQq", value);
    if (field.equals("classDescription"))
      json.put("classDescription", value);
    if (field.equals("classQqGroup"))
      json.put("classQqGroup", value);
    if (field.equals("headImageUrl"))
      json.put("headImageUrl", value);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/updateClassMessage")
            .setRequestType(1)
            .addParamJson(json.toString())
            .addHead("Authorization", token)
            .build(),
            callback);
  }

  /**
   * 获取环信信息
   */
  public static void GetHxInfo(Context context, Callback callback) {
    // Sends only the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getHuanxinGroupDetail")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 获取发送红包条件
   */
  public static void getSendRedPackageCondition(Context context, Callback callback) {
    // Sends only the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getSendRedPackageCondition")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 发送红包
   */

  public static void sendRedEnvelope(Context context, int coinsCount, int envelopeCount, String message, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    // Both counts are put as JSON numbers and message as text.
    json.clear();
    json.put("coinsCount", coinsCount);
    json.put("envelopeCount", envelopeCount);
    json.put("message", message);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/sendRedEnvelope")
            .setRequestType(1)
            .addHead("Authorization", token)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 获取班级成员发送和收到的红包数
   */
  public static void getClassMemberSendAndReceivedRedPackageNum(Context context, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    json.put("authorization", token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-class/client-class/authorization/getClassMemberSendAndReceivedRedPackageNum")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 退出班级
   */
  public static void quitClass(Context context, String classKey, Callback callback) {
    // classKey is the only parameter besides the token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/quitClass")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classKey", classKey)
            .build(), callback);
  }

  /**
   * 获取用户参数
   */
  public static void getClassMemberAuth(Context context, String memberKey, Callback callback) {
    // memberKey is sent with the token to the web-class service.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-class/client-class/authorization/getClassMemberAuth")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("memberKey", memberKey)
            .build(), callback);
  }

  /**
   * 踢人
   */
  public static void kickClassMember(Context context, String classMemberKey, String kickReason, Callback callback) {
    // kickReason is sent raw together with classMemberKey.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/kickClassMember")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("kickReason", kickReason)
            .addParam("classMemberKey", classMemberKey)
            .build(), callback);
  }

  /**
   * 解雇副班长
   */
  public static void fireViceMonitor(Context context, String classMemberKey, Callback callback) {
    // fireViceMonitor, appointViceMonitor and transferMonitor share one shape: the token plus
    // classMemberKey, differing only in path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/fireViceMonitor")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classMemberKey", classMemberKey)
            .build(), callback);
  }

  /**
   * 任命副班长
   */
  public static void appointViceMonitor(Context context, String classMemberKey, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/appointViceMonitor")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classMemberKey", classMemberKey)
            .build(), callback);
  }

  /**
   * 转让班长
   */
  public static void transferMonitor(Context context, String classMemberKey, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/transferMonitor")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("classMemberKey", classMemberKey)
            .build(), callback);
  }

  /**
   * 获取副班长列表
   */
  public static void getViceMonitorList(Context context, Callback callback) {
    // Sends only the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getViceMonitorList")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(), callback);
  }

  /**
   * 抢红包
   */
  public static void wonRedEnvelope(Context context, String redEnvelopeKey, Callback callback) {
    // redEnvelopeKey identifies the envelope; classRedEnvelopeInit sends the same key to a
    // different path.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/wonRedEnvelope")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("redEnvelopeKey", redEnvelopeKey)
            .build(), callback);
  }

  /**
   * 获取红包信息
   */
  public static void classRedEnvelopeInit(Context context, String redEnvelopeKey, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/classRedEnvelopeInit")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("redEnvelopeKey", redEnvelopeKey)
            .build(), callback);
  }

  /**
   * 获取同学信息和参数
   */
  public static void getClassMemberAndAuthByMemberKey(Context context, String memberKey, Callback callback) {
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    json.clear();
    json.put("memberKey", memberKey);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/class/authorization/getClassMemberAndAuthByMemberKey")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("memberKey", memberKey)
            .build(), callback);
  }

  /**
   * 获取视频路径
   */
  public static void getVideoPathBySectionVideoKey(Context context, String sectionVideoKey, Callback callback) {
    // Delegates with autoRefresh "0", so this call is identical to passing "0" explicitly to the
    // four-argument overload.
    getVideoPathBySectionVideoKey(context, sectionVideoKey, "0", callback);
  }

  /**
   * 获取视频路径
   */
  public static void getVideoPathBySectionVideoKey(Context context, String sectionVideoKey, String autoRefresh, Callback callback) {
    // The token header is sent even though the path has no authorization segment; autoRefresh is
    // forwarded as text.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/videoRepo/getVideoPathBySectionVideoKey")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("sectionVideoKey", sectionVideoKey)
            .addParam("autoRefresh", autoRefresh)
            .build(), callback);
  }

  /**
   * 获取课程第一节课视频、全局视频
   */
  public static void getFristAndIntroductionVideoPath(Context context, String courseKey, Callback callback) {
    // No token is sent; courseKey alone selects the videos.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/videoRepo/getFristAndIntroductionVideoPath")
            .setRequestType(2)
            .addParam("courseKey", courseKey)
            .build(), callback);
  }

  /**
   * 校验手机号是否注册
   */
  public static void chackMemberMobile(Context context, String mobile, Callback callback) {
    // Public check of mobile, with no token and no hashing.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/chackMemberMobile")
            .setRequestType(2)
            .addParam("mobile", mobile)
            .build(), callback);
  }

  /**
   * 账号/手机号和密码登录，可绑定微信unionid
   */
  public static void bindUnionidAndMemberLogin(Context context, String username, String password, String unionid, Callback callback) {
    // password is put exactly as received, with no MD5 step, so the caller decides its form.
    // unionid is included only when it is non-empty.
    json.clear();
    json.put("username", username);
    json.put("password", password);
    json.put("deviceType", "android");
    if (!TextUtils.isEmpty(unionid))
      json.put("unionid", unionid);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/bindUnionidAndMemberLogin")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 微信unionid登录
   */
  public static void loginByWechatOpenId(Context context, String unionid, Callback callback) {
    // unionid is put without the emptiness check that bindUnionidAndMemberLogin applies.
    json.clear();
    json.put("unionid", unionid);
    json.put("deviceType", "android");
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/loginByWechatOpenId")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(),
            callback);
  }

  /**
   * 忘记密码
   */

  public static void changeNewMemberPassword(Context context, String mobile, String newPassword, String mobileCode, Callback callback) {
    json.clear();
    json.put("mobile", mobile);
    // newPassword is hashed, mobileCode is sent as given, and sign is the number 1.
    json.put("newPassword", MD5Util.stringToMD5(newPassword));

    json.put("mobileCode", mobileCode);
    json.put("sign", 1);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/changeNewMemberPassword")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(), callback);
  }

  /**
   * 微信授权注册
   * registerWayId(App注册方式为2(新增))
   */
  public static void phoneRegisteredMessageCompletionAndCheckCode(Context context, String nickname, String mobile, String password,
                                                                  String code, String wechatOpenId, GradeItem item, Callback callback) {
    // registerWayId is fixed at 2 and deviceType at "android". wechatOpenId is added only when
    // non-empty, and gradeId only when item is non-null, taken from item.id.
    json.clear();
    json.put("nickname", nickname);
    json.put("mobile", mobile);
    json.put("password", MD5Util.stringToMD5(password));
    json.put("code", code);
    json.put("registerWayId", 2);
    json.put("deviceType", "android");
    if (!TextUtils.isEmpty(wechatOpenId))
      json.put("wechatOpenId", wechatOpenId);
    if (item != null)
      json.put("gradeId", item.id);

    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/auth/phoneRegisteredMessageCompletionAndCheckCode")
            .setRequestType(1)
            .addParamJson(json.toString())
            .build(),
            callback);
  }

  /**
   * 我的课程
   */
  public static void getMyCourses(Context context, int pageNum, int pageSize, Callback callback) {
    // pageSize is fixed at "10" whatever the caller wants; pageNum is turned into text by
    // concatenation.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-courseSubscribeList/authorization/getMyCourseList")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("pageNum", pageNum + "")
            .addParam("pageSize", "10")
            .build(),
            callback);
  }

  /**
   * 最近学习列表
   */
  public static void getRecentLearnVideo(Context context, Callback callback) {
    // Sends only the token header.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-course/authorization/getRecentLearnVideo")
            .setRequestType(2)
            .addHead("Authorization", token)
            .build(),
            callback);
  }

  /**
   * 获取邀请人信息
   */
  public static void getSalesmanByMemberKey(Context context, String memberKey, Callback callback) {
    // The token header is sent even though the path has no authorization segment.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/comosite-client/member/getSalesmanByMemberKey")
            .setRequestType(2)
            .addHead("Authorization", token)
            .addParam("memberKey", memberKey)
            .build(),
            callback);
  }

  /**
   * 获得当日直播课程
   */
  public static void getTodayLivingCourseList(Context context, Callback callback) {
    // Sends the same request as getTodayLivingList.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-courseSection/getTodayLivingCourseList")
            .setRequestType(2)
            .build(),
            callback);
  }


  /**
   * 删除我的课程
   */
  public static void delectMyCourseList(Context context, String paramJson, Callback callback) {
    // paramJson is forwarded unchanged with the token.
    token = UserUtils.getToken();
    token = StringUtils.DecorateAuthor(token);
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-courseSubscribeList/authorization/delectMyCourseList")
            .addHead("Authorization", token)
            .addParamJson(paramJson)
            .setRequestType(1)
            .build(),
            callback);
  }

  /**
   * Parameterless, token-free query on the client-member service; the result goes straight to
   * callback.
   */
  public static void showIsLoginByWechat(Context context, Callback callback) {
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-member/client-member/showIsLoginByWechat")
            .setRequestType(2)
            .build(),
            callback);
  }

  /**
   * 获取课程最近学习记录
   */

  public static void getRecentLearnByCourseKey(Context context, String courseKey, Callback callback) {
    // courseKey is the only parameter, and no token is sent.
    OkHttpUtil.getDefault(context)
        .doAsync(HttpInfo.Builder()
            .setUrl(Constants_proxy +
                "/web-course/client-course/getRecentLearnByCourseKey")
            .setRequestType(2)
            .addParam("courseKey", courseKey)
            .build(),
            callback);
  }

  /**
   * 获得年级课程
   */
  public static void getCourseListByGrageId(Context context, int gradeId, int pageNum, int pageSize, Callback callback) {

    HttpInfo.Builder builder = HttpInfo.Builder()
        .setRequestType(2);
    // Login state decides both the path and the header. When logged in, the comosite-client
    // authorization path is used with the token; otherwise the web-course path is used without
    // one.
    if (UserUtils.isLogin()) {
      token = UserUtils.getToken();
      token = StringUtils.DecorateAuthor(token);
      builder.setUrl(Constants_proxy +
          "/comosite-client/course/authorization/getNewCourseListByGrageId")
          .addHead("Authorization", token);
    } else
      builder.setUrl(Constants_proxy +
          "/web-course/client-course/getNewCourseListByGrageId");

    // gradeId is sent only when positive, so 0 or a negative value leaves the filter out.
    if (gradeId > 0)
      builder.addParam("gradeId", "" + gradeId);
    // pageNum and pageSize are added while building, after the optional gradeId, so both are
    // always present.
    OkHttpUtil.getDefault(context)
        .doAsync(builder
                .addParam("pageNum", pageNum + "")
                .addParam("pageSize", pageSize + "")
                .build(),
            callback);
  }

  /**
   * 获取课程列表
   *
   * @param gradeId    年级
   * @param courseId   课程 品类
   */
  public static void getCourseListByGrageAndSubjectId(Context context, int gradeId, int courseId, int pageNum, int pageSize, Callback callback) {

    HttpInfo.Builder builder = HttpInfo.Builder()
        .setRequestType(2);
    // Uses the same login-based routing as getCourseListByGrageId. A positive courseId is sent
    // under the name courseKindId; for example, gradeId 0 and courseId 5 send courseKindId "5"
    // plus the two paging values.
    if (UserUtils.isLogin()) {
      token = UserUtils.getToken();
      token = StringUtils.DecorateAuthor(token);
      builder.setUrl(Constants_proxy +
          "/comosite-client/course/authorization/getNewCourseListByGrageId")
          .addHead("Authorization", token);
    } else
      builder.setUrl(Constants_proxy +
          "/web-course/client-course/getNewCourseListByGrageId");
    if (gradeId > 0)
      builder.addParam("gradeId", "" + gradeId);
    if (courseId > 0)
      builder.addParam("courseKindId", "" + courseId);
    OkHttpUtil.getDefault(context)
        .doAsync(builder
                .addParam("pageNum", pageNum + "")
                .addParam("pageSize", pageSize + "")
                .build(),
            callback);
  }

  /**
   * A courseId of 0 selects the recommendation endpoints and sends only gradeId (if positive) plus
   * paging, ignoring editionId. Any other courseId, including a negative one, selects the
   * condition endpoints and adds courseKindId and a positive editionId. Each branch also picks the
   * logged-in path with a token or the public path without one.
   */
  public static void getCourseListNew(Context context, int gradeId, int courseId, int editionId, int pageNum, int pageSize, Callback callback) {
    HttpInfo.Builder builder = HttpInfo.Builder();
    // The body is built from scratch on every call.
    json.clear();
    if (courseId == 0) {  //全部
      if (UserUtils.isLogin()) {
        token = UserUtils.getToken();
        token = StringUtils.DecorateAuthor(token);
        builder.setUrl(Constants_proxy +
            "/comosite-client/course/authorization/getAllCourseRecommend")
            .addHead("Authorization", token);
      } else
        builder.setUrl(Constants_proxy +
            "/web-course/client-courseRecommend/getAllCourseRecommend");
      if (gradeId > 0)
        json.put("gradeId", gradeId);
    } else { //单独选品类
      if (UserUtils.isLogin()) {
        token = UserUtils.getToken();
        token = StringUtils.DecorateAuthor(token);
        builder.setUrl(Constants_proxy +
            "/comosite-client/course/authorization/getClassKindCourseListByCondition")
            .addHead("Authorization", token);
      } else
        builder.setUrl(Constants_proxy +
            "/web-course/client-course/getClassKindCourseListByCondition");
      if (gradeId > 0)
        json.put("gradeId", gradeId);
      json.put("courseKindId", courseId);
      // Example: gradeId 4, courseId 2, editionId 0, page 1 and size 10 give {gradeId:4,
      // courseKindId:2, pageNum:1, pageSize:10}.
      if (editionId > 0) {
        json.put("editionId", editionId);
      }
    }
    // The paging fields are added after both branches, so every body has them.
    json.put("pageNum", pageNum);
    json.put("pageSize", pageSize);
    OkHttpUtil.getDefault(context)
        .doAsync(builder
                .addParamJson(json.toString())
                .setRequestType(1)
                .build(),
            callback);
  }

  /**
   * 获得年级课程(直播专用)
   */
  public static void getCourseListNew_zb(Context context, int gradeId, int courseId, int kindId, int editionId, int pageNum, int pageSize, Callback callback) {

    HttpInfo.Builder builder = HttpInfo.Builder();
    json.clear();
    // Unlike getCourseListNew, there is no branch on courseId: courseKindId is always sent, even
    // when 0, along with classKindId taken from kindId.
    if (UserUtils.isLogin()) {
      token = UserUtils.getToken();
      token = StringUtils.DecorateAuthor(token);
      builder.setUrl(Constants_proxy +
          "/comosite-client/course/authorization/getClassKindCourseListByCondition")
          .addHead("Authorization", token);
    } else
      builder.setUrl(Constants_proxy +
          "/web-course/client-course/getClassKindCourseListByCondition");
    // gradeId and editionId are dropped when not positive.
    if (gradeId > 0)
      json.put("gradeId", gradeId);
    if (editionId > 0)
      json.put("editionId", editionId);
    json.put("courseKindId", courseId);
    json.put("classKindId", kindId);
    json.put("pageNum", pageNum);
    json.put("pageSize", pageSize);
    OkHttpUtil.getDefault(context)
        .doAsync(builder
                .addParamJson(json.toString())
                .setRequestType(1)
                .build(),
            callback);
  }

}
