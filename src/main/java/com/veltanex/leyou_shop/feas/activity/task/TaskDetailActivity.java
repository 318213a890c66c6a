/*
 * Shows one store task, lets the user photograph each example item and an optional tier photo,
 * uploads them, and submits them with the chosen tier and the current location. onCreate rebuilds
 * state from the Bundle and its JSON mirrors, then either fetches details or reuses the restored
 * objects; initData fills the views and creates adapters once. getWhichPic stamps and saves each
 * camera photo; a tier photo uploads at once, while task photos wait for submit. Submit walks
 * egPhotoList through requestNetworkUpPic, the upload methods and processTaskImgList, with
 * uploadPicNum as a shared cursor and isClick as a re-entry guard, and ends in
 * requestNetworkSubmit.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.XlItemsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.XlItemsListAdapter.AddShopCartListener;
import com.veltanex.leyou_shop.feas.adapter.task.BonusTaskAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskBonusListAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskDetailRebateAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.location.LocationManager.LocationListener;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity.ResultBean.RequiredProduct;
import com.veltanex.leyou_shop.feas.network.response.TaskPhoto;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils.UiUtilsSingleBtnCallback;
import com.veltanex.leyou_shop.feas.util.UiUtils.UiUtilsTwoBtnCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import icepick.Icepick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 任务详情页
 *
 */
public class TaskDetailActivity extends BaseHttpActivity {
	/**
	 * Request code for the permission screen opened from onResume. The camera uses request code 1
	 * and the camera permission request uses 100, so the three never collide.
	 */
	private static final int REQUEST_CODE = 0x1000;
	/**
	 * 标题
	 */
	public static final String MESSAGE_TITLE = "message_title";
	/** 传递详情页面bean */
	public static final String DETAIL_BEAN = "result_bean";
	/**
	 * Extra holding the task id, sent as taskId by both requestDetails and requestNetworkSubmit.
	 */
	public static final String TASK_ID = "task_id";
	public static final String TASK_NAME = "task_name";
	public static final String TASK_DESC = "task_desc";
	public static final String TASK_EG_PHOTO = "task_egPhoto";
	public static final String TASK_BTYPE = "task_bType";
	public static final String TASK_BAMT = "task_bAmt";
	public static final String TASK_BUNIT = "task_bUnit";
	/** 任务照片ID */
	public static final String TASK_PHOTO_ID = "task_photo_id";
	/** 门店是否需要销量、销量项目 */
	public static final String TASK_IS_SALES = "TASK_IS_SALES";
	/** 此值代表点了重新做按钮 */
	public static final String TRY_AGAIN = "try_again";
	/**
	 * Basic Permissions
	 */
	static final String[] PERMISSIONS = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	private TextView submit;
	private RecyclerView rvBonusTask;

	/**
	 * Created at most once, by initData or by restoreAdaptersIfNeeded, each of which checks for
	 * null first; later data changes only call notifyDataSetChanged.
	 */
	private TaskDetailRebateAdapter rebateAdapter;
	private BonusTaskAdapter bonusTaskAdapter;
	private TextView taskName;
	private TextView taskMs;
	private ListView listViewPhoto;// 照片
	private ImageView bigPhoto;
	private ListView lvTaskBonus;

	private View llTaskReward;
	private RelativeLayout taskdetail_add_photo_layout;
	private ImageView imgAddBonus;
	private ImageView imgDelBonus;
	private TextView taskMsg;

	/** 销量 */
	private LinearLayout llXiaoliang;
	private TextView tvXioaliangContent;
	/** 固定销量标题 */
	private TextView tvXlTitleFixed;
	/** 固定销量项 */
	private ListView lvXlItemsFixed;
	/**
	 * Bound to fixXLList for its whole life. The list is only cleared and refilled, never
	 * replaced, so this adapter keeps seeing the current items.
	 */
	private XlItemsListAdapter fixXlItemsAdapter;
	/** 浮动销量标题左 */
	private TextView tvXlRangedTitleLeft;
	/** 浮动销量标题右 */
	private TextView tvXlRangedTitleRight;
	/** 浮动销量项 */
	private ListView lvXlItemsRanged;
	private XlItemsListAdapter rangedXlItemsAdapter;

	private View llBonusView;

	/**
	 * Shared by every thumbnail and by the enlarged preview: one placeholder for loading, empty
	 * and failed images, memory and disk caching, and RGB_565, which uses two bytes per pixel
	 * instead of four.
	 */
	private DisplayImageOptions optionsThumbNail;// 只加载缩略图
	/**
	 * Cleared when the photo upload chain starts and set back to true whenever an upload or the submit fails.
	 */
	private boolean isClick;// 缓冲

	/**
	 * Kept across recreation. saveObjectStates fills it from bonusPicFile, and restoreObjectStates
	 * turns it back into a File when that path still exists.
	 */
	String bonusPicFilePath;//分档图片文件路径
	private File bonusPicFile;// 分档图片，保存成功后展示成这个文件图片
	/**
	 * Uploaded URL of the tier photo. Empty or null means there is no usable tier photo, and the
	 * submit handler will not proceed until it is set.
	 */
	String bonusPicNetPath;//显示保存或上传后网络图片
	
	/**
	 * Index into egPhotoList that getWhichPic fills with the next camera photo; it is set just
	 * before startCam.
	 */
	int clickPosition;// 点击图片的位置
	String cameraPhtotPath;// 拍摄图片的本地路径
	
	/**
	 * Decides where getWhichPic routes the captured photo: true for the tier image, false for the
	 * task item at clickPosition. Each camera entry point sets it before startCam, because
	 * getWhichPic unboxes it.
	 */
	Boolean isBonusPic;// 拍摄的是否是分档图片
	/**
	 * When true, the upload callbacks store the returned URL in bonusPicNetPath instead of
	 * advancing the task-photo chain. getWhichPic sets it for a tier photo, and the submit handler
	 * clears it before uploading task photos.
	 */
	boolean isUploadingBonus;//是否正在上传分档

	/**
	 * echoUrl of the tier the server marks as selected. When it is non-empty it is shown as the
	 * tier thumbnail and counts as an already uploaded tier photo.
	 */
	String tempFullEchoUrl;//服务器返回的历史echoUrl 

	/**
	 * True when the task has example items; without it the submit button never starts an upload.
	 */
	boolean isHaveListPhoto;
	/**
	 * True when the task has tiers. Submit then requires a selected tier and an uploaded tier
	 * photo, and the tier photo JSON is added to the submission.
	 */
	boolean isHaveBonusPhoto;
	/**
	 * One-based count of the task items handled so far in the current upload chain. It is reset to
	 * 0 when submit starts and after any failed upload.
	 */
	int uploadPicNum;// 上传图片的个数
	/**
	 * JSON array built by generateTaskPhotoStr and sent as zkPhotos; bonusPhotoStr holds the
	 * single tier photo entry and is sent as zkPhotosY.
	 */
	String taskPhotoStr;// 任务照片接口的参数json

	String bonusPhotoStr;// 分档照片接口的参数json

	private List<TaskPhoto> bonusPhotoList = new ArrayList<TaskPhoto>();
	/**
	 * Starts as the task's bType in initData. When tiers exist, requestNetworkSubmit replaces it
	 * with the bType of the first selected tier.
	 */
	String mBtype;// 被选中的档位类型

	/**
	 * -1 in either coordinate means there is no fix yet. The location listener overwrites both,
	 * and requestNetworkSubmit refuses to submit without a fix unless is_cola is "1".
	 */
	private double latitude = -1;
	private double longitude = -1;

	private PermissionsChecker mPermissionsChecker; // 权限检测器

	/**
	 * Counts the onResume calls that found location permissions missing: the first opens the
	 * permission screen, and any later one finishes the activity.
	 */
	private int count = 0;

	/**
	 * Restored by Icepick, then overwritten from the TRY_AGAIN extra in onCreate before initView
	 * unboxes it.
	 */
	Boolean isTryAgain;// 是否是点了重新做按钮

	/**
	 * Bundle-friendly mirrors of the object fields below: saveObjectStates writes them and
	 * restoreObjectStates parses them back, since the generated injector stores only strings, ints
	 * and booleans.
	 */
	String resultBeanJson;//外层资源json
	String egPhotoListJson;//zkDisplayServersDto （图片）json
	String bonuseDtoBeanListJson;//bonuseDto （档位）json
	String bonusPhotoListJson;//档位
	String fixXLListJson;//固定销量列表
	String optXLListJson;//浮动销量列表
	/**
	 * Details returned by the server. Once set, initData gives this field precedence over its own
	 * argument, and requestNetworkSubmit reads isGood from it.
	 */
	private TaskDetailEntity.ResultBean resultBean;//外层资源
	private List<TaskDetailEntity.ZkDisplayServersDtoBean> egPhotoList;//zkDisplayServersDto （图片）
	private List<TaskDetailEntity.ResultBean.BonuseDtoBean> bonuseDtoBeanList;//bonuseDto （档位）
	/**
	 * Chosen tier, set by a tier tap or by initData from the server's isSelect flags. Its sortId
	 * becomes taskStallSort, and its name and sortId feed the tier photo JSON.
	 */
	private TaskDetailEntity.ResultBean.BonuseDtoBean bonuseDtoBeanChoose;// 被选中的档位
	/**
	 * Both sales lists are cleared and refilled in place and never reassigned, because the sales
	 * adapters hold these exact references.
	 */
	private List<TaskDetailEntity.ResultBean.RequiredProduct> fixXLList = new ArrayList<>();// 固定销量
	private List<TaskDetailEntity.ResultBean.RequiredProduct> optXLList = new ArrayList<>();// 浮动销量

	/**
	 * Grid manager that makes the RecyclerView as tall as all tier rows together, using the row
	 * height the adapter reports.
	 */
	public class MyLayoutManager extends  GridLayoutManager {
		public MyLayoutManager(Context context, int spanCount) {
			super(context, spanCount);
		}
		@Override
		public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
			try {
				// An item height of 0 means the adapter has not reported a row height yet, so
				// default measuring applies.
				if(bonusTaskAdapter != null && bonusTaskAdapter.getItemHeight() > 0) {
					int width = View.MeasureSpec.getSize(widthSpec);
					int height = bonusTaskAdapter.getItemHeight();
					int row = bonusTaskAdapter.getItemCount()/getSpanCount();
					// Rows are rounded up. With 5 items and 2 spans, 5/2 = 2 and 5%2 = 1, giving 3
					// rows. This activity uses 1 span, so 5 items give 5 rows of the item height.
					setMeasuredDimension(width,height*((bonusTaskAdapter.getItemCount()%getSpanCount())>0?(1+row):row));
				} else {
					super.onMeasure(recycler, state, widthSpec, heightSpec);
				}
			} catch(Exception e) {
				// Any failure in the custom sizing falls back to the default measurement.
				super.onMeasure(recycler, state, widthSpec, heightSpec);
			}
		}
	}

	/**
	 * The order of steps matters. Icepick fills the saved strings and primitives,
	 * restoreObjectStates rebuilds objects from them, and the layout is set. isTryAgain is read
	 * before initView unboxes it, and only after initView are the views ready for initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);//高效恢复状态
		restoreObjectStates();//恢复Json数据转对象和文件引用
		setContentView(R.layout.activity_taskdetail);
		// Falls back to the default title when the caller sends no MESSAGE_TITLE.
		setActionBarTitle(TextUtils.isEmpty(getIntent().getStringExtra(MESSAGE_TITLE)) ? "做任务" : getIntent().getStringExtra(MESSAGE_TITLE));
		isTryAgain = getIntent().getBooleanExtra(TRY_AGAIN, false);// 是否是重新做，默认是去做
		initView();
		
		// A fresh launch or an incomplete restore fetches details. Otherwise the restored objects
		// repaint the screen and any missing adapters are created.
		boolean needRequestNetwork = shouldRequestNetworkData();
		
		if (needRequestNetwork) {
			requestDetails(); // 进行网络请求
		} else {
			// 恢复完整数据后刷新adapter
			if (resultBean != null) {
				initData(resultBean); // 用恢复的数据刷新UI
			}
			restoreAdaptersIfNeeded(); // 确保恢复状态下的适配器
		}
		// A registration step of "2" or "-1" lets the user submit; any other value greys out and
		// disables the submit button. startCam and shopcartAdd apply the same check.
		if(TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext))||TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {

		}else{
			submit.setBackgroundResource(R.drawable.common_button_red_round_unable);
			submit.setEnabled(false);
			submit.setClickable(false);
		}
	}
	
	/**
	 * 判断是否需要进行网络请求
	 */
	private boolean shouldRequestNetworkData() {
		// 如果核心数据完整，不需要请求
		boolean hasCompleteData = (resultBean != null && egPhotoList != null && bonuseDtoBeanList != null);
		// All three objects must have been restored. A task whose server data had no tier list
		// leaves bonuseDtoBeanList null, so recreating that screen always fetches again.
		return !hasCompleteData;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 在调用super之前保存对象数据为Json
		saveObjectStates();
		
		// saveObjectStates runs first, so the JSON and path fields it refreshes are the values
		// this call writes into outState.
		Icepick.saveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 保存复杂对象为Json字符串和Bitmap文件路径
	 */
	private void saveObjectStates() {
		// A field that is null keeps its previous JSON rather than clearing it, so an older string
		// can stay in place until it is overwritten.
		Gson gson = new Gson();
		
		// 保存对象数据
		if (resultBean != null) {
			resultBeanJson = gson.toJson(resultBean);
		}
		
		if (egPhotoList != null) {
			egPhotoListJson = gson.toJson(egPhotoList);
		}
		
		if (bonuseDtoBeanList != null) {
			bonuseDtoBeanListJson = gson.toJson(bonuseDtoBeanList);
		}
		
		if (bonusPhotoList != null) {
			bonusPhotoListJson = gson.toJson(bonusPhotoList);
		}
		
		if (fixXLList != null) {
			fixXLListJson = gson.toJson(fixXLList);
		}
		
		if (optXLList != null) {
			optXLListJson = gson.toJson(optXLList);
		}
		
		// 保存Bitmap文件路径
		if (bonusPicFile != null && bonusPicFile.exists()) {
			// The path is taken only from a file that still exists. The next check rebuilds the
			// File from a saved path when only the path is known.
			bonusPicFilePath = bonusPicFile.getAbsolutePath();
		}
		
		// 确保文件对象已恢复
		if (bonusPicFile == null && bonusPicFilePath != null) {
			bonusPicFile = new File(bonusPicFilePath);
		}
		
	}
	
	/**
	 * 恢复复杂对象
	 */
	private void restoreObjectStates() {
		// resultBean, egPhotoList and bonuseDtoBeanList are parsed only while still null, so a
		// second call from ensureDataRestored leaves live objects alone. The other lists are
		// parsed again whenever their JSON exists. A parse failure is swallowed and leaves the
		// field as it was.
		Gson gson = new Gson();
		
		// 恢复对象数据
		if (resultBean == null && resultBeanJson != null) {
			try {
				resultBean = gson.fromJson(resultBeanJson, TaskDetailEntity.ResultBean.class);
			} catch (Exception e) {
				}
		}
		
		if (egPhotoList == null && egPhotoListJson != null) {
			try {
				// The anonymous TypeToken subclass carries the element type, so Gson builds a list
				// of beans rather than a list of generic maps.
				egPhotoList = gson.fromJson(egPhotoListJson, 
					new TypeToken<List<TaskDetailEntity.ZkDisplayServersDtoBean>>(){}.getType());
			} catch (Exception e) {
				}
		}
		
		if (bonuseDtoBeanList == null && bonuseDtoBeanListJson != null) {
			try {
				bonuseDtoBeanList = gson.fromJson(bonuseDtoBeanListJson, 
					new TypeToken<List<TaskDetailEntity.ResultBean.BonuseDtoBean>>(){}.getType());
			} catch (Exception e) {
				}
		}
		
		if (bonusPhotoListJson != null) {
			try {
				bonusPhotoList = gson.fromJson(bonusPhotoListJson, 
					new TypeToken<List<TaskPhoto>>(){}.getType());
			} catch (Exception e) {
				}
		}
		
		if (fixXLListJson != null) {
			try {
				List<TaskDetailEntity.ResultBean.RequiredProduct> restoredFixXLList = 
					gson.fromJson(fixXLListJson, 
					new TypeToken<List<TaskDetailEntity.ResultBean.RequiredProduct>>(){}.getType());
				// 清空现有列表并添加恢复的数据（保持引用不变）
				fixXLList.clear();
				// If Gson yields null, addAll throws and the catch absorbs it, so the list stays
				// empty after the clear.
				fixXLList.addAll(restoredFixXLList);
			} catch (Exception e) {
				}
		}
		
		if (optXLListJson != null) {
			try {
				List<TaskDetailEntity.ResultBean.RequiredProduct> restoredOptXLList = 
					gson.fromJson(optXLListJson, 
					new TypeToken<List<TaskDetailEntity.ResultBean.RequiredProduct>>(){}.getType());
				// 清空现有列表并添加恢复的数据（保持引用不变）
				optXLList.clear();
				optXLList.addAll(restoredOptXLList);
			} catch (Exception e) {
				}
		}
		
		// 恢复Bitmap文件引用
		if (egPhotoList != null) {
			// Local photo references are checked again. A filePath whose file has vanished is
			// cleared along with file, so the submit check treats that item as not taken unless it
			// has an echoUrl.
			for (TaskDetailEntity.ZkDisplayServersDtoBean bean : egPhotoList) {
				// 恢复File引用
				if (bean.filePath != null && !bean.filePath.isEmpty()) {
					try {
						File file = new File(bean.filePath);
						if (file.exists()) {
							bean.file = file;
						} else {
							bean.filePath = null;
							bean.file = null;
						}
					} catch (Exception e) {
						Log.e("TaskDetailActivity", "恢复任务照片文件失败", e);
						bean.file = null;
						bean.filePath = null;
					}
				}
				
				// 恢复Bitmap对象
				if (bean.bitmapPath != null && !bean.bitmapPath.isEmpty()) {
					File bitmapFile = new File(bean.bitmapPath);
					if (bitmapFile.exists()) {
						// The preview bitmap is rebuilt by decoding bitmapPath, and only when that
						// file exists.
						bean.bitmap = BitmapFactory.decodeFile(bean.bitmapPath);
					}
				}
			}
		}
		
		// 恢复bonusPicFile文件引用
		if (bonusPicFilePath != null && !bonusPicFilePath.isEmpty()) {
			File loadedFile = new File(bonusPicFilePath);
			if (loadedFile.exists()) {
				// bonusPicFile is replaced only when the saved path still points at a real file.
				bonusPicFile = loadedFile;
			}
		}
	}
	
	/**
	 * 恢复适配器（如果需要）
	 */
	private void restoreAdaptersIfNeeded() {
		// 只有在适配器缺失且有数据时才重新创建
		if (rebateAdapter == null && egPhotoList != null && egPhotoList.size() > 0) {
			// Each adapter is built only when it is missing and its data is non-empty, with the
			// same layout, flags and callbacks initData uses, so this method can run repeatedly
			// without adding duplicate listeners.
			rebateAdapter = new TaskDetailRebateAdapter(getActivity(), R.layout.list_item_taskdetail_rebate, egPhotoList, true, false);
			listViewPhoto.setAdapter(rebateAdapter);
			// 设置rebateAdapter回调
			setupRebateAdapterCallback();
		}
		
		if (bonusTaskAdapter == null && bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
			// A null isTryAgain is treated as false here instead of being unboxed.
			bonusTaskAdapter = new BonusTaskAdapter(getActivity(), bonuseDtoBeanList, true, isTryAgain != null ? isTryAgain : false);
			rvBonusTask.setLayoutManager(new MyLayoutManager(getActivity(), 1));
			// 设置bonusTaskAdapter回调
			setupBonusAdapterCallback();
			rvBonusTask.setAdapter(bonusTaskAdapter);
		}
		
		// 恢复销量适配器
		if (fixXlItemsAdapter == null) {
			// MODE_FIXED and MODE_RANGED are the flags the adapters pass back to onAddShopcart. shopcartAdd
			// uses MODE_FIXED to pick the fixed list.
			fixXlItemsAdapter = new XlItemsListAdapter(this, XlItemsListAdapter.MODE_FIXED, fixXLList);
			lvXlItemsFixed.setAdapter(fixXlItemsAdapter);
			fixXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
				@Override
				public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct productList, int position, int flag) {
					shopcartAdd(productList, position, flag);
				}
			});
		}
		
		if (rangedXlItemsAdapter == null) {
			rangedXlItemsAdapter = new XlItemsListAdapter(this, XlItemsListAdapter.MODE_RANGED, optXLList);
			lvXlItemsRanged.setAdapter(rangedXlItemsAdapter);
			rangedXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
				@Override
				public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct productList, int position, int flag) {
					shopcartAdd(productList, position, flag);
				}
			});
		}
		
		// 恢复UI状态（档位图片等）
		if (!TextUtils.isEmpty(tempFullEchoUrl)) {
			// A server echo URL wins over a local tier file when both exist; the local file is
			// decoded only when no URL is known.
			ImageLoader.getInstance().displayImage(tempFullEchoUrl, imgAddBonus, optionsThumbNail);
			imgDelBonus.setVisibility(View.VISIBLE);
			taskdetail_add_photo_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
		} else if (bonusPicFile != null && bonusPicFile.exists()) {
			// 恢复档位照片本地文件显示
			Bitmap bitmap = BitmapFactory.decodeFile(bonusPicFile.getAbsolutePath());
			if (bitmap != null) {
				imgAddBonus.setImageBitmap(bitmap);
				imgDelBonus.setVisibility(View.VISIBLE);
				taskdetail_add_photo_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
			}
		}
	}
	
	/**
	 * 设置TaskDetailRebateAdapter回调
	 */
	private void setupRebateAdapterCallback() {
		// Installs the same three callbacks initData does: enlarge a photo, open the camera for an
		// empty item, or clear an item.
		TaskDetailRebateAdapter.CallBack callBack = new TaskDetailRebateAdapter.CallBack() {
			@Override
			public void bigPhotoOnClick(final int posiion, String bigPhotoString, Bitmap bitmap) {
				if (null != bitmap) {
					bigPhoto.setImageBitmap(bitmap);
				} else {
					ImageLoader.getInstance().displayImage(bigPhotoString, bigPhoto, optionsThumbNail);
				}
				bigPhoto.setVisibility(View.VISIBLE);
			}

			@Override
			public void addPhotoOnClick(int position) {
				// The camera opens only for an item with no preview bitmap. clickPosition and
				// isBonusPic tell getWhichPic where the result belongs.
				if (egPhotoList.get(position).bitmap == null) {
					clickPosition = position;
					isBonusPic = false;
					startCam();
				}
			}

			@Override
			public void deletePhoto(int position) {
				// All five references are cleared, so the submit check sees the item as not taken
				// and the upload chain reuses neither an old file nor a server URL.
				egPhotoList.get(position).bitmap = null;
				egPhotoList.get(position).file = null;
				egPhotoList.get(position).echoUrl = null;
				// 清理文件路径
				egPhotoList.get(position).bitmapPath = null;
				egPhotoList.get(position).filePath = null;
				rebateAdapter.notifyDataSetChanged();
			}
		};
		rebateAdapter.setCallBack(callBack);
	}
	
	/**
	 * 设置BonusTaskAdapter回调
	 */
	private void setupBonusAdapterCallback() {
		BonusTaskAdapter.CallBack callBack = new BonusTaskAdapter.CallBack() {
			@Override
			public void BonusChoose(int position, boolean isChecked) {
				// Only one tier can be chosen. Every tier is cleared before the tapped one takes
				// isChecked, and that tier is recorded as chosen even when isChecked is false.
				for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
					bonuseDtoBeanList.get(i).isSelect = false;
				}
				bonuseDtoBeanList.get(position).isSelect = isChecked;
				bonuseDtoBeanChoose = bonuseDtoBeanList.get(position);
				// The refresh is posted to the current thread's message queue, so it runs after
				// this adapter callback returns rather than during it.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						bonusTaskAdapter.notifyDataSetChanged();
					}
				});
			}
			
			@Override
			public void BonusPicClicked(int position) {
				if(bonuseDtoBeanList.get(position)!=null) {
					ImageLoader.getInstance().displayImage(bonuseDtoBeanList.get(position).eg, bigPhoto, optionsThumbNail);
					bigPhoto.setVisibility(View.VISIBLE);
				}
			}
		};
		bonusTaskAdapter.setCallBack(callBack);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Location permissions are checked on every resume. When they are granted, or below
		// Android 6, location tracking starts again, since onPause stops it.
		mPermissionsChecker = new PermissionsChecker(this);

		// 缺少权限时, 进入权限配置页面
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			// The first miss opens the permission screen. If permissions are still missing when
			// the user returns, count reaches 2 and the activity closes.
			count++;
			if (count <= 1) {
				PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
			}else{
				finish();
			}
		} else {
			initLocation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocationManager.getInstance(this).stop();// 一定要停止定位
	}

	private void initLocation() {
		LocationManager.getInstance(this).initLocation();
		// The listener only records the latest coordinates; requestNetworkSubmit reads them later.
		LocationManager.getInstance(this).setOnLocationListener(new LocationListener() {
			@Override
			public void onLocationRecieved(double lat, double lng) {
				latitude = lat;
				longitude = lng;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back never exits directly. super.onBackPressed is not called, and only the dialog's
		// confirm button finishes the activity.
		UiUtils.showDialogTwoBtnCallBack(getActivity(), "", getString(R.string.tab_user_rwlb_taskdetail_back), getString(R.string.qr), getString(R.string.qx), new UiUtilsTwoBtnCallback() {
			@Override
			public void rightClickListener() {
				TaskDetailActivity.this.finish();
			}

			@Override
			public void leftClickListener() {
			}
		});
	}
	
	/**
	 * Must run after setContentView and after isTryAgain is set. isClick starts true so that the
	 * first submit tap can begin uploading.
	 */
	private void initView() {
		isClick = true;
		optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img2).showImageForEmptyUri(R.drawable.no_img2).showImageOnFail(R.drawable.no_img2).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true) // 缓存到磁盘
		.build();

		// 第一步：查找控件
		taskMsg = findViewById(R.id.task_msg);
		// isTryAgain is unboxed here, which is why onCreate sets it from the intent first.
		if (isTryAgain) {
			taskMsg.setVisibility(View.VISIBLE);
		} else {
			taskMsg.setVisibility(View.GONE);
		}
		llTaskReward = findViewById(R.id.ll_task_reward);
		taskName = (TextView) findViewById(R.id.activity_taskdetail_task_name);
		taskMs = (TextView) findViewById(R.id.activity_taskdetail_task_ms);
		lvTaskBonus = (ListView) findViewById(R.id.lv_task_bonus);

		imgAddBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto);
		taskdetail_add_photo_layout = findViewById(R.id.taskdetail_add_photo_layout);
		imgDelBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto_del);
		/** 销量 */
		llXiaoliang = findViewById(R.id.xiaoliang_ll);
		tvXioaliangContent = findViewById(R.id.tv_xioaliang_content);
		/** 固定销量标题 */
		tvXlTitleFixed = findViewById(R.id.tv_xl_items_title_fixed);
		/** 固定销量项 */
		lvXlItemsFixed = findViewById(R.id.lv_xl_items_fixed);
		/** 浮动销量标题左 */
		tvXlRangedTitleLeft = findViewById(R.id.tv_xl_items_title_ranged_text_left);
		/** 浮动销量标题右 */
		tvXlRangedTitleRight = findViewById(R.id.tv_xl_items_title_ranged_text_right);
		/** 浮动销量项 */
		lvXlItemsRanged = findViewById(R.id.lv_xl_items_ranged);

		// Both sales adapters are bound now to the still-empty lists; initData fills the lists
		// later and notifies them.
		fixXlItemsAdapter = new XlItemsListAdapter(TaskDetailActivity.this, XlItemsListAdapter.MODE_FIXED, fixXLList);
		lvXlItemsFixed.setAdapter(fixXlItemsAdapter);
		rangedXlItemsAdapter = new XlItemsListAdapter(TaskDetailActivity.this, XlItemsListAdapter.MODE_RANGED, optXLList);
		lvXlItemsRanged.setAdapter(rangedXlItemsAdapter);
		fixXlItemsAdapter.setOnAddShopcartListener(new AddShopCartListener() {
			@Override
			public void onAddShopcart(RequiredProduct productList, int position, int flag) {
				shopcartAdd(productList, position, flag);
			}
		});
		rangedXlItemsAdapter.setOnAddShopcartListener(new AddShopCartListener() {
			@Override
			public void onAddShopcart(RequiredProduct productList, int position, int flag) {
				shopcartAdd(productList, position, flag);
			}
		});

		// 绑定点击事件的监听
		imgAddBonus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap here marks the next capture as a tier image. getWhichPic then makes this
				// view unclickable until the photo is deleted.
				isBonusPic = true;
				startCam();
			}
		});
		imgDelBonus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Deleting the tier photo empties bonusPicNetPath, so the submit handler asks for
				// a new photo, and makes the add view tappable again.
				bonusPhotoList.clear();
				bonusPicFile = null;
				bonusPicNetPath = "";
				imgAddBonus.setImageBitmap(null);
				taskdetail_add_photo_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.add_photo));
				imgDelBonus.setVisibility(View.GONE);
				imgAddBonus.setClickable(true);
			}
		});

		llBonusView = findViewById(R.id.ll_bonus_view);
		rvBonusTask = (RecyclerView) findViewById(R.id.rv_bonus_tasks);
		rvBonusTask.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		listViewPhoto = (ListView) findViewById(R.id.activity_taskdetail_listview_example);
		bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
		// Tapping the enlarged preview hides it again.
		bigPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bigPhoto.setVisibility(View.GONE);
			}
		});
		// 提交按钮
		submit = (TextView) findViewById(R.id.activity_taskdetail_submit);
		// Validates everything locally first and starts network work only when nothing is missing
		// and isClick allows it.
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// isBonusSelect ends true when tiers exist but none is selected. isHaveBonusPic
				// ends true when no tier photo URL is set. Either one stops submit with a prompt.
				boolean isBonusSelect = false;// 未选中档位
				boolean isHaveBonusPic = false;// 无分档图片
				// 第一：先判断选中的有没有分档照片，及有没有档位需要选中
				if (isHaveBonusPhoto) {
					// 有分档
					if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
						// 有档位列表
						isBonusSelect = true;
						// The flag starts true and any selected tier flips it to false. With 3
						// tiers and the second one selected, it ends false.
						for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
							if (bonuseDtoBeanList.get(i).isSelect) {
								isBonusSelect = false;
							}
						}
					}
					// 上一步的结果是判断没有选中档位，所以这一步就是没有选中档位提示选档位，否则就是判断拍照分档照片
					if (TextUtils.isEmpty(bonusPicNetPath)) {
						// 没有分档图片
						isHaveBonusPic = true;
					}
					// A tier photo counts only once its uploaded URL is present.
					if (isHaveBonusPic || isBonusSelect) {
						// 拍摄分档图片、选中档位不能为空
						if (isBonusSelect) {
							UiUtils.showCrouton(TaskDetailActivity.this, "请选择任务档位");
						} else {
							UiUtils.showCrouton(TaskDetailActivity.this, "请拍摄照片");
						}
						return;
					}
				}
				// 第二：有无任务图片，先判断有无，如果有再判断有没有没拍的，什么都有才进行网络请求
				if (isHaveListPhoto && !isHaveBonusPic && !isBonusSelect) {
					// Reached only when the task has example items. A task without them gets no
					// upload or submit from this button.
					if (egPhotoList != null && egPhotoList.size() > 0) {
						Log.i("egPhotoList", JsonUtil.toJson(egPhotoList));
						boolean isHaved = false;
						for (int i = 0; i < egPhotoList.size(); i++) {
							// A saved filePath is turned back into a File first, so an item counts
							// as missing only when file, echoUrl and filePath are all empty.
							if (!TextUtils.isEmpty(egPhotoList.get(i).filePath)) {
								egPhotoList.get(i).file = new File(egPhotoList.get(i).filePath);
							}
							if (egPhotoList.get(i).file == null && TextUtils.isEmpty(egPhotoList.get(i).echoUrl)&&TextUtils.isEmpty(egPhotoList.get(i).filePath)) {
								isHaved = true;
								break;
							}
						}
						if (isHaved) {
							UiUtils.showCrouton(getActivity(), "请拍摄图片");
						} else if (isClick) {
							// isClick blocks a second chain while one is running; the upload and
							// submit failure paths set it back to true.
							uploadPicNum = 0;
							isClick = false;
							isUploadingBonus = false;// 上传任务列表
							// The chain always begins at item 0, and uploadPicNum rises as each
							// item is handled.
							requestNetworkUpPic(egPhotoList.get(0).file, egPhotoList.get(0).echoUrl);//此处就是起头上传网络请求
						}
					} else {
						UiUtils.showCrouton(getActivity(), "无需要上传的照片");
					}
				}
			}
		});
	}

	/** 加车 */
	private void shopcartAdd(final RequiredProduct productList, final int position,final int flag) {
		// Same registration gate as submit. Any other step value shows a notice and stops before
		// the cart is changed.
		if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext))||TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {

		} else {
			UiUtils.showDialogSingleCallBack(mContext,mContext.getString(R.string.plat_tip),"确定",null);
			return;
		}
		// The quantity sent is one more than the current count, so num 2 sends "3". Local counts
		// change only in onSuccess.
		BizUtil.changeCart(getActivity(), productList.goodsSource, productList.name, productList.price, productList.picture, productList.proId, productList.num + 1 + "", productList.spec, productList.isCola, "0",productList.num,null,null,null, new BizCallbackAddCar() {
			@Override
			public void onSuccess(String message) {
				setProgressShown(false);
				EventBus.getDefault().post(new NumberProductEvent(Integer.parseInt("1")));

				productList.num = productList.num + 1;
				// Flag MODE_FIXED means the fixed list. Any other flag updates the ranged list.
				if(flag==XlItemsListAdapter.MODE_FIXED){
					// position indexes the list that the flag names. The incremented num is copied
					// there before the matching adapter refreshes.
					fixXLList.get(position).num = productList.num;
					fixXlItemsAdapter.notifyDataSetChanged();
				}else{
					optXLList.get(position).num = productList.num;
					rangedXlItemsAdapter.notifyDataSetChanged();
				}

				UiUtils.showCrouton(mContext, "添加成功");
			}

			@Override
			public void onFail(String message) {

				setProgressShown(false);
				UiUtils.showCrouton(mContext, message);
			}

			@Override
			public void onUnderStock(AddNumToCodeEntity entity) {
				UiUtils.showCrouton(mContext, entity.message);

				setProgressShown(false);
			}
		});
	}

	private void initData(TaskDetailEntity.ResultBean data) {
		// Once resultBean is set it wins over the argument; a first call stores the argument. In
		// the fetch path both are the same object.
		if (resultBean != null) {
			data = resultBean;
		} else {
			resultBean = data;
		}
		if (data != null) {
			// 档位类型
			mBtype = data.bType;
			/** 第一步：任务信息 */
			// 任务标题
			taskName.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
			// 任务要求
			taskMs.setText(!TextUtils.isEmpty(data.description) ? data.description : "");

			// 任务档位
			if (data.bonuseDto != null && data.bonuseDto.size() > 0) {
				llTaskReward.setVisibility(View.GONE);
				// The last tier marked isSelect wins. Its echoUrl is kept both as the thumbnail
				// URL and as bonusPicNetPath, so a tier photo uploaded earlier already satisfies
				// submit.
				for(int i=0;i<data.bonuseDto.size();i++) {
					if(data.bonuseDto.get(i).isSelect) {
						bonuseDtoBeanChoose = data.bonuseDto.get(i);
						String echoUrl = bonuseDtoBeanChoose.echoUrl;
						tempFullEchoUrl = bonuseDtoBeanChoose.echoUrl;
						bonusPicNetPath = echoUrl;
					}
				}
			} else {
				llTaskReward.setVisibility(View.VISIBLE);
				// Without tiers, the reward section shows the task's multiBonus list instead.
				lvTaskBonus.setAdapter(new TaskBonusListAdapter(this, data.multiBonus));
			}
		}

		// 销量模板显示
		if (TextUtils.equals(getIntent().getStringExtra(TASK_IS_SALES), "1")) {

			// The sales block appears only when the TASK_IS_SALES extra is "1"; otherwise every
			// sales view is hidden.
			if (data != null) {
				// 销量信息显示
				if (TextUtils.isEmpty(data.salesInfo)) {
					llXiaoliang.setVisibility(View.GONE);
				} else {
					llXiaoliang.setVisibility(View.VISIBLE);
					// Escaped brackets become red markup. For example, "sell &lt;10&gt; cases"
					// renders with 10 in red.
					String xiaoliangContent = data.salesInfo.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
					tvXioaliangContent.setText(Html.fromHtml(xiaoliangContent));
				}
				// 固定销量的
				if (TextUtils.isEmpty(data.requirement)) {
					tvXlTitleFixed.setVisibility(View.GONE);
					lvXlItemsFixed.setVisibility(View.GONE);
				} else {
					tvXlTitleFixed.setVisibility(View.VISIBLE);
					lvXlItemsFixed.setVisibility(View.VISIBLE);

					// Uses the same red-markup replacement as salesInfo, applied to the
					// fixed-requirement title.
					String requirement = data.requirement.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
					tvXlTitleFixed.setText(Html.fromHtml(requirement));

					// 固定销量项
					fixXLList.clear();
					// The list is refilled in place so that fixXlItemsAdapter, bound in initView,
					// sees the new items.
					if (data.listRequiredProducts != null) {
						fixXLList.addAll(data.listRequiredProducts);
					}
					if (fixXlItemsAdapter != null) {
						fixXlItemsAdapter.notifyDataSetChanged();
					}
				}
				// 浮动销量的
				if (TextUtils.isEmpty(data.requirementUnit)) {
					tvXlRangedTitleLeft.setVisibility(View.GONE);
					tvXlRangedTitleRight.setVisibility(View.GONE);
					lvXlItemsRanged.setVisibility(View.GONE);
				} else {
					tvXlRangedTitleLeft.setVisibility(View.VISIBLE);
					tvXlRangedTitleRight.setVisibility(View.VISIBLE);
					lvXlItemsRanged.setVisibility(View.VISIBLE);

					UiUtils.changeColorRedByContent(data.requirementUnit, tvXlRangedTitleLeft);
					UiUtils.changeColorRedByContent(data.finishedNum, tvXlRangedTitleRight);

					// 浮动销量项
					optXLList.clear();
					if (data.listOptionalProducts != null) {
						optXLList.addAll(data.listOptionalProducts);
					}
					if (rangedXlItemsAdapter != null) {
						rangedXlItemsAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			// 销量全部隐藏
			llXiaoliang.setVisibility(View.GONE);

			tvXlTitleFixed.setVisibility(View.GONE);
			lvXlItemsFixed.setVisibility(View.GONE);

			tvXlRangedTitleLeft.setVisibility(View.GONE);
			tvXlRangedTitleRight.setVisibility(View.GONE);
			lvXlItemsRanged.setVisibility(View.GONE);
		}

		// With no data, only the sales views have been set; the items, tiers and flags are left as
		// they were.
		if (data == null) {
			return;
		}
		/** 第二步：任务项目 */
		egPhotoList = data.zkDisplayServersDto;
		// egPhotoList now points at the list inside data. An adapter created here is bound to that
		// list, while an existing adapter is only notified.
		if (egPhotoList != null && egPhotoList.size() > 0) {
			// 有任务项目
			isHaveListPhoto = true;
			if (rebateAdapter == null) {
				rebateAdapter = new TaskDetailRebateAdapter(getActivity(), R.layout.list_item_taskdetail_rebate, egPhotoList, true, false);
				listViewPhoto.setAdapter(rebateAdapter);
				// rebateAdapter的回调
				TaskDetailRebateAdapter.CallBack callBack = new TaskDetailRebateAdapter.CallBack() {
					@Override
					public void bigPhotoOnClick(final int posiion, String bigPhotoString, Bitmap bitmap) {
						if (null != bitmap) {
							bigPhoto.setImageBitmap(bitmap);
						} else {
							ImageLoader.getInstance().displayImage(bigPhotoString, bigPhoto, optionsThumbNail);
						}
						bigPhoto.setVisibility(View.VISIBLE);
					}

					@Override
					public void addPhotoOnClick(int position) {
						if (egPhotoList.get(position).bitmap == null) {
							clickPosition = position;
							isBonusPic = false;
							startCam();
						}
					}

					@Override
					public void deletePhoto(int position) {
						egPhotoList.get(position).bitmap = null;
						egPhotoList.get(position).file = null;
						egPhotoList.get(position).echoUrl = null;
						// 清理文件路径
						egPhotoList.get(position).bitmapPath = null;
						egPhotoList.get(position).filePath = null;
						rebateAdapter.notifyDataSetChanged();
					}
				};
				rebateAdapter.setCallBack(callBack);
			} else {
				// 刷新数据
				rebateAdapter.notifyDataSetChanged();
			}
		} else {
			isHaveListPhoto = false;
			// 没有任务项目
		}

		/** 第三步：档位 */
		bonuseDtoBeanList = data.bonuseDto;
		if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
			// 有档位
			isHaveBonusPhoto = true;

			// The tier adapter and its callbacks are built once; repeated calls only refresh it.
			if (bonusTaskAdapter == null) {
				bonusTaskAdapter = new BonusTaskAdapter(getActivity(), bonuseDtoBeanList, true, isTryAgain);
				rvBonusTask.setLayoutManager(new MyLayoutManager(getActivity(), 1));
				// bonusTaskAdapter的回调
				BonusTaskAdapter.CallBack callBack = new BonusTaskAdapter.CallBack() {
					@Override
					public void BonusChoose(int position, boolean isChecked) {
						for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
							bonuseDtoBeanList.get(i).isSelect = false;
						}
						bonuseDtoBeanList.get(position).isSelect = isChecked;
						bonuseDtoBeanChoose = bonuseDtoBeanList.get(position);
						new Handler().post(new Runnable() {
    						@Override
    						public void run() {
    							bonusTaskAdapter.notifyDataSetChanged();
    						}
						});
					}
					
					@Override
					public void BonusPicClicked(int position) {
						if(bonuseDtoBeanList.get(position)!=null) {
							ImageLoader.getInstance().displayImage(bonuseDtoBeanList.get(position).eg, bigPhoto, optionsThumbNail);
							bigPhoto.setVisibility(View.VISIBLE);
						}
					}
				};
				bonusTaskAdapter.setCallBack(callBack);
				rvBonusTask.setAdapter(bonusTaskAdapter);
			} else {
				bonusTaskAdapter.notifyDataSetChanged();
			}

			// A server echo URL for the selected tier is shown as the tier thumbnail with its
			// delete button.
			if (!TextUtils.isEmpty(tempFullEchoUrl)) {
				ImageLoader.getInstance().displayImage(tempFullEchoUrl, imgAddBonus, optionsThumbNail);
				imgDelBonus.setVisibility(View.VISIBLE);
				taskdetail_add_photo_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
			}
		} else {
			// 没有档位
			isHaveBonusPhoto = false;
			llBonusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each capture goes through the registration gate and, on Android 6 and above, a camera
	 * permission check. Without permission it requests it with code 100 and returns, so the user
	 * must tap again after granting.
	 */
	private void startCam() {
		// 校验账号注册状态
		if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext))||TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {

		} else {
			UiUtils.showDialogSingleCallBack(mContext,mContext.getString(R.string.plat_tip),"确定",null);
			return;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			int hasWriteSDCardPermission = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
			if (hasWriteSDCardPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
				return;
			} else {
				// The temp path is kept in a saved field, so onActivityResult can find the photo
				// even after the activity is recreated.
				cameraPhtotPath = UiUtils.getTempCamPath(this);
				UiUtils.startCamera(this, 1, cameraPhtotPath);
			}
		} else {
			cameraPhtotPath = UiUtils.getTempCamPath(this);
			UiUtils.startCamera(this, 1, cameraPhtotPath);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handles only the camera permission request made in startCam.
		if (requestCode == 100) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 已授权，由用户再次点击拍照
			} else {
				// After a denial, shouldShowRequestPermissionRationale returns false when the
				// system will not ask again, so the user is offered the app's settings screen
				// instead.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

					UiUtils.showDialogTwoBtnCallBack(this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtilsTwoBtnCallback() {
						@Override
						public void rightClickListener() {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							// A "package" Uri with this app's package name makes the settings
							// intent open this app's details page.
							Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
						}

						@Override
						public void leftClickListener() {

						}
					});
				}
			}
		}
	}

	/** 第一次请求数据 */
	private void requestDetails() {
		// type is "hisTask" for a redo and "curTask" otherwise; taskPhotoId is sent as an empty
		// string when the extra is absent.
		HashMap<String, String> map = new HashMap<>();
		if (isTryAgain) {
			map.put("type", "hisTask");
		} else {
			map.put("type", "curTask");
		}
		map.put("taskId", getIntent().getStringExtra(TASK_ID));
		map.put("isCola", getIntent().getStringExtra("is_cola"));
		map.put("taskPhotoId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID))?"":getIntent().getStringExtra(TASK_PHOTO_ID));

		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(getActivity())
				.create(API.ApiTaskDetail.class)
				.getCall(map)
				.enqueue(new MyRetrfitCallback<TaskDetailEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TaskDetailEntity entity) {
				setProgressShown(false);
				// resultBean is set before initData, so initData's precedence rule uses the fresh
				// data. saveObjectStates runs before initData assigns the task and tier lists, so
				// on a first load only resultBeanJson is written here.
				resultBean = entity.data; // 保存数据到成员变量
				saveObjectStates(); // 保存为Json以便状态恢复
				
				TaskDetailActivity.this.initData(entity.data);

				// The confirmation dialog appears only for non-cola tasks whose isBullet is "1";
				// its confirm callback is empty.
				if (!TextUtils.equals("1", getIntent().getStringExtra("is_cola"))) {
					if(TextUtils.equals("1",entity.data.isBullet)){
						UiUtils.showDialogPlatTaskConfirmBook(mContext,entity.data.confirmationTitle,entity.data.confirmation,"确认", new UiUtilsSingleBtnCallback() {
							@Override
							public void confirmClickListener() {

							}
						});
					}

				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, message);
			}
		});
	}

	/** 依次上传照片 */
	private void requestNetworkUpPic(File file, String echoUrl) {
		// isUploadingBonus 默认false，标识是否正在上传分档
		if (file == null&&!TextUtils.isEmpty(echoUrl)) {
			// 没有拍摄，那就先跳过吧，直接上传下一张
			uploadPicNum++;
			// The item has no local file but does have a server echoUrl, so it is counted and its
			// stored path is reused without uploading.
			String loadedEchoUrl;
			// Only the part after "path=" is kept, so "x?path=a/b.jpg" gives "a/b.jpg". A URL with
			// "path" only at index 0, or not at all, is kept whole.
			if (echoUrl.indexOf("path") > 0) {
				loadedEchoUrl = echoUrl.substring(echoUrl.indexOf("path=") + 5);
			} else {
				loadedEchoUrl = echoUrl;
			}
			// processTaskImgList may call back into this method for the next item, so a run of
			// server-only items is walked synchronously.
			processTaskImgList(loadedEchoUrl);
		}

		// With a file, the tier flag picks the route: a tier upload leaves uploadPicNum alone,
		// while a task photo increments it first. With neither a file nor an echoUrl nothing
		// happens, and the submit check blocks that case before the chain starts.
		if(file!=null&&isUploadingBonus) {
			// 如果是分档照片，则不会进入上边if，并且这个分档照片文件有内容
			if(TextUtils.equals(getIntent().getStringExtra("is_cola"), "1")){
				// is_cola为1时使用ApiImgUploadCola接口，否则使用普通接口
				uploadFile(file);
			} else {
				uploadFilePlat(file);
			}
		} else if(file!=null) {
			// 选的是标签拍的照，那bitmap是有值的，只有这种走一遍循环上传方法
			uploadPicNum++;
			// An is_cola value of "1" selects the upload that also sends userId; any other value
			// uses uploadFilePlat.
			if(TextUtils.equals(getIntent().getStringExtra("is_cola"), "1")){
				// is_cola为1时使用ApiImgUploadCola接口，否则使用普通接口
				uploadFile(file);
			}else{
				uploadFilePlat(file);
			}

		}
	}

	// 将字符串转RequestBody
	public static RequestBody convertToRequestBody(String param) {
		// Wraps a plain string as an application/json part; uploadFile uses it for userId.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
		return requestBody;
	}

	/** 上传 */
	private void uploadFilePlat(File file) {
		// 创建 网络请求接口 的实例
		setProgressShown(true);
		// Sends one multipart image and routes the result by isUploadingBonus. The progress
		// indicator shows until either callback fires.
		Map<String, RequestBody> map = new HashMap<>();
		RequestBody requestBodyImg = RequestBody.create(MediaType.parse("image/jpg"), file);
		// Retrofit writes a part-map key into the name="..." of the Content-Disposition header, so
		// this key also adds a filename. For taskPhoto1.jpg the header reads name="file";
		// filename="taskPhoto1.jpg".
		map.put("file\"; filename=\"" + file.getName(), requestBodyImg);
		// 通过retrofit实例化API.ApiImgUpload接口
		API.ApiImgUpload service = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class);
		Call<UploadEntity> call = service.myUpload(map);
		call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadEntity entity) {
				setProgressShown(false);
				// A non-empty fullUrl counts as success: it becomes bonusPicNetPath for a tier
				// upload, or is passed on to continue the task chain. An empty one is handled like
				// a failure.
				if (!TextUtils.isEmpty(entity.data.fullUrl)) {
					if (UiUtils.toast != null) {
						UiUtils.toast.cancel();
					}
					if (isUploadingBonus) {
						bonusPicNetPath = entity.data.fullUrl;
					} else {
						processTaskImgList(entity.data.fullUrl);
					}
				} else {
					isClick = true;
					if (isUploadingBonus) {
						UiUtils.showCrouton(getActivity(), "分档照片上传失败");
					} else {
						// uploadPicNum is the one-based number of the item that failed. It is then
						// reset, so the next submit restarts at item 0.
						UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + TaskDetailActivity.this.getString(R.string.shop_picture_shophead_false));
					}
					uploadPicNum = 0;
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + TaskDetailActivity.this.getString(R.string.shop_picture_shophead_false));
				uploadPicNum = 0;
				// isClick goes back to true so the user can submit again.
				isClick = true;
			}
		});
	}

	/** 上传 */
	private void uploadFile(File file) {
		// 创建 网络请求接口 的实例
		setProgressShown(true);
		Map<String, RequestBody> map = new HashMap<>();
		Map<String, RequestBody> params = new HashMap<>();
		RequestBody requestBodyImg = RequestBody.create(MediaType.parse("image/jpg"), file);
		map.put("file\"; filename=\"" + file.getName(), requestBodyImg);
		// Same flow as uploadFilePlat against the cola endpoint, with an extra userId part read
		// from preferences, or an empty string if none is stored.
		params.put("userId", convertToRequestBody(PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.USER_ID, "")));
		// 通过retrofit实例化API.ApiImgUploadCola接口
		API.ApiImgUploadCola service = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class);
		Call<UploadEntity> call = service.myUpload(params, map);
		call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadEntity entity) {
				setProgressShown(false);
				// Success and failure handling match uploadFilePlat exactly, including the resets
				// of uploadPicNum and isClick.
				if (!TextUtils.isEmpty(entity.data.fullUrl)) {
					if (UiUtils.toast != null) {
						UiUtils.toast.cancel();
					}
					if (isUploadingBonus) {
						bonusPicNetPath = entity.data.fullUrl;
					} else {
						processTaskImgList(entity.data.fullUrl);
					}
				} else {
					isClick = true;
					if (isUploadingBonus) {
						UiUtils.showCrouton(getActivity(), "分档照片上传失败");
					} else {
						UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + TaskDetailActivity.this.getString(R.string.shop_picture_shophead_false));
					}
					uploadPicNum = 0;
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + TaskDetailActivity.this.getString(R.string.shop_picture_shophead_false));
				uploadPicNum = 0;
				isClick = true;
			}
		});
	}

	/** 提交任务照片 */
	private void requestNetworkSubmit(String taskPhotos, String bonusPhotos) {
		// Each photo JSON parameter is added only when it is non-null. taskStallSort is the chosen
		// tier's sortId, or "0" when no tier is chosen.
		Map<String, String> map = new HashMap<>();
		if(taskPhotos!=null) {
			map.put("zkPhotos", taskPhotos);
		}
		if(bonusPhotos!=null) {
			map.put("zkPhotosY", bonusPhotos);
		}
		if(bonuseDtoBeanChoose!=null) {
			map.put("taskStallSort", bonuseDtoBeanChoose.sortId + "");
		}else {
			map.put("taskStallSort", "0");
		}
		// resultBean must be set by now; a successful details load or a restore provides it.
		map.put("isGood", resultBean.isGood + "");
		map.put("isCola", getIntent().getStringExtra("is_cola"));
		map.put("taskId", getIntent().getStringExtra(TASK_ID));
		//任务照片ID ，有就传过来
		map.put("taskPhotoId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID))?"":getIntent().getStringExtra(TASK_PHOTO_ID));

		if (bonuseDtoBeanList == null || bonuseDtoBeanList.size() == 0) {
			// 没有档位时,直接传mBtype
			map.put("bType", mBtype);
		} else {
			// 有档位时，取选中档位的类型
			for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
				// The first selected tier supplies bType. If none is selected, mBtype keeps its
				// previous value.
				if (bonuseDtoBeanList.get(i).isSelect) {
					mBtype = bonuseDtoBeanList.get(i).bType;
					break;
				}
			}
			map.put("bType", mBtype);
		}

		boolean isColaW = TextUtils.equals(getIntent().getStringExtra("is_cola"), "1");
		// Non-cola tasks need a location fix. Without one the photos are already uploaded, isClick
		// is reset, and a retry runs the whole chain again from item 0.
		if (!isColaW && (latitude == -1 || longitude == -1)) {
			UiUtils.showCrouton(getActivity(), "需要先定位");
			isClick = true;
			return;
		}

		// A coordinate still at -1 is sent as an empty string; only cola tasks get this far
		// without a fix.
		map.put("lat", latitude == -1 ? "" : String.valueOf(latitude));
		map.put("lng", longitude == -1 ? "" : String.valueOf(longitude));

		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTaskPhoto.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
				setProgressShown(false);
				// On success, three string events go out on the default EventBus before the server
				// message is shown and the activity finishes.
				EventBus.getDefault().post("NowTaskListFragment_Refresh");
				EventBus.getDefault().post("HistoryTaskListFragment_Refresh");
				EventBus.getDefault().post("task_finish");
				UiUtils.showCrouton(getActivity(), entity.message);
				TaskDetailActivity.this.finish();
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				isClick = true;
				UiUtils.showCrouton(mContext, message);
			}
		});

	}

	/**
	 * 处理上传返回的图片列表
	 * 
	 * @param path
	 *            返回的path
	 */
	private void processTaskImgList(String path) {
		// uploadPicNum counts the item just handled, so its path goes at index uploadPicNum-1 and
		// the next item is at index uploadPicNum. With 3 items, the count after the third is 3, 3
		// < 3 fails, and the JSON is built and submitted.
		egPhotoList.get(uploadPicNum - 1).path = path;
		if (uploadPicNum < egPhotoList.size()) {
			requestNetworkUpPic(egPhotoList.get(uploadPicNum).file, egPhotoList.get(uploadPicNum).echoUrl);
		} else {
			generateTaskPhotoStr();
			// The tier JSON is rebuilt only when tiers exist; otherwise bonusPhotoStr keeps
			// whatever it held and is still passed on.
			if (isHaveBonusPhoto) {
				generateBonusTaskPhotoStr();
			}
			requestNetworkSubmit(taskPhotoStr, bonusPhotoStr);
		}
	}

	/** 生成任务照片列表 */
	private void generateTaskPhotoStr() {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		List<TaskPhoto> list = new ArrayList<>();
		for (int i = 0; i < egPhotoList.size(); i++) {
			TaskPhoto taskPhoto = new TaskPhoto();
			taskPhoto.cue = egPhotoList.get(i).cue;
			taskPhoto.eg = egPhotoList.get(i).path;
			// A server echoUrl overrides the uploaded path and is cut down to the part after
			// "path=", as in requestNetworkUpPic.
			if (!TextUtils.isEmpty(egPhotoList.get(i).echoUrl)) {
				String loadedEchoUrl = egPhotoList.get(i).echoUrl;
				if (loadedEchoUrl.indexOf("path") > 0) {
					loadedEchoUrl = loadedEchoUrl.substring(loadedEchoUrl.indexOf("path=") + 5);
				}
				taskPhoto.eg = loadedEchoUrl;
			}
			// type "1" marks task photos; the tier photo entry uses "0".
			taskPhoto.type = "1";
			taskPhoto.sortId = egPhotoList.get(i).sortId;
			list.add(taskPhoto);
		}
		taskPhotoStr = gson.toJson(list);
	}

	/** 生成分档任务照片列表 */
	private void generateBonusTaskPhotoStr() {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		List<TaskPhoto> list = new ArrayList<>();
		// Needs bonuseDtoBeanChoose to be set. The single entry pairs the chosen tier's name and
		// sortId with the uploaded tier URL.
		TaskPhoto taskPhoto = new TaskPhoto();
		taskPhoto.cue = bonuseDtoBeanChoose.name;
		taskPhoto.eg = bonusPicNetPath;
		taskPhoto.type = "0";
		taskPhoto.sortId = bonuseDtoBeanChoose.sortId;
		list.add(taskPhoto);
		bonusPhotoStr = gson.toJson(list);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Only request code 1 with a known temp path is processed. The data may need
			// rebuilding first, because the activity can be recreated while the camera runs.
			if (requestCode == 1 && !TextUtils.isEmpty(cameraPhtotPath)) {
				ensureDataRestored(); 
				
				// The temp photo is stamped and saved with quality 70 passed to saveMyBitmap, and
				// the temp file is then deleted.
				getWhichPic(UiUtils.getBitmapFromCamerAI(cameraPhtotPath), 70);
				UiUtils.deleteSingleFile(cameraPhtotPath);
			}
		} else {
			// resultCode != RESULT_OK 时确保UI状态正确恢复
			restoreAdaptersIfNeeded();
		}
	}
	
	/**
	 * 确保拍照后数据恢复完成
	 */
	private void ensureDataRestored() {
		// 检查关键数据是否已恢复，如果没有则重新恢复
		boolean needRestore = (egPhotoList == null || bonuseDtoBeanList == null);
		
		// The JSON rebuild runs when either list is missing, and restoreAdaptersIfNeeded runs in
		// every case.
		if (needRestore) {
			// 重新从Json恢复数据
			restoreObjectStates();
		}
		
		// 确保适配器状态正确
		restoreAdaptersIfNeeded();
	}

	private void getWhichPic(Bitmap bitmap, int quality) {
		// A camera photo that could not be decoded stops here with a message, and nothing is
		// changed.
		if (null == bitmap) {
			UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
			return ;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			String date = sdf.format(new Date(System.currentTimeMillis()));
			// Draws the stored store name and the current local time in white at the bottom of the
			// photo before it is saved.
			bitmap = ImageUtil.drawTextToBottomCenter(this, bitmap, PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, "") + "\n" + date, 12, Color.WHITE, 0, 24);
			File saveBitmap = UiUtils.saveMyBitmap("taskPhoto", ".jpg", bitmap, quality, this);
			if (saveBitmap == null || !saveBitmap.exists()) {// 下边需要File有值才能对UI进行一系列的操作，所以在这里直接return
				UiUtils.showCrouton(getActivity(), "图片保存失败");
				return ;
			}else {
				if(!isBonusPic){
					// For a task item, both paths are recorded so that restoreObjectStates can
					// rebuild its file and bitmap after recreation.
					egPhotoList.get(clickPosition).filePath = saveBitmap.getAbsolutePath();
					egPhotoList.get(clickPosition).bitmapPath = saveBitmap.getAbsolutePath();
				}
				D.loge("com.veltanex", "保存照片路径===>" + saveBitmap.getAbsolutePath());
				Bitmap showBitmap = BitmapFactory.decodeFile(saveBitmap.getAbsolutePath());
				if (isBonusPic) {
					// 如果是分档照片，走这边
					imgAddBonus.setImageBitmap(showBitmap);
					imgAddBonus.setClickable(false);
					imgDelBonus.setVisibility(View.VISIBLE);
					taskdetail_add_photo_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
					bonusPicFile = saveBitmap;
					// bonusPicNetPath stays empty until the new upload returns, so submit is
					// blocked while the tier photo uploads or if the upload fails.
					bonusPicNetPath = "";
					// This makes the upload callbacks store the URL rather than run the task
					// chain.
					isUploadingBonus = true;
					if (bonusPicFile!=null&&bonusPicFile.exists()) {
						requestNetworkUpPic(bonusPicFile,"");
					}else {
						UiUtils.showCrouton(getActivity(), "分档照片文件异常，请重新拍摄");
					}
					
				} else {
					// 如果是任务项目照片，走这边就好了
					egPhotoList.get(clickPosition).bitmap = showBitmap;
					egPhotoList.get(clickPosition).file = saveBitmap;
					// echoUrl is cleared so that the new local file, not the old server photo, is
					// uploaded and sent at submit.
					egPhotoList.get(clickPosition).echoUrl = null;
					rebateAdapter.notifyDataSetChanged();
				}

			}
		}
	}
	


}
