/*
 * Builds a repair request screen: a list of fault reasons read from preferences, a header with
 * store profile fields, an asset code dropdown and up to three photo slots, and a footer remark
 * box. onCreate loads the reasons, builds the views and fetches the profile, and initView ends by
 * loading the asset codes. A photo goes from takePic through onActivityResult to getWhichPic,
 * which saves it as a JPEG into the slot picked by the takePic flags. On submit, the saved files
 * are uploaded one at a time. The isUpload flags mark which upload is in flight, and upPic chains
 * to the next file or to requestNetworkSubmit with the returned URLs joined by commas.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.RepairAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.RepairHistoryFragment;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.EvsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.RepairEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.response.UserProfileRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SelectPicPopupWindow;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 类描述：报修
 */
public class RepairActivity extends BaseHttpActivity implements View.OnClickListener {

	/**
	 * Shows one row per reason; a header and a footer are added, so the adapter positions of the
	 * reasons are shifted by one.
	 */
	private ListView listView;

	private View listViewHead;

	private View listViewFooter;

	public static final String VALUE = "value";

	private TextView apply_submit;

	private TextView tvStoreName;

	private TextView tvLinkMan;

	private TextView tvPhone;

	private TextView tvAddress;

	// 选中的报修原因
	private String strRepair;

	/**
	 * Filled by initDate before initView binds it to the adapter; at most one entry has isChoose
	 * set, and its text is kept in strRepair.
	 */
	private List<RepairEntity> repairEntityList = new ArrayList<RepairEntity>();

	private EditText etBz;

	private ImageView img1;

	private ImageView img2;

	private ImageView img3;

	private String phtotPath;

	/**
	 * Local JPEG copies of the slot photos; a non-null file1 is what makes submit start uploading,
	 * in the order file1, file2, file3.
	 */
	private File file1;

	private File file2;

	private File file3;

	/**
	 * True while the slot shows its add prompt; getWhichPic sets it false and the delete handlers
	 * set it back, and onClick reads the three together to tell how many slots are filled.
	 */
	private boolean isEmpty1 = true;

	private boolean isEmpty2 = true;

	private boolean isEmpty3 = true;

	/**
	 * Decoded back from the saved file, so the preview shows the compressed image that will be
	 * uploaded; shifted along with the files on delete.
	 */
	private Bitmap bitmap1;

	private Bitmap bitmap2;

	private Bitmap bitmap3;

	/** 拍照图片返回标识 **/
	private static final int CAMER = 1;

	/** 相册图片返回标识 **/
	private static final int ALBUM = 2;

	/**
	 * Created anew on each takePic call; its listener dismisses it before acting on the button.
	 */
	private SelectPicPopupWindow menuWindow;

	/**
	 * Temp path the camera writes to; onActivityResult decodes it and then deletes the file.
	 */
	private String cameraPhtotPath;

	/**
	 * onClick sets exactly one of these three to true before takePic, telling getWhichPic which
	 * slot receives the picked image.
	 */
	private boolean takePic1;

	private boolean takePic2;

	private boolean takePic3;

	/**
	 * Delete buttons, visible only while their slot holds a photo.
	 */
	private ImageView imgDel1;

	private ImageView imgDel2;

	private ImageView imgDel3;

	/**
	 * Add prompts, visible only while their slot is empty.
	 */
	private LinearLayout lLayout1;

	private LinearLayout lLayout2;

	private LinearLayout lLayout3;

	/**
	 * Slot containers; a click opens the picker only when the slot is empty, and slots 2 and 3 are
	 * revealed once the slot before them is filled.
	 */
	private RelativeLayout rLayout1;

	private RelativeLayout rLayout2;

	private RelativeLayout rLayout3;

	/**
	 * Asset codes from requestEvs; stays null unless that call returns data, which keeps the
	 * dropdown click a no-op.
	 */
	private List<String> testData;
	/**
	 * Created on the first dropdown click with mTypeLv as content, then reused for later clicks.
	 */
	private PopupWindow popupWindow;
	private ListView mTypeLv;
	private TextView zcbhTv;

	// 用于上传图片的
	private LinearLayout progressBarLayout1;
	private LinearLayout progressBarLayout2;
	private LinearLayout progressBarLayout3;

	// 这些都是可以修改的全局变量
	// 图片是否在上传
	private boolean isUpload1;
	/**
	 * At most one of the three is true while an upload runs; upPic reads them to know which file
	 * the response belongs to.
	 */
	private boolean isUpload2;
	private boolean isUpload3;

	// 图片是否上传成功
	private boolean isUpSuccess1;
	private boolean isUpSuccess2;
	private boolean isUpSuccess3;

	/**
	 * URL returned for each uploaded file, or "" when the server returned none; upPic joins them
	 * with commas into the picture field.
	 */
	private String fileNetWorkPath1;

	private String fileNetWorkPath2;

	private String fileNetWorkPath3;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.fragment_commonapplyreason);
		setActionBarTitle(getString(R.string.tab_user_wdbx));
		setActionBarRightText(getString(R.string.tab_user_history_repair));
		apply_submit = (TextView) findViewById(R.id.common_apply_reason_submit);
		// initDate must run before initView, because initView hands repairEntityList to the
		// adapter.
		initDate();
		initView();
		requestNetwork();
		// Reasons come only from preferences, so when the stored string is empty the list stays
		// empty and submit is hidden.
		if (repairEntityList.size() > 0) {
			apply_submit.setVisibility(View.VISIBLE);
		} else {
			apply_submit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void actionBarGoPressed() {
		super.actionBarGoPressed();
		// Opens the repair history inside the generic container, passing the title and the
		// fragment class name as extras.
		Intent intent = new Intent(getActivity(), GeneralContainerActivity.class);
		intent.putExtra("key_title",
				getActivity().getResources().getString(R.string.tab_user_history_repair));
		intent.putExtra("key_class", RepairHistoryFragment.class.getName());
		UiUtils.startActivity(getActivity(), intent);
	}

	private void initView() {
		listViewHead = LinearLayout.inflate(getActivity(), R.layout.fragment_commonapplyreason_head, null);
		listViewFooter = LinearLayout.inflate(getActivity(), R.layout.fragment_commonapplyreason_footer, null);
		// 设备资产编号
		zcbhTv = (TextView) listViewHead.findViewById(R.id.fragment_repair_zcbh);
		// 店名
		tvStoreName = (TextView) listViewHead.findViewById(R.id.fragment_repair_store_name);
		// 联系人
		tvLinkMan = (TextView) listViewHead.findViewById(R.id.fragment_repair_linkman);
		// 电话
		tvPhone = (TextView) listViewHead.findViewById(R.id.fragment_repair_phone);
		// 地址
		tvAddress = (TextView) listViewHead.findViewById(R.id.fragment_repair_address);
		// 照片布局
		rLayout1 = (RelativeLayout) listViewHead.findViewById(R.id.fragment_repair_photo1_rlayout);
		rLayout1.setOnClickListener(this);
		// 照片1
		img1 = (ImageView) listViewHead.findViewById(R.id.fragment_repair_photo1);
		// 删除1
		imgDel1 = (ImageView) listViewHead.findViewById(R.id.fragment_repair_photo1_del);
		imgDel1.setOnClickListener(this);
		// 添加1
		lLayout1 = (LinearLayout) listViewHead.findViewById(R.id.fragment_repair_photo1_llayout);

		// 上传进度条
		progressBarLayout1 = (LinearLayout) listViewHead.findViewById(R.id.up_pic_progressbar_layout1);

		// 照片布局
		rLayout2 = (RelativeLayout) listViewHead.findViewById(R.id.fragment_repair_photo2_rlayout);
		rLayout2.setOnClickListener(this);
		// 照片2
		img2 = (ImageView) listViewHead.findViewById(R.id.fragment_repair_photo2);
		// 删除2
		imgDel2 = (ImageView) listViewHead.findViewById(R.id.fragment_repair_photo2_del);
		imgDel2.setOnClickListener(this);
		// 添加2
		lLayout2 = (LinearLayout) listViewHead.findViewById(R.id.fragment_repair_photo2_llayout);

		// 上传进度条
		progressBarLayout2 = (LinearLayout) listViewHead.findViewById(R.id.up_pic_progressbar_layout2);

		// 照片布局
		rLayout3 = (RelativeLayout) listViewHead.findViewById(R.id.fragment_repair_photo3_rlayout);
		rLayout3.setOnClickListener(this);
		// 照片3
		img3 = (ImageView) listViewHead.findViewById(R.id.fragment_repair_photo3);
		// 删除3
		imgDel3 = (ImageView) listViewHead.findViewById(R.id.fragment_repair_photo3_del);
		imgDel3.setOnClickListener(this);

		// 添加照片3
		lLayout3 = (LinearLayout) listViewHead.findViewById(R.id.fragment_repair_photo3_llayout);

		// 上传进度条
		progressBarLayout3 = (LinearLayout) listViewHead.findViewById(R.id.up_pic_progressbar_layout3);

		// 备注
		etBz = (EditText) listViewFooter.findViewById(R.id.common_apply_reason_comment);
		// Lets the remark wrap over several lines, with the text starting at the top.
		etBz.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		etBz.setGravity(Gravity.TOP);
		etBz.setSingleLine(false);
		etBz.setHorizontallyScrolling(false);

		// 提交
		apply_submit.setOnClickListener(new View.OnClickListener() {

			// Each of the three reasons checked here requires a non-empty trimmed remark; other
			// reasons may be sent without one.
			@Override
			public void onClick(View v) {
				// 其他选择判断备注信息是否为空

				if (TextUtils.equals(strRepair, getString(R.string.fragment_repair_choose_reason1))
						&& TextUtils.isEmpty(etBz.getText().toString().trim())) {
					UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_bz_isempty));
					return;
				}

				if (TextUtils.equals(strRepair, getString(R.string.fragment_repair_choose_reason2))
						&& TextUtils.isEmpty(etBz.getText().toString().trim())) {
					UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_bz_isempty));
					return;
				}

				if (TextUtils.equals(strRepair, getString(R.string.fragment_repair_choose_reason3))
						&& TextUtils.isEmpty(etBz.getText().toString().trim())) {
					UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_bz_isempty));
					return;
				}

				// Disabled to block a second submit; only the failure callbacks enable it again,
				// and success closes the screen.
				apply_submit.setEnabled(false);
				// 上传服务器
				if (null != file1) {
					UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_up));
					// Set before the request so that upPic attributes the response to slot 1.
					isUpload1 = true;
					requestNetworkUpPic(file1);
				} else {
					// With no first photo, nothing is uploaded and the picture field is sent
					// empty.
					requestNetworkSubmit("");
				}

			}
		});

		listView = (ListView) findViewById(R.id.common_apply_reason_list);
		// Header and footer are added as non-selectable, so they don't take the reason selection.
		listView.addHeaderView(listViewHead, null, false);
		listView.addFooterView(listViewFooter, null, false);
		final RepairAdapter adapter = new RepairAdapter<>(getActivity(), repairEntityList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header; row n maps to list index n-1, so tapping position 3
				// selects index 2 and clears all other entries.
				if (position == 0) {
					return;
				}

				for (int i = 0; i < repairEntityList.size(); i++) {

					if (position - 1 == i) {
						repairEntityList.get(i).isChoose = true;
						// strRepair is sent as the cause on submit.
						strRepair = repairEntityList.get(i).string;
					} else {
						repairEntityList.get(i).isChoose = false;
					}
				}

				adapter.notifyDataSetChanged();
			}
		});

		zcbhTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Does nothing until requestEvs has produced codes.
				if (testData == null)
					return;

				if (popupWindow == null) {
					// The popup is as wide as the asset text view; the background drawable
					// together with outside touch lets a tap outside close it.
					popupWindow = new PopupWindow(mTypeLv, zcbhTv.getWidth(), LayoutParams.WRAP_CONTENT);

					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.showAsDropDown(zcbhTv, 0, 0);

				} else {
					popupWindow.showAsDropDown(zcbhTv, 0, 0);
				}

			}
		});

		// Loads the asset codes after the views exist, since its callback writes into zcbhTv.
		requestEvs();
	}

	private void requestEvs() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		// Sends an empty parameter map.
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiEvs.class).getCall(map)
				.enqueue(new MyRetrfitCallback<EvsListRespEntity>(this) {

					@Override
					public void onApiSuccess(EvsListRespEntity entity) {
						setProgressShown(false);
						if (entity.data != null && entity.data.size() > 0) {
							// Copies each evCode into testData; an empty or null data list leaves
							// testData null and the dropdown inactive.
							testData = new ArrayList<String>();
							for (int i = 0; i < entity.data.size(); i++) {
								testData.add(new String(entity.data.get(i).evCode));
							}

							mTypeLv = new ListView(getActivity());
							ArrayAdapter<String> mTypMenusList = new ArrayAdapter<String>(getActivity(),
									R.layout.popup_text_item, testData);
							mTypeLv.setAdapter(mTypMenusList);
							mTypeLv.setBackgroundResource(R.drawable.shape_pop_down_select_bg);
							mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
									// pos indexes testData directly, as this list has no header
									// row.
									String msg = testData.get(pos);
									zcbhTv.setText(msg);
									popupWindow.dismiss();
								}
							});
						}
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		/** 返回用户故障分类 **/
		String settingString = PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.DEVICE_REASONS, "");
		// Reasons are stored as one comma-separated string; e.g. "A,B,C" gives three entries with
		// A selected and strRepair set to "A". A trailing comma adds no entry, because split drops
		// trailing empty strings.
		if (TextUtils.isEmpty(settingString)) {
			UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_reason_isempty));
		} else {
			// A string whose only comma is at index 0, such as ",A", takes the single-entry branch
			// and becomes one reason ",A".
			if (settingString.indexOf(",") > 0) {
				for (int i = 0; i < settingString.split(",").length; i++) {

					RepairEntity entity = new RepairEntity();
					if (i == 0) {
						entity.isChoose = true;
						entity.string = settingString.split(",")[i];
						strRepair = settingString.split(",")[i];
					} else {
						entity.isChoose = false;
						entity.string = settingString.split(",")[i];
					}
					repairEntityList.add(entity);
				}

			} else {
				RepairEntity entity = new RepairEntity();
				entity.string = settingString;
				entity.isChoose = true;
				strRepair = settingString;
				repairEntityList.add(entity);
			}
		}

	}

	private void requestNetworkUpPic(File file) {
		setProgressShown(true);

		Map<String, RequestBody> bodyMap = new HashMap<>();

		Map<String, RequestBody> bootMap = new HashMap<>();

		// 创建RequestBody，文件封装请求体
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);

		// Retrofit builds the part's Content-Disposition from this key, so the embedded quotes add
		// a filename attribute next to the name "file".
		bodyMap.put("file\"; filename=\"" + file.getName(), requestFile);

		// 创建RequestBody，用于封装构建RequestBody
		bootMap.put("userId", TaskDetailActivity.convertToRequestBody(PreferenceSettings
				.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "")));

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class).myUpload(bootMap, bodyMap)
				.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {

					@Override
					public void onApiSuccess(UploadEntity entity) {
						setProgressShown(false);
						// upPic decides whether to upload the next file or submit; each new
						// request shows the progress indicator again.
						upPic(entity);
						UiUtils.showCrouton(mContext, "图片上传成功");
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						// Clears every upload flag and enables submit again, so the next submit
						// restarts from file1.
						isUpload1 = false;
						isUpload2 = false;
						isUpload3 = false;
						apply_submit.setEnabled(true);
						UiUtils.showCrouton(mContext, "error==>" + msg);
					}
				});

	}

	private void requestNetwork() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfile.class).getCall(map)
				.enqueue(new MyRetrfitCallback<UserProfileRespEntity>(this) {

					@Override
					public void onApiSuccess(UserProfileRespEntity entity) {
						setProgressShown(false);
						// With no data the message is shown and the header fields keep their
						// previous text.
						if (null == entity.data) {
							UiUtils.showCrouton(mContext, "数据异常");
							return;
						}

						tvStoreName.setText(entity.data.storeName);
						tvLinkMan.setText(entity.data.userName);
						tvPhone.setText(entity.data.phone);
						tvAddress.setText(entity.data.receiveAddress);
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						apply_submit.setEnabled(true);
						UiUtils.showCrouton(mContext, msg);
					}
				});
	}

	private void requestNetworkSubmit(String string) {
		setProgressShown(true);

		final Map<String, String> map = new HashMap<>();
		// picture is "" or the comma-joined URLs built by upPic; asset is the dropdown text and
		// content is the trimmed remark.
		map.put("picture", string);
		map.put("cause", strRepair);
		map.put("asset", zcbhTv.getText().toString().trim());
		map.put("content", etBz.getText().toString().trim());
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRepair.class).getCall(map)
				.enqueue(new MyRetrfitCallback<BaseEntity>(this) {

					@Override
					public void onApiSuccess(BaseEntity entity) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), entity.message);
						// On success the message is shown and the screen closes.
						finish();
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						apply_submit.setEnabled(true);
						UiUtils.showCrouton(getActivity(), msg);
					}

				});
	}

	/**
	 * Advances the upload chain. Example with three photos that all return URLs u1, u2 and u3:
	 * file1 gives u1 and starts file2, file2 gives u2 and starts file3, file3 gives u3 and submits
	 * "u1,u2,u3". An empty URL stores "" and the chain goes on, so an empty second result with
	 * three photos submits "u1,,u3".
	 */
	private void upPic(UploadEntity entity) {
		// 把成功的路径保存

		if (TextUtils.isEmpty(entity.data.fullUrl)) {
			UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));

			if (isUpload1) {
				fileNetWorkPath1 = "";
				isUpload1 = false;
				if (null != file2) {
					isUpload2 = true;
					requestNetworkUpPic(file2);
				} else {
					requestNetworkSubmit("");
				}
			} else if (isUpload2) {
				fileNetWorkPath2 = "";
				isUpload2 = false;
				if (null != file3) {
					isUpload3 = true;
					requestNetworkUpPic(file3);
				} else {
					requestNetworkSubmit(fileNetWorkPath1);
				}
			} else if (isUpload3) {
				fileNetWorkPath3 = "";
				isUpload3 = false;
				requestNetworkSubmit(fileNetWorkPath1 + "," + fileNetWorkPath2);
			}

		} else {
			// 如果不为空
			if (null != UiUtils.toast) {
				UiUtils.toast.cancel();
			}
			if (isUpload1) {
				fileNetWorkPath1 = entity.data.fullUrl;
				isUpload1 = false;
				if (null != file2) {
					isUpload2 = true;
					requestNetworkUpPic(file2);
				} else {
					requestNetworkSubmit(fileNetWorkPath1);
				}
			} else if (isUpload2) {
				fileNetWorkPath2 = entity.data.fullUrl;
				isUpload2 = false;
				if (null != file3) {
					isUpload3 = true;
					requestNetworkUpPic(file3);
				} else {
					requestNetworkSubmit(fileNetWorkPath1 + "," + fileNetWorkPath2);
				}
			} else if (isUpload3) {
				fileNetWorkPath3 = entity.data.fullUrl;
				isUpload3 = false;
				requestNetworkSubmit(fileNetWorkPath1 + "," + fileNetWorkPath2 + "," + fileNetWorkPath3);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_repair_photo1_del:
			// With all three filled, deleting slot 1 moves slot 2 into 1 and slot 3 into 2, then
			// clears slot 3 and shows its add prompt.
			if (!isEmpty1 && !isEmpty2 && !isEmpty3) {
				// 删除工一张
				file1 = file2;
				bitmap1 = bitmap2;
				img1.setImageBitmap(bitmap1);
				file2 = file3;
				bitmap2 = bitmap3;
				img2.setImageBitmap(bitmap2);

				file3 = null;
				bitmap3 = null;
				isEmpty3 = true;
				img3.setVisibility(View.INVISIBLE);
				imgDel3.setVisibility(View.GONE);
				lLayout3.setVisibility(View.VISIBLE);

			} else if (!isEmpty1 && !isEmpty2) {
				// 删除第二张
				file1 = file2;
				bitmap1 = bitmap2;
				img1.setImageBitmap(bitmap1);
				file2 = null;
				bitmap2 = null;
				isEmpty2 = true;
				img2.setVisibility(View.INVISIBLE);
				imgDel2.setVisibility(View.GONE);
				lLayout2.setVisibility(View.VISIBLE);
				rLayout3.setVisibility(View.INVISIBLE);

			} else {
				file1 = null;
				bitmap1 = null;
				isEmpty1 = true;
				img1.setVisibility(View.INVISIBLE);
				imgDel1.setVisibility(View.GONE);
				lLayout1.setVisibility(View.VISIBLE);
				rLayout2.setVisibility(View.INVISIBLE);
			}

			break;
		case R.id.fragment_repair_photo1_rlayout:
			if (isEmpty1 == true) {
				takePic1 = true;
				takePic2 = false;
				takePic3 = false;

				takePic();
			}

			break;
		case R.id.fragment_repair_photo2_del:
			// Acts only when at least slots 1 and 2 are filled; slot 3 moves into slot 2 when
			// present.
			if (!isEmpty1 && !isEmpty2 && !isEmpty3) {
				// 删除工二张
				file2 = file3;
				bitmap2 = bitmap3;
				img2.setImageBitmap(bitmap2);
				file3 = null;
				bitmap3 = null;
				isEmpty3 = true;
				img3.setVisibility(View.INVISIBLE);
				imgDel3.setVisibility(View.GONE);
				lLayout3.setVisibility(View.VISIBLE);
			} else if (!isEmpty1 && !isEmpty2) {
				// 删除第二张
				file2 = null;
				bitmap2 = null;
				isEmpty2 = true;
				img2.setVisibility(View.INVISIBLE);
				imgDel2.setVisibility(View.GONE);
				lLayout2.setVisibility(View.VISIBLE);
				rLayout3.setVisibility(View.INVISIBLE);
			}

			break;
		case R.id.fragment_repair_photo2_rlayout:
			if (isEmpty2 == true) {
				takePic1 = false;
				takePic2 = true;
				takePic3 = false;
				takePic();
			}
			break;
		case R.id.fragment_repair_photo3_del:
			// Slot 3 can be cleared only while all three slots are filled.
			if (!isEmpty1 && !isEmpty2 && !isEmpty3) {
				// 删除第三张
				file3 = null;
				bitmap3 = null;
				isEmpty3 = true;
				img3.setVisibility(View.INVISIBLE);
				imgDel3.setVisibility(View.GONE);
				lLayout3.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.fragment_repair_photo3_rlayout:
			if (isEmpty3 == true) {
				takePic1 = false;
				takePic2 = false;
				takePic3 = true;
				takePic();
			}

			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void takePic() {
		// Shows a chooser: btn_yes opens the camera and btn_no opens the gallery.
		menuWindow = new SelectPicPopupWindow(getActivity(), getString(R.string.tab_user_dv_photo),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menuWindow.dismiss();
						switch (v.getId()) {
						case R.id.btn_yes:
							if (Build.VERSION.SDK_INT >= 23) {
								// On API 23 and later a missing permission is only requested
								// (codes 100 and 104); this method does not start the camera or
								// gallery after that request.
								if (ContextCompat.checkSelfPermission(RepairActivity.this, android.Manifest.permission.CAMERA) != 0) {
									final String permissionArray[] = { android.Manifest.permission.CAMERA };
									ActivityCompat.requestPermissions(RepairActivity.this, permissionArray, 100);
								} else {
									// The temp path is stored before launching so onActivityResult
									// can find the photo.
									cameraPhtotPath = UiUtils.getTempCamPath(RepairActivity.this);
									UiUtils.startCamera(RepairActivity.this, CAMER, cameraPhtotPath);
								}
							} else {
								cameraPhtotPath = UiUtils.getTempCamPath(RepairActivity.this);
								UiUtils.startCamera(RepairActivity.this, CAMER, cameraPhtotPath);
							}

							break;
						case R.id.btn_no:
							if (Build.VERSION.SDK_INT >= 23) {
								if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
									ActivityCompat.requestPermissions(getActivity(), new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
											104);
								} else {
									Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									intent.setType("image/*");
									startActivityForResult(intent, ALBUM);
								}
							} else {
								Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setType("image/*");
								startActivityForResult(intent, ALBUM);
							}
							break;
						}
					}
				}, R.layout.pop_layout);
		// 显示窗口
		findViewById(R.id.common_apply_reason_list).post(new Runnable() {

			@Override
			public void run() {
				menuWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored and leave the slot unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		case CAMER:
			// 照相
			if (!TextUtils.isEmpty(cameraPhtotPath)) {
				// The camera photo is decoded, saved again at quality 60, and the temp file is
				// then deleted.
				Bitmap bitmapFromCamer = UiUtils.getBitmapFromCamerAI(cameraPhtotPath);
				getWhichPic(bitmapFromCamer, 60);
				UiUtils.deleteSingleFile(cameraPhtotPath);
			}
			break;
		case ALBUM:
			// 从相册获取图片
			if (null == data) {
				return;
			}
			getWhichPic(UiUtils.getBitmapFromAlbum(getActivity(), data), 60);

			break;
		}
	}

	/**
	 * Fills the slot flagged by takePic1, takePic2 or takePic3, using the fixed file names bxPic1,
	 * bxPic2 and bxPic3 with a .jpg suffix. The file and bitmap are cleared first, so a null
	 * bitmap or a failed save leaves that slot's file null and isEmpty unchanged.
	 */
	private void getWhichPic(final Bitmap bitmap, final int quality) {
		phtotPath = getActivity().getFilesDir() + File.separator;

		// 判断拍哪个图片
		if (takePic1) {
			bitmap1 = null;
			file1 = null;
			bitmap1 = bitmap;
			if (null == bitmap1) {
				UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
				return;
			}
			if (bitmap1 == null) {
				UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
				return;
			} else {
				file1 = UiUtils.saveMyBitmap("bxPic1", ".jpg", bitmap1, quality,this);
				if (null == file1)
					return;
				D.loge("com.veltanex", "保存照片路径===>" + file1.getAbsolutePath());
				// Re-decoding from the saved file makes the preview match the compressed JPEG.
				bitmap1 = BitmapFactory.decodeFile(file1.getAbsolutePath());
				isEmpty1 = false;
				img1.setImageBitmap(bitmap1);
				img1.setVisibility(View.VISIBLE);
				imgDel1.setVisibility(View.VISIBLE);
				lLayout1.setVisibility(View.GONE);
				// Reveals slot 2 only once slot 1 holds a photo.
				rLayout2.setVisibility(View.VISIBLE);
			}

		}

		if (takePic2) {
			bitmap2 = null;
			file2 = null;
			bitmap2 = bitmap;
			if (null == bitmap2) {
				UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
				return;
			}
			if (bitmap2 == null) {
				UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
				return;
			} else {
				file2 = UiUtils.saveMyBitmap("bxPic2", ".jpg", bitmap, quality,this);
				if (null == file2)
					return;
				D.loge("com.veltanex", "保存照片路径===>" + file2.getAbsolutePath());
				bitmap2 = BitmapFactory.decodeFile(file2.getAbsolutePath());
				isEmpty2 = false;
				img2.setImageBitmap(bitmap2);
				img2.setVisibility(View.VISIBLE);
				imgDel2.setVisibility(View.VISIBLE);
				lLayout2.setVisibility(View.GONE);
				// Reveals slot 3 only once slot 2 holds a photo.
				rLayout3.setVisibility(View.VISIBLE);
			}

		}

		if (takePic3) {
			bitmap3 = null;
			file3 = null;
			bitmap3 = bitmap;
			if (null == bitmap3) {
				UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
				return;
			}
			if (bitmap3 == null) {
				UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
				return;
			} else {
				// Slot 3 is the last one, so nothing further is revealed here.
				file3 = UiUtils.saveMyBitmap("bxPic3", ".jpg", bitmap, quality,this);
				if (null == file3)
					return;
				D.loge("com.veltanex", "保存照片路径===>" + file3.getAbsolutePath());
				bitmap3 = BitmapFactory.decodeFile(file3.getAbsolutePath());
				isEmpty3 = false;
				img3.setImageBitmap(bitmap3);
				img3.setVisibility(View.VISIBLE);
				imgDel3.setVisibility(View.VISIBLE);
				lLayout3.setVisibility(View.GONE);

			}

		}
	}

}
