/*
 * Shows an agreement's items fetched from the server, lets the user pick options, take photos and
 * attach a qm image, then uploads the images and submits everything. requestNetwork fills
 * zkContact and seeds applyUpPhotoEntityList and the option index lists, and builds one view per
 * group into allLayout through createZkContactView and createContactView. Each option click or new
 * photo clears allLayout and rebuilds every group view from the shared zkContact models.
 * Submitting uploads one image per request: the submit click starts the chain, and each success
 * callback in requestNetworkUpPic starts the next upload, with upPhotoNum as the cursor and
 * isUpQmFile marking the qm upload. Once the qm image URL is known, upAgreementUp checks the
 * selections, builds JSON strings and calls requestNetworkSubmit.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;
import com.veltanex.leyou_shop.feas.network.response.AggrementApplyEntity;
import com.veltanex.leyou_shop.feas.network.response.AggrementApplyUpConOptEntity;
import com.veltanex.leyou_shop.feas.network.response.AggrementApplyUpPhotoEntity;
import com.veltanex.leyou_shop.feas.network.response.AgreementDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractSubmitEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.ObserveScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议申请
 */
public class ContractsRequestActivity extends BaseHttpActivity {
	/**
	 * Container holding one view per group in zkContact; it is emptied and refilled in full after
	 * every option click and every new photo.
	 */
	private LinearLayout allLayout,qmLayout;
	private ObserveScrollView scrollView;
	private LinearLayout bigPhotoLayout;
	private ImageView bigPhoto;
	private TextView tvQm;
	private TextView tvSubmit;
	private String phtotPath;
	private String strFileName;
	private boolean isChange1;
	private DisplayImageOptions optionsThumbNail;
	/**
	 * photoPosition is the index of the pic group whose photos the submit chain uploads;
	 * upPhotoPosition1 and upPhotoPosition2 hold the group and item index of the photo being
	 * taken, set before the camera starts and read back in getWhichPic.
	 */
	private int photoPosition, upPhotoPosition1, upPhotoPosition2;
	/**
	 * Groups from the detail response, null until requestNetwork succeeds; while it is null or
	 * empty the submit click does nothing.
	 */
	private List<AggrementApplyEntity.ZkContact> zkContact;
    /**
     * Starts as the TYPE extra and is replaced by the response id; it is sent on submit and passed
     * on to TimeCountPdfActivity.
     */
    private String contractId;
    /**
     * Indexes into zkContact of the multiCheckBox groups; upAgreementUp reads the chosen items of
     * these groups into the first JSON list.
     */
    private List<Integer> conOptPosition = new ArrayList<>();		//协议项选项
    /**
     * Indexes into zkContact of the checkBox groups; their chosen items, with isReq, go into the
     * second JSON list.
     */
    private List<Integer> conOptPosition2 = new ArrayList<>();		//协议项选项2
    /**
     * Both option lists are cleared and refilled on each upAgreementUp call, so a rejected submit
     * leaves nothing stale.
     */
    private List<AggrementApplyUpConOptEntity> applyUpConOptEntityList = new ArrayList<>();
    private List<AggrementApplyUpConOptEntity> applyUpConOptEntityList2 = new ArrayList<>();
    /**
     * One entry per item of the pic group, in contactList order, so index i matches contactList
     * item i and upPhotoNum; an empty path marks a photo still to be uploaded, and the list is
     * sent as pictureList.
     */
    private List<AggrementApplyUpPhotoEntity> applyUpPhotoEntityList = new ArrayList<>();
    /**
     * Cursor into the pic group's contactList that spans the chain of async uploads; the success
     * callback writes the returned URL to the entry at this index, so it must not move while an
     * upload is pending.
     */
    private int upPhotoNum;
    private String cuscontractKey = "";
	/**
	 * conOptSelect is the maximum number of multiCheckBox choices, parsed with Integer.parseInt in
	 * upAgreementUp. chooseXyPosition and chooseXyNoPosition hold the last clicked item index in a
	 * checkBox or multiCheckBox group as text, null until the first click and read as -1 then.
	 */
	private String conOptSelect = "0",chooseXyPosition,chooseXyNoPosition;

	/**
	 * qmFile is set only by a QmEvent; submitting with groups present needs it, and it is uploaded
	 * last in the chain.
	 */
	private File qmFile, getFile;
	private Bitmap getBitmap;
	/**
	 * isHaveLastPhoto turns true when a pic row shows an earlier saleTitle image and nothing in
	 * this file sets it back, so it picks the submit branch from then on. isUpQmFile marks the
	 * pending upload as the qm file, so its URL goes to upAgreementUp and not into a photo entry.
	 */
	private boolean isHaveLastPhoto, isUpQmFile;

	/**
	 * URL of the uploaded qm image, kept so that, when there is no earlier saleTitle photo, a
	 * later submit tap can skip uploading the qm file again.
	 */
	private String qmPhotoPath;
	private ImageView qmImg;
	private String pdfPath = "";
	/**
	 * From the singAgreementOnlyPreview extra; in preview the qm area, pic groups and choose icons
	 * stay hidden, option clicks are ignored and the bottom button goes on to
	 * TimeCountPdfActivity.
	 */
	private boolean isPreView;
	/**
	 * URL sent as personSign; set by upAgreementUp before any validation can stop the submit.
	 */
	private String qmStr;
	/**
	 * Temp file the camera writes to; onActivityResult reads it and then deletes it.
	 */
	private String cameraPhtotPath;
	public final static String TYPE = "type";
	public final static String ISQM = "is_qm";
	/**
	 * Last scroll offsets reported by the ObserveScrollView listener, restored after allLayout is
	 * rebuilt so the list does not jump back to the top.
	 */
	private int x, y;
	/**
	 * Parcelable from the btncon extra; when present it picks the title and adds contractId,
	 * applyType and conType to the detail request.
	 */
	private AgreementDetailEntity.Btn btnConParcel;

	//多项仅展示
	public final static String ITEM_TYPE_MULTIVIEW = "multiView";
	//可多选
	public final static String ITEM_TYPE_MULTI_CHECKBOX = "multiCheckBox";
	//可单选
	public final static String ITEM_TYPE_CHECKBOX = "checkBox";
	//仅查看
	public final static String ITEM_TYPE_VIEW = "view";
	//图片
	public final static String ITEM_TYPE_PIC = "pic";


	/**
	 * Registers with EventBus first so the QmEvent from QmActivity can arrive, and unregisters in
	 * onDestroy. The title can be set up to three times: the default here, then by btncon's
	 * btnName, then in initView by the titlename extra when that is non-empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aggrement_apply);
		//注册
		EventBus.getDefault().register(this);
		setActionBarTitle("协议申请");

        if (getIntent().getParcelableExtra("btncon")!=null){
			btnConParcel = getIntent().getParcelableExtra("btncon");
			String btnName = btnConParcel.btnName;
			// Three known button names map to fixed titles; any other name gets the tab_user_xysq
			// string.
			switch (btnName){
				case "一键续签":
					setActionBarTitle("原协议-续签");
					break;
				case "变更续签":
					setActionBarTitle("变更原协议-续签");
					break;
				case "变更协议":
					setActionBarTitle("变更协议");
					break;
				default:
					setActionBarTitle(getString(R.string.tab_user_xysq));
					break;
			}
		}

		// Read before initView, because initView chooses the submit button's listener from this
		// flag.
		isPreView = getIntent().getBooleanExtra("singAgreementOnlyPreview",false);
		String applyType = getIntent().getStringExtra("signAgreementListType");

		// initView must run first: the detail callback adds views to allLayout and shows qmLayout,
		// both looked up in initView.
		initView();
		requestNetwork();

	}

	//接收电子签名图片
	@Subscribe
	public void onEventMainThread(QmEvent user) {
		// The previous file is dropped before the new one is taken, so an event with a null file
		// leaves qmFile null and the next submit reports the qm image as missing. With no
		// threadMode in @Subscribe, EventBus calls this method on the thread that posted the
		// event.
		qmFile = null;
		qmFile = user.getFile();
		if (qmFile != null) {
			qmImg.setImageBitmap(BitmapFactory.decodeFile(qmFile.getPath()));
		}
	}


	/**
	 * Looks up the views and attaches listeners. The bottom button gets one of two listeners,
	 * chosen once here from isPreView.
	 */
	private void initView() {
		// Options shared by every thumbnail and by the enlarged photo: the moren drawable while
		// loading, for an empty URI and on failure; RGB_565 uses two bytes per pixel instead of
		// four; results are cached in memory and on disk.
		optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren).showImageOnFail(R.drawable.moren)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		if(!TextUtils.isEmpty(getIntent().getStringExtra("titlename"))){
			setActionBarTitle(getIntent().getStringExtra("titlename"));
		}
		scrollView = (ObserveScrollView) findViewById(R.id.activity_aggrement_apply_sv);
		// Keeps x and y current so rebuilt lists can scroll back to where the user was.
		scrollView.setScrollListener(new ObserveScrollView.ScrollListener() {
			@Override
			public void scrollOritention(int l, int t, int oldl, int oldt) {
				x = l;
				y = t;
			}
		});
		allLayout = (LinearLayout) findViewById(R.id.activity_aggrement_apply_layout);
		// Closes the enlarged photo overlay. The thumbnail click installs a touch listener that
		// returns true, which keeps touches from reaching the ScrollView; replacing it with one
		// that returns false lets it scroll again.
		allLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				bigPhoto.setVisibility(View.GONE);
				bigPhotoLayout.setVisibility(View.GONE);
			}
		});


		bigPhotoLayout = (LinearLayout) findViewById(R.id.activity_aggrement_apply_sample_layout);
		bigPhoto = (ImageView) findViewById(R.id.activity_aggrement_apply_sample);
		// Tapping the enlarged photo closes it the same way the container tap does and re-enables
		// scrolling.
		bigPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				bigPhoto.setVisibility(View.GONE);
				bigPhotoLayout.setVisibility(View.GONE);
			}
		});

		qmLayout = (LinearLayout) findViewById(R.id.activity_aggrement_apply_qm_layout);
		tvQm = (TextView) findViewById(R.id.activity_aggrement_apply_qm);
		// On API 23 and up, without WRITE_EXTERNAL_STORAGE granted, this click only asks for it
		// with request code 104; QmActivity opens on a click made once the permission is held.
		tvQm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int checkWrite = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (checkWrite != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
					} else {
						//触发签名页
						Intent qmIntent = new Intent(mContext, QmActivity.class);
						UiUtils.startActivity(getActivity(), qmIntent);
					}
				} else {
					//触发签名页
					Intent qmIntent = new Intent(mContext, QmActivity.class);
					UiUtils.startActivity(getActivity(), qmIntent);
				}
			}
		});
		qmImg = (ImageView) findViewById(R.id.activity_aggrement_apply_qm_img);
		tvSubmit = (TextView) findViewById(R.id.activity_aggrement_apply_submit);
		// Preview mode: the button leaves this screen for the signing screen instead of
		// submitting.
		if (isPreView) {
			tvSubmit.setText("去签署");
			tvSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//按新用户注册步骤判断是否可以去签署
					String lastRegistStep = BizUtil.jugdeNewUserRegistStep(mContext);
					// Only a stored step of "2" or "-1" may go on; any other value only shows the
					// plat_tip dialog. The contract id from the response wins over the contract_id
					// extra, and finish removes this screen from the back stack.
					if (TextUtils.equals("2", lastRegistStep) || TextUtils.equals("-1", lastRegistStep)) {
						Intent intentSubmit = new Intent(mContext, TimeCountPdfActivity.class);
						intentSubmit.putExtra("signAgreementListType", getIntent().getStringExtra("signAgreementListType"));
						intentSubmit.putExtra("singAgreementOnlyPreview",false);
						intentSubmit.putExtra("filepath", getIntent().getStringExtra("filepath"));
						intentSubmit.putExtra("titlename", getIntent().getStringExtra("titlename"));
						if (!TextUtils.isEmpty(contractId)) {
							intentSubmit.putExtra("contract_id", contractId);
						}else if(!TextUtils.isEmpty(getIntent().getStringExtra("contract_id"))){
							intentSubmit.putExtra("contract_id", getIntent().getStringExtra("contract_id"));
						}
						UiUtils.startActivity((Activity) mContext, intentSubmit);
						finish();
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
				}
			});
		} else {
			// Submit: needs loaded groups and a qm file, then starts the upload chain. Each branch
			// starts at most one upload and returns, and the callback in requestNetworkUpPic
			// carries on from upPhotoNum.
			tvSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (zkContact != null && zkContact.size() > 0) {
						if (qmFile == null) {
							UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
							return;
						}

                        // isHaveLastPhoto is true once a row has shown an earlier saleTitle photo;
                        // then applyUpPhotoEntityList was already filled with one entry per item
                        // by requestNetwork.
                        if (isHaveLastPhoto) {
                            //applyUpPhotoEntityList中存在type或path为空的项，说明还有图片需要上传;反之直接上传签名文件
							boolean isNeedUpPhoto = false;
                            for (int i = 0; i < applyUpPhotoEntityList.size(); i++) {
                                if (TextUtils.isEmpty(applyUpPhotoEntityList.get(i).type) || TextUtils.isEmpty(applyUpPhotoEntityList.get(i).path)) {
									isNeedUpPhoto = true;
                                }
                            }
							// Walks the items from 0 and uploads the first one that was changed
							// and has a new file, or whose stored path is empty and has a file.
							// Example: paths ["u1","","u3"] with a file only at index 1: index 0
							// is skipped, index 1 is uploaded and upPhotoNum stays 1 for the
							// callback. When the walk passes the last item, only the qm file is
							// uploaded.
							if (isNeedUpPhoto){
								upPhotoNum = 0;
								while (upPhotoNum < zkContact.get(photoPosition).contactList.size()) {
									if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
										requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
										return;
									} else {
										if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null){
											requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
											return;
										}else{
											upPhotoNum++;
											if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {
												//所有图片都无需上传，直接上传签名文件
												isUpQmFile = true;
												requestNetworkUpPic(qmFile);
											}
										}
									}
								}
							}else {
								// Every entry already has a type and a path, so only the qm file
								// is uploaded; isUpQmFile sends its URL straight to upAgreementUp.
								isUpQmFile = true;
								requestNetworkUpPic(qmFile);
							}
                        } else {
                            // With no pic group or no items in it, only the qm file is uploaded. Its
                            // reply is handled by the no-item branch of the callback.
                            if (TextUtils.equals(zkContact.get(photoPosition).itemType, ITEM_TYPE_PIC) && zkContact.get(photoPosition).contactList != null && zkContact.get(photoPosition).contactList.size() > 0) {

                                // Equal sizes mean the list already has one entry per item, filled
                                // by requestNetwork or a previous attempt, so entries are updated
                                // in place; otherwise entries are appended during the walk below.
                                if (applyUpPhotoEntityList.size() == zkContact.get(photoPosition).contactList.size()) {
                                    upPhotoNum = 0;
                                    // Uploads the first item with an empty path and a taken photo;
                                    // the callback writes its URL at upPhotoNum and resumes the
                                    // scan from 0.
                                    while (upPhotoNum < zkContact.get(photoPosition).contactList.size()) {
                                        //applyUpPhotoEntityList中没有图片且已拍照的就上传
                                        if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
                                            requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
                                            return;
                                        } else if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
                                            requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
                                            return;
                                        }
                                        upPhotoNum++;

                                    }
                                    // When no photo needs uploading, a qm URL from an earlier
                                    // attempt is reused, so a submit that upAgreementUp rejected
                                    // can be retried without uploading the qm file again.
                                    if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {
                                        if (TextUtils.isEmpty(qmPhotoPath)) {
                                            isUpQmFile = true;
                                            requestNetworkUpPic(qmFile);
                                        } else {
                                            upAgreementUp(qmPhotoPath);
                                        }
									}
                                    return;
                                } else {
                                    // Appends an entry with an empty path for each item in order
                                    // and uploads the first item that has a file. Example: two
                                    // items with a file only at index 1: index 0 is appended and
                                    // skipped, index 1 is appended and uploaded, and the callback
                                    // fills entry 1. When no item has a file, the qm file is
                                    // uploaded.
                                    upPhotoNum = 0;
                                    while (upPhotoNum < zkContact.get(photoPosition).contactList.size()) {

                                        if (zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
                                            AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                            aggrementApplyUpPhotoEntity.path = "";
                                            aggrementApplyUpPhotoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
                                            applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                            requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
                                            return;
                                        } else {
                                            AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                            aggrementApplyUpPhotoEntity.path = "";
                                            aggrementApplyUpPhotoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
                                            applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                            upPhotoNum++;
                                            if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {
												//所有图片都无需上传，直接上传签名文件
												isUpQmFile = true;
												requestNetworkUpPic(qmFile);
                                            }
                                        }
                                    }
                                }
							}else {
								//没有图片项，只上传签名文件
								requestNetworkUpPic(qmFile);
                            }

                        }

					}

				}
			});

		}

	}

	/**
	 * Only defers to the superclass; no views are rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds the detail query from intent extras, and later puts overwrite earlier ones.
	 * contractId comes from TYPE, then contract_id; when btncon is present, contractId is set from
	 * the contract_id extra whatever it holds, and applyType and conType come from btncon.
	 * Non-empty signAgreementConType and signAgreementListType extras override conType and
	 * applyType last. Example: TYPE "7" and contract_id "9" send contractId "9".
	 */
	private void requestNetwork() {
		Map<String, String> params = new HashMap<String, String>();
		contractId = getIntent().getStringExtra(TYPE);
		String contract_id = getIntent().getStringExtra("contract_id");
		if (!TextUtils.isEmpty(contractId)) {
			params.put("contractId", getIntent().getStringExtra(TYPE));
		}
		if (!TextUtils.isEmpty(contract_id)) {
			params.put("contractId", contract_id);
		}
		if (btnConParcel!=null){
			params.put("contractId",contract_id);
			params.put("applyType",btnConParcel.applyType);
			params.put("conType",btnConParcel.conType);
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementConType"))){
			params.put("conType",getIntent().getStringExtra("signAgreementConType"));
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementListType"))){
			params.put("applyType",getIntent().getStringExtra("signAgreementListType"));
		}
		// Both callbacks hide the progress again.
		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetContractDetail2.class).getCall(params).enqueue(
				new MyRetrfitCallback<AggrementApplyEntity>(this) {
					@Override
					public void onApiSuccess(AggrementApplyEntity response) {
						// Stores the response fields and builds the groups in server order. For
						// each group: pic groups set photoPosition and seed
						// applyUpPhotoEntityList; checkBox and multiCheckBox groups get isChoose
						// from checked; option group indexes are recorded; then the group view is
						// added.
						setProgressShown(false);
						//非预览时显示签名区域
						if (!isPreView){
							qmLayout.setVisibility(View.VISIBLE);
						}
						pdfPath = response.data.conPdf;
						zkContact = response.data.contactTypeList;
						contractId = response.data.id;
						conOptSelect = response.data.conOptSelect;
						if (zkContact != null && zkContact.size() > 0) {
							D.loge("com.veltanex","zkContact===>"+new Gson().toJson(zkContact));
							for (int i = 0; i < zkContact.size(); i++) {
								if (TextUtils.equals(zkContact.get(i).itemType, ITEM_TYPE_PIC)) {
									// Set for every pic group, so with more than one the last wins
									// and only its photos go through the submit chain.
									photoPosition = i;
									//图片提交额外逻辑
                                    if (btnConParcel!=null){
                                        // With a button whose applyType is not S, B or C, items
                                        // that have a saleTitle get their stored path and the
                                        // others an empty one, so the list keeps one entry per
                                        // item in contactList order.
                                        if (!TextUtils.equals("S",btnConParcel.applyType)&&!TextUtils.equals("B",btnConParcel.applyType)&&!TextUtils.equals("C",btnConParcel.applyType)){
                                            //saleTitle为空时path为空
                                            for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                                if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)) {
                                                    AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                                    aggrementApplyUpPhotoEntity.type = zkContact.get(i).contactList.get(j).title;
                                                    // The path is whatever follows the first '=' of
                                                    // saleTitle; with no '=', indexOf gives -1 and the
                                                    // whole string is kept. Example: "k=img/a.jpg" gives
                                                    // "img/a.jpg".
                                                    aggrementApplyUpPhotoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
                                                    applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
												}else {
                                                    AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                                    aggrementApplyUpPhotoEntity.type = zkContact.get(i).contactList.get(j).title;
                                                    aggrementApplyUpPhotoEntity.path = "";
                                                    applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                                }
                                            }
                                        }else{
                                            //每项都加入，saleTitle为空时path为空
                                            for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
												if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)) {
													AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
													aggrementApplyUpPhotoEntity.type = zkContact.get(i).contactList.get(j).title;
													aggrementApplyUpPhotoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
													applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                                }else {
                                                    AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                                    aggrementApplyUpPhotoEntity.type = zkContact.get(i).contactList.get(j).title;
                                                    aggrementApplyUpPhotoEntity.path = "";
                                                    applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                                }
                                            }
										}
                                    }else{
                                        // Expects the signAgreementListType extra whenever btncon
                                        // is absent, because equals is called on it directly. Both
                                        // branches leave one entry per item, with the path taken
                                        // from saleTitle or left empty.
                                        if (getIntent().getStringExtra("signAgreementListType").equals("S")||getIntent().getStringExtra("signAgreementListType").equals("B")||getIntent().getStringExtra("signAgreementListType").equals("C")){
                                            for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                                if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)) {
                                                    AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                                    aggrementApplyUpPhotoEntity.type = zkContact.get(i).contactList.get(j).title;
                                                    aggrementApplyUpPhotoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
                                                    applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                                }else{
                                                    //saleTitle为空时path为空
                                                    AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                                    aggrementApplyUpPhotoEntity.type = zkContact.get(i).contactList.get(j).title;
                                                    aggrementApplyUpPhotoEntity.path = "";
                                                    applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                                }
                                            }
                                        }else{
                                            for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
                                                AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
                                                aggrementApplyUpPhotoEntity.type = zkContact.get(i).contactList.get(j).title;
                                                if (!TextUtils.isEmpty(zkContact.get(i).contactList.get(j).saleTitle)){
                                                    aggrementApplyUpPhotoEntity.path = zkContact.get(i).contactList.get(j).saleTitle.substring(zkContact.get(i).contactList.get(j).saleTitle.indexOf("=") + 1);
                                                }else {
                                                    aggrementApplyUpPhotoEntity.path = "";
                                                }
                                                applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
                                            }
                                        }
                                    }

								} else if (TextUtils.equals(zkContact.get(i).itemType, ITEM_TYPE_MULTI_CHECKBOX) || TextUtils.equals(zkContact.get(i).itemType, ITEM_TYPE_CHECKBOX)) {
									//checked为1的选项标记为已选
									if (zkContact.get(i).contactList != null && zkContact.get(i).contactList.size() > 0) {
										for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
											// Only the exact text "1" counts as checked; null or
											// any other value leaves the item unchosen.
											if (TextUtils.equals("1", zkContact.get(i).contactList.get(j).checked)) {
												zkContact.get(i).contactList.get(j).isChoose = true;
											} else {
												zkContact.get(i).contactList.get(j).isChoose = false;
											}
										}
									}
								}
								// multiCheckBox and checkBox groups go to separate index lists
								// because upAgreementUp serializes them differently and checks the
								// choice limit only for the first.
								if (TextUtils.equals(zkContact.get(i).itemType, ITEM_TYPE_MULTI_CHECKBOX)) {
									conOptPosition.add(i);
								} else if (TextUtils.equals(zkContact.get(i).itemType, ITEM_TYPE_CHECKBOX)) {
									conOptPosition2.add(i);
								}
								// With an empty refreshWhichType nothing is toggled, so the counts
								// passed here only reach the log line; both calls build the group
								// the same way.
								if (zkContact.get(i).contactList != null && zkContact.get(i).contactList.size() > 0) {
									allView = createZkContactView(zkContact.get(i), "", -1, zkContact.get(i).contactList.size(), zkContact.get(i).contactList.size(), i,false);
								} else {
									allView = createZkContactView(zkContact.get(i), "", -1, 0, 0, i,false);
								}
								// Pic groups are built but only shown outside preview.
								if(!TextUtils.equals(zkContact.get(i).itemType,ITEM_TYPE_PIC)){
									allLayout.addView(allView);
								}else{
									if(!isPreView){
										//图片项只在非预览时显示
										allLayout.addView(allView);
									}
								}
							}
						}
					}

					@Override
					public void onApiOrHttpFailure(String errorMsg) {
						setProgressShown(false);
						UiUtils.showCrouton(mContext, errorMsg);

					}
				});
	}


	/**
	 * Uploads one file as multipart, with the user id from preferences as the userId part. The
	 * success callback then either starts the next upload or, once the qm file's URL is in, calls
	 * upAgreementUp. This method is called from the submit click and from its own callback, never
	 * while another upload is pending.
	 */
	private void requestNetworkUpPic(File file) {

		Map<String, String> pararms = new HashMap<>();
		pararms.put("targetId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, ""));

		setProgressShown(true);

		Map<String, RequestBody> params = new HashMap<>();
		Map<String, RequestBody> partMap = new HashMap<>();
		RequestBody sendFile = RequestBody.create(MediaType.parse("image/jpg"), file);
		// Building the part name this way makes Retrofit's part map write a filename into the
		// part's Content-Disposition header, which multipart file uploads need. Every file, the qm
		// image included, is sent as image/jpg.
		params.put("file\"; filename=\"" + file.getName(), sendFile);
		partMap.put("userId", TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "")));

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class).myUpload(partMap, params)
				.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
					@Override
					public void onApiSuccess(UploadEntity response) {
						// An empty fullUrl stops the chain with a failure message; otherwise the
						// URL goes where isHaveLastPhoto and isUpQmFile say.
						setProgressShown(false);
						UiUtils.showCrouton(mContext, "图片上传成功");
						if (!TextUtils.isEmpty(response.data.fullUrl)) {
							if (UiUtils.toast != null) {
								UiUtils.toast.cancel();
							}
							if (isHaveLastPhoto) {
								// The qm upload ends the chain: its URL is kept in qmPhotoPath and
								// handed to upAgreementUp.
								if (isUpQmFile) {
									isUpQmFile = false;
									qmPhotoPath = response.data.fullUrl;
									upAgreementUp(response.data.fullUrl);
								} else {

									// Stores the photo's URL at the index that was uploaded, then
									// scans the remaining items with the same rules as the submit
									// click.
									applyUpPhotoEntityList.get(upPhotoNum).path = response.data.fullUrl;
									// Example with three items, after index 0: upPhotoNum goes to
									// 1, and items 1 and 2 are checked in turn. When neither needs
									// uploading, the counter reaches 3 and the qm file is
									// uploaded.
									if (upPhotoNum < zkContact.get(photoPosition).contactList.size() - 1) {
										//验证是否所有图片已上传
										upPhotoNum++;
										while (upPhotoNum < zkContact.get(photoPosition).contactList.size()) {
											if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
												requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
												return;
											} else {
												//如果applyUpPhotoEntityList中当前项为空 ，说明之前没图片，就需要上传
												if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
													requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
													return;
												} else {
													upPhotoNum++;
													if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {
														//剩余图片都无需上传，直接上传签名文件
														isUpQmFile = true;
														requestNetworkUpPic(qmFile);
													}
												}
											}
										}

									} else {
										// The item just uploaded was the last one, so the qm file
										// follows if there is one.
										if (qmFile != null) {
											isUpQmFile = true;
											requestNetworkUpPic(qmFile);
										} else {
											UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
										}

									}
								}

							} else {
								// Same state machine for the case without an earlier photo, used
								// only while a pic group with items exists; otherwise the URL
								// belongs to the qm file.
								if (TextUtils.equals(zkContact.get(photoPosition).itemType, ITEM_TYPE_PIC) && zkContact.get(photoPosition).contactList != null && zkContact.get(photoPosition).contactList.size() > 0) {
									if (isUpQmFile) {
										qmPhotoPath = response.data.fullUrl;
										isUpQmFile = false;
										upAgreementUp(response.data.fullUrl);
									} else {
										applyUpPhotoEntityList.get(upPhotoNum).path = response.data.fullUrl;
										// With a complete list the scan restarts from 0. The item
										// just uploaded now has a path, so it is skipped, and the
										// next item with an empty path and a photo is uploaded.
										if ( applyUpPhotoEntityList.size() == zkContact.get(photoPosition).contactList.size()) {
											upPhotoNum = 0;
											while (upPhotoNum < zkContact.get(photoPosition).contactList.size()) {
												//applyUpPhotoEntityList中没有图片且已拍照的就上传
												if (TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
													requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
													return;
												} else if (zkContact.get(photoPosition).contactList.get(upPhotoNum).isChangePhoto && TextUtils.isEmpty(applyUpPhotoEntityList.get(upPhotoNum).path) && zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
													requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
													return;
												}
												upPhotoNum++;
											}
											// All photos are in: a qm URL from an earlier attempt
											// is reused, otherwise the qm file is uploaded.
											if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {
												if (TextUtils.isEmpty(qmPhotoPath)){
													if (qmFile != null) {
														isUpQmFile = true;
														requestNetworkUpPic(qmFile);
													}else{
														UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
													}
												}else {
													upAgreementUp(qmPhotoPath);
												}
											}
											return;
										} else {
											// The list is still being built one entry at a time,
											// so appending goes on from the next item in the same
											// way as the submit click.
											if (upPhotoNum < zkContact.get(photoPosition).contactList.size() - 1) {
												upPhotoNum++;
												while (upPhotoNum < zkContact.get(photoPosition).contactList.size()) {
													if (zkContact.get(photoPosition).contactList.get(upPhotoNum).file != null) {
														AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
														aggrementApplyUpPhotoEntity.path = "";
														aggrementApplyUpPhotoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
														applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
														requestNetworkUpPic(zkContact.get(photoPosition).contactList.get(upPhotoNum).file);
														return;
													} else {
														AggrementApplyUpPhotoEntity aggrementApplyUpPhotoEntity = new AggrementApplyUpPhotoEntity();
														aggrementApplyUpPhotoEntity.path = "";
														aggrementApplyUpPhotoEntity.type = zkContact.get(photoPosition).contactList.get(upPhotoNum).title;
														applyUpPhotoEntityList.add(aggrementApplyUpPhotoEntity);
														upPhotoNum++;
														if (upPhotoNum == zkContact.get(photoPosition).contactList.size()) {
															isUpQmFile = true;
															requestNetworkUpPic(qmFile);
														}
													}
												}
											} else {
												if (qmFile != null) {
													isUpQmFile = true;
													requestNetworkUpPic(qmFile);
												} else {
													UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
												}
											}
										}
									}
								} else {
									//没有图片项时上传的是签名文件，直接提交
									qmPhotoPath = response.data.fullUrl;
									upAgreementUp(response.data.fullUrl);
								}

							}
						} else {
							// The chain stops here; the user has to tap submit again.
							UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
							setProgressShown(false);
						}
					}

					@Override
					public void onApiOrHttpFailure(String errorMsg) {
						// Clears isUpQmFile so the next submit tap starts the chain fresh; paths
						// stored by earlier successes stay in applyUpPhotoEntityList.
						setProgressShown(false);
						isUpQmFile = false;
						UiUtils.showCrouton(mContext, "error==>" + errorMsg);

					}
				});
	}

	/**
	 * Sends the final form. applyType comes from the signAgreementListType extra, or from btncon
	 * when that extra is empty. On failure the screen and its state stay, so the user can submit
	 * again.
	 */
	private void requestNetworkSubmit(String conOptList, String conReqChoiceList, String pictureList) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("contractId", contractId);
		params.put("personSign", qmStr);
		params.put("conOptList", conOptList);
		params.put("conReqChoiceList", conReqChoiceList);
		params.put("pictureList", pictureList);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementListType"))){
			params.put("applyType",getIntent().getStringExtra("signAgreementListType"));
		}else{
			if (btnConParcel!=null)params.put("applyType",btnConParcel.applyType);
		}
		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(this).create(API.ApiContactSubmit.class).getCall(params).enqueue(new MyRetrfitCallback<ContractSubmitEntity>(this) {
			@Override
			public void onApiSuccess(ContractSubmitEntity response) {
				// Posts "refresh" in every case. Without the from_new extra it opens
				// MyContractActivity with submitsuccess; with it, it posts two more strings and
				// opens TimeCountPdfActivity with the response data as filepath. Both paths finish
				// this screen.
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), response.message);
				EventBus.getDefault().post("refresh");
				if (TextUtils.isEmpty(getIntent().getStringExtra("from_new"))){
					Intent intentSubmit = new Intent(ContractsRequestActivity.this, MyContractActivity.class);
					intentSubmit.putExtra("submitsuccess", true);
					startActivity(intentSubmit);
				}else{
					EventBus.getDefault().post("FINSIH");
					EventBus.getDefault().post("MyAgreementListFragment_refresh");
					Intent intentSubmit = new Intent(mContext, TimeCountPdfActivity.class);
					intentSubmit.putExtra("signAgreementListType", getIntent().getStringExtra("signAgreementListType"));
					intentSubmit.putExtra("filepath", response.data);
					intentSubmit.putExtra("titlename", getIntent().getStringExtra("titlename"));
					intentSubmit.putExtra("contract_id", contractId);
					intentSubmit.putExtra("from_new", getIntent().getStringExtra("from_new"));
					UiUtils.startActivity((Activity) mContext, intentSubmit);

				}
				finish();
			}
			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMsg);
			}
		});
	}


	/**
	 * Called with the uploaded qm image URL. It collects and checks the selections, turns the
	 * options and photos into JSON strings and submits them; a failed check shows a message and
	 * returns without submitting.
	 */
	private void upAgreementUp(String phtotPath) {
		D.loge("com.veltanex", "已上传店主照片");

		qmStr = phtotPath;
		applyUpConOptEntityList.clear();
		applyUpConOptEntityList2.clear();
		AggrementApplyUpConOptEntity applyUpConOptEntity;
		// Every chosen item of each multiCheckBox group becomes an entry with its title as type,
		// value as standard and sale as amt.
		if (conOptPosition.size() > 0) {
			for (int i = 0; i < conOptPosition.size(); i++) {
				for (int j = 0; j < zkContact.get(conOptPosition.get(i)).contactList.size(); j++) {
					if (zkContact.get(conOptPosition.get(i)).contactList.get(j).isChoose) {
						applyUpConOptEntity = new AggrementApplyUpConOptEntity();
						applyUpConOptEntity.type = zkContact.get(conOptPosition.get(i)).contactList.get(j).title;
						applyUpConOptEntity.standard = zkContact.get(conOptPosition.get(i)).contactList.get(j).value;
						applyUpConOptEntity.amt = zkContact.get(conOptPosition.get(i)).contactList.get(j).sale;
						applyUpConOptEntityList.add(applyUpConOptEntity);
					}
				}
			}
		}
		//如果最大选择项超出了
		if (applyUpConOptEntityList.size() > Integer.parseInt(conOptSelect)) {
			UiUtils.showCrouton(this, "非必选协议项最多可选择" + conOptSelect + "个");
			return;
		}
		String jsonStr = "";
		if (applyUpConOptEntityList.size() > 0) {
			JSONArray jarray = new JSONArray();
			for (int i = 0; i < applyUpConOptEntityList.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("type", applyUpConOptEntityList.get(i).type);
					jsonObj.put("standard", applyUpConOptEntityList.get(i).standard);
					jsonObj.put("amt", applyUpConOptEntityList.get(i).amt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jarray.put(jsonObj);
			}
			jsonStr = jarray.toString();
		}

		String jsonStr2 = "";
		// Chosen checkBox items are gathered the same way, with isReq added.
		for (int i = 0; i < conOptPosition2.size(); i++) {
			for (int j = 0; j < zkContact.get(conOptPosition2.get(i)).contactList.size(); j++) {
				if (zkContact.get(conOptPosition2.get(i)).contactList.get(j).isChoose) {
					applyUpConOptEntity = new AggrementApplyUpConOptEntity();
					applyUpConOptEntity.type = zkContact.get(conOptPosition2.get(i)).contactList.get(j).title;
					applyUpConOptEntity.standard = zkContact.get(conOptPosition2.get(i)).contactList.get(j).value;
					applyUpConOptEntity.amt = zkContact.get(conOptPosition2.get(i)).contactList.get(j).sale;
					applyUpConOptEntity.isReq = zkContact.get(conOptPosition2.get(i)).contactList.get(j).isReq;
					applyUpConOptEntityList2.add(applyUpConOptEntity);
				}
			}
		}
		if (applyUpConOptEntityList2.size() > 0) {
			JSONArray jarray = new JSONArray();
			for (int i = 0; i < applyUpConOptEntityList2.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("type", applyUpConOptEntityList2.get(i).type);
					jsonObj.put("standard", applyUpConOptEntityList2.get(i).standard);
					jsonObj.put("amt", applyUpConOptEntityList2.get(i).amt);
					jsonObj.put("isReq", applyUpConOptEntityList2.get(i).isReq);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jarray.put(jsonObj);
			}
			jsonStr2 = jarray.toString();
		}

		StringBuilder stringBuilder = new StringBuilder();

			// A checkBox group passes when any item has an empty isReq or is chosen. Otherwise its
			// name is added, and names are joined with commas. Example: a group whose items all
			// have isReq "1" and none chosen is listed, and the submit stops with that list.
			for (int i = 0; i < zkContact.size(); i++) {
				if (TextUtils.equals(ITEM_TYPE_CHECKBOX, zkContact.get(i).itemType)) {
					boolean ifIsReq = false;
					if (zkContact.get(i).contactList!=null&&zkContact.get(i).contactList.size()>0){
						for (int j = 0; j < zkContact.get(i).contactList.size(); j++) {
							if (TextUtils.isEmpty(zkContact.get(i).contactList.get(j).isReq)||zkContact.get(i).contactList.get(j).isChoose){
								ifIsReq = true;
							}
						}
					}
					if (!ifIsReq) {
						if (stringBuilder.length() > 0) {
							stringBuilder.append(",");
						}
						stringBuilder.append(zkContact.get(i).name);
					}
				}
			}
			if (!TextUtils.isEmpty(stringBuilder.toString())) {
				UiUtils.showCrouton(getActivity(), "请将" + stringBuilder.toString() + "勾选完全");
				return;
			}


		// One object per photo entry, in contactList order, with the uploaded URL as path.
		String jsonStr3 = "";
		if (applyUpPhotoEntityList.size() > 0) {
			JSONArray jarray = new JSONArray();
			for (int i = 0; i < applyUpPhotoEntityList.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("path", applyUpPhotoEntityList.get(i).path);
					jsonObj.put("type", applyUpPhotoEntityList.get(i).type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jarray.put(jsonObj);
			}
			jsonStr3 = jarray.toString();
		}
		D.loge("com.veltanex", "协议项(可单选，可不选)：" + jsonStr + "，协议项(必选项 二选一)：" + jsonStr2 + ",要上传的照片：" + jsonStr3.replace("\\", ""));

		requestNetworkSubmit(jsonStr, jsonStr2, jsonStr3.replace("\\", ""));

	}

	/**
	 * Scratch reference to the group view most recently built; each builder loop adds it to
	 * allLayout right away.
	 */
	private View allView;

	/**
	 * Builds one group: a title plus one row per item from createContactView. positionUpPhoto is
	 * this group's index, positionChooseRen the index of the clicked group, positionChoose and
	 * positionNoChoose the clicked item indexes. With isTakePhotoBefore true nothing is toggled,
	 * so a rebuild after a photo keeps the choices.
	 */
	private View createZkContactView(final AggrementApplyEntity.ZkContact zkContact, String refreshWhichType, int positionChooseRen, int positionChoose, int positionNoChoose, final int positionUpPhoto, boolean isTakePhotoBefore) {
		Log.i("tbtbtb"
				, "zkContact=" + zkContact.name + zkContact.itemType + "  refreshWhichType=" + refreshWhichType + "  positionChoose=" + positionChoose + "  positionNoChoose=" + positionNoChoose + "  positionUpPhoto=" + positionUpPhoto);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_aggrement_apply_zkcontact, null);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_zkcontact_layout);
		View line = view.findViewById(R.id.list_item_aggrement_apply_zkcontact_line);
		// The divider above the group is hidden for the first group only.
		if (positionUpPhoto == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		TextView tvTitle = (TextView) view.findViewById(R.id.list_item_aggrement_apply_zkcontact_tv);
		tvTitle.setText(zkContact.name);
		if (zkContact.contactList != null && zkContact.contactList.size() > 0) {

			for (int i = 0; i < zkContact.contactList.size(); i++) {
				//执行判断后是否只允许选一个
				if (!isTakePhotoBefore) {
					//只允许选一项的逻辑 (包括可空或必选)
					if (TextUtils.equals(ITEM_TYPE_CHECKBOX, refreshWhichType)) {
						// Single choice: only the clicked group changes. The clicked item flips
						// and every other item is cleared, so at most one stays chosen. Example:
						// items A (chosen) and B, click B: A becomes false and B true; clicking B
						// again clears it.
						if (positionUpPhoto == positionChooseRen) {
							if (i == positionChoose) {
								zkContact.contactList.get(i).isChoose = !zkContact.contactList.get(i).isChoose;
							} else {
								zkContact.contactList.get(i).isChoose = false;
							}
						}
					} else if (TextUtils.equals(ITEM_TYPE_MULTI_CHECKBOX, refreshWhichType)) {
						// Multi choice: only the clicked item of the clicked multiCheckBox group
						// flips, and the other items keep their state.
						if (TextUtils.equals(ITEM_TYPE_MULTI_CHECKBOX, zkContact.itemType)) {
							if (positionUpPhoto == positionChooseRen) {
								if (i == positionNoChoose) {
									zkContact.contactList.get(i).isChoose = !zkContact.contactList.get(i).isChoose;
								}
							}
						}
					}
				}
				layout.addView(createContactView(zkContact.name, zkContact.contactList.get(i), zkContact.itemType, i, positionUpPhoto));
			}
		}
		return view;
	}

	/**
	 * Builds one item row. A non-empty from_new extra picks the layout with three thumbnails and
	 * upPhotoLayout; in the other layout those are null, so every use of them sits behind the same
	 * from_new check. Which parts show depends on itemType.
	 */
	private View createContactView(String type, final AggrementApplyEntity.Contact contact, final String itemType, final int positionChoose, final int positionUpPhoto) {
		View view = null;
		LinearLayout layout;
		TextView tvTitle, tvValue,tvIceboxTitle, tvIcebox,tvUpPhotoText;
		ImageView imgChoose;
		ImageView upPhoto,upPhotoDel,upPhoto1,upPhoto2,upPhoto3;
		RelativeLayout upPhotoLayout;
		LinearLayout iceboxLayout,upPhotoTxtLayout;
		View line,lineicebox,upPhotoLine;
		if(!TextUtils.isEmpty(getIntent().getStringExtra("from_new"))){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_aggrement_apply_contact_new, null);
			upPhoto1 = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_img1);
			upPhoto2 = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_img2);
			upPhoto3 = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_img3);
			upPhotoLayout = (RelativeLayout) view.findViewById(R.id.list_item_aggrement_apply_contact_up_photo_img_layout);
		}else{
			view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_aggrement_apply_contact, null);
			upPhoto1 = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_img);
			upPhoto2 = null;
			upPhoto3 = null;
			upPhotoLayout = null;
		}

		layout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_contact_layout);
		imgChoose = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_img);
		tvTitle = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_title);
		tvValue = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_value);
		line = view.findViewById(R.id.list_item_aggrement_apply_contact_line);

		iceboxLayout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_contact_icebox_layout);
		tvIceboxTitle = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_icebox_title);
		tvIcebox = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_icebox);
		lineicebox = view.findViewById(R.id.list_item_aggrement_apply_contact_icebox_line);

		upPhotoTxtLayout = (LinearLayout) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_layout);
		tvUpPhotoText = (TextView) view.findViewById(R.id.list_item_aggrement_apply_contact_photo_name);
		upPhoto = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_up_photo_img);
		upPhotoDel = (ImageView) view.findViewById(R.id.list_item_aggrement_apply_contact_up_photo_img_del);
		upPhotoLine = view.findViewById(R.id.list_item_aggrement_apply_contact_photo_line);

		tvTitle.setText(contact.title);
		tvValue.setText(contact.value);
		// Option rows show the title and value; the second row with saleTitle and sale shows only
		// when sale is non-empty.
		if (TextUtils.equals(ITEM_TYPE_MULTIVIEW, itemType) || TextUtils.equals(ITEM_TYPE_CHECKBOX, itemType) || TextUtils.equals(ITEM_TYPE_MULTI_CHECKBOX, itemType)) {
			layout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(contact.sale)){
				iceboxLayout.setVisibility(View.GONE);
			}else{
				iceboxLayout.setVisibility(View.VISIBLE);
			}
			lineicebox.setVisibility(View.VISIBLE);
			upPhotoTxtLayout.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(getIntent().getStringExtra("from_new"))){
				upPhotoLayout.setVisibility(View.GONE);
			}
			upPhotoLine.setVisibility(View.GONE);
			tvIceboxTitle.setText(contact.saleTitle);
			tvIcebox.setText(contact.sale);
			// multiView rows are read-only and show no choose icon.
			if (TextUtils.equals(ITEM_TYPE_MULTIVIEW, itemType)) {
				imgChoose.setVisibility(View.GONE);
			} else if (TextUtils.equals(ITEM_TYPE_CHECKBOX, itemType) || TextUtils.equals(ITEM_TYPE_MULTI_CHECKBOX, itemType)) {
				if (isPreView){
					imgChoose.setVisibility(View.GONE);
				}else{
					imgChoose.setVisibility(View.VISIBLE);
				}
				if (contact.isChoose) {
					imgChoose.setImageResource(R.drawable.choose);
				} else {
					imgChoose.setImageResource(R.drawable.unchooose);
				}
				// An option click rebuilds every group with the clicked group and item index, then
				// restores the scroll offset; preview ignores clicks. Both stored indexes are
				// passed, but only the branch named by refreshWhichType uses its own.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("tbtbtbClick", "positionChoose = " + positionChoose + "   positionUpPhoto = " + positionUpPhoto);
						if (isPreView) {
							return;
						}
						if (TextUtils.equals(ITEM_TYPE_CHECKBOX, itemType)) {
							allLayout.removeAllViews();
							chooseXyPosition = "" + positionChoose;
							for (int j = 0; j < zkContact.size(); j++) {
								allView = createZkContactView(zkContact.get(j), ITEM_TYPE_CHECKBOX, positionUpPhoto, Integer.parseInt(TextUtils.isEmpty(chooseXyPosition) ? "-1" : chooseXyPosition), Integer.parseInt(TextUtils.isEmpty(chooseXyNoPosition) ? "-1" : chooseXyNoPosition), j,false);
								allLayout.addView(allView);
							}

							//加载所有的项并只允许选一个
						} else if (TextUtils.equals(ITEM_TYPE_MULTI_CHECKBOX, itemType)) {
							//多选项切换
							allLayout.removeAllViews();
							chooseXyNoPosition = "" + positionChoose;
							for (int j = 0; j < zkContact.size(); j++) {
								allView = createZkContactView(zkContact.get(j), ITEM_TYPE_MULTI_CHECKBOX, positionUpPhoto, Integer.parseInt(TextUtils.isEmpty(chooseXyPosition) ? "-1" : chooseXyPosition), Integer.parseInt(TextUtils.isEmpty(chooseXyNoPosition) ? "-1" : chooseXyNoPosition), j,false);
										allLayout.addView(allView);
							}
						}

						scrollView.scrollTo(x, y);
					}
				});
			}
			//显示图片
		} else if (TextUtils.equals(ITEM_TYPE_PIC, itemType)) {
			layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			iceboxLayout.setVisibility(View.GONE);
			lineicebox.setVisibility(View.GONE);
			upPhotoTxtLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(getIntent().getStringExtra("from_new"))){
				upPhotoLayout.setVisibility(View.VISIBLE);
			}
			upPhotoLine.setVisibility(View.VISIBLE);
			tvUpPhotoText.setText(contact.title);
			if(TextUtils.isEmpty(getIntent().getStringExtra("from_new"))){
				ImageLoader.getInstance().displayImage(contact.value, upPhoto1, optionsThumbNail);
				// Tapping a thumbnail shows it enlarged and sets a touch listener returning true,
				// which keeps touches from reaching the ScrollView while the overlay is open.
				upPhoto1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						scrollView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
						ImageLoader.getInstance().displayImage(contact.value, bigPhoto, optionsThumbNail);
						bigPhoto.setVisibility(View.VISIBLE);
						bigPhotoLayout.setVisibility(View.VISIBLE);

					}
				});
			}else if(!TextUtils.isEmpty(contact.value)){
				// value may list several URLs separated by commas: two show two thumbnails, three
				// or more show the first three, and any further ones are not shown. Example:
				// "a,b,c,d" shows a, b and c.
				if (contact.value.contains(",")) {
					String[] photos = contact.value.split(",");
					if(photos.length>2){
						upPhoto1.setVisibility(View.VISIBLE);
						upPhoto2.setVisibility(View.VISIBLE);
						upPhoto3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(photos[2], upPhoto3, optionsThumbNail);
						upPhoto3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								scrollView.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										return true;
									}
								});
								ImageLoader.getInstance().displayImage(photos[2], bigPhoto, optionsThumbNail);
								bigPhoto.setVisibility(View.VISIBLE);
								bigPhotoLayout.setVisibility(View.VISIBLE);

							}
						});
					}else{
						upPhoto1.setVisibility(View.VISIBLE);
						upPhoto2.setVisibility(View.VISIBLE);
						upPhoto3.setVisibility(View.GONE);
					}
					ImageLoader.getInstance().displayImage(photos[0], upPhoto1, optionsThumbNail);
					upPhoto1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							scrollView.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return true;
								}
							});
							ImageLoader.getInstance().displayImage(photos[0], bigPhoto, optionsThumbNail);
							bigPhoto.setVisibility(View.VISIBLE);
							bigPhotoLayout.setVisibility(View.VISIBLE);

						}
					});
					ImageLoader.getInstance().displayImage(photos[1], upPhoto2, optionsThumbNail);
					upPhoto2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							scrollView.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return true;
								}
							});
							ImageLoader.getInstance().displayImage(photos[1], bigPhoto, optionsThumbNail);
							bigPhoto.setVisibility(View.VISIBLE);
							bigPhotoLayout.setVisibility(View.VISIBLE);

						}
					});
				} else {
					upPhoto1.setVisibility(View.VISIBLE);
					upPhoto2.setVisibility(View.GONE);
					upPhoto3.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(contact.value,upPhoto1, optionsThumbNail);
					upPhoto1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							scrollView.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return true;
								}
							});
							ImageLoader.getInstance().displayImage(contact.value, bigPhoto, optionsThumbNail);
							bigPhoto.setVisibility(View.VISIBLE);
							bigPhotoLayout.setVisibility(View.VISIBLE);

						}
					});
				}
			}

			// The slot shows, in this order of preference: a photo just taken; an earlier
			// saleTitle image not yet deleted, which sets isHaveLastPhoto; or the add_photo
			// placeholder.
			if (contact.file != null && contact.bitmap != null) {
				upPhoto.setImageBitmap(contact.bitmap);
				upPhotoDel.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(contact.saleTitle) && !contact.isChangePhoto) {
				isHaveLastPhoto = true;
				ImageLoader.getInstance().displayImage(contact.saleTitle, upPhoto, optionsThumbNail);
				upPhotoDel.setVisibility(View.VISIBLE);
			} else {
				upPhoto.setImageResource(R.drawable.add_photo);
				upPhotoDel.setVisibility(View.GONE);
			}
			// The camera opens only while the item has no taken photo; an item with an earlier
			// saleTitle image must be deleted first, which sets isChangePhoto. The group and item
			// indexes are saved first so getWhichPic knows where the result goes. Camera
			// permission uses request code 100 and the capture uses request code 1.
			upPhoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//先进行逻辑判断，看是否允许再次打开选图
					if (!TextUtils.isEmpty(contact.saleTitle)) {
						//如果是可以更改的图片
						if (contact.isChangePhoto) {
							//如果file属性或bitmap属性为空，说明当前图片还未经修改，可以再次打开
							if (contact.file == null || contact.bitmap == null) {
								upPhotoPosition1 = positionUpPhoto;
								upPhotoPosition2 = positionChoose;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									int checkCameraPermission = ContextCompat.checkSelfPermission(ContractsRequestActivity.this, Manifest.permission.CAMERA);
									if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
										ActivityCompat.requestPermissions(ContractsRequestActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
									} else {
										//已有权限，打开相机
										cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
										UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
									}
								} else {
									cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
									UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
								}
							}
						}

					} else {
						//如果saleTitle为空，同样需要判断file属性为空或者bitmap属性为空
						if (contact.file == null || contact.bitmap == null) {
							upPhotoPosition1 = positionUpPhoto;
							upPhotoPosition2 = positionChoose;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								int checkCameraPermission = ContextCompat.checkSelfPermission(ContractsRequestActivity.this, Manifest.permission.CAMERA);
								if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
									ActivityCompat.requestPermissions(ContractsRequestActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
								} else {
									//已有权限，打开相机
									cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
									UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
								}
							} else {
								cameraPhtotPath = UiUtils.getTempCamPath(ContractsRequestActivity.this);
								UiUtils.startCamera(ContractsRequestActivity.this, 1, cameraPhtotPath);
							}
						}
					}

				}

			});

			// Deleting marks the item changed, empties its stored path so the submit chain uploads
			// a new photo, and drops the taken file and bitmap. positionChoose is the item index,
			// which matches the order of applyUpPhotoEntityList.
			upPhotoDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					contact.isChangePhoto = true;
					//清空已记录的图片路径
					if (applyUpPhotoEntityList != null && applyUpPhotoEntityList.size() > 0) {
						applyUpPhotoEntityList.get(positionChoose).path = "";
					}
					contact.file = null;
					contact.bitmap = null;
					upPhoto.setImageResource(R.drawable.add_photo);
					upPhotoDel.setVisibility(View.GONE);

				}
			});
		} else {
			// Any other itemType shows only the title and value, without choose icon, second row
			// or photo parts.
			layout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			iceboxLayout.setVisibility(View.GONE);
			lineicebox.setVisibility(View.GONE);
			upPhotoTxtLayout.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(getIntent().getStringExtra("from_new"))){
				upPhotoLayout.setVisibility(View.GONE);
			}
			upPhotoLine.setVisibility(View.GONE);
		}
		return view;
	}


	/**
	 * Handles only a successful capture with request code 1. The temp camera file is deleted after
	 * getWhichPic has saved its own copy.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1){
			if (!TextUtils.isEmpty(cameraPhtotPath)) {
				Bitmap camBitmap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
				getWhichPic(camBitmap,60);
				UiUtils.deleteSingleFile(cameraPhtotPath);
			}
		}
	}

	//得到图片
	private void getWhichPic(Bitmap getBitmap, final int quality) {
		this.getBitmap = null;
		getFile = null;
		this.getBitmap = getBitmap;

		if (this.getBitmap == null) {
			UiUtils.showCrouton(getActivity(),
					getString(R.string.fragment_repair_pic_isempty));
			return;
		}

		if (this.getBitmap != null) {
			//右下角加时间戳
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			String time = sdf.format(new Date(System.currentTimeMillis()));
			this.getBitmap = ImageUtil.drawTextToRightBottom(this, this.getBitmap, time, 8, Color.WHITE, 10, 10);
			getFile = UiUtils.saveMyBitmap("协议签署照片", ".jpg", this.getBitmap, quality, this);
			// When saving fails the item is left without a file and the list is not rebuilt.
			if (getFile == null) {
				return;
			}

			D.loge("com.veltanex", "保存照片路径===>" + getFile.getAbsolutePath());

			// Decoded back from the saved file so the preview shows the same stamped, compressed
			// image that will be uploaded.
			this.getBitmap = BitmapFactory.decodeFile(getFile.getAbsolutePath());
			zkContact.get(upPhotoPosition1).contactList.get(upPhotoPosition2).file = getFile;
			zkContact.get(upPhotoPosition1).contactList.get(upPhotoPosition2).bitmap = this.getBitmap;
			allLayout.removeAllViews();
			for (int i = 0; i < this.zkContact.size(); i++) {
				if (TextUtils.isEmpty(chooseXyPosition)) {
					if (this.zkContact.get(i).contactList != null && this.zkContact.get(i).contactList.size() > 0) {
						allView = createZkContactView(this.zkContact.get(i), "", -1, 0, 0, i,true);
					} else {
						allView = createZkContactView(this.zkContact.get(i), "", -1, 0, 0, i,true);
					}
				} else {
					allView = createZkContactView(this.zkContact.get(i), "", -1, 0, 0, i,true);
				}
				allLayout.addView(allView);
			}
			scrollView.scrollTo(x,y);

		} else {
			UiUtils.showCrouton(getActivity(),
					getString(R.string.fragment_repair_pic_isempty));
		}

	}

	/**
	 * Unregistering balances the registration in onCreate, so no QmEvent reaches a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出时取消注册
		EventBus.getDefault().unregister(this);
	}
}
