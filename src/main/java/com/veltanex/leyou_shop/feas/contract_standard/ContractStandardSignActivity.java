/*
 * Shows a standard contract's term groups on the left and the items of the selected group on the
 * right, lets the user photograph and upload evidence per item, and shows a running award total.
 * Data comes from requestDetail on a fresh start, or from JSON strings that Icepick restores after
 * recreation. saveDataToJson refreshes those strings after every edit. leftList is the source of
 * truth: right-side edits are copied back into leftList at mLeftPos, and getCount rebuilds the
 * detail lists and total from it. Submit posts leftList for a server check before the
 * picture-upload screen opens.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.pop.ContractResignPop;
import com.veltanex.leyou_shop.feas.tools.PicUtils;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import icepick.Icepick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 标准合约 - 签约 - 选择协议
 */
public class ContractStandardSignActivity extends BaseHttpFragmentActivity {
	/**
	 * Items of the group at mLeftPos. A left click fills this list with that group's item objects.
	 * Uploads and removals then copy its contents back into leftList.get(mLeftPos).list.
	 */
	private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean> rightList = new ArrayList<>();
	private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean> leftList = new ArrayList<>();
	private ListView leftLv;//协议条款项目名称
	private ListView rightLv;//某项协议条款具体受益项目列表

	/**
	 * Rebuilt by getCount from every item of every group. detailListDot receives the items whose
	 * isDot is true and detailListDotNo receives the rest, and these two lists back lvSumDot and
	 * lvSum.
	 */
	private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean> detailList = new ArrayList<>();
	private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean> detailListDotNo = new ArrayList<>();

	private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean> detailListDot = new ArrayList<>();
	private SelectAgreementRightAdapter adapterRight;
	private SelectAgreementLeftAdapter adapterLeft;
	private SelectAgreementDetailAdapter detailAdapter;
	private SelectAgreementDetailDotAdapter detailAdapterDot;

	private ListView lvSum;
	private ListView lvSumDot;

	private TextView tvBootom;
	private TextView tvStars, tvContractName, tvStoreName, tvStoreCode, tvStoreType, tvIceBox, tvHisIncome,
			tvYdymCount, tvAgreementTime, tvAgreementLevel, tvMonthPrice;

	private TextView tvDjTextAmount, tvWjTextAmount, tvDjText, tvWjText;

	private ContractResignPop pop;
	private LinearLayout llSelectedAgreementList;
	private LinearLayout halfTransparentLayout;

	private ContractStandardDetailRespEntity.DataBean mData;

	public static final String CONTRACT_ID = "ContractStandardSignActivity_ID";
	public static final String FINISH = "ContractStandardSignActivity_FINISH";
	/**
	 * JSON snapshots of leftList, mData, the two detail lists and rightList. Icepick keeps them in
	 * the Bundle as strings, because the bean lists are not stored there directly.
	 */
	String leftListJson;

	String mDataJson;
	String detailListDotNoJson;
	String detailListDotJson;
	String rightListJson;

	/**
	 * opaeratePosParent is the first index from the picUpload callback, and requestNetwork appends
	 * the uploaded URL to the rightList row at this index. opaeratePos records the second index.
	 */
	int opaeratePosParent;
	int opaeratePos;//右侧列表操作位置
	/**
	 * Index of the left group now shown on the right. It starts at 0, which matches initData
	 * selecting the first group, and is changed only by a left-list click.
	 */
	int mLeftPos;
	/**
	 * Camera output path. Icepick saves it so onActivityResult can still find the photo if the
	 * activity was recreated while the camera was open.
	 */
	String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before restoreDataFromJson, which parses the string fields filled in here.
		Icepick.restoreInstanceState(this, savedInstanceState);
		setContentView(R.layout.activity_contract_standard_sign);
		setActionBarTitle("协议签署");
		// Registration is needed for onEvent to receive FINISH, and onDestroy removes it.
		EventBus.getDefault().register(this);

		tvStars = (TextView) findViewById(R.id.tv_stars);
		tvContractName = (TextView) findViewById(R.id.tv_contract_name);
		tvStoreName = (TextView) findViewById(R.id.activity_select_agreement_store_name);
		tvStoreCode = (TextView) findViewById(R.id.activity_select_agreement_store_code);
		tvStoreType = (TextView) findViewById(R.id.activity_select_agreement_store_type);
		tvIceBox = (TextView) findViewById(R.id.activity_select_agreement_ice_box);
		tvHisIncome = (TextView) findViewById(R.id.activity_select_agreement_history_income);
		tvYdymCount = (TextView) findViewById(R.id.activity_select_agreement_ydym);
		tvAgreementTime = (TextView) findViewById(R.id.activity_select_agreement_time);
		tvAgreementLevel = (TextView) findViewById(R.id.activity_select_agreement_level);
		tvMonthPrice = (TextView) findViewById(R.id.activity_select_agreement_month_price);

		tvDjTextAmount = (TextView) findViewById(R.id.tv_dj_text_amount);
		tvWjTextAmount = (TextView) findViewById(R.id.tv_wj_text_amount);
		tvDjText = (TextView) findViewById(R.id.tv_dj_text);
		tvWjText = (TextView) findViewById(R.id.tv_wj_text);

		halfTransparentLayout = (LinearLayout) findViewById(R.id.selected_agreement_half_transparent_layout);
		llSelectedAgreementList = (LinearLayout) findViewById(R.id.selected_agreement_list_layout);
		lvSum = (ListView) findViewById(R.id.selected_agreement_list_lv);
		lvSumDot = (ListView) findViewById(R.id.selected_agreement_list_lv_dot);
		//明细
		detailAdapter = new SelectAgreementDetailAdapter(getActivity(), detailListDotNo);
		// Every adapter wraps the very list objects held in the fields. Later clear/addAll calls
		// followed by notifyDataSetChanged refresh the views without building new adapters.
		lvSum.setAdapter(detailAdapter);

		detailAdapterDot = new SelectAgreementDetailDotAdapter(getActivity(), detailListDot);
		lvSumDot.setAdapter(detailAdapterDot);

		leftLv = (ListView) findViewById(R.id.activity_select_agreement_lv_left);
		rightLv = (ListView) findViewById(R.id.activity_select_agreement_lv_right);
		adapterLeft = new SelectAgreementLeftAdapter(getActivity(), leftList);
		leftLv.setAdapter(adapterLeft);
		adapterRight = new SelectAgreementRightAdapter(getActivity(), rightList, false);
		rightLv.setAdapter(adapterRight);

		tvBootom = (TextView) findViewById(R.id.activity_select_agreement_count_price);
		//明细
		findViewById(R.id.activity_select_agreement_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay and the detail panel are toggled together, so they are always shown
				// or hidden as a pair.
				if (halfTransparentLayout.getVisibility() == View.GONE) {
					halfTransparentLayout.setVisibility(View.VISIBLE);
					llSelectedAgreementList.setVisibility(View.VISIBLE);
				} else {
					halfTransparentLayout.setVisibility(View.GONE);
					llSelectedAgreementList.setVisibility(View.GONE);
				}
			}
		});
		findViewById(R.id.selected_agreement_list_layout_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				halfTransparentLayout.setVisibility(View.GONE);
				llSelectedAgreementList.setVisibility(View.GONE);
			}
		});

		adapterRight.setCallBack(new SelectAgreementRightAdapter.CallBack() {
			@Override
			public void picUpload(int pPos, int pos) {
				// The positions are stored in fields because the photo result comes back later
				// through onActivityResult and requestNetwork, which read them.
				opaeratePosParent = pPos;
				opaeratePos = pos;
				showPicPop();
			}

			//选择
			@Override
			public void select(int pos) {
				// pos indexes leftList here, and isSelected on that group is flipped.
				if (leftList.get(pos).isSelected) {
					leftList.get(pos).isSelected = false;
				} else {
					leftList.get(pos).isSelected = true;
				}
			}

			//删除
			@Override
			public void remove(int pos, List<String> removePicList) {
				// uploadPath is rebuilt from the row's current uploadPathList, so the comma string
				// matches the list. For example, ["u1","u2"] becomes "u1,u2" and an empty list
				// becomes "".
				StringBuilder builder = new StringBuilder();
				if (rightList.get(pos).uploadPathList.size() > 0) {
					for (int i = 0; i < rightList.get(pos).uploadPathList.size(); i++) {
						builder.append(rightList.get(pos).uploadPathList.get(i));
						if (i != rightList.get(pos).uploadPathList.size() - 1) {
							builder.append(",");
						}
					}
					rightList.get(pos).uploadPath = builder.toString();
				} else {
					rightList.get(pos).uploadPath = "";
				}
				adapterRight.notifyDataSetChanged();

				// The edited rows are written back into the shown group and then snapshotted, so a
				// later recreation keeps the change.
				leftList.get(mLeftPos).list.clear();
				leftList.get(mLeftPos).list.addAll(rightList);
				adapterLeft.notifyDataSetChanged();
				saveDataToJson();
			}
		});
		//提交
		findViewById(R.id.activity_select_agreement_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mData stays null until the detail request succeeds or a snapshot is restored,
				// and submitting before then does nothing.
				if (mData == null)
					return;
				requestCheck();
			}
		});

		restoreDataFromJson();
		//网络请求 or json
		if (leftList.isEmpty() && TextUtils.isEmpty(leftListJson)) {
			requestDetail();
		} else {
			if (mData != null && leftList.size() > 0) {
				initData(mData);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The snapshot is taken before super, so Icepick writes the current strings rather than
		// those from the last edit.
		saveDataToJson();
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	/**
	 * 保存数据用于横竖屏发生变化时恢复数据
	 */
	private void saveDataToJson() {
		// Each null-checked list is serialized on its own. An exception is only printed, and any
		// string not yet reached keeps its older value.
		try {
			if (leftList != null) {
				leftListJson = JsonUtil.toJson(leftList);
			}
			if (mData != null) {
				mDataJson = JsonUtil.toJson(mData);
				Log.i("saveDataToJson", mDataJson);
			}
			if (detailListDotNo != null) {
				detailListDotNoJson = JsonUtil.toJson(detailListDotNo);
			}
			if (detailListDot != null) {
				detailListDotJson = JsonUtil.toJson(detailListDot);
			}
			if (rightList != null) {
				rightListJson = JsonUtil.toJson(rightList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 恢复数据
	 */
	private void restoreDataFromJson() {
		try {
			// A list is replaced only when its string is non-empty and parses to a non-null array,
			// so an absent snapshot leaves the list's current contents.
			if (!TextUtils.isEmpty(leftListJson)) {
				ContractStandardDetailRespEntity.DataBean.ItemResultsBean[] leftListList = JsonUtil
						.fromJson(leftListJson, ContractStandardDetailRespEntity.DataBean.ItemResultsBean[].class);
				if (leftListList != null) {
					leftList.clear();
					leftList.addAll(Arrays.asList(leftListList));
				}
			}

			if (!TextUtils.isEmpty(mDataJson)) {
				mData = JsonUtil.fromJson(mDataJson, ContractStandardDetailRespEntity.DataBean.class);
			}

			if (!TextUtils.isEmpty(detailListDotNoJson)) {
				ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean[] detailListDotNoList = JsonUtil
						.fromJson(detailListDotNoJson, ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean[].class);
				if (detailListDotNoList != null) {
					detailListDotNo.clear();
					detailListDotNo.addAll(Arrays.asList(detailListDotNoList));
				}
			}

			if (!TextUtils.isEmpty(detailListDotJson)) {
				ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean[] detailListDotList = JsonUtil
						.fromJson(detailListDotJson, ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean[].class);
				if (detailListDotList != null) {
					detailListDot.clear();
					detailListDot.addAll(Arrays.asList(detailListDotList));
				}
			}

			if (!TextUtils.isEmpty(rightListJson)) {
				ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean[] rightLists = JsonUtil
						.fromJson(rightListJson, ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean[].class);
				if (rightLists != null) {
					rightList.clear();
					rightList.addAll(Arrays.asList(rightLists));
				}
			}

			// detailList has no snapshot of its own, so it is rebuilt with the non-dot items
			// first, then the dot items.
			detailList.clear();
			if (detailListDotNo != null) {
				detailList.addAll(detailListDotNo);
			}
			if (detailListDot != null) {
				detailList.addAll(detailListDot);
			}
		} catch (Exception e) {
			// Any parse failure empties all lists and clears mData, so no half-restored state is
			// kept.
			e.printStackTrace();
			leftList.clear();
			rightList.clear();
			detailListDotNo.clear();
			detailListDot.clear();
			detailList.clear();
			mData = null;
		}

	}

	@Override
	protected void actionBarGoPressed() {
		super.actionBarGoPressed();
		// The popup works on leftList itself. Its result is forwarded to requestResign with its
		// two strings in the order received.
		pop = new ContractResignPop(getActivity(), leftList, new ContractResignPop.onCheckBoxResultListener() {
			@Override
			public void onCheckBoxResult(String itemStr, String itemStrId) {
				requestResign(itemStrId, itemStr);
			}
		});

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The checked flags set in the popup are cleared on every group, so the next popup
				// opens with nothing checked.
				if (leftList.size() > 0) {
					for (int i = 0; i < leftList.size(); i++) {
						leftList.get(i).checked = false;
					}
				}
			}
		});
		pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Posts the contract id from the intent together with the content and remark strings. Success
	 * posts a refresh event, dismisses the popup and finishes, and failure only shows the error.
	 */
	private void requestResign(String itemStr, String itemStrId) {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("id", getIntent().getStringExtra(CONTRACT_ID));
		params.put("content", itemStrId);
		params.put("remark", itemStr);
		API.ApiContractStandardResign api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractStandardResign.class);
		api.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity baseEntity) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), baseEntity.message);
				// The string event reaches any EventBus subscriber that listens for
				// "ContractFragment_REFRESH".
				EventBus.getDefault().post("ContractFragment_REFRESH");
				pop.dismiss();
				finish();
			}

			@Override
			public void onApiOrHttpFailure(String errTip) {
				UiUtils.showCrouton(getActivity(), errTip);
				setProgressShown(false);
			}
		});
	}

	/**
	 * 校验计划上传签约
	 */
	private void requestCheck() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("logId", getIntent().getStringExtra(CONTRACT_ID));
		// The whole leftList is sent as JSON, including each item's uploadPath and the selection
		// flags.
		params.put("itemResults", JsonUtil.toJson(leftList));
		API.ApiContractStandardCheck api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractStandardCheck.class);
		api.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity baseEntity) {
				setProgressShown(false);
				// The upload screen opens only after the server accepts the check. It receives
				// mData's pictures and signature, leftList, and the contract id.
				Intent intent = new Intent(getActivity(), ContractStandardPicUploadActivity.class);
				intent.putExtra("ContractStandardPicUploadActivity_PICS", (Serializable) mData.pics);
				intent.putExtra("ContractStandardPicUploadActivity_ITEMS", (Serializable) leftList);
				intent.putExtra("ContractStandardPicUploadActivity_SIGN_PIC", mData.personSign);
				intent.putExtra("ContractStandardPicUploadActivity_CONTRACT_ID", getIntent().getStringExtra(CONTRACT_ID));
				startActivity(intent);
			}

			@Override
			public void onApiOrHttpFailure(String errTip) {
				UiUtils.showCrouton(getActivity(), errTip);
				setProgressShown(false);
			}
		});
	}

	private void showPicPop() {
		List<String> mPsList = new ArrayList<>();
		// The chooser has a single option, the camera, so position 0 is the only branch handled.
		mPsList.add("相机");

		final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", mPsList,
				new CommonChoicePopwindow.PopChoiceClickListener() {
					@Override
					public void onItemClick(int position) {
						if (position == 0) {
							// The path is chosen before the camera starts and stored in filePath,
							// so onActivityResult knows which file to compress.
							filePath = PicUtils.takePhotoVideoPath(getActivity(), "take_photo", "jpg");
							PicUtils.takePhoto(getActivity(), filePath);
						}
					}
				});

		// post delays showAtLocation until the root view runs its message queue.
		findViewById(R.id.main_container_login).post(new Runnable() {
			@Override
			public void run() {
				popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.main_container_login),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	private void setImageToUI(LocalMedia media) {
		Log.i("PictureSelector", "压缩:" + media.getCompressPath());
		Log.i("PictureSelector", "原始宽高: " + media.getWidth() + "x" +
				media.getHeight());
		Log.i("PictureSelector", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize
				()));
		Log.i("PictureSelector", "是否压缩:" + media.isCompressed());
		File tempFile;
		// A compressed media item is uploaded from its compress path, and any other item from its
		// real path. The size log is written only for the compressed file.
		if (media.isCompressed()) {
			tempFile = new File(media.getCompressPath());
		} else {
			tempFile = new File(media.getRealPath());
		}
		if (media.isCompressed()) {
			Log.i("PictureSelector", "压缩后文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(tempFile
					.length()));
		}
		requestNetwork(tempFile);
	}

	/**
	 * 上传图片
	 *
	 * @param photoFile 要上传的图片文件
	 */
	private void requestNetwork(File photoFile) {
		setProgressShown(true);
		Map<String, RequestBody> map = new HashMap<>();
		//将file转为RequestBody
		RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), photoFile);
		//添加file至map中 （名:值）
		map.put("file\"; filename=\"" + photoFile.getName(), body);
		API.ApiImgUpload api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class);
		api.myUpload(map).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadEntity entity) {
				setProgressShown(false);
				// The URL is appended both to the row's list and to its comma string. For example,
				// "" becomes "u1", and "u1" becomes "u1,u2".
				rightList.get(opaeratePosParent).uploadPathList.add(entity.data.fullUrl);
				if (TextUtils.isEmpty(rightList.get(opaeratePosParent).uploadPath)) {
					rightList.get(opaeratePosParent).uploadPath = entity.data.fullUrl;
				} else {
					rightList.get(opaeratePosParent).uploadPath = rightList.get(opaeratePosParent).uploadPath + "," + entity.data
							.fullUrl;
				}
				adapterRight.notifyDataSetChanged();
				// The right rows are copied back into the group at mLeftPos before every group is
				// normalised below.
				leftList.get(mLeftPos).list.clear();
				leftList.get(mLeftPos).list.addAll(rightList);

				// Every item's uploadPathList is rebuilt by splitting its uploadPath. For example,
				// "u1,u2" gives [u1, u2], "u1" gives [u1], and an empty path gives a new empty
				// list.
				for (int i = 0; i < leftList.size(); i++) {
					for (int j = 0; j < leftList.get(i).list.size(); j++) {
						if (TextUtils.isEmpty(leftList.get(i).list.get(j).uploadPath)) {
							leftList.get(i).list.get(j).uploadPathList = new ArrayList<>();
						} else {
							if (leftList.get(i).list.get(j).uploadPath.contains(",")) {
								String[] st = leftList.get(i).list.get(j).uploadPath.split(",");
								leftList.get(i).list.get(j).uploadPathList.clear();
								leftList.get(i).list.get(j).uploadPathList.addAll(Arrays.asList(st));
							} else {
								leftList.get(i).list.get(j).uploadPathList.clear();
								leftList.get(i).list.get(j).uploadPathList.add(leftList.get(i).list.get(j).uploadPath);
							}
						}
					}
				}

				// The snapshot is taken after the list refresh, so recreation keeps the new URL.
				adapterLeft.notifyDataSetChanged();
				saveDataToJson();
			}

			@Override
			public void onApiOrHttpFailure(String errTip) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, "error==>" + errTip);
			}
		});

	}

	private void requestDetail() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("logId", getIntent().getStringExtra(CONTRACT_ID));
		API.ApiContractStandardDetail api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractStandardDetail
				.class);
		api.getCall(params).enqueue(new MyRetrfitCallback<ContractStandardDetailRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(ContractStandardDetailRespEntity resp) {
				setProgressShown(false);
				// mData references resp.data itself, so the in-place normalisation below is also
				// seen through mData.
				mData = resp.data;
				//以防万一
				for (int i = 0; i < resp.data.itemResults.size(); i++) {
					for (int j = 0; j < resp.data.itemResults.get(i).list.size(); j++) {
						// Items flagged with fail "1" have their stored photo paths dropped, so
						// they start with no uploads.
						if (TextUtils.equals(resp.data.itemResults.get(i).list.get(j).fail, "1")) {
							resp.data.itemResults.get(i).list.get(j).uploadPath = "";
						}
						// The comma string is split into the bean's existing uploadPathList
						// without clearing it first. An empty path gets a fresh empty list
						// instead.
						if (TextUtils.isEmpty(resp.data.itemResults.get(i).list.get(j).uploadPath)) {
							resp.data.itemResults.get(i).list.get(j).uploadPathList = new ArrayList<>();
						} else {
							if (resp.data.itemResults.get(i).list.get(j).uploadPath.contains(",")) {
								String[] st = resp.data.itemResults.get(i).list.get(j).uploadPath.split(",");
								resp.data.itemResults.get(i).list.get(j).uploadPathList.addAll(Arrays.asList(st));
							} else {
								resp.data.itemResults.get(i).list.get(j).uploadPathList.add(resp.data.itemResults.get(i).list
										.get(j).uploadPath);
							}
						}
					}
				}
				initData(resp.data);
				// The snapshot follows initData, which fills leftList and rightList from the
				// response.
				saveDataToJson();
			}

			@Override
			public void onApiOrHttpFailure(String errTip) {
				UiUtils.showCrouton(getActivity(), errTip);
				setProgressShown(false);
			}
		});
	}

	private void initData(ContractStandardDetailRespEntity.DataBean data) {
		if (data == null) {
			return;
		}

		tvContractName.setText(data.contractName);
		// info is read by fixed index 0 to 7, so a non-null info needs at least eight entries.
		// Entry 6 feeds both the stars view and the level view.
		if (data.info != null) {
			if (!TextUtils.isEmpty(data.info.get(6).label)) {
				tvStars.setText(data.info.get(6).label);
			}

			if (!TextUtils.isEmpty(data.info.get(0).label)) {
				tvStoreName.setText(data.info.get(0).label);
			}
			if (!TextUtils.isEmpty(data.info.get(1).label)) {
				tvStoreType.setText(data.info.get(1).label);
			}
			if (!TextUtils.isEmpty(data.info.get(2).label)) {
				tvIceBox.setText(data.info.get(2).label);
			}

			if (!TextUtils.isEmpty(data.info.get(3).label)) {
				tvHisIncome.setText(data.info.get(3).label);
			}

			if (!TextUtils.isEmpty(data.info.get(4).label)) {
				tvYdymCount.setText(data.info.get(4).label);
			}

			if (!TextUtils.isEmpty(data.info.get(5).label)) {
				tvAgreementTime.setText(data.info.get(5).label);
			}

			if (!TextUtils.isEmpty(data.info.get(6).label)) {
				tvAgreementLevel.setText(data.info.get(6).label);
			}

			if (!TextUtils.isEmpty(data.info.get(7).label)) {
				// The monthly target is wrapped in a red font tag and rendered with Html.fromHtml.
				tvMonthPrice.setText(Html.fromHtml("月均进货目标\uffe5<font color='#FF0000'>" + data.info.get(7).label + "</font>元"));
			}
			// The season texts and amounts are shown only in high-season mode. Otherwise the ll_dj
			// and ll_wj rows are removed from layout.
			if (data.isHighSeason) {
				if (data.lowSeasonMonthCount != 0) {
					tvDjText.setText("淡季：" + data.lowSeasonMonth);
				}

				if (data.highSeasonMonthCount != 0) {
					tvWjText.setText("旺季：" + data.highSeasonMonth);
				}

				// An empty amount makes the view INVISIBLE, so the row keeps its space.
				if (TextUtils.isEmpty(data.lowSeasonSaleAmt)) {
					tvDjTextAmount.setVisibility(View.INVISIBLE);
				} else {
					tvDjTextAmount.setVisibility(View.VISIBLE);
					tvDjTextAmount.setText("淡季月达标销售额" + getString(R.string.symbols_price) + data.lowSeasonSaleAmt);
				}
				if (TextUtils.isEmpty(data.highSeasonSaleAmt)) {
					tvWjTextAmount.setVisibility(View.INVISIBLE);
				} else {
					tvWjTextAmount.setVisibility(View.VISIBLE);
					tvWjTextAmount.setText("旺季月达标销售额" + getString(R.string.symbols_price) + data.highSeasonSaleAmt);
				}
			} else {
				findViewById(R.id.ll_dj).setVisibility(View.GONE);
				findViewById(R.id.ll_wj).setVisibility(View.GONE);
			}

			// The season flag is passed to all three adapters, so their rows match the mode chosen
			// here.
			adapterRight.setIsDwj(data.isHighSeason);
			detailAdapter.setIsHighSeason(data.isHighSeason);
			detailAdapterDot.setIsHighSeason(data.isHighSeason);
			// The lists are filled from data only when leftList is empty, so restored lists and
			// selections are not overwritten. The first group is then marked selected and its
			// items are shown on the right.
			if (leftList.isEmpty()) {
				leftList.addAll(data.itemResults);
				for (int i = 0; i < leftList.size(); i++) {
					leftList.get(i).isSelected = false;
				}

				if (leftList.size() > 0) {
					leftList.get(0).isSelected = true;
					adapterLeft.notifyDataSetChanged();

					if (rightList.isEmpty()) {
						rightList.addAll(data.itemResults.get(0).list);
					}
					adapterRight.notifyDataSetChanged();
					getCount();
				}
			}

			// A click replaces rightList with the clicked group's items, moves the selection flag,
			// records mLeftPos, and recounts the total.
			leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					rightList.clear();
					rightList.addAll(leftList.get(position).list);
					adapterRight.notifyDataSetChanged();
					//左侧列表选中状态
					for (int i = 0; i < leftList.size(); i++) {
						leftList.get(i).isSelected = false;
					}
					mLeftPos = position;
					leftList.get(position).isSelected = true;
					adapterLeft.notifyDataSetChanged();
					getCount();
				}
			});
		}
		//重签按钮
		if (TextUtils.equals(data.canUpdFlag, "1")) {
			setActionBarRightText("修改重签");
		}
	}

	/**
	 * Rebuilds the three detail lists from leftList, then builds the HTML total. Only the non-dot
	 * items count when conOptType is "1", and every item counts otherwise. mData must be non-null
	 * here.
	 */
	private void getCount() {
		detailList.clear();
		detailListDot.clear();
		detailListDotNo.clear();
		if (leftList != null && leftList.size() > 0) {

			for (int i = 0; i < leftList.size(); i++) {
				if (leftList.get(i).list != null && leftList.get(i).list.size() > 0) {
					for (int j = 0; j < leftList.get(i).list.size(); j++) {
						detailList.add(leftList.get(i).list.get(j));
						if (leftList.get(i).list.get(j).isDot) {
							detailListDot.add(leftList.get(i).list.get(j));
						} else {
							detailListDotNo.add(leftList.get(i).list.get(j));
						}
					}
				}
			}
		}

		final String itemcount;
		String countAward = "0";
		if (detailListDotNo.size() == 0) {
			// The new-dot area view is hidden when no non-dot items exist.
			findViewById(R.id.tv_new_add_dot_erea).setVisibility(View.GONE);
		}


		if (TextUtils.equals("1", mData.conOptType)) {
			if (mData.isHighSeason) {
				if (detailListDotNo != null && detailListDotNo.size() > 0) {
					itemcount = "" + detailListDotNo.size();

					for (int i = 0; i < detailListDotNo.size(); i++) {

						String low = "";
						String hight = "";
						String mouth = "";
						// An item with standardAmt above 0 has each seasonal amount scaled by
						// standardAmt. Otherwise the raw amounts are used. For example,
						// standardAmt 2 with low 10, high 20 and amt 15 gives 20, 40 and 30.
						if (detailListDotNo.get(i).standardAmt > 0) {
							low = low + CalcUtils.multiply(Double.valueOf(detailListDotNo.get(i).standardAmt),
									Double.valueOf(detailListDotNo.get(i).lowSeasonAmt));
							hight = hight + CalcUtils.multiply(Double.valueOf(detailListDotNo.get(i).standardAmt),
									Double.valueOf(detailListDotNo.get(i).highSeasonAmt));
							mouth = mouth + CalcUtils.multiply(Double.valueOf(detailListDotNo.get(i).standardAmt),
									Double.valueOf(detailListDotNo.get(i).amt));
						} else {
							low = String.valueOf(detailListDotNo.get(i).lowSeasonAmt);
							hight = String.valueOf(detailListDotNo.get(i).highSeasonAmt);
							mouth = String.valueOf(detailListDotNo.get(i).amt);
						}

						// Each season amount is multiplied by its month count and the products are
						// added. With 3 low, 3 high and 6 normal months, the example above gives
						// 20*3 + 40*3 + 30*6 = 360.
						Double lowSeasonAward = CalcUtils.multiply(Double.valueOf(Double.parseDouble(low)), Double.valueOf(mData.lowSeasonMonthCount));
						Double highSeasonAward = CalcUtils.multiply(Double.valueOf(Double.parseDouble(hight)), Double.valueOf(mData.highSeasonMonthCount));
						Double normalMonthAward = CalcUtils.multiply(Double.valueOf(Double.parseDouble(mouth)), Double.valueOf(mData.normalMonthCount));
						Double rowAward = CalcUtils.add(lowSeasonAward, highSeasonAward);
						rowAward = CalcUtils.add(rowAward, normalMonthAward);
						countAward = String.valueOf(CalcUtils.add(Double.valueOf(Double.parseDouble(countAward)), rowAward));
						Log.i("getCount", rowAward + "");
					}
				} else {
					itemcount = "0";
				}
				// The accumulated total is divided by the total of the three month counts and then
				// formatted. For example, 360 / 12 = 30.
				countAward = PriceTool.format(CalcUtils.divide(Double.valueOf(Double.parseDouble(countAward)), Double.valueOf
						(mData.lowSeasonMonthCount + mData.highSeasonMonthCount + mData.normalMonthCount)).doubleValue());
				countAward = "累计签约<font color=\"#FF0000\">" + itemcount + "</font>项条款，共<font color=\"#FF0000\">"
						+ countAward + "</font>元奖励<br><font color=\"#949494\">不包含新增点位奖励金额</font>";
				Log.i("getCount", "monthCount==> " + mData.lowSeasonMonthCount + "+" + mData.highSeasonMonthCount + "+" + mData
						.normalMonthCount + "=" + (mData.lowSeasonMonthCount + mData.highSeasonMonthCount + mData
						.normalMonthCount));
			} else {
				// Outside high season, each non-dot item adds its monthly amount, standardAmt*amt
				// or the plain amt. For example, two items with standardAmt 2 and amt 15 add up to
				// 60.
				if (detailListDotNo != null && detailListDotNo.size() > 0) {
					itemcount = "" + detailListDotNo.size();

					for (int i = 0; i < detailListDotNo.size(); i++) {
						String mouth = "";
						if (detailListDotNo.get(i).standardAmt > 0) {
							mouth = mouth + CalcUtils.multiply(Double.valueOf(detailListDotNo.get(i).standardAmt),
									Double.valueOf(detailListDotNo.get(i).amt));
						} else {
							mouth = String.valueOf(detailListDotNo.get(i).amt);
						}

						countAward = String.valueOf(CalcUtils.add(Double.valueOf(Double.parseDouble(countAward)), Double
								.valueOf(Double.parseDouble(mouth))));
					}
				} else {
					itemcount = "0";
				}
				countAward = "累计签约<font color=\"#FF0000\">" + itemcount + "</font>项条款，共<font color=\"#FF0000\">"
						+ countAward + "</font>元奖励<br><font color=\"#949494\">不包含新增点位奖励金额</font>";
			}
		} else {
			// For other contract types, each item adds dotMonth times its monthly amount. dotMonth
			// is parsed as a double, so it must be a numeric string. For example, dotMonth "6"
			// with standardAmt 0 and amt 10 adds 60.
			if (detailList != null && detailList.size() > 0) {
				itemcount = "" + detailList.size();
				String mouth;
				for (int i = 0; i < detailList.size(); i++) {
					if (detailList.get(i).standardAmt > 0) {
						Double a = CalcUtils.multiply(Double.valueOf(detailList.get(i).standardAmt),
								Double.valueOf(detailList.get(i).amt));
						mouth = "" + CalcUtils.multiply(Double.valueOf(Double.parseDouble(detailList.get(i).dotMonth)), a);
					} else {
						mouth = "" + CalcUtils.multiply(Double.valueOf(Double.parseDouble(detailList.get(i).dotMonth)),
								Double.valueOf(detailList.get(i).amt));
					}

					countAward = String.valueOf(CalcUtils.add(Double.valueOf(Double.parseDouble(countAward)), Double
							.valueOf(Double.parseDouble(mouth))));

				}
			} else {
				itemcount = "0";
			}
			countAward = "累计签约<font color=\"#FF0000\">" + itemcount + "</font>项条款，共<font color=\"#FF0000\">"
					+ countAward + "</font>元奖励";
		}

		// The font tags and line break in countAward are applied by Html.fromHtml.
		tvBootom.setText(Html.fromHtml(countAward));
	}


	@Subscribe
	public void onEvent(String stringEvent) {
		// Any other string event is ignored.
		if (TextUtils.equals(stringEvent, FINISH)) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result is ignored, so filePath is neither compressed nor uploaded.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case PicUtils.TAKE_PHOTO://拍照
				D.loge("文件路径：" + filePath + "，压缩前文件大小：" + PicUtils.formatSize(new File(filePath).length()));
				// Luban compresses the photo unless it is below the 500 threshold passed to
				// ignoreBy. The filter excludes empty paths and GIFs, and output goes to the photo
				// directory.
				Luban.with(getActivity())
						.load(filePath)
						.ignoreBy(500)
						.setTargetDir(PicUtils.takePhotoVideoPath())
						.filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
						.setCompressListener(new OnCompressListener() {
							@Override
							public void onStart() {
								// 压缩开始前调用，可以在方法内启动 loading UI
								setProgressShown(true);
							}

							@Override
							public void onSuccess(int index, File file) {
								// 压缩成功后调用，返回压缩后的图片文件
								setProgressShown(false);
								D.loge("压缩后文件路径：" + file.getPath() + "，压缩后文件大小：" + PicUtils.formatSize(file.length()));
								// The original photo is deleted only when the returned file is a
								// different path. If it is the same file, it is kept because that
								// file is the one being uploaded.
								if (!TextUtils.equals(filePath, file.getPath())) {
									PicUtils.deletePath(filePath);
								}
								requestNetwork(file);
							}

							@Override
							public void onError(int index, Throwable e) {
								// 当压缩过程出现问题时调用
								setProgressShown(false);
								// After a compression error no upload happens, and a toast asks
								// the user to take the photo again.
								Toast.makeText(getActivity(), "压缩失败：" + e.toString() + "，请重新拍照", Toast.LENGTH_LONG).show();
							}
						}).launch();
				break;
		}
	}

}
