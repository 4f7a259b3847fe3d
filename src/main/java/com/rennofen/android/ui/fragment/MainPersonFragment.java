/*
 * Shows the signed-in user's profile tab and drives the actions started from it. The UI is drawn
 * from the cached user in UserUtils: initUser picks the logged-in or logged-out layout. A server
 * fetch (getUserData) stores a fresh user on init, when the fragment is shown again and on LOGIN
 * bus events, while UPDATE_USER_INFO events only redraw. WeChat binding is a chain of steps: an
 * auth code reaches mOtherLoginHandler, then a token request runs (command 101), then a user-info
 * request (102), then the unionid bind call, then a new getUserData. Avatar changes go from a
 * permission request to a photo picker, then to an upload that stores the returned path on the
 * cached user.
 */
package com.rennofen.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.quadetec.frimlibs.tools.HttpTask;
import com.hyphenate.easeui.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.zenmerel.fcpermission.PermissionUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.ProgressCallback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.apis.MyCallback;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.constants.Constant;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.ui.im.IMActivity;
import com.rennofen.android.ui.login.BaseBindPhoneFromMineActivity;
import com.rennofen.android.ui.login.QQLogin;
import com.rennofen.android.ui.login.WeixinLogin;
import com.rennofen.android.ui.mine.FlowerExchangeActivity;
import com.rennofen.android.ui.mine.MemberActivity;
import com.rennofen.android.ui.mine.OrderListActivity;
import com.rennofen.android.ui.mine.SettingActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * */
public class MainPersonFragment extends IBaseFragment implements Refreshable{

	@BindView(R.id.userInfoVg) ViewGroup userInfoVg;
	@BindView(R.id.supperVg) ViewGroup supperVg;
	@BindView(R.id.supperInfoTv) TextView supperInfoTv;
	@BindView(R.id.supperTv) TextView supperTv;
	@BindView(R.id.supperView) View supperView;
	@BindView(R.id.attentVg) ViewGroup attentVg;
	@BindView(R.id.zanVg) ViewGroup zanVg;
	@BindView(R.id.wechatVg) ViewGroup wechatVg;
	@BindView(R.id.loginVg) ViewGroup loginVg;
	@BindView(R.id.loginIv) TextView loginIv;
	@BindView(R.id.noLoginVg) ViewGroup noLoginVg;
	@BindView(R.id.imIv) ImageView imIv;
	@BindView(R.id.headIv) ImageView headIv;
	@BindView(R.id.nameTv) TextView nameTv;
	@BindView(R.id.xuebaTv) TextView xuebaTv;
	@BindView(R.id.vipTv) TextView vipTv;
	@BindView(R.id.coinTv) TextView coinTv;
	@BindView(R.id.biaoIv) ImageView biaoIv;
	@BindView(R.id.weChatTv) TextView weChatTv;
	@BindView(R.id.setIv) ImageView setIv;
	@BindView(R.id.supperArrowIv) ImageView supperArrowIv;
	/**
	 * Loading dialog created in init and shown around the bind and avatar upload requests, so init
	 * must run before either can start.
	 */
	private GxLoadingDialog pd;
	public static MainPersonFragment newInstance() {
        Bundle args = new Bundle();
        MainPersonFragment fragment = new MainPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	protected void init() {
		// Paired with the unregister in onDestroy; EventBus rejects a second register of the same
		// subscriber, so init must not run twice without an unregister in between.
		EventBus.getDefault().register(this);
		pd=Utils.pd(getContext());
		zanVg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.goMarket(getContext().getPackageName(), getContext());
			}
		});

		attentVg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text goes to the clipboard before WeChat opens so the user can paste it
				// there.
				Utils.copy(getActivity(),getString(R.string.shuxuejiafen));
				Utils.openWXChatAPP(getContext());
			}
		});
		loginIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.onLogin(getActivity());
			}
		});

		// The fetch is asynchronous; initUser then draws straight away from the cached user, so
		// the screen is filled while the request is still pending.
		onRefresh();
		initUser();
	}

	private void initUser(){
		if(UserUtils.isLogin())
			initLoginUI();
		else
			initUnloginUI();
	}
	/**
	 * 初始化用户未登录UI*/
	private void initUnloginUI() {

		// Logged-out state: the account, settings and IM entries are hidden and the avatar is
		// reset to the default, with Glide.clear stopping any pending load that could overwrite
		// it.
		ViewUtils.gone(loginVg);
		ViewUtils.gone(setIv);
		ViewUtils.gone(imIv);
		ViewUtils.visible(noLoginVg);
		ViewUtils.gone(supperView,supperVg);
		coinTv.setText("");
		Glide.clear(headIv);
		headIv.setImageResource(R.drawable.default_head);
		supperInfoTv.setText("升级会员免费学习课程");
		supperTv.setSelected(true);
		supperTv.setText("立即升级");
		// Even when logged out, the server is asked for the WeChat binding bonus so the row can
		// show how many coins binding gives.
		showIsLoginByWechat();
	}

	private void initLoginUI(){
		ViewUtils.visible(loginVg);
		ViewUtils.visible(setIv);
		ViewUtils.gone(noLoginVg);
		// The stored head path is turned into a URL by Utils.imageUrl; the default head is used
		// both as placeholder and on load error.
		GlideUtils.loadImageViewCircleing(getContext(), Utils.imageUrl(UserUtils.getSingleston().headImgPath), headIv, R.drawable.default_head, R.drawable.default_head);
		Utils.setText(nameTv, UserUtils.getSingleston().nickname);
		Utils.setText(xuebaTv, "学霸等级："+UserUtils.getSingleston().studyGradeName);
		Utils.setText(vipTv, "V等级："+UserUtils.getSingleston().vipGradeName);
		Utils.setText(coinTv, ""+UserUtils.getSingleston().leftCoins);
		// A disabled view does not fire its click listener, so once the account is bound, tapping
		// wechatVg no longer reaches the WeChat case in onViewClicked.
		if (UserUtils.getSingleston().isBindWechat) {
			weChatTv.setSelected(false);
			weChatTv.setText("已绑定");
			wechatVg.setEnabled(false);
		} else {
			weChatTv.setSelected(true);
			// For example, bindWechatCoins = 20 yields "绑定后+20学币 未绑定".
			weChatTv.setText(String.format(Locale.getDefault(), "绑定后+%d学币 未绑定", UserUtils.getSingleston().bindWechatCoins));
			wechatVg.setEnabled(true);
		}

		// Three tiers, checked with the annual flag first, so a user with both flags gets the
		// annual branch. Annual members get the gold badge, the arrow and the IM icon. Plain
		// members get the silver badge and no IM. Everyone else has the whole member row removed.
		if(UserUtils.getSingleston().isAnnualFeeMember){
			ViewUtils.visible(supperView,supperVg,biaoIv,supperArrowIv,imIv);
			biaoIv.setImageResource(R.drawable.jin_person);
			supperInfoTv.setText("会员权益");
			supperTv.setSelected(false);
			supperTv.setText(String.format("%s 到期", Utils.getDateByLong(UserUtils.getSingleston().annualFeeEffectiveTime,"yyyy-MM-dd")));
		}else if(UserUtils.getSingleston().isMember){
			// Plain members and non-members hide imIv; the annual branch shows it.
			ViewUtils.gone(imIv);
			// INVISIBLE rather than GONE keeps the arrow's space, so the row layout matches the
			// annual-member version.
			ViewUtils.invisible(supperArrowIv);
			ViewUtils.visible(supperView,supperVg,biaoIv);
			biaoIv.setImageResource(R.drawable.yin_person);
			supperInfoTv.setText("会员期限");
			supperTv.setSelected(false);
			// Both member branches format the same annualFeeEffectiveTime field as yyyy-MM-dd
			// followed by 到期.
			supperTv.setText(String.format("%s 到期", Utils.getDateByLong(UserUtils.getSingleston().annualFeeEffectiveTime,"yyyy-MM-dd")));
		}else {
			ViewUtils.gone(imIv,biaoIv);
			ViewUtils.invisible(supperArrowIv);
			ViewUtils.gone(supperView,supperVg);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires when a FragmentTransaction shows or hides this fragment, so user
		// data is fetched again each time the tab becomes visible.
		if(!hidden){
			onRefresh();
		}
	}

	@Override
	public void onStart() {
		hideSoftInput();
		super.onStart();
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_main_person;
	}


	private void showIsLoginByWechat(){
		// Every outcome leaves the row enabled and selected as unbound. On success, entity.result
		// is shown as the bonus count; a 401 failure also sends the user to login.
		ApiAll.showIsLoginByWechat(getContext(), new MyCallback() {
			@Override
			public void onFailure(HttpInfo info) throws IOException {
				weChatTv.setSelected(true);
				weChatTv.setText("未绑定");
				wechatVg.setEnabled(true);
				if (Utils.is401(getActivity(), info.getNetCode())) {
					Utils.onLogin(getActivity());
				}
			}

			@Override
			protected void onSuccess(BaseResponseEntity entity) {
				weChatTv.setSelected(true);
				weChatTv.setText(String.format(Locale.getDefault(), "绑定后+%s学币 未绑定", entity.result));
				wechatVg.setEnabled(true);
			}

			@Override
			protected void onError(String errorMsg) {
				weChatTv.setSelected(true);
				weChatTv.setText("未绑定");
				wechatVg.setEnabled(true);
			}


		});
	}

	/**获取用户完整信息*/
	private void getUserData(){
		// Logged-out users have no session, so no request is made.
		if(!UserUtils.isLogin())
			return;
		ApiAll.getUserInfoDetail(getContext(), new com.okhttplib.callback.Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				MyLogUtils.json(info.getRetDetail());
				// A raw okhttplib callback is used here, so the status field is checked by hand;
				// on "success" the result is parsed into a User, saved, and UserUtils.updateUser
				// is called.
				BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
				if(entity.status.equals("success")){
					UserUtils.saveUserBean(JsonUtils.getObject(entity.result,User.class));
					UserUtils.updateUser();
				}else {
					ToastUtils.show(getContext(), entity.message);
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				if (Utils.is401(getContext(), info.getNetCode())) {
					Utils.onLogin(getActivity());
				}
			}
		});
	}


	@OnClick({R.id.userInfoVg,R.id.supperVg,R.id.myOrderVg,R.id.headIv,R.id.flowerVg,R.id.linkVg,R.id.imIv,R.id.setIv, R.id.wechatVg, R.id.bindTelVg,R.id.coinTv})
	public void onViewClicked(View view) {
		// Every view bound to this handler requires a login; a logged-out tap only opens the login
		// flow.
		if(!UserUtils.isLogin()){
			Utils.onLogin(getContext());
			return;
		}
		switch (view.getId()){
			case R.id.headIv: // 更换头像
				getPermiss();
				break;
			case R.id.coinTv:
				startActivity(RechargeActivity2.class);
				break;
			case R.id.userInfoVg:
				startActivity(MemberActivity.class);
				break;
			case R.id.imIv:
				startActivity(IMActivity.class);
				break;
			case R.id.setIv:
				startActivity(SettingActivity.class);
				break;
			case R.id.myOrderVg:// 我的订单
				startActivity(OrderListActivity.class);
				break;
			case R.id.flowerVg://小红花兑换
				startActivity(FlowerExchangeActivity.class);
				break;
			case R.id.linkVg: // 联系客服

				// The hotline number comes from the cached user; when it is null or empty, no
				// dialog is shown.
				if(TextUtils.isEmpty(UserUtils.getSingleston().systemMobile))
					return;
				// The dialog can only be closed with its buttons. The left button has no listener,
				// and only the right one places the call.
				new BaseAlertDialog.Builder(getContext())
						.setLayout(R.layout.dialog_wifi_alert)
						.setTitle("提示").setCanceleable(false).setCanceledOnTouchOutside(false)
						.setMsg("是否拨打"+"\n"+UserUtils.getSingleston().systemMobile+"\n客服电话")
						.setLeft("取消",null)
						.setRight("确定", new BaseAlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, View v) {
								Utils.callPhoneByNumber(getContext(), UserUtils.getSingleston().systemMobile);
							}
						})
						.build()
						.show();
				break;
			case R.id.wechatVg: // 微信
				// The WeChat handler is installed only when WeChat can take the request; otherwise
				// the user is told to install or update it.
				if(WeixinLogin.isSupport(getActivity())){
					onWxLogin();
				}else {
					toast("您并未安装微信或者不是微信的最新版本，请安装后重新再试");
				}
				break;
			case R.id.bindTelVg: // 绑定手机号
				startActivity(BaseBindPhoneFromMineActivity.class);
				break;
			case R.id.supperVg: 
				// Only annual-fee members open the member list; for plain members the row is shown
				// but taps do nothing, which matches their invisible arrow.
				if(!UserUtils.getSingleston().isAnnualFeeMember){
					return;
				}
				Utils.toSupperList(getContext());
				break;
			default:
				break;
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostEvent(MyBusMsg msg) {
		// Delivered on the main thread, so both branches may touch views. LOGIN triggers a network
		// fetch, while UPDATE_USER_INFO only redraws from the cached user.
		if (msg.type == MyBusMsg.Type.LOGIN ) {
			onRefresh();
		}else if(msg.type == MyBusMsg.Type.UPDATE_USER_INFO){ //刷新下个人信息
			initUser();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The static handler is cleared only if it is still this fragment's, so a handler
		// installed later by another screen stays in place.
		if (WeixinLogin.LOGIN_HANDLER == mOtherLoginHandler) {
			WeixinLogin.LOGIN_HANDLER = null;
		}
	}

	/**拉起第三方登录*/
	private void onWxLogin(){
		// The handler must be in the static slot before login starts, because WeixinLogin results
		// are routed through LOGIN_HANDLER.
		WeixinLogin.LOGIN_HANDLER = mOtherLoginHandler;
		WeixinLogin.login(getActivity());
	}

	@SuppressLint("HandlerLeak")
	private Handler mOtherLoginHandler = new Handler() {
		// On LOGIN_SUCCESS, msg.obj holds the WeChat auth code. For other codes, obj may hold a
		// Boolean, and false suppresses the toast; empty messages from mLoginListener carry a null
		// obj and therefore toast.
		public void handleMessage(android.os.Message msg) {
			Log.d("Login", "mOtherLoginHandler = " + msg.what);
			if(msg.what == WeixinLogin.LOGIN_SUCCESS) {
				String code = (String) msg.obj;
				getWXInfo(code);
			} else {
				boolean toast = true;
				if(msg.obj != null) {
					toast = (Boolean)msg.obj;
				}
				Log.d("Login", "what = " + msg.what);
				if(!toast)
					return ;
				if(msg.what == QQLogin.LOGIN_ERROR) {
					toast("微信获取失败!");
				} else if(msg.what == WeixinLogin.LOGIN_ERROR) {
					toast("微信获取失败!");
				} 
			}
		};
	};

	/**
	 * Command numbers route the chained requests: 101 is the token request and 102 the user-info
	 * request, the only two this fragment starts. Failures are posted to the handler as error
	 * messages rather than handled here.
	 */
	private HttpTask.HttpListener mLoginListener = new HttpTask.HttpListener() {
		@Override
		public void onFailed(int commend) {
			if(commend == 100) {
				mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
			} else if(commend == 101) {
				mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
			} else if(commend == 102) {
				mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
			} else if(commend == 103) {
				mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
			}
		}

		@Override
		public void Respond(int commend, String result) {
			if(commend == 101) {
				parserWXToken(result);
			} else if(commend == 102) {
				parserWXInfo(result);
			}
		}
	};

	private void getWXInfo(String code) {
		// The task object is not kept; command 101 makes its response come back to parserWXToken
		// through mLoginListener.
		new HttpTask(mLoginListener, 101, Constant.getWXTokenURL(code));
	}

	/**
	 * Both access_token and openid must be present: getString throws JSONException for a missing
	 * key, which ends in the error message below. A null result leads to the same error.
	 */
	protected void parserWXToken(String result){
		if(result != null) {
			try {
				JSONObject json = new JSONObject(result);
				String access_token = json.getString("access_token");
				String openid = json.getString("openid");
				new HttpTask(mLoginListener, 102, Constant.getWXInfoURL(access_token,openid));
				// Returning here is what skips the error message after the try block on the
				// success path.
				return ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
	}
	
	/**
	 * Same pattern as parserWXToken: a null body or a missing unionid key posts LOGIN_ERROR to the
	 * handler.
	 */
	protected void parserWXInfo(String result) {
		if(result != null) {
			try {
				JSONObject json = new JSONObject(result);
				String unionid = json.getString("unionid");
				bindUnionidAndMemberLogin(unionid);
				return ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
	}
	/**
	 * 通过unionid绑定用户*/
	private void bindUnionidAndMemberLogin(final String unionid){
		pd.show();
		// The stored login name and password are sent with the unionid. On success the cached
		// user, login name (taken from the returned mobile), token and stored openid (set to the
		// unionid) are all replaced before a full user refresh. Every callback path dismisses the
		// loading dialog.
		ApiAll.bindUnionidAndMemberLogin(getContext(), UserUtils.getLoginName(), UserUtils.getPassword(), unionid, new MyCallback() {
			@Override
			protected void onSuccess(BaseResponseEntity entity) {
				pd.dismiss();
				User user = JsonUtils.getObject(entity.result, User.class);
				UserUtils.saveUserBean(user);
				UserUtils.setLoginName(user.mobile);
				UserUtils.setToken(user.getToken());
				UserUtils.setOpenid(unionid);
				getUserData();
			}

			@Override
			protected void onError(String errorMsg) {
				pd.dismiss();
				toast(errorMsg);
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				pd.dismiss();
				if (Utils.is401(getContext(), info.getNetCode())) {
					Utils.onLogin(getContext());
				}
			}
		});
	}
	/**刷新数据*/
	@Override
	public void onRefresh() {
		getUserData();
	}

	private void hideSoftInput() {
	}

	/**获取权限，申请弹框*/
	private void getPermiss() {
		// Request code 1116 asks for camera and storage together. Only after both are granted is
		// the action-sheet theme applied to the activity and the photo menu opened, with results
		// going to mOnHanlderResultCallback.
		PermissionUtil.requestPermission(getActivity(), 1116, PermissionUtil.CAMERA_STORAGE, new PermissionUtil.OnPermissionsGranted() {
			@Override
			public void onPermissionsGranted(int requestCode, List<String> perms) {
				getActivity().setTheme(R.style.ActionSheetStyleAndroid);
				PhotoSelectUtils.init(getActivity(), true).showMenu(getChildFragmentManager(), mOnHanlderResultCallback);
			}
		});
	}

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// Only the first returned photo is uploaded.
			if (resultList != null) {
				Log.e("path", resultList.get(0).getPhotoPath());
				uploadAvator(new File(resultList.get(0).getPhotoPath()));
			} else {
				toast("获取图片失败,请重试");
			}

		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			toast(errorMsg);
		}

		@Override
		public void onHanlderDimiss(int reqeustCode) {

		}
	};

	/**
	 * 上传头像
	 * */
	private void uploadAvator(File file){
		pd.show();
		ApiAll.uploadAvator(getContext(), file, new ProgressCallback() {

			@Override
			public void onResponseMain(String filePath, HttpInfo info) {
				super.onResponseMain(filePath, info);
				MyLogUtils.d("___上传结果："+info.getRetDetail());
				try {
					BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
					if(entity.status.equals("success")){
						String[] arr = entity.result.split(".com");
						UserUtils.getSingleston().headImgPath = arr[1];
						UserUtils.saveUserBean(UserUtils.getSingleston());
						UserUtils.updateUser();
						toast("上传成功");
					}else {
						toast(entity.message);
					}
				} catch (Exception e) {
					toast("请求失败，请检查网络设置。");
				}finally {
					pd.dismiss();
				}
			}
		});
	}


}
