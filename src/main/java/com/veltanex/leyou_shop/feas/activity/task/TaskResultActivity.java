/*
 * Shows the result of one submitted task. It reads the task id, status, name, photo id, cola flag
 * and sales flag from the launching intent, asks the server for the task detail, and builds the
 * screen from the reply. initView binds the views and creates two product list adapters whose
 * add-to-cart callbacks both go to shopcartAdd. requestDetials sends the request, and its success
 * callback hands the data to initData, which lays out the bonus list, sales blocks, photo grid,
 * audit texts and try-again button. The lists given to the two adapters are refilled by initData
 * and updated in place by shopcartAdd. The activity registers on the default EventBus in onCreate
 * and unregisters in onDestroy, and a posted TASK_FINISH string closes it.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.XlItemsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskBonusListAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskResultPicAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity.ResultBean.BonuseDtoBean;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity.ResultBean.RequiredProduct;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity.ZkDisplayServersDtoBean;
import com.veltanex.leyou_shop.feas.network.response.TaskListEntity.Items;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.ScrollGridView;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskResultActivity extends BaseHttpActivity {
	/**
	 * Keys for intent extras. This activity reads TASK_ID, TASK_STATUS, TASK_NAME, TASK_PHOTO_ID
	 * and TASK_IS_SALES. TASK_FINISH is compared with strings posted on EventBus rather than read
	 * from an intent.
	 */
	public static final String TASK_ID = "task_id";
	public static final String TASK_STATUS = "task_status";
	public static final String TASK_NAME = "task_name";
	public static final String TASK_EG_PHOTO = "task_egPhoto";
	public static final String TASK_BTYPE = "task_bType";
	public static final String TASK_BUNIT = "task_bUnit";
	public static final String TASK_BAMT = "task_bAmt";
	public static final String TASK_FINISH = "task_finish";
	private TextView taskName;
	private TextView taskJlMs;
	private TextView taskJlMsTitle;

	public static final String TASK_ITEMS = "task_items";
	/**
	 * Starts as the status extra, with "" when it is missing. initData then overwrites it with
	 * "合格" or "不合格" unless it is "待审核", so the closing switch sees one of those three values.
	 */
	private String taskStatus;
	private TextView tvItem;
	private TextView tvReason;
	private TextView tvTip;
	private Button btTryAgain;
	public static final String TASK_PHOTO_ID = "task_photo_id";
	// 有几个就显示几个控件
	private ScrollGridView taskPic;
	private TextView taskNameBonus;
	private TextView taskBonusGoods;
	private ListView lvTaskBonus;
	private ImageView bigPhoto;

	private TextView taskProjetTv;
	private TextView taskJdTv;
	private TextView tvResult;
	private LinearLayout taskJdLayout;
	/**
	 * Overwritten in onCreate by the TASK_PHOTO_ID extra, which may be null. It is sent in the
	 * detail request and passed on by the try-again button.
	 */
	private String tempTaskPhotoId = "";
	/**
	 * The server's display photo list, with at most one selected bonus photo appended. Grid click
	 * positions index into it, so it must stay the same list the grid adapter was built with.
	 */
	private List<ZkDisplayServersDtoBean> egPhotoList;
	private List<BonuseDtoBean> bonusPhotoList; // 用来遍历
	private DisplayImageOptions optionsThumbNail;// 设置图片显示

	// 销量
	public static final String TASK_IS_SALES = "TASK_IS_SALES";
	private TextView tvAiResult;
	private TextView tvAiResultDetail;
	private LinearLayout llXiaoliang;
	private TextView tvXioaliangContent;
	private TextView tvXiaoliangResult;

	// 固定品
	private TextView tvXlTitleFixed;
	private ListView lvXlItemsFixed;
	private XlItemsListAdapter fixXlItemsAdapter;

	// 更优品
	private TextView tvXlRangedTitleLeft;
	private TextView tvXlRangedTitleRight;
	private ListView lvXlItemsRanged;
	private XlItemsListAdapter rangedXlItemsAdapter;

	private List<Items> itemsList;
	/**
	 * Backing list for the fixed-product adapter. Positions reported by that adapter index into
	 * this list in shopcartAdd. optXLList plays the same role for the ranged adapter.
	 */
	private List<RequiredProduct> fixXLList = new ArrayList<RequiredProduct>();
	private List<RequiredProduct> optXLList = new ArrayList<RequiredProduct>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskresult);
		// Needed because onEvent is a @Subscribe method. It is paired with the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		// A status of "审核中" or "待审核" gets the task title, and any other status, including a
		// missing extra, gets the result title.
		if (TextUtils.equals("审核中", getActivity().getIntent().getStringExtra(TaskResultActivity.TASK_STATUS)) || TextUtils.equals("待审核", getActivity().getIntent().getStringExtra(TaskResultActivity.TASK_STATUS))) {
			setActionBarTitle(getString(R.string.tab_user_rwlb_task));
		} else {
			setActionBarTitle(getString(R.string.tab_user_rwlb_task_result));
		}
		// Must be set before requestDetials, which puts this value into the request map.
		tempTaskPhotoId = getIntent().getStringExtra(TASK_PHOTO_ID);

		// initView must run first, because initData uses the adapters and views it creates.
		initView();
		requestDetials();
	}

	@Subscribe
	public void onEvent(String hbShow) {
		if (TextUtils.equals(TASK_FINISH, hbShow)) {
			finish();
		}
	}

	private void initView() {
		// 顶部名称
		taskName = (TextView) findViewById(R.id.tab_user_rwlb_task_result_name);
		taskNameBonus = (TextView) findViewById(R.id.tab_user_rwlb_task_result_name_bonus);
		taskBonusGoods = (TextView) findViewById(R.id.tv_taskresult_bonus_goods);

		lvTaskBonus = (ListView) findViewById(R.id.lv_task_bonus);

		// 实景陈列
		taskPic = (ScrollGridView) findViewById(R.id.tab_user_rwlb_task_result_pic_gv);
		// 进度
		taskJdLayout = (LinearLayout) findViewById(R.id.tab_user_rwlb_task_result_jd_layout);
		taskJdTv = (TextView) findViewById(R.id.tab_user_rwlb_task_result_jd_tv);
		taskProjetTv = (TextView) findViewById(R.id.tab_user_rwlb_task_result_project_tv);
		// 大图显示
		bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);

		// 显示审核结果详情
		taskJlMs = (TextView) findViewById(R.id.tab_user_rwlb_task_result_ms);
		taskJlMsTitle = (TextView) findViewById(R.id.tab_user_rwlb_task_result_ms_title);
		tvItem = (TextView) findViewById(R.id.tv_result_item);
		tvReason = (TextView) findViewById(R.id.tv_result_reason);
		tvResult = (TextView) findViewById(R.id.tv_result_result);
		tvTip = (TextView) findViewById(R.id.tv_result_compliance);
		tvAiResult = (TextView) findViewById(R.id.tv_ai_result);

		tvAiResultDetail = (TextView) findViewById(R.id.tv_ai_result_detail);

		// 销量
		llXiaoliang = (LinearLayout) findViewById(R.id.xiaoliang_ll);
		tvXioaliangContent = (TextView) findViewById(R.id.tv_xioaliang_content);
		tvXiaoliangResult = (TextView) findViewById(R.id.tv_xiaoliang_result);

		// 固定品
		tvXlTitleFixed = (TextView) findViewById(R.id.tv_xl_items_title_fixed);
		lvXlItemsFixed = (ListView) findViewById(R.id.lv_xl_items_fixed);

		// 更优品
		tvXlRangedTitleLeft = (TextView) findViewById(R.id.tv_xl_items_title_ranged_text_left);
		tvXlRangedTitleRight = (TextView) findViewById(R.id.tv_xl_items_title_ranged_text_right);
		lvXlItemsRanged = (ListView) findViewById(R.id.lv_xl_items_ranged);

		// MODE_FIXED and MODE_RANGED tell the two adapters apart. The adapter hands the mode back to
		// onAddShopcart, and shopcartAdd compares it with MODE_FIXED to choose which list and adapter
		// to refresh. Both places must use the same values.
		fixXlItemsAdapter = new XlItemsListAdapter(this, XlItemsListAdapter.MODE_FIXED, fixXLList);
		lvXlItemsFixed.setAdapter(fixXlItemsAdapter);
		rangedXlItemsAdapter = new XlItemsListAdapter(this, XlItemsListAdapter.MODE_RANGED, optXLList);
		lvXlItemsRanged.setAdapter(rangedXlItemsAdapter);
		fixXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
			@Override
			public void onAddShopcart(RequiredProduct productList, int position, int mode) {
				shopcartAdd(productList, position, mode);
			}
		});
		rangedXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
			@Override
			public void onAddShopcart(RequiredProduct productList, int position, int mode) {
				shopcartAdd(productList, position, mode);
			}
		});

		// Reopens the task detail screen for the same task with try_again set to true, passing on
		// the cola flag, photo id and sales flag. This screen stays open.
		this.btTryAgain = (Button) this.findViewById(R.id.bt_taskresult_try_again);
		btTryAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskResultActivity.this, TaskDetailActivity.class);
				intent.putExtra(TASK_ID, getIntent().getStringExtra(TASK_ID));
				intent.putExtra("try_again", true);
				intent.putExtra("is_cola", getIntent().getStringExtra("is_cola"));
				intent.putExtra(TASK_PHOTO_ID, tempTaskPhotoId);
				intent.putExtra(TASK_IS_SALES, getIntent().getStringExtra(TASK_IS_SALES));
				UiUtils.startActivity(TaskResultActivity.this, intent);
			}
		});
		// Tapping the enlarged photo hides it again. A grid item click shows it.
		bigPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bigPhoto.setVisibility(View.GONE);
			}
		});

		// The no_img2 placeholder is shown while loading, for an empty URI and on failure. RGB_565
		// stores 2 bytes per pixel, and images are cached in both memory and disk.
		optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img2).showImageForEmptyUri(R.drawable.no_img2).showImageOnFail(R.drawable.no_img2).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Asks for the product's quantity to become num + 1, passed as text, so a num of 2 sends "3".
	 * On success it raises num locally and copies it into the entry at position in the list chosen
	 * by mode. Any mode other than MODE_FIXED updates the optional list. Each of the three
	 * callbacks hides the progress indicator and shows a message.
	 */
	private void shopcartAdd(RequiredProduct productList, final int position, final int mode) {
		BizUtil.changeCart(this.getActivity(), productList.goodsSource, productList.name, productList.price, productList.picture, productList.proId, (productList.num + 1) + "", productList.spec,
				productList.isCola, "0", productList.num, null, null, null, new BizCallbackAddCar() {
					@Override
					public void onSuccess(String data) {
						setProgressShown(false);
						EventBus.getDefault().post(new NumberProductEvent(Integer.parseInt("1")));
						productList.num++;
						// position comes from the adapter that reported the click, so it is only
						// valid for the list that matches mode.
						if (mode == XlItemsListAdapter.MODE_FIXED) {
							fixXLList.get(position).num = productList.num;
							fixXlItemsAdapter.notifyDataSetChanged();
						} else {
							optXLList.get(position).num = productList.num;
							rangedXlItemsAdapter.notifyDataSetChanged();
						}
						UiUtils.showCrouton(mContext, "添加成功");
					}

					@Override
					public void onFail(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(mContext, msg);
					}

					@Override
					public void onUnderStock(AddNumToCodeEntity json) {
						UiUtils.showCrouton(mContext, json.message);
						setProgressShown(false);
					}
				});
	}

	/**
	 * Sends type=hisTask plus isCola, taskId and taskPhotoId. The last three come from the intent
	 * and may be null. The progress indicator is hidden in both callbacks, and on success the data
	 * is passed to initData, which returns early on null.
	 */
	private void requestDetials() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("type", "hisTask");
		map.put("isCola", getIntent().getStringExtra("is_cola"));
		map.put("taskId", getIntent().getStringExtra(TASK_ID));
		map.put("taskPhotoId", tempTaskPhotoId);


		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(this.getActivity()).create(API.ApiTaskDetail.class).getCall(map)
				.enqueue(new MyRetrfitCallback<TaskDetailEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TaskDetailEntity json) {
				setProgressShown(false);
				initData(json.data);
			}

			@Override
			public void onApiOrHttpFailure(String msg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, msg);
			}
		});
	}

	private void initData(TaskDetailEntity.ResultBean data) {
		// A missing or empty status extra becomes "", which is never null, so the switch further
		// down cannot fail on null.
		taskStatus = TextUtils.isEmpty(getIntent().getStringExtra(TASK_STATUS)) ? "" : getIntent().getStringExtra(TASK_STATUS);

		String name = getIntent().getStringExtra(TASK_NAME);
		// Set before the null check, so the name is still shown when the reply carries no data.
		taskName.setText(name);
		if (data == null) {
			return;
		}

		// A null or empty multiBonus list hides the whole ll_bonus container instead of showing an
		// empty list.
		if (null != data.multiBonus && data.multiBonus.size() > 0) {
			lvTaskBonus.setAdapter(new TaskBonusListAdapter(this, data.multiBonus));
		} else {
			findViewById(R.id.ll_bonus).setVisibility(View.GONE);
		}

		egPhotoList = data.zkDisplayServersDto;

		// 若是销量
		if (TextUtils.equals(getIntent().getStringExtra(TASK_IS_SALES), "1")) {
			if (TextUtils.isEmpty(data.salesInfo)) { // 是否提示销量
				llXiaoliang.setVisibility(View.GONE);
			} else {
				llXiaoliang.setVisibility(View.VISIBLE);
				// The server marks text to highlight with "&lt;" and "&gt;". These are swapped for
				// a red font tag before parsing, so "完成&lt;10&gt;箱" shows 10 in red.
				String salesInfo = data.salesInfo.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
				tvXioaliangContent.setText(Html.fromHtml(salesInfo));
			}
			// 固定品
			if (TextUtils.isEmpty(data.requirement)) {
				tvXlTitleFixed.setVisibility(View.GONE);
				lvXlItemsFixed.setVisibility(View.GONE);
			} else {
				tvXlTitleFixed.setVisibility(View.VISIBLE);
				lvXlItemsFixed.setVisibility(View.VISIBLE);
				// Uses the same &lt; and &gt; to red-font substitution as salesInfo.
				String requirement = data.requirement.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");

				tvXlTitleFixed.setText(Html.fromHtml(requirement));

				// Clearing first keeps the list matching the latest reply. Because the list object
				// itself is not replaced, notifyDataSetChanged on the existing adapter is enough
				// to refresh it.
				fixXLList.clear();
				fixXLList.addAll(data.listRequiredProducts);
				fixXlItemsAdapter.notifyDataSetChanged();
			}

			// 更优品
			if (TextUtils.isEmpty(data.requirementUnit)) {
				tvXlRangedTitleLeft.setVisibility(View.GONE);
				tvXlRangedTitleRight.setVisibility(View.GONE);
				lvXlItemsRanged.setVisibility(View.GONE);
			} else {
				tvXlRangedTitleLeft.setVisibility(View.VISIBLE);
				tvXlRangedTitleRight.setVisibility(View.VISIBLE);
				lvXlItemsRanged.setVisibility(View.VISIBLE);
				// The left title comes from requirementUnit and the right from finishedNum, each
				// passed to UiUtils.changeColorRedByContent.
				UiUtils.changeColorRedByContent(data.requirementUnit, tvXlRangedTitleLeft);
				UiUtils.changeColorRedByContent(data.finishedNum, tvXlRangedTitleRight);
				optXLList.clear();
				optXLList.addAll(data.listOptionalProducts);
				rangedXlItemsAdapter.notifyDataSetChanged();
			}
		} else {
			llXiaoliang.setVisibility(View.GONE);
			tvXlTitleFixed.setVisibility(View.GONE);
			lvXlItemsFixed.setVisibility(View.GONE);
			tvXlRangedTitleLeft.setVisibility(View.GONE);
			tvXlRangedTitleRight.setVisibility(View.GONE);
			lvXlItemsRanged.setVisibility(View.GONE);
		}

		bonusPhotoList = data.bonuseDto; // 历史奖励结果

		if (null != bonusPhotoList) {
			// A single bean is reused across the loop, so each selected entry overwrites its
			// echoUrl and the last selected entry wins. At most one photo is appended.
			// taskNameBonus is shown only when a selected entry has a non-empty gearCondition, and
			// then shows that text.
			ZkDisplayServersDtoBean bean = new ZkDisplayServersDtoBean();

			for (int i = 0; i < bonusPhotoList.size(); i++) {
				if (bonusPhotoList.get(i).isSelect) {
					bean.echoUrl = bonusPhotoList.get(i).echoUrl;
					bean.cue = "任务照";
					String str = "";
					if (!TextUtils.isEmpty(bonusPhotoList.get(i).name)) {
						str = bonusPhotoList.get(i).name;
					}

					if (!TextUtils.isEmpty(bonusPhotoList.get(i).gearCondition)) {
						str = bonusPhotoList.get(i).gearCondition;
						taskNameBonus.setVisibility(View.VISIBLE);
						taskNameBonus.setText(str);
					}
				}
			}
			// Appends only when some selected entry had a non-empty echoUrl. For example, with
			// entries A (not selected) and B (selected, url u), one "任务照" item with url u is added
			// at the end.
			if (!TextUtils.isEmpty(bean.echoUrl)) {
				egPhotoList.add(bean);
			}
		}

		// Built after the append, so the bonus photo appears as the last grid cell.
		TaskResultPicAdapter taskResultPicAdapter = new TaskResultPicAdapter(getActivity(), R.layout.list_item_taskresult_pic, egPhotoList);
		taskPic.setAdapter(taskResultPicAdapter);
		taskPic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null echoUrl ignores the click. An empty string would still be passed to the
				// loader, which shows the no_img2 placeholder for an empty URI.
				if (egPhotoList.get(position).echoUrl != null) {
					ImageLoader.getInstance().displayImage(egPhotoList.get(position).echoUrl, bigPhoto, optionsThumbNail);
					bigPhoto.setVisibility(View.VISIBLE);
				}
			}
		});

		String listItem = data.desc;
		String ztpfailReason = data.ztpfailReason;
		String compliance = data.compliance;
		String description = data.description;

		// Each of these text blocks is only made visible when its text is non-empty. Some of them
		// may be hidden again by the status switch below.
		if (!TextUtils.isEmpty(description)) {
			taskJlMs.setVisibility(View.VISIBLE);
			taskJlMsTitle.setVisibility(View.VISIBLE);
			taskJlMs.setText(description);
		}
		if (!TextUtils.isEmpty(listItem)) {
			tvItem.setVisibility(View.VISIBLE);
			// The item text is prefixed with the task_item string resource, and the reason text
			// below is prefixed with task_reason.
			tvItem.setText(String.format("%s%s", getResources().getString(R.string.task_item), listItem));
		}

		String result = "";
		// Any status other than "待审核", including "" and "审核中", is replaced by the verdict from
		// data.qualified. For example, "审核中" with qualified false becomes "不合格", shown in red.
		if (!TextUtils.equals(taskStatus, "待审核")) {
			if (data.qualified) {
				result = "合格";
			} else {
				result = "不合格";
			}
			taskStatus = result;
		}

		if (!TextUtils.isEmpty(result)) {
			tvResult.setVisibility(View.VISIBLE);
			tvResult.setText(Html.fromHtml(getResources().getString(R.string.task_result) + "<font color='#ff0000'>" + result + "</font>"));
		}

		// Hidden while pending or when salesIsQualified is empty. "0" shows "未达标", and any other
		// non-empty value, such as "1", shows "已达标".
		if (TextUtils.equals(taskStatus, "待审核") || TextUtils.isEmpty(data.salesIsQualified)) {
			tvXiaoliangResult.setVisibility(View.GONE);
		} else {
			tvXiaoliangResult.setVisibility(View.VISIBLE);
			String salesResult;
			if (TextUtils.equals(data.salesIsQualified, "0")) {
				salesResult = "未达标";
			} else {
				salesResult = "已达标";
			}
			tvXiaoliangResult.setText(Html.fromHtml("销量考核结果：<font color='#ff0000'>" + salesResult + "</font>"));
		}

		if (!TextUtils.isEmpty(ztpfailReason)) {
			tvReason.setVisibility(View.VISIBLE);
			tvReason.setText(String.format("%s%s", getResources().getString(R.string.task_reason), ztpfailReason));
		}

		if (!TextUtils.isEmpty(compliance)) {
			tvTip.setVisibility(View.VISIBLE);
			tvTip.setText(compliance);
		}

		// After the block above, taskStatus holds only one of these three strings.
		switch (taskStatus) {
			case "待审核":
				// Pending shows the progress layout with the status text and hides the item,
				// reason, tip and sales result, even if earlier steps made them visible.
				taskJdTv.setText(taskStatus);
				taskJdLayout.setVisibility(View.VISIBLE);
				taskProjetTv.setVisibility(View.GONE);
				tvItem.setVisibility(View.GONE);
				tvReason.setVisibility(View.GONE);
				tvTip.setVisibility(View.GONE);
				tvXiaoliangResult.setVisibility(View.GONE);
				break;
			case "合格":
				// 合格任务不显示原因
				tvReason.setVisibility(View.GONE);
				break;
			case "不合格":
				// A failed task hides the compliance tip unless isGood is "1". In that case both
				// the tip and the try-again button are shown, the tip with whatever compliance
				// text was set, possibly none.
				tvTip.setVisibility(View.GONE);
				if (TextUtils.equals(data.isGood, "1")) {
					btTryAgain.setVisibility(View.VISIBLE);
					tvTip.setVisibility(View.VISIBLE);
				}
				break;
		}

		// 显示AI详情
		if (!TextUtils.isEmpty(data.aiResult)) {
			tvAiResult.setVisibility(View.VISIBLE);
			tvAiResultDetail.setVisibility(View.VISIBLE);
			tvAiResult.setText(Html.fromHtml("AI审核结果：<font color='#ff0000'>" + data.aiResult + "</font>"));
			tvAiResultDetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), TaskAiResultDetailTableActivity.class);
					// The cast requires the runtime list type to implement Serializable, otherwise
					// it fails when the link is clicked.
					intent.putExtra("entity", (Serializable) data.aiResultDetails);
					startActivity(intent);
				}
			});

		}
	}

	/**
	 * Returns the contents of each outermost bracket pair, with nested pairs kept inside. For
	 * example, "a[b[c]d]e[f]" gives "b[c]d" and "f". An empty string gives an empty list. A ']'
	 * that appears before its matching '[' throws the two counters out of step, so later pairs can
	 * be missed: "]a[b]" gives nothing.
	 */
	public static List<String> extractMessage(String msg) {
		List<String> list = new ArrayList<String>();
		int start = 0;
		int startFlag = 0;
		int endFlag = 0;
		for (int i = 0; i < msg.length(); i++) {
			if (msg.charAt(i) == '[') {
				startFlag++;
				if (startFlag == endFlag + 1) {
					start = i;
				}
			} else if (msg.charAt(i) == ']') {
				endFlag++;
				if (endFlag == startFlag) {
					list.add(msg.substring(start + 1, i));
				}
			}
		}

		return list;
	}

	/**
	 * Returns the first outermost bracketed segment, or "" when there is none. For example,
	 * "x[1][2]" gives "1".
	 */
	private String getListString(String pdf) {

		List<String> extractMessage = extractMessage(pdf);
		if (extractMessage.size() > 0) {
			return extractMessage.get(0);

		} else {
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so that events are no longer delivered to this
		// finished activity.
		EventBus.getDefault().unregister(this);
	}
}
