/*
 * Static helpers shared by screens for cart, registration and account tasks. The network helpers
 * build a string parameter map, enqueue a Retrofit call and pass each outcome to the caller's
 * callback; they return at once with no result. Other helpers read preferences and the AppContext
 * singleton to check permissions, report the registration step and build a signed common parameter
 * string. One helper parses a raw JSON region file into parallel province, city and district
 * lists.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.event.NumberShoppingCartChangeAmountEvent;
import com.veltanex.leyou_shop.feas.network.bean.LocationReaderEntity;
import com.veltanex.leyou_shop.feas.network.bean.LocationSelectBean;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NonceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class BizUtil {
	/**
	 * Registration step codes, compared against the REG_STATUS preference that
	 * jugdeNewUserRegistStep returns; -1 is the fallback when nothing is stored.
	 */
	public static final String REG_STEP_CUS_SUBED_YEDAI_UNSUB = "0";//客户已经开户并且提交了预代进行了签约
	public static final String REG_STEP_YEDAI_SUBED_WAIT_VERIFY = "1";//湖南预代的用户，已经提交资料在提交申请 ，等待客管审核
	public static final String REG_STEP_VERIFY_OK = "2";//审核通过
	public static final String REG_STEP_VERIFY_NO = "3";//审核不通过
	public static final String REG_STEP_DEFAULT = "-1";//程序的默认状态，无效


	/**
	 * 从raw文件中读取并解析pcd的地址
	 */
	public static void readAndParsePcdDataFromRaw(Context context,
												   int pcdRes,//从raw文件夹读取
												   List<LocationSelectBean> mProvinceDatas,
												   List<List<LocationSelectBean>> mCitisDatasList,
												   List<List<List<LocationSelectBean>>> mDistrictDatasList,
												   List<String> mProvinceListString,
												   List<List<String>> mCitisListString,
												   List<List<List<String>>> mDistrictListString
												   ){
		// Fills the six caller-owned lists in step: province i sits at index i of the province
		// lists, its cities at [i] of the city lists, and city j's districts at [i][j] of the
		// district lists. The lists are appended to and never cleared, so a second call with the
		// same lists duplicates entries. Any exception is printed and swallowed, which can leave
		// the lists partly filled.
		try {
			String locationJson = readTextFromSDcard(context.getResources().openRawResource(pcdRes));
			// An empty file shows a notice and returns before any list is touched.
			if (TextUtils.isEmpty(locationJson)){
				UiUtils.showCrouton(context,"读取失败");
				return;
			}
			// The TypeToken keeps the element type, so Gson builds Provice objects rather than
			// maps, and the casts below rely on that.
			Type listType = new TypeToken<List<LocationReaderEntity.Provice>>(){}.getType();
			List jsonList = new Gson().fromJson(locationJson, listType);
			//遍历读取pcd信息
			for (int i = 0; i < jsonList.size(); i++) {//省
				List<LocationSelectBean> mCitisDatas = new ArrayList<LocationSelectBean>();
				List<String> mCitisListStrings = new ArrayList<>();
				List<List<LocationSelectBean>> mDistrictDatas = new ArrayList<>();
				List<List<String>> mDistrictListStrings = new ArrayList<>();
				for (int j = 0; j < ((LocationReaderEntity.Provice)jsonList.get(i)).children.size(); j++) {//市
					mCitisDatas.add(new LocationSelectBean(
							((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).id,
							((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).name));//市
					mCitisListStrings.add(((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).name);
					List<LocationSelectBean> mDistrictLocationSelectBeens = new ArrayList<>();
					List<String> mDistrictLocationSelectBeensStr = new ArrayList<>();
					// A city with no district list gets one district named 城区 that reuses the city
					// id, written back into the parsed city so the loop below treats it like any
					// other. Example: a province with city X (no children) and city Y (districts
					// d1, d2) yields city names [X, Y] and district names [[城区], [d1, d2]] at its
					// index.
					if (((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).children == null) {//没有区
						List<LocationReaderEntity.District> districts = new ArrayList<>();
						districts.add(new LocationReaderEntity.District(((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).id, "城区"));//用市的id添加一个"城区"作为区
						((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).children = districts;
					}
					for (int k = 0; k < ((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).children.size(); k++) {//区
						mDistrictLocationSelectBeens.add(new LocationSelectBean(
								((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).children.get(k).id,
								((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).children.get(k).name));
						mDistrictLocationSelectBeensStr.add(((LocationReaderEntity.Provice)jsonList.get(i)).children.get(j).children.get(k).name);
					}
					mDistrictDatas.add(mDistrictLocationSelectBeens);
					mDistrictListStrings.add(mDistrictLocationSelectBeensStr);
				}
				// Each province adds exactly one entry to each of the six lists, after its cities
				// are done, so the lists stay aligned by index.
				mProvinceListString.add(((LocationReaderEntity.Provice)jsonList.get(i)).name);
				mProvinceDatas.add(new LocationSelectBean(((LocationReaderEntity.Provice)jsonList.get(i)).id,
						((LocationReaderEntity.Provice)jsonList.get(i)).name));
				mCitisListString.add(mCitisListStrings);
				mCitisDatasList.add(mCitisDatas);
				mDistrictListString.add(mDistrictListStrings);
				mDistrictDatasList.add(mDistrictDatas);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编码格式要一致 读取出来不会乱码
	 * @param is
	 * @return
	 * @throws Exception
	 */
	private static String readTextFromSDcard(InputStream is) throws Exception {
		// Each line is followed by a newline. The reader is closed in finally, which also closes
		// the raw stream passed in, even when reading throws. Bytes are decoded with the default
		// charset, so the file's encoding must match it.
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(reader);
		try {
			StringBuffer buffer = new StringBuffer("");
			String str;
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
				buffer.append("\n");
			}
			return buffer.toString();
		} finally {
			bufferedReader.close();
		}
	}

	/**
	 * 获取nonce 随机数
	 */
	public static void getNonce(final Activity activity,final BizCallback callback){
		// The nonce request sends an empty parameter map.
		Map<String, String> paramMap = new HashMap<>();
		Call<NonceRespEntity> call = RetrfitUtil
				.getRetrfitInstance(activity)
				.create(API.ApiColaCusResReg.class)
				.getCall(paramMap);

		// On success the caller gets only data.nonce from the response; on failure the error text
		// is passed through unchanged.
		call.enqueue(new MyRetrfitCallback<NonceRespEntity>(activity) {
			@Override
			public void onApiSuccess(NonceRespEntity model) {

				callback.onSuccess(model.data.nonce);
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				callback.onFail(errorMessage);

			}
		});
	}
	/**
	 * 更改购物车数量
	 */
	public  static void changeCart(final Activity activity,
			String goodsSource,
								   String goodsName,
								   String price,
								   String goodsImage,
								   final String proId,
								   String amount,
								   String goodsSpec,
								   String isCola,
								   String currentStock,
								   final int changeAmount, String groupId,
								   String location, String recommendCode,
								   final BizCallbackAddCar callback) {
		// Every argument except activity, currentStock, changeAmount and callback becomes a
		// request parameter; isCater comes from preferences and defaults to an empty string.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("proId", proId);
		paramMap.put("amount", amount);
		paramMap.put("isCola", isCola);
		paramMap.put("goodsSource", goodsSource);
		paramMap.put("goodsName", goodsName);
		paramMap.put("goodsSpec", goodsSpec);
		paramMap.put("price", price);
		paramMap.put("goodsImage", goodsImage);
		paramMap.put("groupId",groupId);
		paramMap.put("location",location);
		paramMap.put("isCater", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.IS_CATER,""));

        paramMap.put("recommendCode",recommendCode);


		Call<AddNumToCodeEntity> getCartCall = RetrfitUtil.getRetrfitInstance(activity).create(API.ApiGetCartChange.class).getCall(paramMap);
		// MyRetrfitCallbackToCode adds a third outcome, onApiUnderStockCode, besides success and
		// failure.
		getCartCall.enqueue(new MyRetrfitCallbackToCode<AddNumToCodeEntity>(activity) {
			@Override
			public void onApiSuccess(AddNumToCodeEntity model) {
				// The caller is told first, then an event carrying changeAmount as given is posted
				// on the default EventBus.
				callback.onSuccess(model.message);
				EventBus.getDefault().post(new NumberShoppingCartChangeAmountEvent(changeAmount));

			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				callback.onFail(errorMessage);
			}

			@Override
			protected void onApiUnderStockCode(AddNumToCodeEntity model) {
				super.onApiUnderStockCode(model);

				// Round-tripping the response through JSON reads it again as a StockEntity, whose
				// data list holds the inventory field checked below.
				String json = new Gson().toJson(model);

				StockEntity stockEntity = new Gson().fromJson(json,new TypeToken<StockEntity>(){}.getType());

				// Stock data goes to StockChangeHelp only when the shown stock exceeds the first
				// item's inventory, with empty strings counted as 0. Example: currentStock "5" and
				// inventory "3" give 5 > 3, so it is saved; currentStock "" gives 0, which never
				// exceeds a non-negative inventory. A non-numeric string makes parseDouble throw
				// before onUnderStock runs.
				if (stockEntity.data.size() > 0 && Double.parseDouble(TextUtils.isEmpty(currentStock) ? "0" : currentStock) > Double.parseDouble(TextUtils.isEmpty(stockEntity.data.get(0).inventory) ? "0" : stockEntity.data.get(0).inventory)) {
					StockChangeHelp.getInstance().setStockResult(stockEntity.data);
				}

				// Called whether or not the stock data was saved.
				callback.onUnderStock(model);

			}
		});
	}

	/**
	 * Adds a DSD cart item through the converter-clean Retrofit instance; unlike changeCartDSDL3,
	 * it does not check amount before sending.
	 */
	public  static void changeCartDSD(final Activity activity,
									  NewDsdGoodsListRespEntity.DataBean entity,
									  String amount,
									  final DsdShopcartAddCallback callback) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("customerId", AppContext.getInstance().getColaNum());
		paramMap.put("skuId", entity.skuId);
		paramMap.put("skuName", entity.skuName);
		paramMap.put("skuImage", entity.skuImage);
		paramMap.put("amount", amount);

		Call<BaseEntity> getCartCall = RetrfitUtilConverterClean.getRetrfitInstance(activity).create(API.ApiNewDsdGoodAddCart.class).getCall(paramMap);
		getCartCall.enqueue(new MyCleanRetrfitCallback<BaseEntity>(activity) {
			@Override
			public void onApiSuccess(BaseEntity model) {
				// A parsed response still counts as failed unless code is 0; the server message is
				// shown in both branches, and exactly one of onAddSuccess or onAddFail runs.
				if (model.code == 0) {
					UiUtils.showCrouton(activity,model.message);
					callback.onAddSuccess();
				} else {
					UiUtils.showCrouton(activity,model.message);
					callback.onAddFail();
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				UiUtils.showCrouton(activity,errorMessage);
				callback.onAddFail();
			}


		});
	}

	public  static void changeCartDSDL3(final Activity activity,
									  NewDsdGoodsListRespEntity.DataBean entity,
									  String amount,
									  final DsdShopcartAddCallback callback) {

		// Rejects only an empty string or the exact text "0", so "00" or "-1" still go through. On
		// rejection no request is made and neither callback method is called.
		if (TextUtils.equals("0",amount) || TextUtils.isEmpty(amount)) {
			UiUtils.showCrouton(activity,"请确认数量");
			return;
		}

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("customerId", AppContext.getInstance().getColaNum());
		paramMap.put("skuId", entity.skuId);
		paramMap.put("skuName", entity.skuName);
		paramMap.put("skuImage", entity.skuImage);
		paramMap.put("amount", amount);

		Call<BaseEntity> getCartCall = RetrfitUtilConverterClean.getRetrfitInstance(activity).create(API.ApiNewDsdGoodAddCartL3.class).getCall(paramMap);
		getCartCall.enqueue(new MyCleanRetrfitCallback<BaseEntity>(activity) {
			@Override
			public void onApiSuccess(BaseEntity model) {
				if (model.code == 0) {
					UiUtils.showCrouton(activity,model.message);
					callback.onAddSuccess();
				} else {
					UiUtils.showCrouton(activity,model.message);
					callback.onAddFail();
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				UiUtils.showCrouton(activity,errorMessage);
				callback.onAddFail();
			}


		});
	}

	/**
	 * Completion callback for the two DSD cart methods; each finished request calls one of these.
	 */
	public interface DsdShopcartAddCallback {
		void onAddSuccess();
		void onAddFail();
	}


	/**
	 * 用户获取验证码
	 */
	public static void doGetCaptchaReq(String phone, String biz, final Activity activity, final BizCallback callback) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phone);
		// When biz is null or empty, bizType is left out entirely rather than sent empty.
		if (!TextUtils.isEmpty(biz)){
			paramMap.put("bizType",biz);//biz 是判断验证码的业务
		}
		Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(activity).create(API.ApiCaptchaGet.class).getCall(paramMap);
		call.enqueue(new MyRetrfitCallback<BaseEntity>(activity) {
			@Override
			public void onApiSuccess(BaseEntity model) {
				callback.onSuccess(model.message);
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				callback.onFail(errorMessage);
			}

		});
	}



	/**
	 * Returns "" for null or empty input without hashing; otherwise returns the 32-character
	 * lowercase hex MD5 digest from commons-codec.
	 */
	public static String md5(String pwd) {
		if (TextUtils.isEmpty(pwd))
			return "";
		return DigestUtils.md5Hex(pwd);
	}

	/**
	 * 判断该用户是否具有某项权限
	 */
	public static boolean judgeRight(Context context,String right){
		// A right is granted only on an exact string match in the PERMISSIONS list stored in
		// preferences; a null or empty stored list means no rights.
		boolean isHave = false;
		List<String> permissionIds = PreferenceSettings.getArrayString(context, PreferenceSettings.SettingsField.PERMISSIONS,"");
		if (permissionIds != null && permissionIds.size() != 0) {
			if (permissionIds.contains(right)) {
				isHave = true;
			}
		}
		return isHave;
	}

	/**
	 * list 按逗号 分开转 为string
	 */
	public static String commaSplitconvert(List<String> permissionId){
		// Joins with commas and no spaces, e.g. ["a","b","c"] gives "a,b,c"; null or empty input
		// gives "". The comma is added only once the builder is non-empty, so leading empty
		// strings add none: ["", "b"] gives "b".
		String temp = "";
		if (permissionId != null && permissionId.size() != 0) {
			StringBuilder idTemp = new StringBuilder();
			for (int i=0;i<permissionId.size();i++){
				if (idTemp.length() != 0) {
					idTemp.append(",");
				}
				idTemp.append(permissionId.get(i));
			}
			temp = idTemp.toString();
		}
		return temp;
	}

	/**
	 * list 按逗号 分开转 为string
	 */
	public static String commaSplitconvertLong(List<Long> permissionId){
		// Same rules as commaSplitconvert for Long values, e.g. [1, 22] gives "1,22"; a null
		// element is written as "null".
		String temp = "";
		if (permissionId != null && permissionId.size() != 0) {
			StringBuilder idTemp = new StringBuilder();
			for (int i=0;i<permissionId.size();i++){
				if (idTemp.length() != 0) {
					idTemp.append(",");
				}
				idTemp.append(permissionId.get(i));
			}
			temp = idTemp.toString();
			return temp;
		}

		return temp;
	}


	/**
	 * 生成带签名的公共请求参数串
	 */
	public static String generateParams(Activity activity){


		// Optional fields join the map only when non-empty, while fixed fields always do; the sign
		// is computed over every field except itself.
		Map<String,String> map = new HashMap<>();

		// userId
		if( ! TextUtils.isEmpty( PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_ID,"") ) ){
			map.put("userId", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_ID,"") );
		}

		if(!TextUtils.isEmpty(AppContext.getInstance().getUserRole())){
			map.put("userRole",AppContext.getInstance().getUserRole());
		}
		

		if(!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())){
			map.put("serverCode",AppContext.getInstance().getServerCodeString());
		}


		// timestamp
		String now = String.valueOf(System.currentTimeMillis());
		// The current epoch time in milliseconds, so each call produces a different string and
		// sign.
		map.put("timestamp", now);

		// clientType
		String os = "Android";
		map.put("clientType", os);

		//appType
		String appType = "NORMAL";
		map.put("appType",appType);

		// appVerion
		String appVerion = SystemInfo.currentVersion(activity);
		map.put("appVerion", appVerion);

		// apiVerion
		String apiVerion = "V1.0";
		map.put("apiVerion", apiVerion);

		// imei
		String imei = PreferenceSettings.getSettingStringIMEI(activity,"");
		map.put("imei", imei);

		// dir
		String dir = activity.getFilesDir() + "";
		map.put("filesDir", dir);

		// dfactoryCode
		map.put("dfactoryCode", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.ZZPZ_CODE,""));

		if(!TextUtils.isEmpty(AppContext.getInstance().getIsCater())){
			map.put("isCater", AppContext.getInstance().getIsCater());
		}

		// colaNum and customerId carry the same value.
		map.put("colaNum", AppContext.getInstance().getColaNum());

		map.put("customerId", AppContext.getInstance().getColaNum());

		//sign
		String linkString = CommonUtils.createLinkString(map);
		// The sign is computed before it is put in the map, so it never covers itself;
		// CommonUtils.sign gets the link string, the token and the charset name, and its result is
		// upper-cased.
		String sign = CommonUtils.sign(linkString, AppContext.getInstance().getToken(), "utf-8").toUpperCase();
		map.put("sign", sign);

		/* 最终数据 */
		linkString = CommonUtils.createLinkString(map);
		// The string is rebuilt so that it includes the sign.
		return linkString;

	}

	/**
	 * Returns the stored REG_STATUS, or REG_STEP_DEFAULT (-1) when none is stored; the log line
	 * reads the same preference with the same default.
	 */
	public static String jugdeNewUserRegistStep(Context context) {
		// 从 preference 获取数据
		Log.i("jugdeNewUserRegistStep",PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.REG_STATUS,"-1"));

		return PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.REG_STATUS,REG_STEP_DEFAULT);
	}

}
