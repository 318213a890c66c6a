/*
 * Shows a home-delivery contract PDF, holds the confirm checkbox disabled through a six-second
 * countdown, and then lets the user open the signature screen. The PDF is loaded from the app
 * files directory when a file named after the URL's last path segment already exists there;
 * otherwise it is downloaded to a temp path and shown from that path. The signature arrives as a
 * QmEvent over EventBus, which is why the activity registers in onCreate and unregisters in
 * onDestroy. onEvent uploads the image, stores the returned URL in signUrl, and only then calls
 * requestSignSubmit.
 */
package com.veltanex.leyou_shop.feas.activity.klh_home_deliver.contract;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.SuccessPageCustomTextActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KlhHomeDeliveryContractSignActivity extends BaseHttpActivity {

	/**
	 * Keys are prefixed with the class's simple name, so this one is
	 * "KlhHomeDeliveryContractSignActivity_PDF_URL", and callers must use these constants when
	 * putting the extras.
	 */
	public static final String PDF_URL = KlhHomeDeliveryContractSignActivity.class.getSimpleName() + "_PDF_URL";
	public static final String IS_ONLY_CHECK = KlhHomeDeliveryContractSignActivity.class.getSimpleName() + "_IS_ONLY_CHECK"; //是否仅仅展示

	/**
	 * Null until an upload succeeds in onEvent; requestSignSubmit sends whatever it holds.
	 */
	private String signUrl;
	private PDFView pdfView;
	private CheckBox cb;
	private TextView tvTimeCount;
	private Button btNext;
	/**
	 * Local path built in onCreate and checked for an existing copy of the PDF.
	 */
	private String fileName;
	private String pdfUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_klh_home_delivery_contract_sign);

		setActionBarTitle("协议签署");
		EventBus.getDefault().register(this);

		// 加载PDF协议
		pdfUrl = getIntent().getStringExtra(PDF_URL); //pdf下载地址
		pdfView = findViewById(R.id.pdfView);
		cb = findViewById(R.id.cb_confirm);
		tvTimeCount = findViewById(R.id.tv_time_count);
		btNext = findViewById(R.id.bt_time_count_next);

		// View-only mode hides the ll_bottom area, but the countdown and listeners below are still
		// set up.
		if (getIntent().getBooleanExtra(IS_ONLY_CHECK, false)) {
			findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(pdfUrl)) {
			// The name is the text after the last "/", so "a/b/contract.pdf" gives filesDir +
			// "/contract.pdf"; with no slash, lastIndexOf returns -1, +1 gives 0, and the whole
			// URL is used.
			fileName = getActivity().getFilesDir() + File.separator + pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
			D.loge("com.veltanex===PDF下载地址：", pdfUrl);

			File file = new File(fileName);
			if (file.exists()) {
				pdfView.fromFile(file).onError(new OnErrorListener() {
					@Override
					public void onError(Throwable t) {
						UiUtils.showCrouton(getActivity(), "PDF加载失败：" + t.toString());
					}
				}).load();
			} else {
				setProgressShown(true);
				// The download goes to this temp path, not to fileName, and onFinish renders the
				// file at that path.
				String path = UiUtils.getTempFilePath(getActivity());
				D.loge("com.veltanex===PDF文件保存路径：", fileName);

				DownloadUtil.download(pdfUrl, path, new DownloadListener() {
					@Override
					public void onFinish(String path) {
						// Progress changes and the viewer's load go through runOnUiThread so they
						// run on the main thread, whatever thread the listener calls from.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setProgressShown(false);
								pdfView.fromFile(new File(path)).onError(new OnErrorListener() {
									@Override
									public void onError(Throwable t) {
										UiUtils.showCrouton(getActivity(), "PDF下载失败：" + t.toString());
									}
								}).load();

							}
						});
					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onFail(String errMsg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setProgressShown(false);
								UiUtils.showCrouton(getActivity(), "下载失败，请重试！");
							}
						});

						// Removing the partial temp download on failure leaves no stale file
						// behind.
						if (new File(path).exists()) {
							new File(path).delete();
						}
					}

					@Override
					public void onStart() {

					}
				});
			}
		} else {
			D.loge("com.veltanex", "pdf下载地址为空!");
		}

		// A 6000 ms timer that ticks every 1000 ms; integer division truncates, so 5999 ms shows
		// "(5秒)". The checkbox is disabled on each tick and enabled only in onFinish.
		new CountDownTimer(6000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				cb.setEnabled(false);
				tvTimeCount.setText("(" + millisUntilFinished / 1000 + "秒)");
			}

			@Override
			public void onFinish() {
				cb.setEnabled(true);
				// INVISIBLE rather than GONE keeps the label's space, so the layout does not
				// shift.
				tvTimeCount.setVisibility(View.INVISIBLE);
			}
		}.start();

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking or unticking the box is the only user action that enables or disables
				// the next button.
				enableBtn(isChecked);
			}
		});

		btNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onEvent handles the QmEvent that carries the signature file.
				Intent intent = new Intent(mContext, QmActivity.class);
				intent.putExtra("QmActivity_KEY_SAVE_TEXT", "确认签署");
				UiUtils.startActivity(getActivity(), intent);
			}
		});

		// The checkbox starts unchecked and its listener fires only on a change, so the button
		// must be disabled explicitly here.
		enableBtn(false);
	}

	/**
	 * Posts signUrl and the customer id from AppContext. On success it opens the success page and
	 * closes this screen; on failure it shows ll_bottom again, which onEvent hid, so the user can
	 * sign again.
	 */
	private void requestSignSubmit() {
		setProgressShown(true);

		Map<String, String> params = new HashMap<>();
		params.put("signUrl", signUrl);
		params.put("customerId", AppContext.getInstance().getColaNum());

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhDeliverySignSubmit.class)
				.getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
				setProgressShown(false);
				SuccessPageCustomTextActivity.startSelf(getActivity(), "乐送到家签约", "签约成功",
						"已提交审核，预计审核将在48小时内完成,请耐心等待~");

				finish();
			}

			@Override
			public void onApiOrHttpFailure(String errorStr) {
				setProgressShown(false);
				findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
				UiUtils.showCrouton(mContext, errorStr);
			}
		});
	}

	/**
	 * Keeps the enabled state and the styling in step: red text and border when enabled, gray when
	 * disabled.
	 */
	private void enableBtn(boolean enable) {
		btNext.setEnabled(enable);

		if (enable) {
			btNext.setTextColor(getResources().getColor(R.color.tv_red));
			btNext.setBackground(getResources().getDrawable(R.drawable.common_btn_round_red_border));
		} else {
			btNext.setTextColor(getResources().getColor(R.color.gray));
			btNext.setBackground(getResources().getDrawable(R.drawable.common_btn_round_gray_border));
		}
	}

	@Subscribe
	public void onEvent(QmEvent event) {
		File file = event.getFile();
		setProgressShown(true);

		Map<String, RequestBody> uploadMap = new HashMap<>();
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
		// Retrofit builds the part header from this key, so for "sign.jpg" it becomes name="file";
		// filename="sign.jpg".
		uploadMap.put("file\"; filename=\"" + file.getName(), requestBody);

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(uploadMap).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadEntity entity) {
				setProgressShown(false);
				signUrl = entity.data.fullUrl;   //图片地址
				// Hiding the bottom area stops a second signing while the submit request is
				// running.
				findViewById(R.id.ll_bottom).setVisibility(View.GONE);
				UiUtils.showCrouton(getActivity(), "图片已上传,提交中");
				requestSignSubmit();         //调接口
			}

			@Override
			public void onApiOrHttpFailure(String errorStr) {
				// The bottom area stays visible here, so the user can retry the signature.
				setProgressShown(false);
				UiUtils.showCrouton(mContext, "error==>" + errorStr);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
