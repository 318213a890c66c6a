package com.veltanex.leyou_shop.feas.network;

import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * Holds the hosts, result codes and endpoint paths for network requests, and builds request URLs
 * from them. All members are static; no per-request state is kept.
 */
public class Protocol {
	
	
	/**
	 * Not final. getDefaultHostUrl reads it on every call as the fallback when no host is stored
	 * in settings.
	 */
	public static String DEFAULT_HOST = "https://prod.backend.example/";
    /**
     * There are two separate success codes, 0 here and 1 in REQ_SUCCESSZKT. They are not
     * interchangeable, so a check against one does not accept the other.
     */
    public static final int REQ_SUCCESS = 0; //请求成功
	public static final int REQ_SUCCESSZKT = 1; //请求成功
    /**
     * Login expiry and login on another device have separate codes, so the two cases can be told
     * apart.
     */
    public static final int TOKEN_TIMEOUT_CODE = 1010106; //登录过期
	public static final int MULTI_DEVICE_LOGIN_CODE = 1010107; //账号在其他设备登录
	/**
	 * Negative, so it cannot collide with REQ_SUCCESS, REQ_SUCCESSZKT or the two positive codes
	 * above.
	 */
	public final static int REQ_REFRESH_USER_PROFILE = -1; //标识刷新个人profile命令的请求code
	public static final String PRICE_HOST = ""; //价格模块的host

	public static final String PLAT_L3_HOST = "https://prod.backend.example/route-mdd-platform-center/"; //新版dsd用到的host
	/**
	 * A relative prefix with no scheme and no leading slash, folded into BANK_INFO_LSIT and the
	 * ICBC_* paths below. As a compile-time constant it is copied into those paths when compiled,
	 * so they pick up a change only on rebuild.
	 */
	public static final String PAY_HOST = "icbc-proxy/";   //新版dsd支付相关的host
	/**
	 * The wallet entries in ProtocolType repeat this address in full, so changing it here does not
	 * change them.
	 */
	public static final String YEYUN_HOST = "https://wallet.backend.example/";
    /**
     * The KHH_* entries spell this host out in full instead of building on it, so editing this
     * value alone does not move them.
     */
    public static final String KEHUHUI_HOST = "https://meeting.backend.example/customer-meeting/"; //客户会的host
	public static final String WEN_JUAN = "https://survey.backend.example/"; //h5问卷调查系统
    public static final String H5_HOST = "https://files.backend.example"; //h5相关的host

	/**
	 * Test and UAT share one staging address, and Release_HOST holds the same value as the
	 * built-in DEFAULT_HOST. None of the three is final, so each can be reassigned at runtime.
	 */
	public static String Test_HOST = "https://staging.backend.example/";
	public static String Uat_HOST = "https://staging.backend.example/";
	public static String Release_HOST = "https://prod.backend.example/";
	/**
	 * Chosen once, when the class loads, from D.DEBUG rather than from isDebugMode, so the two
	 * debug switches can disagree.
	 */
	public static String YD_HOST = D.DEBUG ? "https://pickup-staging.backend.example/jlklgo/" :"https://pickup.backend.example/jlklgo/";
	public static String TRACKING_HOST = "https://tracking.backend.example/";

	//调试模式下手动配置的host
	private static String debugUrl =  KeLeGOApplication.getContext().getSharedPreferences("debugsp", 0)
			.getString("debugprotocol", "");
	/**
	 * debugUrl and isDebugMode are read once, when Protocol is first initialised. A host stored
	 * under "debugprotocol" after that is not seen until the process restarts. Both initialisers
	 * call KeLeGOApplication.getContext(), so the first use of Protocol needs that context in
	 * place.
	 */
	private static Boolean isDebugMode = UiUtils.isApkInDebug(KeLeGOApplication.getContext()); //当前是否是debug模式

	/**
	 * Returns the host stored under SettingsField.DEFAULT_HOST, falling back to the DEFAULT_HOST
	 * field. That field is not final, so assigning it at runtime changes the fallback for later
	 * calls.
	 */
	public static String getDefaultHostUrl() {
		return PreferenceSettings.getSettingString(KeLeGOApplication.getContext(),PreferenceSettings.SettingsField.DEFAULT_HOST,DEFAULT_HOST);
	}

	/**
	 * 生成protocol url
	 */
	public static String generateUrl( String protocolType) {
		String str = null;
		// The debug override needs both conditions: UiUtils.isApkInDebug reported a debug build,
		// and a non-empty host was stored under "debugprotocol". An empty stored value falls
		// through to the configured default host instead of producing a bare path.
		if (isDebugMode && !TextUtils.isEmpty(debugUrl)) {
			str = String.format("%s%s", debugUrl, protocolType.toString());
		} else {

			// The host is looked up on every call, so a changed DEFAULT_HOST setting applies to
			// the next URL built, without a restart.
			String defaultHost = getDefaultHostUrl();
			String path = protocolType.toString();  //接口路径可能以“/”开头，拼接时只保留一个“/”
			if (defaultHost.endsWith("/") && path.startsWith("/")) path = path.substring(1);
              else  if (!defaultHost.endsWith("/") && !path.startsWith("/")) defaultHost += "/";
			str = String.format("%s%s", defaultHost, path);
		}
		return str;
	}

	/**
	 * 重新生成protocol url
	 */
	public static String generateUrl(String url,  ProtocolType protocolType) {
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		return String.format("%s%s", url, protocolType.toString());
	}

	/**
	 * 重新生成protocol url
	 */
	public static String generateUrl(String url,  String protocolType) {
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		if (protocolType.startsWith("/")) protocolType = protocolType.substring(1);
		return String.format("%s%s", url, protocolType.toString());
	}

	/**
	 * 自开提
	 */
	public static String generateUrlZKT( String protocolType) {
		// The base comes only from the ZKT_BASE_URL setting; the debug override and the default
		// host play no part. When the setting is absent, the result is the path alone, with no
		// host.
		String baseUrlZKT= PreferenceSettings.getSettingString(KeLeGOApplication.context, PreferenceSettings.SettingsField.ZKT_BASE_URL,"");

		// No slash is added or removed here, so the stored base must end with one for any path
		// that lacks a leading slash.
		return String.format("%s%s", baseUrlZKT, protocolType);
	}

	/**
	 * Paths here are mixed. Some start with "/", some do not, some are full URLs, and the ICBC
	 * ones carry PAY_HOST. generateUrl(String) evens out the leading slash; the two-argument forms
	 * and generateUrlZKT do not. Every entry is a compile-time constant, so its value is copied
	 * into the classes that read it, and an edit here needs those classes rebuilt.
	 */
	public static class ProtocolType{

		//Protocol action define
		//////////////////////////////////////////LOGIN MODULE/////////////////////////////////////
		public static final String USER_LOGIN = "/api/cola/app/user/login/byPassword/v1.1";
		public static final String LOGIN_STATUS_CHECK = "/api/cola/app/user/getUserLoginStatus";

		public static final String USER_PROFILE = "/api/cola/app/user/profile";
		public static final String USER_PROFILE_EDIT = "/api/cola/app/user/profile/edit";
		public static final String ONE_KEY_LOGIN_LOGIN = "/api/cola/app/user/aKeyLogin";
		public static final String ONE_KEY_LOGIN_GET_PHONE = "/api/cola/app/user/mobile/get";

		public static final String CAPTCHA_GET = "/api/cola/app/common/sms/checkcode";
		public static final String CAPTCHA_GET_FOR_REG = "/api/cola/app/user/sms/checkcode/v1.1"; //注册获取验证码
		public static final String USER_LOGIN_CAPCTHA = "/api/cola/app/user/login/byCheckcode/v1.1";
		
		///////////////////////////////MALL MODULE/////////////////////////////////////////

		public static final String PROLIST = "/api/cola/app/goodsVai/platGoods/list";
		public static final String PROLIST_CATER = "/api/cola/app/goodsCatering/platGoods/list";

		public static final String PRODETAIL_CATER = "/api/cola/app/goodsCatering/platGoods/details";
		public static final String PRODETAIL = "/api/cola/app/goodsVai/platGoods/details";
		public static final String PROMODETAIL_CATER = "/api/cola/app/goodsCatering/activity/getList";

		public static final String SEARCH = "/api/cola/app/goodsVai/platGoods/search";
		public static final String SEARCH_CATER = "/api/cola/app/goodsCatering/searchCaterGoodsList";

		public static final String PROMODETAIL = "/api/cola/app/goods/activityDetail";
		public static final String PROM_GET_AL_H5_URL = "api/cola/app/koplus/activity/flashSale";
		public static final String BAPING = "/api/cola/app/goodsVai/overTheTop"; //霸屏
		public static final String CART_CHANGE = "/api/cola/app/cart/vaiNew/add";
		public static final String DELETE_CART_PRO = "/api/cola/app/cart/vaiNew/del";
		public static final String GET_CART_LIST = "/api/cola/app/cart/vaiNew/list";
		public static final String GET_COUNT = "/api/cola/app/cart/vaiNew/count";
		public static final String GET_COUPON_MJ = "/api/cola/app/coupons/receive";
		public static final String GOODS_COUPON_LIST = "/api/cola/app/coupons/goodsCouponListBrand"; //商品优惠券列表
		public static final String MINE_MENUS_UPDATE = "/api/cola/app/user/menulist";
		public static final String GET_USER_GOODS = "/api/cola/app/goodsVai/getUserGoods";
		/**
		 * A complete URL on the wallet host. Passed to generateUrl(String), it would get the
		 * default host put in front of it.
		 */
		public static final String GET_USER_SIGN_STATUS_DEFORE_SIGN = "https://wallet.backend.example/coconut/api/app/signInfo"; //此接口连接优云
		public static final String GET_SMALL_CHANGE_AMOUNT = "/api/cola/app/pay/jzb/yunst/balance"; // 查询个人小红包
		public static final String IS_PWD_OK = "https://wallet.backend.example/coconut/api/app/searchPassword"; // 查询是否已设置密码
		public static final String ADD_PASSWORD = "https://wallet.backend.example/coconut/api/app/addPassword"; // 设置密码
		public static final String APLLY_WHITE_NAME_LIST = "https://wallet.backend.example/coconut/api/app/apprAlias"; // 别名登记申请
		public static final String YOUDA_ALIAS_CANCEL = "https://wallet.backend.example/coconut/api/app/alias/cancel"; // 取消别名

		// 微信支付相关
		public static final String IS_SUPPORT_WX_PAY = "api/cola/app/pay/jzb/yunst/payMember/way/supportWeiXin"; // 是否支持微信支付

		//自开提相关接口///////////////////////////////////////////////////
		public static final String GET_ZKT_INFO = "api/cola/app/user/search/contractNew";
		public static final String EXCHANGE_RECORD = "/api/cola/app/goods/exchangeRecord";
		public static final String CLEARLOG = "/api/cola/app/goods/search/clear";
		public static final String SEARCHLOG = "/api/cola/app/goods/search/log";
		// 兑换相关
		public static final String GET_EXCHANGE = "/api/cola/app/user/exchange";
		public static final String GET_EXCHANGE_INFO = "/api/cola/app/user/getExchangeInfo";
		/**
		 * Same path as INTERGRAL_DETAIL_LIST; editing one does not change the other.
		 */
		public static final String KELEMONEY = "/api/cola/app/user/clerk/integral";
		public static final String GET_EXCHANGE_RECORD = "/api/cola/app/user/app/listExchangeRecord";

		// 支付方式相关
		public static final String CONFIRM_PAY = "/api/cola/app/order/confirmOrderPayTypePingPay";
		public static final String GET_PAY_TYPE = "/api/cola/app/order/getPayType";
		public static final String GET_PAY_TYPE_LIST = "/api/cola/app/order/getPayTypeConPingPay";

		public static final String USER_INTERGRAL = "/api/cola/app/user/userInfo/queryCustomerStoreIntegralInfo"; // 用户积分入口
		public static final String UPDATEADVICEORDER = "api/cola/app/user/userInfo/updateAdviceOrder"; // 修改建议订单
		public static final String GETADVICEORDER = "api/cola/app/user/userInfo/getAdviceOrder"; // 获取建议订单

		public static final String PROMOLIST = "/api/pro/promoList";
		public static final String MAIN_CYCLE_PAGE_DATA = "/api/pro/carousel";
		public static final String MAIN_PAGE_DATA = "/api/cola/app/goodsVai/indexV2";
		public static final String MAIN_PAGE_BANNER = "/api/cola/app/goodsVai/findAllCarouselList";
		public static final String MAIN_GUESS_U_LIKE = "/api/pro/ai";
		// 评分
		public static final String UPSCORE = "/api/cola/app/order/comment";
		//点击收到红包按钮
		public static final String UPRECEIVERED = "/api/cola/app/order/upReceiveRed";

		public static final String PLAT_PROMODETAIL = "/api/cola/app/goodsVai/plat/campaign/details";

		//领功币相关
		public static final String GET_LING_GONG_CONTRACT = "/api/cola/app/pay/jzb/wallet/getSignAgreement";
		public static final String GET_PAY_MODE = "/api/cola/app/order/getPayModel";
		public static final String UPDATE_LING_GONG_CONTRACT_STS =
				"/api/cola/app/pay/jzb/wallet/updateSignStatus";
		public static final String GET_ACT_WALLET_AMOUNT =
				"/api/cola/app/pay/jzb/wallet/cxt/balance";
		public static final String ACT_WALLET_BILLS =
				"/api/cola/app/pay/jzb/wallet/cxtInExpDetailList";
		public static final String ACT_WALLET_BILLS_DETAIL =
				"/api/cola/app/pay/jzb/wallet/cxtInExpDetail";
		public static final String ACT_WALLET_BIND_CAPTCHA = "/api/cola/app/pay/jzb/yunst/member/ele/applyBind";
		public static final String ACT_WALLET_BIND_CONFIRM = "/api/cola/app/pay/jzb/yunst/member/ele/bind";
		public static final String ACT_WALLET_MOVEOUT_CAPTCHA = "/api/cola/app/pay/jzb/wallet/ele/withdraw";
		public static final String ACT_WALLET_MOVEOUT_CONFIRM = "/api/cola/app/pay/jzb/wallet/ele/withdraw/confirm";

//		新代付开通及钱包接口迁移
		public static final String CXT_ACC_ID_CREATE = "/api/cola/app/pay/jzb/wallet/eleAccount/create";
		public static final String CXT_ID_REAL_AUTH = "/api/cola/app/pay/jzb/wallet/eleAccount/realAuth";
		public static final String CXT_ID_CARD_UPLOAD = "api/cola/app/pay/jzb/wallet/eleAccount/upload";
		public static final String CXT_SIGN_URL = "/api/cola/app/pay/jzb/wallet/eleAccount/sign";
		public static final String CXT_CONTRACT_SIGN_STATUS = "/api/cola/app/pay/jzb/wallet/eleAccount/signStaus/update";
		public static final String CXT_SCHEDULE_STEP = "/api/cola/app/pay/jzb/wallet/v2/eleAccount/flow";
		public static final String GET_BANK_CARD_BIND_PAGE_INFO = "/api/cola/app/pay/jzb/wallet/eleAccount/card/info";
		public static final String ACC_OPEN_SUBMIT = "/api/cola/app/pay/jzb/wallet/eleAccount/card/bind";
		public static final String ACC_OPEN_CAPTCHA = "/api/cola/app/pay/jzb/wallet/eleAccount/card/sms";

		public static final String EXCHANGE_RECORD_LIST = "/api/cola/app/koplus/listInfo";

		public static final String GET_STORE_INFO = "api/cola/app/koplus/ace/enable/getStoreInfo";
		public static final String SUBMIT_STORE_INFO = "api/cola/app/koplus/ace/enable/saveStoreEnableInfo";
		public static final String IS_CUSTOMER_ENABLED = "api/cola/app/koplus/ace/enable/isCustomerEnable";


//cola新接口
		public static final String SIGN_UP = "/api/cola/app/user/clerk/signIn";
		public static final String PHOTO_CHECK = "/api/cola/app/common/file/queryCheckInfo";
		public static final String PHOTO_GRAPH_GULDE = "/api/gameActivities/photographGuide";
		public static final String APIUPLOAD = "api/cola/app/common/file/upload";
		public static final String FETCH_TOKEN = "/api/cola/miniPrograms/appLive/anchor/token";
		public static final String GET_ROOM_NEW = "/api/cola/miniPrograms/appLive/client/getRoomNew";
		public static final String SYS_NONCE = "/api/cola/app/common/nonce";
		public static final String CLERK_LIST = "/api/cola/app/user/clerk/list";
		public static final String INTERGRAL_DETAIL_LIST = "/api/cola/app/user/clerk/integral";
		public static final String RECONLIATION_LIST = "/api/cola/app/user/reconciliationList";
		public static final String RECONLIATION_CONFIRM = "/api/cola/app/user/confirmReconciliation";
		public static final String DOWNLOAD = "/api/fs/download";
		public static final String FEED_BACK = "/api/cola/app/user/feedback";
		public static final String REPAIR = "/api/cola/app/user/repair";
		public static final String REPAIR_LIST = "/api/cola/app/user/repairList";
		public static final String MSG_LIST= "/api/cola/app/user/msg/list";
		public static final String APIUPLOAD_COLA = "api/cola/app/common/file/colaUpload";
		public static final String COLA_GOODS_COUPON_LIST = "/api/cola/app/coupons/orderVoucher";
		public static final String COLA_PRICE_CALC_TEST= "/api/cola/app/order/dsdOrderCheck";
		public static final String COLA_CUS_RES_BIND= "/api/cola/app/user/cola/binding";
		public static final String COLA_CUS_RES_REG= "/api/cola/app/user/cola/register";
		public static final String MSG_DETAIL_LIST= "/api/cola/app/user/msg/detailList";
		public static final String MSG_DETAIL_DEL= "/api/cola/app/msg/del";
		public static final String CLERK_ADD_EDIT = "/api/cola/app/user/clerk/save";
		public static final String CLERK_DELETE = "/api/cola/app/user/clerk/del";
		public static final String CLERK_RIGHT_OPIONS= "/api/cola/app/user/clerk/permit/list";
		public static final String CHANGEPASSWORD = "/api/cola/app/user/changePassword";
		public static final String FORGET_PASSWORD = "/api/cola/app/user/forgetPassword";
		public static final String KELEPRIZE = "/api/h5/kelePrize";
		public static final String GET_GSB_FL_URL = "/api/cola/app/user/h5/gsb/h5";
		public static final String KELE_SIGN_DETAIL = "api/cola/app/user/klgo/sign/detail";
		public static final String KELE_SIGN_SUB = "api/cola/app/user/klgo/sign/submit";
		public static final String DEVICE_NUM_LIST = "api/cola/app/user/evs"; //设备列表
		public static final String SCAN_QRCODE = "api/cola/app/goodsVai/scanQrcode"; // 扫码
		public static final String SCAN_BARCODE = "/api/cola/app/goodsVai/scanBarcode"; // 扫条形码
		public static final String YD_SUGGEST_TIP = "/api/cola/app/order/suggest/show"; // 宜订订单建议入口Tip

		//通过二维码领取优惠券
		public static final String YD_QRCODE_TAKE_COUPON = "/api/cola/app/koplus/ydSendStamps";

		// 宜订 订单
		public static final String YD_ORDER_CREATE= "/api/cola/app/order/vaiNew/yrd/create"; //宜订下单
		public static final String YD_ORDER_LIST= "/api/cola/yrd/app/order/findYrdOrder"; //宜订订单
		public static final String YD_ORDER_CONFIRM= "/api/cola/yrd/app/order/affirmOrder"; //宜订确认
		public static final String YD_ORDER_CANCEL= "/api/cola/yrd/app/order/cancelOrder"; //宜订取消

		public static final String YD_SUGGEST_LIST= "/api/cola/app/order/suggest/list"; //我的建议缺货商品列表
		public static final String YD_SUGGEST_LIST_DETAIL= "/api/cola/app/order/suggest/detail"; //我的建议缺货商品详情列表
		public static final String YD_SUGGEST_ORDER_CREATE = "/api/cola/app/order/suggest/create"; //订单建议下单接口

		public static final String ORDER_LIST_SUGGEST_DETAIL= "appApi/recommend/order/clientSide/detail"; //建议订单详情

		//我的积分
		public static final String REWARD_POINTS_LIST = "api/cola/app/koplus/integral/commodity/page"; //奖品列表  奖杯(积分)
		public static final String REWARD_POINTS_LOGS_LIST = "api/cola/app/koplus/integral/record/page"; //积分记录列表
		public static final String REWARD_POINTS_ACTIVITY_LIST = "api/cola/app/koplus/integral/activity/page"; //积分活动列表
		public static final String REWARD_POINTS_EXCHANGE_SUBMIT = "api/cola/app/koplus/integral/exchange";  //兑换提交
		/**
		 * Ends in a slash, so whatever is appended becomes the next path segment.
		 * REWARD_POINTS_ACT_DETAIL_INFO below works the same way.
		 */
		public static final String REWARD_POINTS_EXCHANGE_DETAIL = "/api/cola/app/koplus/integral/order/";  //兑换详情
		public static final String REWARD_EXCHANGE_ORDER_LOGS = "api/cola/app/koplus/integral/order/page";     //兑换日志
		public static final String REWARD_POINTS_ACT_DETAIL_INFO = "/api/cola/app/koplus/integral/activity/";  //活动详情

		public static final String USER_POINTS_QUERY = "api/cola/app/koplus/integral/customer/quantity"; //查询用户的积分数量




		public static final String APP_UPDATE = "/api/cola/app/common/checkUpdate";

		//订单
		public static final String ORDER_LIST = "/api/cola/app/order/list";
		public static final String ORDER_SETTLE = "/api/cola/app/order/vaiNew/settle";
		public static final String ORDER_SUBMIT = "/api/cola/app/order/vaiNew/create";
		public static final String ORDER_DETAIL = "/api/cola/app/order/detail";
		public static final String ORDER_DETAIL_DSD = "/api/cola/app/order/dsdDetail";
		public static final String ORDER_LOG = "/api/cola/app/order/trace";
		public static final String ORDER_CANCEL = "/api/cola/app/order/vaiNew/cancel";
		public static final String ORDER_SUGGEST_RALATED_WITH_TASK = "/api/cola/app/order/pushProductList"; //任务相关的推荐商品
		public static final String REDDOT_INTERGRAL_QUERY = "/api/cola/app/order/total"; //红点数量查询

		public static final String ADVICEORDERSETTLEFORBRANDV1 = "api/cola/app/order/vaiNew/adviceOrderSettleForBrandV1"; //系统建议订单
		public static final String ADVICEORDERCREATEORDERV1 = "api/cola/app/order/vaiNew/adviceOrderCreateOrderV1"; // 系统建议订购提交订单


		public static final String ORDER_FINISH = "/api/cola/app/order/dssFinish";
		public static final String ORDER_TIP_WINDOW = "/api/cola/app/order/overTimeOrderList";
		//代订订单相关 ///////////////////////////////////////////////
		public static final String DSS_DSD_ORDER_LIST_SUGGEST = "/appApi/recommend/order/clientSide/orderList";
		//代售代订
		public static final String RECMEND_DSS_CONFIRM = "api/cola/app/order/vaiNew/recommend/dssConfirm";
		//我的建议订单
		public static final String JYDD_RECMND_REASONS = "/appApi/recommend/order/orderRecommendReason"; //建议订单推送原因

		//任务列表
		public static final String TASK_LIST = "/api/cola/app/user/task/list";
		public static final String TASK_DETAIL = "/api/cola/app/user/task/detail";
		public static final String TASK_PHOTO = "/api/cola/app/user/task/takePhoto"; //拍照
		public static final String CONTACTS_DETAIL = "/api/cola/app/user/contract/contactDetail"; //合同详情
		public static final String CONTACTS_NEW = "/api/cola/app/user/contract/groupList"; //合同分组列表
		public static final String CONTACTLIST = "/api/cola/app/user/contract/contactList"; //合同列表
		public static final String CONTACTSUBMIT = "/api/cola/app/user/contract/contactSubmit"; //合同提交
		public static final String ABORT_SUBMIT = "/api/cola/app/user/contract/abortSubmit"; //合同终止提交

//		任务列表
		public static final String TASK_LIST_REMIND_POP = "api/cola/app/user/task/contractTask/remain";
		public static final String SHOW_CONTRACT_TASK_DETAIL = "/api/cola/app/user/h5/contractTask/showContractTaskDetail";
		public static final String TASK_DETAIL_RESULT_SUM_H5 = "api/cola/app/user/h5/contract/task/summary/url";
		public static final String PROTOCOL_LIST = "api/contractnew/klgoList"; // 列表
		public static final String PROTOCOL_DETAIL = "api/contractnew/detail"; // 详情
		public static final String PROTOCOL_SUBMIT = "api/contractnew/klgoSubmit"; // 提交
		public static final String SIGN_UPLOAD = "api/contractnew/upload"; // 上传签名
		public static final String GET_ORDER_CREATE_STATUS = "/api/cola/app/order/getOrderCreateStatusNew"; //获取创建状态
		public static final String DSD_ORDER_SIGN = "/api/cola/app/order/dsdOrderSignature"; //签名
		public static final String GET_PAYMENT_SET_INFO = "/api/cola/app/pay/jzb/wallet/getPaySetInfo"; //获取支付设置
		public static final String RECEIVE_GOODS_ADDR_LIST = "/api/cola/app/user/address/list"; //客户收货地址列表
		public static final String RECEIVE_GOODS_ADDR_ADD_EDIT = "/api/cola/app/user/address/save"; //客户收货地址编辑
		public static final String RECEIVE_GOODS_ADDR_DELETE = "/api/cola/app/user/address/del"; //客户收货地址删除
		public static final String YEYUN_FACE_RECOGNISE = "https://wallet.backend.example/coconut/api/yococo/getFacergtUrl"; //拿人脸识别H5Url
		public static final String YEYUN_CONTRACT_SIGN_SUBMIT = "https://wallet.backend.example/coconut/api/yococo/elementSignature"; //要素签名提交
		public static final String YEYUN_CONTRACT_SIGN = "https://wallet.backend.example/coconut/api/yococo/signContract"; //前往签署H5Url
		public static final String YEYUN_CONTRACT_FILE = "https://wallet.backend.example/coconut/api/yococo/getContractUrl"; //拿合同文件
		public static final String YEYUN_CONTRACT_SHANXI = "https://wallet.backend.example/coconut/api/yococo/queryBindCard";
		public static final String SHANXI_YEYUN_BIND_CARD = "https://wallet.backend.example/coconut/api/yococo/addBankCard"; //绑定银行卡
		public static final String SHANXI_YEYUN_CARD_DELETE = "https://wallet.backend.example/coconut/api/yococo/removeBankCard"; //删除银行卡
		public static final String YEYUN_RED_POCKET_PWD_RESET = "https://wallet.backend.example/coconut/api/app/resetPassword"; //重設置支付密碼
		public static final String YEYUN_RED_POCKET_DETAIL = "https://wallet.backend.example/coconut/api/app/bonusDetail"; //查询红包详情
		public static final String YEYUN_WITHDRAW_LOG = "https://wallet.backend.example/coconut/api/app/queryWithdrawHistotyByPage"; //提现记录
		public static final String YEYUN_CASHOUT_ACCESS_CHECK= "https://wallet.backend.example/coconut/api/app/judgmentCash"; //校验用户是否开通提现功能
		public static final String YEYUN_GET_SUN_INFO= "https://wallet.backend.example/coconut/api/app/bonusSumInfo"; //获取红包汇总信息
		public static final String YEYUN_GET_RED_POCKET_WINDOW= "https://wallet.backend.example/coconut/api/app/checkNotification"; //查询开启红包
		public static final String YEYUN_CARD_DELETE = "https://wallet.backend.example/coconut/api/app/removeCard";
		public static final String YEYUN_CARD_SAVE = "https://wallet.backend.example/coconut/api/common/regist"; //保存到柜云
		public static final String YEYUN_BANKCARD_VERIFY = "https://wallet.backend.example/coconut/api/yococo/checkUserInfo"; //银行卡校验 六要素验证
		public static final String YEYUN_BANK_CARDS_LIST = "https://wallet.backend.example/coconut/api/app/selectByBankName"; //银行卡列表
		public static final String YEYUN_BANK_CARD_LIST_BY_CSTMR = "https://wallet.backend.example/coconut/api/app/listCardByCustomer"; //银行卡列表
		public static final String MULTI_CUSTOMER_BIND_ONE = "https://wallet.backend.example/coconut/api/app/bindUserCard"; //多客户绑定同一张卡
		public static final String YEYUN_GET_RED_POCKET_LIST = "https://wallet.backend.example/coconut/api/app/listBonus"; //红包列表
		public static final String YEYUN_RED_POCKET_TAKEN = "https://wallet.backend.example/coconut/api/app/collectRedEnvelope"; //领取红包
		public static final String YEYUN_RED_POCKET_PWD_CHECK = "https://wallet.backend.example/coconut/api/app/checkPassword"; //验证密码
		public static final String YEYUN_RED_POCKET_GET_CAPTHCA = "https://wallet.backend.example/coconut/api/app/getCaptcha"; //获取登录验证码
		public static final String YEYUN_RED_POCKET_CAPTHCA_CHECK = "https://wallet.backend.example/coconut/api/app/checkCaptcha"; //验证登录验证码
		public static final String YEYUN_CASH_OUT = "https://wallet.backend.example/coconut/api/app/withDrawNew"; //提现
		public static final String YEYUN_CASH_OUT_YOUYUN = "https://wallet.backend.example/coconut/api/yococo/withdraw"; //提现
		public static final String YOUYUN_GOTO_SIGN_H5 = "https://wallet.backend.example/coconut/api/esign/executeSign"; //去往优云签署url
		public static final String YOU_YUN_SIGN_STATUS_QUERY = "https://wallet.backend.example/coconut/api/esign/getEsignAccountInfoByUserId"; //柜云用户签署相关状态
		public static final String YEYUN_CONTRACT_DELETE = "https://wallet.backend.example/coconut/api/esign/deleteByColaNum";
		public static final String YEYUN_QUERY_WALLET_AMOUNT = "https://wallet.backend.example/coconut/api/app/userBalance"; //查询柜云钱包余额
		public static final String YEYUN_RED_POCKET_LIST_NUM = "https://wallet.backend.example/coconut/api/app/bonusStatusByCustomer"; // 查询红包类型分类

		public static final String USER_MENU_PERMISSIONS = "/api/cola/app/user/mdd_auth_role/app/menu/list"; //查询用户菜单权限
		public static final String YEYUN_RED_POCKET_ACT_LIST = "/api/cola/app/order/coconut/listUserOrderBonusCampaign";//查询订单红包活动
		public static final String YEYUN_RED_POCKET_TAKE_BY_QRCODE = "https://wallet.backend.example/coconut/api/app/receiveRedEnvolopeByQRCode"; //扫码领红包

		//小红包个人钱包：
		public static final String ENTER_WALLET_SERVICE = "/api/cola/app/pay/jzb/wallet/intoWallet";
		public static final String SMALL_CHANGE_BILLS = "/api/cola/app/pay/jzb/yunst/order/inExp/detail/list";
		public static final String SMALL_CHANGE_BILLS_DETAIL = "/api/cola/app/pay/jzb/yunst/order/inExp/detail";
		public static final String SMALL_CHANGE_RECHARGE_GET_ACT_WALLET_INFO = "/api/cola/app/pay/jzb/wallet/recharge/info";
		public static final String GET_PAY_TYPES_L3 = "/api/order/payment/modes";

		public static final String PAY_ACTION_L3 = "/api/order/online/payment";  // 线上支付
		public static final String PAY_STATUS_L3 = "/api/order/payment/status";

		//联营卡及子账号管理
		public static final String TONG_LIAN_CHECK_IF_YUNST = "/api/cola/app/order/yunst/pay/check";
		public static final String TONG_LIAN_YUNST_MEMBER_INFO = "/api/cola/app/order/yunst/pay/member/info";
		public static final String TONG_LIAN_WALLET_AMOUNT = "/api/cola/app/pay/jzb/yunst/member/query/balance";
		public static final String TONG_LIAN_COMPANY_IMG_COLLCT = "api/cola/app/pay/jzb/yunst/member/upload/collectFile";// 企业开户信息采集
		public static final String TONG_LIAN_COMPANY_OPEN_BANK = "/api/cola/app/pay/jzb/yunst/member/bank/list";// 企业开户开户信息采集银行列表
		public static final String TONG_LIAN_COMPANY_OPEN_BRANCH_BANK = "/api/cola/app/pay/jzb/yunst/member/bank/pay/list";// 开户支行列表
		public static final String TONG_LIAN_COMPANY_INFO_SUBMIT = "/api/cola/app/pay/jzb/yunst/member/set/companyInfo";// 企业信息提交
		public static final String TONG_LIAN_COMPANY_ACCOUNT_OPEN_STATUS_QUERY = "/api/cola/app/pay/jzb/yunst/member/account/flow";// 企业开户状态查询
		public static final String TONG_LIAN_COMPANY_ACCOUNT_CREATE = "/api/cola/app/pay/jzb/yunst/member/company/create";//点击申请开通后，后台申请开通
		public static final String TONG_LIAN_COMPANY_FINAL_RESULT = "/api/cola/app/pay/jzb/yunst/member/query/account/result";//查询处理结果 (成功或者失败)
		public static final String CASHIER_B_SWIPE_C = "api/cola/app/pay/jzb/check-out/order/scanPaymentCode";//收银宝扫用户的
		public static final String CASHIER_B_SWIPE_C_DRAW_BACK = "api/cola/app/pay/jzb/check-out/order/pos/refound";//收银宝扫用户的退款
		public static final String CASHIER_C_SWIPE_B_GET_QRCODE = "api/cola/app/pay/jzb/check-out/order/getQrCode";//用户扫宝的生成二维码
		public static final String CASHIER_C_SWIPE_B_CANCEL_QRCODE = "api/cola/app/pay/jzb/check-out/order/closeQrCode";//用户扫宝的生成二维码 取消
		public static final String CASHIER_CASHIER_C_SWIPE_B_QRCODE_PAYSTATUS = "api/cola/app/pay/jzb/check-out/order/user/scan/orderStatus";//用户扫宝的生成二维码 状态
		public static final String CASHIER_LOGS_LIST = "api/cola/app/pay/jzb/check-out/order/record/page";//收银记录
		public static final String CASHIER_ORDERS_LIST = "api/cola/app/pay/jzb/check-out/order/page/list";
		public static final String CASHIER_ORDERS_LIST_DETAIL = "/api/cola/app/pay/jzb/check-out/order/detail"; //根据收银宝订单编号 查询详细内容
		public static final String CASHIER_ORDER_CREATE = "api/cola/app/pay/jzb/check-out/order/create";
		public static final String CASHIER_SIGN_STATUS_QUERY = "api/cola/app/pay/jzb/unionpay/contract/status"; //签约状态查询
		public static final String TONG_LIAN_PERSONAL_ACCOUNT_CREATE = "api/cola/app/pay/jzb/yunst/member/person/create"; //个人开户请求
		public static final String TONG_LIAN_PERSON_ACCOUNT_OPEN_PHONE_BIND = "/api/cola/app/pay/jzb/yunst/member/bind/phone"; //绑定手机号
		public static final String TONG_LIAN_PERSON_ACCOUNT_OPEN_PHONE_BIND_CAPTCHA = "/api/cola/app/pay/jzb/yunst/member/send/code"; //获取验证码
		public static final String TONG_LIAN_PERSONAL_CCOUNT_REAL_NAME_RECG = "/api/cola/app/pay/jzb/yunst/member/auth/person"; // 个人开户实名认证
		public static final String TONG_LIAN_PERSONAL_ACCOUNT_OPEN_STATUS_QUERY = "/api/cola/app/pay/jzb/yunst/member/account/flow/person";//个人账户开户流程及状态查询
		public static final String TONG_LIAN_ACC_OPEN_CARD_BIND = "/api/cola/app/pay/jzb/yunst/member/person/applyBindBankCardAndCreateMember"; //个人开户绑卡申请
		public static final String TONG_LIAN_ACC_OPEN_CARD_BIND_CONFIRM = "/api/cola/app/pay/jzb/yunst/member/person/bindBankCardAndCreateMember"; //个人开户绑卡确认
		public static final String TONG_LIAN_WALLET_PHONE_UNBIND = "/api/cola/app/pay/jzb/yunst/member/unBind/phone"; //解绑手机号
		public static final String NEW_WALLET_UNBIND_CARD = "/api/cola/app/pay/jzb/yunst/card/unBindWalletCard"; //解绑钱包内的银行卡

		public static final String TONG_LIAN_WALLET_CARD_LIST = "/api/cola/app/pay/jzb/yunst/member/bankCard/list"; //钱包卡列表
		public static final String TONG_LIAN_BANK_LIST_NEW = "/api/cola/app/pay/jzb/yunst/card/getWalletCardList"; //客户的钱包内银行卡列表 新的接口
		public static final String TONG_LIAN_SURPOORT_BANKS = "/api/cola/app/pay/jzb/yunst/card/bank/support/list"; //支持的银行列表
		public static final String TONG_LIAN_WALLET_FAST_PAY_APPLY = "/api/cola/app/pay/jzb/yunst/member/bankCard/bind/apply"; //用户钱包绑定银行卡申请
		public static final String TONG_LIAN_WALLET_FAST_PAY_CONFIRM = "/api/cola/app/pay/jzb/yunst/member/bankCard/bind"; //用户钱包绑定银行卡确认提交
		public static final String TONG_LIAN_WALLET_BIND_CARD = "/api/cola/app/pay/jzb/yunst/member/bankCard/bind/withdraw"; //用户绑定银行卡
		public static final String TONG_LIAN_WALLET_FORGROUND_CAPTCHA = "/api/cola/app/pay/jzb/yunst/order/apply/payBySMS"; //支付短信验证码
		public static final String TONG_LIAN_WALLET_CASHOUT_CAPTCHA = "/api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS"; //提现短信验证码
		public static final String TONG_LIAN_WALLET_CASHOUT_SIGN = "/api/cola/app/pay/jzb/yunst/order/apply/signAcctProtocol"; //提现协议签约
		public static final String TONG_LIAN_WALLET_CASHOUT = "/api/cola/app/pay/jzb/yunst/order/apply/withdraw"; //正式提现申请
		public static final String TONG_LIAN_WALLET_RECHARGE_PAY_ACTION = "/api/cola/app/pay/jzb/yunst/order/apply/deposit";
		public static final String TONG_LIAN_WALLET_RECHARGE_ORDER_STATUS_QUERY = "/api/cola/app/pay/jzb/yunst/order/order/status/get"; //获取充值小红包的状态
		public static final String TONG_LIAN_WALLET_UNBIND_CARD = "/api/cola/app/pay/jzb/yunst/member/bankCard/unbind"; //解除绑卡
		public static final String TONG_LIAN_WALLET_BILLS_LIST = "/api/cola/app/pay/jzb/yunst/order/user/bill/list";//小红包个人钱包收益支出明细
		public static final String TONG_LIAN_WALLET_BILLS_NEW_LIST = "/api/cola/app/pay/jzb/yunst/bill/new/list";//新版小红包个人钱包收益支出明细

		public static final String TONG_LIAN_BILL_DETAIL = "/api/cola/app/pay/jzb/yunst/bill/new/detail";//新版小红包个人钱包收益支出明细详情
		public static final String TONG_LIAN_ORDER_CONFIRM_DSS = "/api/cola/app/order/dss/confirm";//代售订单确认

		//任务小工作台
		public static final String SAVE_CONTRACT_X_TASK = "/api/cola/app/user/task/saveContractTask"; //保存合同任务
		public static final String XY_TASK_LIST = "/api/cola/app/user/task/contractTask/list"; // 列表
		public static final String XY_TASK_DETAIL = "/api/cola/app/user/task/contractTask/detail"; // 详情
		public static final String CONTRACT_X_TASK = "/api/cola/app/user/task/contractTaskDetail"; //合同任务详情
		public static final String CONTRACT_STANDARD_XIEYI_USER_TYPE = "/api/cola/app/user/contract/push/source"; //协议编辑 判断当前是平台还是门店
		public static final String CONTRACT_STANDARD_XIEYI_PUSH_REMOVE = "/api/cola/app/user/contract/push/remove"; //协议编辑 推送移除
		public static final String CONTRACT_STANDARD_XIEYI_PUSH_LIST_BY_YEAR = "/api/cola/app/user/contract/template/list"; //协议编辑 按年份查询模板列表
		public static final String CONTRACT_STANDARD_XIEYI_PUSH_TYPE = "/api/cola/app/user/contract/push/types"; //协议编辑 推送类型选择列表
		public static final String CONTRACT_STANDARD_XIEYI_PUSH_ACTION = "/api/cola/app/user/contract/push/contract"; //协议编辑 推送
		public static final String CONTRACT_STANDARD_LIST = "/api/cola/app/user/contract/list"; //合同提交后的列表
		public static final String CONTRACT_STANDARD_PRE_SUBMIT_CHECK = "/api/cola/app/user/contract/check"; //合同创建动作之前的校验
		public static final String CONTRACT_STANDARD_SUBMIT = "/api/cola/app/user/contract/submit"; //契约签署
		public static final String CONTRACT_STANDARD_XIEYI_COMPLETE_TIP = "/api/cola/app/user/task/contractTask/saleAmt/remain"; //完成进度提示
		public static final String CONTRACT_STANDARD_RESIGN = "/api/cola/app/user/contract/upd"; //契约重新修改签署
		public static final String CONTRACT_STANDARD_DETAIL = "/api/cola/app/user/contract/detail"; //契约详情
		public static final String CONTRACT_STANDARD_CHANGE_NOTICE = "/api/cola/app/user/contract/notice"; //契约标准的变更列表
		public static final String CONTRACT_STANDARD_CHANGE_NOTICE_ACTION = "/api/cola/app/user/contract/confirm/upd/spu"; //契约标准的变更动作
		public static final String CONTRACT_STANDARD_LOG_DETAIL = "/api/cola/app/user/contract/log/detail"; //合同修改记录详情

		public static final String TONG_LIAN_CHILD_ACCOUNT_ADD_CUS_QUERY = "/api/cola/app/user/yunst/chain/parent/add/query"; //添加子账号查询
		public static final String TONG_LIAN_CHILD_ACCOUNT_ADD_CUS_CONFIRM = "/api/cola/app/user/yunst/chain/parent/add/confirm"; //添加子账号确认
		public static final String TONG_LIAN_CHILD_ACCOUNT_ADDED_LIST_DEL = "/api/cola/app/user/yunst/chain/parent/operate/remove"; //移除已添加的子账号
		public static final String TONG_LIAN_CHILD_ACCOUNT_FINAL_SUBMIT = "/api/cola/app/user/yunst/chain/parent/manage/submit"; //子账号管理提交
		public static final String TONG_LIAN_CHILD_ACCOUNT_MANAGE_LIST = "/api/cola/app/user/yunst/chain/parent/manage/list"; //子账号管理列表
		public static final String TONG_LIAN_CHILD_ACCOUNT_NO_PASS_MSG_CLOSE = "/api/cola/app/user/yunst/chain/parent/nopass/message/close"; //关闭审核未通过消息
		public static final String TONG_LIAN_CHILD_ACC_BIND_CONFIRM_ACTION = "/api/cola/app/user/yunst/chain/child/apply/confirm"; //子账号绑定申请确认
		public static final String TONG_LIAN_CHILD_ACC_BIND_CONFIRM_LIST = "/api/cola/app/user/yunst/chain/child/apply/list"; //子账号绑定申请列表
		public static final String TONG_LIAN_CHIILD_ACC_BIND_TIP = "/api/cola/app/pay/jzb/yunst/chain/getChainAuditTips"; //子账号绑定审核提示

		public static final String CUSTOMER_INFO = "api/cola/app/bosssmall/sco/klgo/baseInfo"; //获取客户信息
		public static final String REGIST_PHONE_TEST = "/api/cola/app/user/checkPhone/v1.1"; //注册手机号校验
		public static final String REGIST_PHONE_TEST_NO_CUS_NUM = "api/cola/app/bosssmall/virtualCustomer/checkAuthCode"; //无客户编号注册校验
		public static final String REGIST_SUBMIT_NO_CUS_NUM = "api/cola/app/bosssmall/virtualCustomer/register"; //无客户编号注册提交

		public static final String NEAR_EXPIRED_GOODLIST = "/appApi/nearExpired/goodsList"; //近效期专区商品列表
		public static final String NEAR_EXPIRED_GOOD_ORDER_SETTLE = "appApi/nearExpired/goodsSettle"; //近效期专区商品结算列表
		public static final String NEAR_EXPIRED_GOOD_ORDER_CREATE = "appApi/nearExpired/orderSubmit"; //近效期专区商品订单提交
		public static final String NEAR_EXPIRED_SHOPCART_ADD = "appApi/nearExpired/addGoods"; //近效期专区购物车添加商品
		public static final String NEAR_EXPIRED_SHOPCART_DEL = "appApi/nearExpired/delGoods"; //近效期专区购物车删除商品
		public static final String NEAR_EXPIRED_SHOPCART_LIST = "appApi/nearExpired/goodsCartList"; //近效期专区商品购物车列表
		public static final String NEAR_EXPIRED_GOOD_DETAIL = "appApi/nearExpired/goodsDetail"; //近效期专区商品详情

		public static final String EMPTY_CONTAINER_ORDER_LIST = "appApi/containerOrder/getContainerOrderList"; //空箱订单列表
		public static final String EMPTY_CONTAINER_ORDER_LIST_DETAIL = "appApi/containerOrder/getContainerOrderDetail"; //空箱订单详情

		public static final String EMPTY_CONTAINER_CHOOSE_LIST = "appApi/containerOrder/getContainerListByType"; //空箱可选列表
		public static final String EMPTY_CONTAINER_SUBMIT_BACK_STOCK_ORDER = "appApi/containerOrder/submitContainerOrder"; //提交空箱退库订单
		public static final String EMPTY_CONTAINER_CONFIRM_BACK_STOCK_ORDER = "appApi/containerOrder/confirmContainerCount"; //确认空箱数量

		public static final String BANK_INFO_LSIT = PAY_HOST + "api/cola/icbc/bank/info/list"; //充值银行列表信息
		public static final String ICBC_CARDS_LIST = PAY_HOST + "api/cola/icbc/user/cards/list"; //用户绑定的卡列表
		public static final String ICBC_CARDS_SENDSMS = PAY_HOST + "api/cola/icbc/user/cards/sendSms"; //用户签约发送验证码
		public static final String ICBC_CARDS_CONFIRMSIGN = PAY_HOST + "api/cola/icbc/user/cards/confirmSign"; //用户签约
		public static final String ICBC_UNBIN_USERCARD = PAY_HOST + "api/cola/icbc/user/cards/unbind"; //解绑用户工行卡
		public static final String ICBC_H5Param = PAY_HOST + "api/cola/icbc/user/cards/signH5Param"; //第一次使用工行充值时生成工行相关参数
		public static final String ICBC_Card_DEFAULT = PAY_HOST + "api/cola/icbc/user/cards/default"; //设置默认卡
		public static final String ICBC_Card_DEFAULT_CANCEL = PAY_HOST + "api/cola/icbc/user/cards/cancelDefault"; //取消默认卡
		public static final String ICBC_PAYRECORD_DETAIL = PAY_HOST + "api/cola/icbc/pay/record/details"; //充值记录详情
		public static final String ICBC_USERPAY_STYLE = PAY_HOST + "api/cola/icbc/mode/getUserPayStyle"; //获取用户支付方式
		public static final String EXCHANGE_ACT_LIST = "/api/cola/app/koplus/list"; //兑换列表
		public static final String EXCHANGE_RECORD_Q_PLUS = "/api/cola/app/koplus/coupons/exchangeRecord"; //快乐加 兑换记录
		public static final String EXCHANGE_RECORD_Q_PLUS_NUM = "/api/cola/app/koplus/coupons/exchangeRecord/total"; //快乐加 兑换记录总数
		public static final String Q_PLUS_HE_XIAO = "/api/cola/app/koplus/scanCode"; //快乐加 扫码核销
		public static final String Q_PLUS_HE_XIAO_CONFIRM = "/api/cola/app/koplus/coupons/redeem"; //快乐加 二维码核销 对应二维码核销时候的confirm
		public static final String Q_PLUS_BARCODE_HE_XIAO = "/api/cola/app/koplus/ko/scanBarCode"; //超市快乐加 条形码扫码核销
		public static final String VARIFY_Q_PLUS_OR_KLH = "/api/cola/app/koplus/codeJudge"; //判断扫码内容
		public static final String OLYMPIC_UTC_SCAN = "/api/cola/app/koplus/olympicUtcScanCode"; //奥运界面扫码
		public static final String SIGN_INFO_DEL_INFO_REQ = "https://wallet.backend.example/coconut/api/app/checkSiginInfo"; //优云签名校验后展示数据
		public static final String GET_WALLET_PAY_TYPE = "/api/cola/app/pay/jzb/yunst/member/getPaymentChannel"; //获取支付渠道
		public static final String STORE_BIZ_QRCODE_CHANGE = "api/cola/app/koplus/gt/store/qrcode/update"; //更换商户码
		public static final String SAVE_BIZ_QRCODE = "api/cola/app/koplus/gt/store/qrcode/save"; //商户码保存
		public static final String MY_STORE_QRCODE = "api/cola/app/koplus/gt/store/customer/qrcode/list"; //我的门店码列表
		public static final String MY_STORE_BIZ_QRCODE = "api/cola/app/koplus/gt/store/qrcode/list"; //商户码列表
		public static final String DTC_VERIFY_STOCK_BACK = "/appApi/dtcOrder/verifyBackOrder"; //dtc是否可以退货校验
		public static final String DTC_ORDER_STOCK_BACK_SETTLE = "/appApi/dtcOrder/backOrderSettle"; // dtc 退货调取结算接口
		public static final String DTC_ORDER_LIST_SUGGEST = "/appApi/dtcOrder/orderList";
		public static final String MY_CONTACTS = "/api/cola/app/user/contract/myContacts"; //我的合同列表
		public static final String Fan_Li_Quan_Tong_Ji = "xxxxxxxxxx";
		public static final String SHOW_CONTRACT_TASK_SUBMIT= "/api/cola/app/user/task/contractTask/submit";
		public static final String DTC_ORDER_GET_PAY_TYPE= "/appApi/dtcOrder/payChannelType"; //支付渠道类型
		public static final String DTC_ORDER_CANCEL= "/appApi/dtcOrder/cancelOrder"; //取消订单
		public static final String DTC_ORDER_CANCEL_L3= "/api/order/platOrderCancel"; //平台取消订单
		public static final String DTC_DELIVERY_CONFIRM_L3= "/api/order/platConfirm"; //确认收货
		public static final String DTC_DELIVERY_ADDRS_QUERY= "/appApi/goodsOrder/delivery/address"; //查询收货地址
		/**
		 * Same path as DTC_ORDER_LIST_SUGGEST and NEW_DSD_ORDER_LIST. Likewise, DTC_ORDER_DETAIL,
		 * DTC_ORDER_DETAIL_L3_PLAT and NEW_DSD_ORDER_DETAIL all hold
		 * "/appApi/dtcOrder/orderDetail".
		 */
		public static final String DTC_ORDER_LIST= "/appApi/dtcOrder/orderList"; //订单列表 新订单列表
		public static final String DTC_ORDER_DETAIL= "/appApi/dtcOrder/orderDetail"; //订单详情
		public static final String DTC_ORDER_FINISH= "/appApi/dtcOrder/finishOrder"; //新订单完成
		public static final String DTC_ORDER_DETAIL_L3_PLAT= "/appApi/dtcOrder/orderDetail"; //订单详情

		public static final String OOOC_MY_GIFT = "/api/cola/app/koplus/marketing/qrcode/reward/list"; //新客礼包列表
		public static final String OOOC_MY_GIFT_DETAIL = "/api/cola/app/koplus/marketing/qrcode/reward/detail"; //新客礼包详情
		public static final String OOOC_NEW_CUS_LOGIN_POP = "/api/cola/app/koplus/marketing/qrcode/reward/popup"; //新客登录弹窗
		public static final String OOOC_BOX_IN_SCAN = "/api/cola/app/koplus/marketing/qrcode/scan/within"; //盒内码扫描


		public static final String PRO_GROUP_DETAIL = "/api/cola/app/goodsVai/platMenu/groupList"; //商品组详情
		public static final String REBATEGSBLIST = "/api/cola/app/coupons/voucherList";
		public static final String REBATEGSBLISTHISTORY = "/api/cola/app/coupons/historyVoucher";
		public static final String REBATE_LIST = "api/cola/app/goodsVai/rebate/list"; //返利列表
		public static final String REBATE_USE = "api/cola/app/goodsVai/rebate/useList"; //返利使用列表
		public static final String PRO_GROUP_STOCK = "/api/cola/app/goodsVai/platMenu/groupStock"; //商品组库存
		public static final String PRODUCT_CPQ_LIST = "/api/cola/app/user/coupon/rebateGsbProList"; //返利商品列表
		public static final String PRO_MENU = "/api/cola/app/goodsVai/platMenu/list"; //查询商品菜单
		public static final String PRO_MENU_CATER = "/api/cola/app/goodsCatering/platMenu/list"; //查询商品菜单 餐饮

		public static final String PLAT_HD_DETAIL = "/api/cola/app/goodsVai/plat/activity/details";

		public static final String PLATFORM_REG = "/api/cola/app/user/platform/register"; //注册
		public static final String PLAT_ORDER_CONFIRM = "/api/cola/app/order/plat/activity/confirm"; //平台订单确认
		public static final String PLAT_ORDER_CREATE = "/api/cola/app/order/plat/activity/order/submit/async"; //平台订单提交

		public static final String CREDIT_QUERY = "api/cola/app/goodsVai/credit/queryCredit"; //查询授信

		//		新版订单
		public static final String DTC_ORDER_SETTLE = "/appApi/dtcOrder/orderSettle"; //dtc下单结算
		/**
		 * Same path as DTC_ORDER_SETTLE and NEW_DSD_ORDER_SETTLE_L3. Each is a separate constant,
		 * so editing one leaves the others on the old path.
		 */
		public static final String NEW_DSD_ORDER_SETTLE = "/appApi/dtcOrder/orderSettle"; //新版订单结算
		public static final String NEW_DSD_ORDER_SETTLE_L3 = "/appApi/dtcOrder/orderSettle"; //新版订单结算
		public static final String DTC_ORDER_CREATE= "/appApi/dtcOrder/orderSubmit"; //新版订单提交
		public static final String NEW_DSD_ORDER_CREATE= "/appApi/dtcOrder/orderSubmit"; //新版代订下单
		public static final String DTC_HDFK_ORDER_PAY_L3= "/api/order/hdfkOnlinePayment"; //货到付款线上支付

		public static final String NEW_DSD_ORDER_CREATE_L3= "appApi/dtcOrder/orderSubmit"; //新版代订下单
		public static final String NEW_DSD_DELIVERY_CONFIRM= "/appApi/goodsOrder/delivered/confirm"; //代订送货确认

		public static final String COUPON_PLAT = "/api/cola/app/coupons/rebateGsbList";
		public static final String COUPON_PACKAGE_QUERY_USER_COUPON = "/appApi/goodsOrder/queryUserCoupon"; //查询用户优惠券
		public static final String COUPON_PACKAGE_SOURCE_TYPES = "/appApi/goodsOrder/queryCouponSourceType"; //优惠券来源类型
		public static final String QUERY_COUPON_BAG = "/appApi/goodsOrder/queryCouponBag"; //查询券包
		public static final String UNFOLLOW_ORDER_DISCOUNT_LIST = "appApi/goodsOrder/coupon/convert/list"; //券转换列表
		public static final String UNFOLLOW_ORDER_DISCOUNT_TOTAL_NUM = "appApi/goodsOrder/coupon/convert/num"; //券转换总数
		public static final String UNFOLLOW_ORDER_DISCOUNT_USE_LOGS = "appApi/goodsOrder/coupon/convert/detailList"; //券转换使用明细
		public static final String NEW_DSD_GOODS_LIKE = "/appApi/goods/getCustomerLikeList"; //新版本代订猜你喜欢

		public static final String COUPON_OVERTIME_TIP = "/api/cola/app/coupons/getCouponRemsetInfo"; // 优惠券过期提示

		public static final String NEW_DSD_GOODS_DETAIL_L3 = "/api/goods/detail"; //新版本代订商品详情
		public static final String NEW_DSD_PROD_DETAIL = "/appApi/goods/getSkuDetail"; //新版本代订商品详情
		public static final String NEW_DSD_ORDER_LIST = "/appApi/dtcOrder/orderList"; //新版本代订订单列表
		public static final String NEW_DSD_ORDER_CANCEL = "/appApi/goodsOrder/cancelOrder"; //新版本代订取消订单
		public static final String NEW_DSD_ORDER_DETAIL = "/appApi/dtcOrder/orderDetail"; //新版本代订订单详情
		public static final String NEW_DSD_LEFT_CATE_L3 = "/appApi/klgoCategory/getCategoryList"; //新版本代订左侧顶级分类
		/**
		 * From here on, each _L3 entry holds the same path as its plain twin. A constant carries
		 * no host, so which server is reached depends only on how the URL is built.
		 */
		public static final String NEW_DSD_LEFT_CATE = "/appApi/klgoCategory/getCategoryList"; //新版本代订左侧顶级分类
		public static final String NEW_DSD_GOODS_UNDER_CATEGORY_L3 = "/appApi/goods/getList"; //类目下的商品列表
		public static final String NEW_DSD_GOODS_UNDER_CATEGORY = "/appApi/goods/getList"; //类目下的商品列表
		public static final String NEW_DSD_GOODS_ADD_CART_L3 = "/appApi/shoppingCart/addCart"; //新版代订加入商品到购物车
		public static final String NEW_DSD_GOODS_ADD_CART = "/appApi/shoppingCart/addCart"; //新版代订加入商品到购物车
		public static final String NEW_DSD_SHOPCART_GOODS_LIST_L3 = "/appApi/shoppingCart/goodsList"; //新版代订的购物车商品列表
		public static final String NEW_DSD_SHOPCART_GOODS_LIST = "/appApi/shoppingCart/goodsList"; //新版代订的购物车商品列表
		public static final String NEW_DSD_SHOPCART_DEL_L3 = "/appApi/shoppingCart/deleteGoods"; //新版代订的购物车删除商品
		public static final String NEW_DSD_SHOPCART_DEL = "/appApi/shoppingCart/deleteGoods"; //新版代订的购物车删除商品
		public static final String NEW_DSD_ORDER_MERGE_LEVEL_DESC = "/appApi/goods/queryAddOnItemSkuDesc"; //新版代订凑单说明
		public static final String NEW_DSD_ORDER_MERGE_GOODS_LIST = "/appApi/goods/queryAddOnItemSku"; //新版代订凑单商品列表

		public static final String DTC_ORDER_PAY = "/appApi/dtcOrder/payOrder"; //新版订单支付
		public static final String BURIED_POINT = "go/server/saveDataBuriedPoint"; //埋点

		public static final String BURIED_POINT_NEW = "tk/s"; //新版埋点


		public static final String NEW_DSD_COUPON_LIST = "/appApi/goodsOrder/queryCouponList"; //新版本代订的优惠券列表


		public static final String NEW_DSD_ORDER_SETTLE_DELIVERY_ADDR = "/appApi/goods/getCustomerInfo"; //新版本代订获得客户的送货地址详情，配送时间
		public static final String PROD_DETAIL_ACTIVITY_INTRO = "/appApi/goods/getActivityIntroduce"; //商品活动介绍

		public static final String DTC_SHOPCART_ORDER_PLACE_RULE_TEXT = "/appApi/dtcOrder/getMinimumDelivery"; //起送量规则文案

		public static final String GET_DXM_PAY_URL = "/api/cola/app/order/getPayUrl"; //获取支付url
		public static final String GET_DXM_PAY_URL_ORDER_LIST = "/api/cola/app/order/getPayUrlByOrderId"; //订单列表中获取支付url

		public static final String OSOC_SIGN_STATUS = "/api/cola/app/koplus/gt/store/qrcode/cola/status"; /* 门店的签约状态 */
		public static final String OSOC_ACTIVITY_LIST = "api/cola/app/koplus/business-code/activity/page"; /* 我的活码的活动列表 */
		public static final String OSOC_ACTIVITY_OVER_DATA = "api/cola/app/koplus/business-code/activity/statistic"; /* 活动统计数据 */
		public static final String OSOC_ACTIVITY_DETAIL_OVER_DATA = "/api/cola/app/koplus/business-code/activity/detail"; /*活动基本信息*/
		public static final String OSOC_ACTIVITY_DETAIL_DAILY_CHECK = "api/cola/app/koplus/business-code/activity/detail/daily/page"; //    每天的活动活码使用详情通过活动编号

		public static final String KHH_SIGN_IN = "https://meeting.backend.example/customer-meeting/api/cust/sigin";	//签到
		public static final String KHH_GET_GIFT = "https://meeting.backend.example/customer-meeting/api/cust/souvenirdraw";	//抽奖接口
		public static final String KHH_INDEX = "https://meeting.backend.example/customer-meeting/api/cust/index";	//扫码数据 客户的签到id 等
		public static final String KHH_MS_CHECK = "https://meeting.backend.example/customer-meeting/api/order/check";	//订单校验
		public static final String KHH_PRIZE = "https://meeting.backend.example/customer-meeting/api/cust/prizelist";	//奖品列表
		public static final String KHH_PL_LIST = "https://meeting.backend.example/customer-meeting/api/cust/commentslist";	//评论列表
		public static final String KHH_PL_SUB = "https://meeting.backend.example/customer-meeting/api/cust/comment";	//评论提交
		public static final String KHH_GET_GIFT_RESULT = "https://meeting.backend.example/customer-meeting/api/cust/souvenirdrawresult";	//抽奖结果

		//到家配送订单
		public static final String KLH_ORDER_LIST = "api/cola/home-distr/order/list"; //订单列表
		public static final String KLH_ORDER_DETAIL = "api/cola/home-distr/order/details"; //订单详情
		public static final String KLH_ORDER_DELIVERY_LOG_IN_DETAIL = "/api/cola/home-distr/order/order/log"; //订单配送日志
		public static final String KLH_ORDER_GRAB_ACTION = "api/cola/home-distr/order/rob"; //抢单
		public static final String KLH_ORDER_GIVE_UP_ACTION = "api/cola/home-distr/order/surrender"; //放弃订单
		public static final String KLH_ORDER_REJECT = "api/cola/home-distr/order/rejection"; //拒单
		public static final String KLH_ORDER_STATUS_CHANGE_ACTION = "api/cola/home-distr/order/update/orderStatus"; //更新订单状态
		public static final String KLH_ORDER_STATUS_COUNT = "/api/cola/home-distr/order/orderStatus/num"; //各状态订单数量
		public static final String KLH_ORDER_GRAB_MSG = "/api/cola/home-distr/message/list"; //消息列表
		public static final String KLH_ORDER_IS_GRABING = "/api/cola/home-distr/order/issjhsType";
		public static final String KLH_BILL_CHECK = "/api/cola/home-distr/order/reconciliation"; //对账
		public static final String KLH_SIGN_ACTION = "/api/cola/home-distr/agreement/signAnAgreement"; //签署协议
		public static final String KLH_SIGN_STATUS = "/api/cola/home-distr/agreement/signAnAgreement/status"; //协议签署状态

		//宜订任务
		public static final String YRD_TASK_LIST = "/api/cola/app/user/yrd/task/list";
		public static final String YRD_TASK_DETAIL = "/api/cola/app/user/yrd/task/detail";
		public static final String YRD_TASK_SUBMIT = "/api/cola/app/user/yrd/task/submit";

		public static final String JPUSH_MOCK_A_NOTIFICATION = "http://mock.backend.example/prod-api/yunst/aliSpeech/pushVoice"; //模拟推送语音通知

		public static final String OPEN_ACT_WALLET_CASH_FUNC_INITIAL_DATA= "/api/cola/app/pay/jzb/yunst/card/getBindCxtCardInfo"; /*开通活动钱包提现 初始数据*/
		public static final String OPEN_ACT_WALLET_CASH_FUNC_CONFIRM= "/api/cola/app/pay/jzb/yunst/card/cxtBindCard"; /*开通活动钱包提现*/

	}

}
