/*
 * Holds the app's fixed strings and numbers in one interface. Java makes its fields implicitly
 * public, static and final, so any class can read them by name or by implementing the interface.
 * Most entries are server endpoints made by appending a path to HostUrl, local pages under the
 * Android asset folder that a WebView loads, or javascript: snippets that call functions inside
 * those pages. The rest are key names, directory paths, payment-type codes and numeric settings.
 * Two static methods build WeChat OAuth request URLs at call time from WeixinLogin values and
 * their arguments; nothing here holds changing state or needs a call order.
 */
package com.rennofen.android.constants;

import com.rennofen.android.ui.login.WeixinLogin;

/**
 * description :常量类
 */
public interface Constant {
    /**
     * Scheme prefix including the separator. HostUrl and DeleteDownloadVideoUrl both start with
     * it, while HOST_HEADS repeats the same text as a separate constant, so editing one does not
     * change the other.
     */
    String HOST_HEAD = "https://";
    /**
     * Has no trailing slash, so every endpoint below appends a path that starts with '/'. Because
     * the host and the paths are literals joined with +, each endpoint is a compile-time constant
     * that gets copied into the classes using it. After the host changes, those classes must be
     * recompiled or they keep the old text.
     */
    String HostUrl = HOST_HEAD + "clientapi.eduplatform.example";
    String Rule_Flag = "Rule_Flag";
    /**
     * Payment-type code strings. Together with XUEBIPAY and WECHATPAY below, the three values are
     * distinct, and only the two client payment codes share the 'client_' prefix.
     */
    String ALIPAY = "alipay_pc_direct";
    /**
     * 学币支付
     */
    String XUEBIPAY = "client_xb";
    /**
     * 微信支付
     */
    String WECHATPAY = "client_wx";
    /**
     * Subject ids run from 1 to 4 with one value per subject, so none of them collides with a
     * default int of 0.
     */
    int MathID = 1;
    int ChineseID = 2;
    int EnglishID = 3;
    int ClassicID = 4;
    /**
     * Host name without a scheme. It has the same text as LiveHost further down, but the two are
     * separate constants.
     */
    String video_header = "www.eduplatform.example";

    /**
     * Three role codes, 0, 1 and 2, in ascending order. Only the array reference is final, not its
     * contents.
     */
    int[] MemberRoles = {0, 1, 2};

    /**
     * 单选 / 多选
     */
    int Choice_Single = 0;
    /**
     * Together with Choice_Single, this gives 0 for single choice and 1 for multiple choice, so a
     * test against Choice_Multi separates the two modes.
     */
    int Choice_Multi = 1;

    String ExerciseUrl = "file:///android_asset/vuefile/brush/index.html";
    String YYY_Url = "file:///android_asset/vuefile/shake/index.html";

    /**
     * 机型列表
     */
    String[] phone_mode = {"OPPO A37m", "vivo Y51A"};
    /**
     * The payment endpoints fall into families by path segment: memberOrder, paymentList,
     * superCourseMember and ordinarySuperCourseMember. The four synchronizeAlipayCheck URLs differ
     * only in that family segment, and each family has its own WeChat confirm path.
     */
    String SynchronizeAlipayCheck = HostUrl + "/comosite-client/memberOrder/synchronizeAlipayCheck";
    String XbAlipayCheck = HostUrl + "/comosite-client/paymentList/synchronizeAlipayCheck";
    String WxConfirmCourseOrder = HostUrl + "/comosite-client/memberOrder/wxConfirmCourseOrder";
    String hyAlipayCheck = HostUrl + "/comosite-client/superCourseMember/synchronizeAlipayCheck";
    String WxConfirmExchangeCoins = HostUrl + "/comosite-client/paymentList/wxConfirmExchangeCoins";
    String WxConfirmSuperMemberOrder = HostUrl + "/comosite-client/superCourseMember/wxConfirmSuperMemberOrder";
    /**
     * 取消订单
     */

    String CancelMemberOrder = HostUrl + "/comosite-client/memberOrder/authorization/cancelMemberOrder";
    /**
     * 用户继续支付
     */

    String CarryOnPayMemberOrder = HostUrl + "/comosite-client/memberOrder/authorization/carryOnPayMemberOrder";
    /**
     * Paths that contain the 'authorization' segment form a separate set from those that do not.
     * The login_ and nologin_ pairs further down show the same operation under both forms.
     */
    String CreateExchangeCoinsPaymentList = HostUrl + "/comosite-client/paymentList/authorization/createExchangeCoinsPaymentList";
    String CreateSuperMemberOrder = HostUrl + "/comosite-client/superCourseMember/authorization/createSuperMemberOrder";
    String CarryOnSuperMemberOrder = HostUrl + "/comosite-client/superCourseMember/authorization/carryOnSuperMemberOrder";// 用户继续支付
    /**
     * This field targets the ordinarySuperCourseMember cancel path, while CancalGoldMemberOrder on
     * the next line targets superCourseMember. The field name alone does not show which family a
     * URL belongs to.
     */
    String CancalSuperMemberOrder = HostUrl + "/comosite-client/ordinarySuperCourseMember/authorization/cancelOrdinarySuperMemberOrder";
    String CancalGoldMemberOrder = HostUrl + "/comosite-client/superCourseMember/authorization/cancalSuperMemberOrder";
    /**
     * 添加课程至我的课程表
     */

    String AddMyCourseListUrl = HostUrl + "/comosite-client/memberOrder/authorization/createMemberOrderAndCollectionCourse";
    String showSuperMemberList = HostUrl + "/comosite-client/superCourseMember/authorization/showSuperMemberList"; //查看超级会员列表
    /**
     * 查看付费课程订单详情
     */

    String GetOrderPaymentDetails = HostUrl + "/comosite-client/course/authorization/getOrderPaymentDetails";
    /**
     * 微信openId登录
     */
    String loginByWechatOpenId = HostUrl + "/web-member/auth/loginByWechatOpenId";
    /**
     * A javascript: URL, which a WebView runs as script in the loaded page instead of navigating.
     * It has no parentheses, so on its own it only names the function; to call it, the caller
     * appends an argument list.
     */
    String GetmMyMemberKey = "javascript:getmMyMemberKey";// 给webview传值获取当前用户memberKey
    /**
     * 建班设置
     */

    String GetClassCreateSetting = HostUrl + "/comosite-client/class/authorization/getClassCreateSetting";
    /**
     * 获取用户剩余学币
     */

    String GetClientMemberLeftCoins = HostUrl + "/web-member/client-member/authorization/getClientMemberLeftCoins";
    String GetCoinsOfFlower = HostUrl + "/web-member/client-memberVipSetting/getFlowerChangeRate";
    String GetMemberSubscribeCourseDetails = HostUrl + "/comosite-client/client-selectionCourse/authorization/getMemberSubscribeCourseDetails";
    /**
     * 服务器返回码
     */
    String SUCCESS = "success";
    /**
     * Status texts matched against server replies. Both are lowercase, so a case-sensitive equals
     * matches only lowercase text.
     */
    String ERROR = "error";
    /**
     * 课程和会员
     */
    String CreateOrderForTollCourse = HostUrl + "/comosite-client/memberOrder/authorization/createOrderForTollCourse";
    String GetBuyDialogParams = HostUrl + "/comosite-client/memberOrder/authorization/getCreateOrderAlertMessage";
    String getNoPayMemberOrderByMemberKey = HostUrl + "/comosite-client/ordinarySuperCourseMember/authorization/getNoPayMemberOrderByMemberKey";
    /**
     * 加载我的课程
     */

    String LoadMyCourseList = "javascript:getMyCourseToken";

    /**
     * These plain strings are neither URLs nor script. Any match against them must use the exact
     * text, including the spaces in values such as BuyNow and GoEnroll2.
     */
    String OpenVIP = "ordinary";
    String RefreshList = "javascript:refreshList";
    /**
     * Ends with '()', so it can be handed to a WebView as is to call the page function with no
     * arguments. RefreshList on the line above lacks the parentheses and needs them appended.
     */
    String RefreshData = "javascript:refreshData()";
    String PlayVideo = "video";
    String BuyNow = "buy now";
    String UserInfo = "userInfo";
    String GoEnroll2 = "this is userInfo and course info";
    String GoEnroll = "gotoEnroll";
    String GoSelectCenterDownload = "download";
    String GoSelectCenterRatings = "ratings";
    String GoSelectCenterHomework = "homework";

    String DOWNLOAD_BEAN = "downloadBean";
    String GoSelectCourseIntroduction = "introduction";
    String UpdateBean = "updateBean";
    String ConsumeDetailUrl = "file:///android_asset/vuefile/class_pay/index.html";// 充值缴费
    String GetFlowerAndCoinsUrl = HostUrl + "/web-member/webMember/authorization/getMemberTotalCoinsAndFlowers";
    /**
     * 发红包条件
     */

    String GetSendRedPackageCondition = HostUrl + "/comosite-client/class/authorization/getSendRedPackageCondition";
    /**
     * 红包
     */

    String SendRedEnvelope = HostUrl + "/comosite-client/class/authorization/sendRedEnvelope";
    String GetRedDetails = "file:///android_asset/vuefile/hongbao_detail/index.html";// 红包详情
    String RedDetails = "javascript:getHongbaoData";
    String GetClassMemberSendAndReceivedRedPackageNum = HostUrl + "/web-class/client-class/authorization/getClassMemberSendAndReceivedRedPackageNum";// 查看我发送和收到的红包总额

    String GetRankRule = HostUrl + "/web-member/client-gradeRankList/authorization/getMemberGradeRankListDetails";// 会员等级规则
    String GetBrushHome = "javascript:getBrushHome";// 刷题首页数据

    String GetHomeworkListUrl = HostUrl + "/web-course/client-courseSection/authorization/getCourseSectionHomeworkListByCourseKey";
    String GetPaymentAmountSetting = HostUrl + "/web-member/client-payment/authorization/getPaymentAmountSetting";// 充值金额设置
    String RechargeCardPaymentCoins = HostUrl + "/web-member/client-payment/authorization/rechargeCardPaymentCoins";
    /**
     * The space after 'javascript:' is part of the script text, and the JavaScript parser ignores
     * it, so this runs like the other snippets.
     */
    String WebShakeData = "javascript: webShakeData";
    String SendUserGrade = "javascript:getUserGradeId";// 用户年级
    String GetClassData = "javascript:getClassData";// 班级数据
    String GetClassTopList = "javascript:getClassTopList";// 班级排行榜
    String SendFlowerUrl = HostUrl + "/web-livingcourse/client-clientApplication/authorization/studentOfferFlower";// 送花
    String ExchangeFlowersUrl = HostUrl + "/web-member/webMember/authorization/memberExchangeFlower";
    String GetTextBookVersion = HostUrl + "/web-course/client-courseEdition/getAllCourseEditions";// 获取所有教材版本信息
    String UpdateClassInfoUrl = HostUrl + "/comosite-client/class/authorization/updateClassMessage";
    String KickClassMember = HostUrl + "/comosite-client/class/authorization/kickClassMember";
    String GetViceMonitorList = HostUrl + "/comosite-client/class/authorization/getViceMonitorList";

    String GetMyTeacherData = "javascript:getMyTeacherData";
    String Add_Course_Free_Url = "file:///android_asset/vuefile/accelerared_class/index.html";// 极速班
    String MyCourse_Url = "file:///android_asset/vuefile/mycourse/saturday.html";// 我的课程
    String CourseIntroductionUrl = "file:///android_asset/vuefile/lesson_introduce/index.html";// 课程介绍
    String ExperienceIntroduce = "file:///android_asset/vuefile/experience_introduce/index.html"; //直播间课程介绍
    String CourseIntroduction = "javascript:showIntroduce";// 课程介绍
    String SelectCourseCenterUrl = "file:///android_asset/vuefile/select_class_center/index.html";
    String SelectCenter_Homework_Url = "file:///android_asset/vuefile/homework_list/index.html";
    String SelectCenter_Practice_Url = "file:///android_asset/vuefile/my_wrong/index.html";
    String SelectCenter_Rating_Url = "file:///android_asset/vuefile/rating/index.html";
    String ReloadEvent = "javascript:reloadEvent";// 刷新界面

    String ShowRatings = "javascript:showRatings";// 显示评分
    String CourseDetail_Live_Url = "file:///android_asset/vuefile/living_detail/index.html";// 直播详情
    String ClassRankUrl = "file:///android_asset/vuefile/class_top/index.html";// 班级排行
    String StudyAnsysUrl = "file:///android_asset/vuefile/grade_top/index.html";
    String ClassDetailUrl = "file:///android_asset/vuefile/class_detail/index.html";// 班级详情
    String AnswerUrl = "file:///android_asset/vuefile/homework_practice/index.html";// 作业练习
    String ClassIndexUrl = "file:///android_asset/vuefile/class_index/index.html";// 班级首页
    String ImUrl = "file:///android_asset/vuefile/IM/index.html";
    String ImTeacherUrl = "file:///android_asset/vuefile/IM_teacher_detail/index.html";
    /**
     * 提交答案
     */

    String commitAnswerUrl = HostUrl + "/comosite-client/exerciseRepo/authorization/commitNew2ExerciseRepoAnswer";

    /**
     * Relative directory path that begins and ends with '/'. A caller can therefore join it to a
     * root and append a file name without adding separators. Img_editPath further down has no
     * trailing slash and needs one added.
     */
    String ClassCacheDir = "/xuezhong/classes/cache/";

    String GetClassListUrl = HostUrl + "/comosite-client/class/authorization/seacheClassList";
    String CreateClassUrl = HostUrl + "/comosite-client/class/authorization/createClass";
    String DonateClassPaymentUrl = HostUrl + "/comosite-client/class/authorization/donateClass";
    String JoinClassUrl = "file:///android_asset/vuefile/join_class/index.html";
    String ApplyJoinClassUrl = HostUrl + "/comosite-client/class/authorization/applyClass";
    String QuitClass = HostUrl + "/comosite-client/class/authorization/quitClass";
    String GetClassInfoAndRoleUrl = HostUrl + "/comosite-client/class/authorization/getClassMemberDetail";// 班级资料及角色
    /**
     * GetClassInfoAndRoleUrl, GetClassInfoUrl and GetClassDetailUrl all hold the same endpoint.
     * Changing one leaves the other two pointing at the old path.
     */
    String GetClassInfoUrl = HostUrl + "/comosite-client/class/authorization/getClassMemberDetail";//返回班级资料
    String GetClassDetailUrl = HostUrl + "/comosite-client/class/authorization/getClassMemberDetail";//返回班级资料
    String GetClassmateListUrl = HostUrl + "/comosite-client/class/authorization/getClassMember";
    String GetClassMemberAuth = HostUrl + "/web-class/client-class/authorization/getClassMemberAuth";//返回班级权限
    String ClassRedEnvelopeInit = HostUrl + "/comosite-client/class/authorization/classRedEnvelopeInit";//班级红包活动初始化
    String GetClassMemberAndAuthByMemberKey = HostUrl + "/comosite-client/class/authorization/getClassMemberAndAuthByMemberKey";//获取班级权限
    String GetUserInfoUrl = HostUrl + "/comosite-client/member/authorization/getClientMemberMessageByKey";
    String GetFristAndIntroductionVideoPath = HostUrl + "/web-course/videoRepo/getFristAndIntroductionVideoPath";
    /**
     * Together with InitLivingRoomParamsMemberUrl, this reaches course detail through two paths.
     * Only the member version carries the 'authorization' segment.
     */
    String InitLivingRoomParamsVisitorUrl = HostUrl + "/web-livingcourse/client-clientApplication/courseDetail";
    /**
     * StaticUrl and ImgHostUrl hold the same text. The rule pages near the end spell out this host
     * again instead of joining StaticUrl, so moving the static host means editing every one of
     * them.
     */
    String StaticUrl = "https://static.eduplatform.example";
    String ImgHostUrl = "https://static.eduplatform.example";
    String InitLivingRoomParamsMemberUrl = HostUrl + "/web-livingcourse/client-clientApplication/authorization/studentCourseDetail";
    String GetHxInfoUrl = HostUrl + "/comosite-client/class/authorization/getHuanxinGroupDetail";
    String createOrdinarySuperMemberOrder = HostUrl + "/comosite-client/ordinarySuperCourseMember/authorization/createOrdinarySuperMemberOrder";
    String ToSuperMemberOrder = HostUrl + "/comosite-client/ordinarySuperCourseMember/authorization/toOrdinarySuperMemberOrder";
    String carryOnOrdinarySuperMemberOrder = HostUrl + "/comosite-client/ordinarySuperCourseMember/authorization/carryOnOrdinarySuperMemberOrder";// 用户继续支付
    String ToGoldMemberOrder = HostUrl + "/comosite-client/superCourseMember/authorization/toSuperMemberOrder";
    String superAlipayCheck = HostUrl + "/comosite-client/ordinarySuperCourseMember/synchronizeAlipayCheck";
    String showIsLoginByWechat = HostUrl + "/web-member/client-member/showIsLoginByWechat";
    String newUpgradeOrdinarySuperMember = HostUrl + "/comosite-client/ordinarySuperCourseMember/authorization/newUpgradeOrdinarySuperMember";
    String newShowUpgradeOrdinarySuperMembe = HostUrl + "/comosite-client/ordinarySuperCourseMember/authorization/newShowUpgradeOrdinarySuperMember";
    String ClassPromoteUrl = "file:///android_asset/vuefile/class_update/index.html";// 班级升级首页
    String TransferMonitor = HostUrl + "/comosite-client/class/authorization/transferMonitor";
    String AppointViceMonitor = HostUrl + "/comosite-client/class/authorization/appointViceMonitor";
    String SendExerciseParams = "javascript:getData";// 发送练习题
    String GetAnswer = "javascript:getAnswer";
    String SaveCommentUrl = HostUrl + "/comosite-client/course/authorization/saveCourseOnlineComment";// 保存课程评论
    String CanCreateClassUrl = HostUrl + "/comosite-client/class/authorization/checkMemberCreateClass";
    String FireViceMonitor = HostUrl + "/comosite-client/class/authorization/fireViceMonitor";
    int NetErrorCode = 6;
    int ServerErrorCode = 4;
    String DownloadCompleteUrl = HostUrl + "/web-course/client-videoDownload/completeVideoDownload";
    String updatePhoneSn = HostUrl + "/web-course/client-videoDownload/updatePhoneSn";

    String WonRedEnvelope = HostUrl + "/comosite-client/class/authorization/wonRedEnvelope";// 抢红包

    /**
     * Key names for stored user values, as their comments say. If stored entries are looked up by
     * this exact text, changing a value makes anything saved under the old text unreachable.
     */
    String Nickname = "nickname";// 昵称
    String Token = "token";// 存储token的字段
    String UserPwd = "userpwd";// 保存当前用户密码的字段
    String LoginName = "loginname";// 用户名
    /**
     * Unlike the directory constants beside it, this path has no trailing slash, so a file name
     * needs a '/' before it.
     */
    String Img_editPath = "/xuezhong/img_edited";// 编辑后图片目录
    String DownloadDir = "/xuezhong/download/";// 下载目录
    String VideoDownloadDir = "/xuezhong/cache_video/";// 视频缓存
    @SuppressWarnings("SpellCheckingInspection")
    String openid = "openid";
    /**
     * Same value as ClientTypeAndroid further down, but the two are separate constants.
     */
    int FROM_ANDROID = 2;
    String LocalConfig = "localConfig";

    /**
     * 接口请求常量
     */
    String LiveHost = "www.eduplatform.example";
    String host = "eduplatform.example";
    /**
     * Built directly from HOST_HEAD and the host text rather than from HostUrl. It gives the same
     * result now, but a later change to HostUrl will not reach it.
     */
    String DeleteDownloadVideoUrl = HOST_HEAD + "clientapi.eduplatform.example/web-course/client-videoDownload/deleteVideoDownloadList";
    String LiveHostUrl = "https://www.eduplatform.example";
    String YyyHostUrl = "yaoyiyao.eduplatform.example";
    String AssetUrl = "file:///android_asset";
    /**
     * Same text as HOST_HEAD. Nothing in this interface builds on it.
     */
    String HOST_HEADS = "https://";
    String LiveIP = "liveroom.eduplatform.example";
    /**
     * The bare scheme. Joining it with a function name and an argument list gives the same form as
     * the ready-made javascript: entries.
     */
    String Js = "javascript:";
    /**
     * Ends with '/', while AssetUrl does not, so a page path is appended to vuefile directly but
     * to AssetUrl after a '/'.
     */
    String vuefile = "file:///android_asset/vuefile/";
    String LoginUrl = HostUrl + "/web-member/auth/memberLogin";
    String AcceptApplyUrl = HostUrl + "/comosite-client/class/authorization/approveApply";// 同意申请
    String RefuseApplyUrl = HostUrl + "/comosite-client/class/authorization/refuseApply";// 拒绝加班申请
    String GetApplyListUrl = HostUrl + "/comosite-client/class/authorization/getAppayJoinClassList";
    String bindUnionidAndMemberLogin = HostUrl + "/web-member/auth/bindUnionidAndMemberLogin";//微信与账号绑定登录
    String phoneBindingMessage = HostUrl + "/web-member/auth/phoneBindingMessage";//手机绑定验证码获取
    String phoneBindingVerification = HostUrl + "/web-member/auth/phoneBindingVerification";//手机绑定验证码验证
    String chackMemberMobile = HostUrl + "/web-member/auth/chackMemberMobile";//检查手机号
    String phoneRegisteredMessageCompletionAndCheckCode = HostUrl + "/web-member/auth/phoneRegisteredMessageCompletionAndCheckCode";//完善手机账号的收集信息
    String GetNoteBookListUrl = HostUrl + "/comosite-client/exerciseAnswerWrong/authorization/getWrongExerciseList";// 获取错题本列表
    String answerWrongExercise = HostUrl + "/comosite-client/exerciseAnswerWrong/authorization/answerWrongExercise";
    String removeWrongExercise = HostUrl + "/web-course/client-exerciseAnswerWrong/authorization/deleteWrongExercise";
    String getWrongExerciseDetailUrl = HostUrl + "/web-course/client-exerciseAnswerWrong/authorization/getWrongExerciseById";// 根据id查询错题详情
    String CompleteInfoUrl = HostUrl + "/web-member/auth/phoneRegisteredMessageCompletion";
    String GetVerCodeUrl = HostUrl + "/web-member/auth/memberRegisteredByMobile";
    String RegisterValidate = HostUrl + "/web-member/auth/chackSmsCode";
    String SetNewPasswordUrl = HostUrl + "/web-member/auth/forgetPassword";
    String GetVideoPathBySectionVideoKey = HostUrl + "/web-course/videoRepo/getVideoPathBySectionVideoKey";// 课程视频播放地址

    String LiveList_Today_Url = "file:///android_asset/vuefile/today_live/index.html";

    String GetAreaListUrl = HostUrl + "/web-member/client-globalRegion/getAllGlobalRegion";// 获取区域信息

    String GetProvinceListUrl = HostUrl + "/web-member/client-globalRegion/getAllProvince";// 获取所有省份

    String FilterWordUrl = HostUrl + "/web-course/client-clientLivingCourse/existFilterWord";

    String HasJoinededClassUrl = HostUrl + "/web-class/client-class/authorization/isJoinClass";

    String TodayLivingListUrl = HostUrl + "/web-course/client-courseSection/getTodayLivingCourseList";// 获取今日直播课程列表

    /**
     * Same endpoint as TodayLivingListUrl two lines above, held as a separate constant.
     */
    String getTodayLivingCourseList = HostUrl + "/web-course/client-courseSection/getTodayLivingCourseList";

    // 检测App是否有更新
    String GetAppUpdateMessage = HostUrl + "/web-member/client-systemVueUpdate/getAppUpdateMessage";

    // 获取需要更新的页面
    String UpdateWebResUrl = HostUrl + "/web-member/client-systemVueUpdate/getSystemUpdatePathList";

    String getDialogParamsUrl = HostUrl + "/comosite-client/homework/authorization/doHomeworkNeedCoinsDetails";
    String generateExerciseUrl = HostUrl + "/comosite-client/homework/authorization/doHomework";
    String saveExerciseAnswerUrl = HostUrl + "/web-course/client-exerciseRepo/authorization/saveHomework";
    String getExerciseListUrl = HostUrl + "/comosite-client/homework/authorization/getNewExerciseRepoList";
    String getActionCoinsByActionId = HostUrl + "/web-member/client-memberVipSetting/getActionCoinsByActionId";
    String GetYyyRuleUrl = HostUrl + "/web-member/paymentShakeCoinSetting/getYyySetting";// 获取摇一摇规则
    String GetBrushRule = HostUrl + "/comosite-client/extract/authorization/index";// 获取刷题规则
    /**
     * Full page addresses on the static host, not joined to HostUrl or StaticUrl.
     */
    String RegistRuleUrl = "https://static.eduplatform.example/register_protocol.html";// 注册协议
    String PrivacyRuleUrl = "https://static.eduplatform.example/privacy_policy.html";// 隐私政策
    String SuperRuleUrl = "https://static.eduplatform.example/normal_protocol.html";// 超级会员规则
    String GoldRuleUrl = "https://static.eduplatform.example/gold_protocol.html";// 黄金会员购买规则
    String orderRuleUrl = "https://static.eduplatform.example/client_purchase_agreement.html";// 购买协议

    //-----------未登录---------------------------------------------
    String nologin_getNewCourseListByCondition = HostUrl + "/web-course/client-course/getClassKindCourseListByCondition";
    /**
     * The nologin_ and login_ groups pair up by operation. Each login_ URL uses the
     * comosite-client path with 'authorization', and each nologin_ URL uses the web-course path
     * without it, matching the not-logged-in and logged-in headings.
     */
    String nologin_getAllCourseRecommend = HostUrl + "/web-course/client-courseRecommend/getAllCourseRecommend";
    String nologin_getCourseListByGrageId= HostUrl + "/web-course/client-course/getNewCourseListByGrageId";

    //-----------登录---------------------------------------------
    String login_getNewCourseListByCondition = HostUrl + "/comosite-client/course/authorization/getClassKindCourseListByCondition";
    String login_getAllCourseRecommend = HostUrl + "/comosite-client/course/authorization/getAllCourseRecommend";
    String login_getCourseListByGrageId= HostUrl + "/comosite-client/course/authorization/getNewCourseListByGrageId";

    /**
     * Both this snippet and HideSpinner end in '()', so they are ready to run. GetUpdateData and
     * the others below still need an argument list.
     */
    String GetLivingList = "javascript:getTodayLivingCourseList()";
    String HideSpinner = "javascript:hideSelectPanel()";
    String GetUpdateData = "javascript:getUpdateData";

    String GetClassIndexData = "javascript:getClassIndexData";


    String GetClassPayData = "javascript:getClassPayData";

    /**
     * Same value, 20, as PageSize near the end. The two are separate constants, so one can change
     * without the other.
     */
    int AvClassPageSize = 20;

    /**
     * 修改用户密码
     */
    String MofifyPasswordUrl = HostUrl + "/web-member/client-member/authorization/changeMemberPassword";
    /**
     * Unlike MofifyPasswordUrl above it, this password path has no 'authorization' segment.
     */
    String changeNewMemberPassword = HostUrl + "/web-member/client-member/changeNewMemberPassword";

    String CommentSendFlowerUrl = HostUrl + "/comosite-client/course/authorization/sendFlower";
    String CommentSendChatUrl = HostUrl + "/comosite-client/course/authorization/commentCourseVideo";
    String UploadAvatorUrl = HostUrl + "/web-member/client-member/authorization/uploadHeadImageFile";
    String ModifyGenderUrl = HostUrl + "/web-member/client-member/authorization/changeMemberAgenda";
    String ModifyRegionUrl = HostUrl + "/web-member/client-member/authorization/changeMemberRegion";
    String ModifySchoolUrl = HostUrl + "/web-member/client-member/authorization/changeMemberSchool";
    String ModifyGradeUrl = HostUrl + "/web-member/client-member/authorization/changeMemberGrade";
    String ModifyTextBookUrl = HostUrl + "/web-member/client-member/authorization/changeMemberEdition";
    String UploadClassAvatorUrl = HostUrl + "/web-class/client-class/authorization/uploadClassHeadImageFile";
    String changeMemberNickname = HostUrl + "/web-member/client-member/authorization/changeMemberNickname";

    String getSalesmanByMemberKey = HostUrl + "/comosite-client/member/getSalesmanByMemberKey";//获取销售信息
    String getMyCourseList = HostUrl + "/web-course/client-courseSubscribeList/authorization/getMyCourseList";//获取个人课表
    String delectMyCourseList = HostUrl + "/web-course/client-courseSubscribeList/authorization/delectMyCourseList";//删除个人课表
    String getRecentLearnByCourseKey = HostUrl + "/web-course/client-course/getRecentLearnByCourseKey";//无权限获取最近的学习记录
    String getRecentLearnVideo = HostUrl + "/web-course/client-course/authorization/getRecentLearnVideo";//有权限获取最近的学习记录

    String saveAppInstallationUseRecording = HostUrl + "/web-course/client-appInstallationUseRecording/saveAppInstallationUseRecording";//记录使用时间
    String showCourseDetails = HostUrl + "/web-course/client-videoDownload/authorization/showCourseDetails";

    String isNewBuyOrderAndClassWelfare = HostUrl + "/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare";
    String isBuyOrderAndClassWelfareAndLiveMember = HostUrl + "/comosite-client/course/authorization/isBuyOrderAndClassWelfareAndLiveMember";

    String GetDownloadListUrl = HostUrl + "/web-course/client-videoDownload/getVideoDownCourseList";
    String GetDownloadDetailListUrl = HostUrl + "/web-course/client-videoDownload/getVideoDownloadDetails";
    String PrepareDownloadUrl = HostUrl + "/web-course/client-videoDownload/beginDownloadVideo";
    String GetDownloadListNewUrl = HostUrl + "/web-course/client-videoDownload/getAllVideoDownloadDetails";

    String DownloadChargingUrl = HostUrl + "/comosite-client/videoDownload/authorization/beginDownloadVideo";
    String FailureUrl = HostUrl + "/comosite-client/videoDownload/authorization/DownloadVideoDeductCoins";
    String synchronizeMemberDownloadCourseOrder = HostUrl + "/comosite-client/videoDownload/authorization/synchronizeMemberDownloadCourseOrder";
    String viewResolutionUrl = HostUrl + "/comosite-client/exerciseRepo/authorization/new2AnalysisHomework";

    String getHasPurchaseUrl = HostUrl + "/web-course/client-memberOrder/authorization/getMemberOrderByCourseAndMemberMessage";
    String GetWelfareListUrl = HostUrl + "/comosite-client/class/authorization/getClassGroupBuyingList";
    String getDownloadCatalogListUrl = HostUrl + "/comosite-client/client-selectionCourse/authorization/getSelectionCourseDirectoryDetails";

    String GoLiveRoom = "gotoLiveHome";

    String showCourseMemberCourseForClient = HostUrl + "/web-course/client-superMember/showCourseMemberCourseForClient";
    String GetOrderListUrl = HostUrl + "/web-course/client-memberOrder/authorization/getNewMyCourseOrder";
    String GetWebTopList = "javascript:getWebTopList";

    String getAlertActivitySetting = HostUrl + "/web-member/client-appActivitySetting/authorization/getAlertActivitySetting";
    String getNoLoginAlertActivitySetting = HostUrl + "/web-member/client-appActivitySetting/getNoLoginAlertActivitySetting";

    String GetNoPayMemberOrderShow = HostUrl + "/comosite-client/memberOrder/authorization/getNoPayMemberOrderShow";

    /**
     * Its path starts with xuezone-web-member, a segment that no other endpoint here uses.
     */
    String GetWhat = HostUrl + "/xuezone-web-member/auth/getWhat";
    int ClientTypeAndroid = 2;
    /**
     * 401 is the HTTP Unauthorized status, so a response code can be compared against it directly.
     * TokenExpired below is a separate text marker.
     */
    int ExpiredCode = 401;
    /**
     * Holds the word only, with no trailing space. The standard Authorization header form needs
     * 'Bearer', a space, and then the token.
     */
    String Prefix = "Bearer";
    String TokenExpired = "tokenExpire";
    int Version = 100000;//客户端版本号

    /**
     * wechat login
     */
    static String getWXTokenURL(String code) {
        // Builds the WeChat OAuth 2.0 request that exchanges an authorization code for an access
        // token, taking the app id and secret fields from WeixinLogin. The parts are joined with
        // no URL encoding, so the code must already be safe in a query string, and a null code
        // becomes the text 'null'. The same code always yields the same URL.
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + WeixinLogin.APP_ID + "&secret=" + WeixinLogin.APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
    }

    /**
     * wechat user info
     */
    static String getWXInfoURL(String token, String wx_open_id) {
        // Builds the WeChat user-info request from an access token and an open id, in that
        // argument order; swapping the arguments swaps the query values. As with getWXTokenURL,
        // nothing is encoded and a null argument turns into the text 'null'.
        return "https://api.weixin.qq.com/sns/userinfo?access_token=" + token
                + "&openid=" + wx_open_id;
    }

    /**
     * Page size for list requests, with the same value as AvClassPageSize.
     */
    int PageSize = 20;//分页大小
    int SpacingInPixels = 4;

    /**
     * No parentheses, so the caller appends the argument list before running it in the WebView.
     */
    String AccelerateClass = "javascript:accelerate_class";//领取体验班成功

}
