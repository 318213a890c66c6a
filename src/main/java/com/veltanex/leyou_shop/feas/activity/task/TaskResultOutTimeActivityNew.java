/*
 * Shows the read-only details of a past task, fetched by task ID, and lets the user add the task's
 * listed products to the cart. onCreate binds views and adapters in initView, then requestDetials
 * fetches the detail asynchronously; its success callback passes the payload to initData, which
 * fills the name, description, reward block, sales-product lists, reference photos and bonus
 * options. The fixed and optional product lists are owned by the activity and shared by reference
 * with their adapters. shopcartAdd changes the cart quantity and updates those lists. A single
 * full-size ImageView serves as a tap-to-close preview for both reference photos and bonus example
 * pictures.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.XlItemsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.BonusTaskAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskBonusListAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskDetailRebateAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskPhoto;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskResultOutTimeActivityNew extends BaseHttpActivity {
	/**
	 * Intent extra keys; initData and requestDetials read the task name, ID, photo ID and sales
	 * flag from the launching intent under these keys.
	 */
	public static final String TASK_NAME = "task_name" ;
	public static final String TASK_DESC = "task_desc" ;
	public static final String TASK_ID = "task_id" ;
	public static final String TASK_BTYPE = "task_bType" ;
	public static final String TASK_BUNIT = "task_bUnit" ;
	public static final String TASK_BAMT = "task_bAmt" ;
	public static final String MESSAGE_TITLE = "message_title" ;
	public static final String TASK_IS_SALES = "TASK_IS_SALES";
	public static final String TASK_EG_PHOTO = "task_egPhoto";
	public static final String TASK_PHOTO_ID = "task_photo_id";/** 任务照片的ID */
	public static final String DETAIL_BEAN = "result_bean";

	/**
	 * Full-size preview overlay shared by the reference-photo list and the bonus list; a tap on it
	 * hides it again.
	 */
	private ImageView bigPhoto;
    //获取控件
    private TextView taskName, taskMs;
    private ListView lvTaskBonus;
	private ImageView imgAddBonus;/**上传任务奖励照片*/
	private ImageView imgDelBonus;
	private LinearLayout llXiaoliang; /**销量任务布局*/
	private TextView tvXioaliangContent,tvXiaoliangResult;
	private RecyclerView rvBonusTask;
    private ListView listViewPhoto;
    //适配器
	private TaskDetailRebateAdapter rebateAdapter;
    //图片加载工具
	private DisplayImageOptions optionsThumbNail;
	private BonusTaskAdapter bonusTaskAdapter;
	private View listHeadView;
	private TextView submit;

	private int clickPosition;

	private boolean isClick;

	private List<TaskDetailEntity.ZkDisplayServersDtoBean> egPhotoList; /**  返利参考照片列表 */
	private List<TaskDetailEntity.ResultBean.BonuseDtoBean> bonuseDtoBeanList; /**  任务奖励的列表 */

	private TaskDetailEntity.ResultBean resultBean;
	/**
	 * Set in initData from the first-to-last scan of isSelect flags, so if several items are
	 * flagged the last one wins; BonusChoose overwrites it on each tap.
	 */
	private TaskDetailEntity.ResultBean.BonuseDtoBean bonuseDtoBeanChoose;/**选中的奖励项*/
	private View llTaskReward, llBonusView, llTakeBonusPhoto;


	private TextView tvXlTitleFixed;
	private ListView lvXlItemsFixed;
	private TextView tvXlRangedTitleLeft, tvXlRangedTitleRight;
	private ListView lvXlItemsRanged;
	private XlItemsListAdapter fixXlItemsAdapter, rangedXlItemsAdapter;
	/**
	 * Both lists are handed to their adapters once in initView, so initData must clear and refill
	 * them in place rather than assign new lists, or the adapters would keep showing the old ones.
	 */
	private List<TaskDetailEntity.ResultBean.RequiredProduct> fixXLList = new ArrayList<>();/**固定销量列表*/
	private List<TaskDetailEntity.ResultBean.RequiredProduct> optXLList = new ArrayList<>();/**自选商品 */


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 添加contentView
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdetail);
		setActionBarTitle("任务");
		// initView must run before requestDetials, because the response callback calls initData,
		// which uses the views and adapters created here.
		initView();
		requestDetials();
	}
	/******************************************************************************
	 * 初始化
	 ******************************************************************************/
	private void initView() {

		isClick = true;
		// 初始化缩略图加载设置参数
		optionsThumbNail = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_img2)
				.showImageForEmptyUri(R.drawable.no_img2)
				.showImageOnFail(R.drawable.no_img2)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		llTakeBonusPhoto=findViewById(R.id.ll_take_bonus_photo);
		// The bonus-photo capture area and, further down, the submit button are hidden, so this
		// screen only displays data.
		llTakeBonusPhoto.setVisibility(View.GONE);
		llTaskReward=findViewById(R.id.ll_task_reward);
		taskName = (TextView) findViewById(R.id.activity_taskdetail_task_name);
		taskMs = (TextView) findViewById(R.id.activity_taskdetail_task_ms);
		lvTaskBonus = (ListView) findViewById(R.id.lv_task_bonus);
		imgAddBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto);
		imgDelBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto_del);
		// 销量提成

		llXiaoliang = (LinearLayout) findViewById(R.id.xiaoliang_ll);
		tvXioaliangContent = (TextView) findViewById(R.id.tv_xioaliang_content);
		tvXiaoliangResult = (TextView) findViewById(R.id.tv_xiaoliang_result);

		// 奖励
		llBonusView=findViewById(R.id.ll_bonus_view);
		rvBonusTask = (RecyclerView) findViewById(R.id.rv_bonus_tasks);
		rvBonusTask.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

		// 返利参考照
		listViewPhoto = (ListView) findViewById(R.id.activity_taskdetail_listview_example);
		bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
		// Tapping the enlarged photo closes the preview.
		bigPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bigPhoto.setVisibility(View.GONE);
			}
		});
		// 提交按钮
		submit = (TextView) findViewById(R.id.activity_taskdetail_submit);
		submit.setVisibility(View.GONE);


		tvXlTitleFixed=(TextView) findViewById(R.id.tv_xl_items_title_fixed);
		lvXlItemsFixed=(ListView) findViewById(R.id.lv_xl_items_fixed);
		tvXlRangedTitleLeft=(TextView) findViewById(R.id.tv_xl_items_title_ranged_text_left);
		tvXlRangedTitleRight=(TextView) findViewById(R.id.tv_xl_items_title_ranged_text_right);
		lvXlItemsRanged=(ListView) findViewById(R.id.lv_xl_items_ranged);

        // MODE_FIXED and MODE_RANGED tell the adapters apart and come back as the mode in onAddShopcart.
        fixXlItemsAdapter= new XlItemsListAdapter(this,XlItemsListAdapter.MODE_FIXED,fixXLList);
        lvXlItemsFixed.setAdapter(fixXlItemsAdapter);
        rangedXlItemsAdapter= new XlItemsListAdapter(this,XlItemsListAdapter.MODE_RANGED,optXLList);
        lvXlItemsRanged.setAdapter(rangedXlItemsAdapter);
        fixXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
	        @Override
	        public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct item, int poiton, int mode) {
		        shopcartAdd(item,poiton,mode);
	        }
        });
		rangedXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
			@Override
			public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct item, int poiton, int mode) {
				shopcartAdd(item,poiton,mode);
			}
		});
	}

	/**
	 * Asks BizUtil.changeCart to set the cart quantity to num + 1, passed as a string, with the
	 * current num also supplied. Only on success is the local count raised and written back to the
	 * matching list at poiton. For example, num 2 requests "3" and becomes 3 once the call
	 * succeeds; on failure or a stock shortage the count stays 2 and only a message is shown.
	 */
	private void shopcartAdd(final TaskDetailEntity.ResultBean.RequiredProduct productList, final int poiton, final int mode){
			BizUtil.changeCart(getActivity(),productList.goodsSource,productList.name,
					productList.price,productList.picture,productList.proId,(productList.num+1)+"",productList.spec,
					productList.isCola,"0",productList.num,null,null,null, new BizCallbackAddCar() {
						@Override
						public void onSuccess(String str) {
							setProgressShown(false);
							// Announces one added unit on the EventBus.
							EventBus.getDefault().post(new NumberProductEvent(Integer.parseInt("1")));
							productList.num++;
							// MODE_FIXED: 固定销量列表，其他: 自选商品列表
							if(mode==XlItemsListAdapter.MODE_FIXED){
								fixXLList.get(poiton).num=productList.num;
								fixXlItemsAdapter.notifyDataSetChanged();
							}else{
								optXLList.get(poiton).num=productList.num;
								rangedXlItemsAdapter.notifyDataSetChanged();
							}
							UiUtils.showCrouton(mContext,"添加成功");
						}
						@Override
						public void onFail(String str) {
							setProgressShown(false);
							UiUtils.showCrouton(mContext,str);
						}
						@Override
						public void onUnderStock(AddNumToCodeEntity addNumToCodeEntity) {
							UiUtils.showCrouton(mContext,addNumToCodeEntity.message);
							setProgressShown(false);
						}
					});
	}
	/**********************************************************************************
	 * initData 数据初始化
	 **********************************************************************************/
	private void initData(TaskDetailEntity.ResultBean resultBean) {
		if (resultBean != null) {
			// Uses the name passed in the intent, not one from the response, and falls back to an
			// empty string when the extra is missing.
			taskName.setText(TextUtils.isEmpty(getIntent().getStringExtra(TASK_NAME)) ? "" : getIntent().getStringExtra(TASK_NAME));
			taskMs.setText(TextUtils.isEmpty(resultBean.description) ? "" : resultBean.description);

			// With bonus options present, the separate reward block is hidden and the preselected
			// option is recorded. Without them, the multiBonus list is shown in that block
			// instead.
			if(resultBean.bonuseDto != null && resultBean.bonuseDto.size() > 0){
				llTaskReward.setVisibility(View.GONE);
				for (int i = 0; i < resultBean.bonuseDto.size(); i++) {
					if(resultBean.bonuseDto.get(i).isSelect){
						bonuseDtoBeanChoose = resultBean.bonuseDto.get(i);
					}
				}
			}else{
				llTaskReward.setVisibility(View.VISIBLE);
				lvTaskBonus.setAdapter(new TaskBonusListAdapter(this, resultBean.multiBonus));
			}
		}


		// Ends here on a null payload, so all later steps may read resultBean fields directly.
		if (resultBean == null) {
			return;
		}
		// TextUtils.equals returns false for a missing extra, so anything other than the exact
		// string "1" hides every sales section in the else branch.
		if(TextUtils.equals(getIntent().getStringExtra(TASK_IS_SALES), "1")){
			// 自选商品-起售量
			if(TextUtils.isEmpty(resultBean.salesInfo)){
				llXiaoliang.setVisibility(View.GONE);
			}else{
				llXiaoliang.setVisibility(View.VISIBLE);
				// The escaped angle brackets become a red font span: "buy &lt;10&gt; cases" shows
				// "10" in red.
				String str = resultBean.salesInfo.replace("&lt;","<font color='#ff0000'>").replace("&gt;","</font>");
				tvXioaliangContent.setText(Html.fromHtml(str));

			}

			// The fixed-product section is shown only when requirement text exists; its rows come
			// from listRequiredProducts.
			if(TextUtils.isEmpty(resultBean.requirement)){
				tvXlTitleFixed.setVisibility(View.GONE);
				lvXlItemsFixed.setVisibility(View.GONE);
			}else{
				tvXlTitleFixed.setVisibility(View.VISIBLE);
				lvXlItemsFixed.setVisibility(View.VISIBLE);
				String str = resultBean.requirement.replace("&lt;","<font color='#ff0000'>").replace("&gt;","</font>");
				tvXlTitleFixed.setText(Html.fromHtml(str));
				fixXLList.clear();
				fixXLList.addAll(resultBean.listRequiredProducts);
				fixXlItemsAdapter.notifyDataSetChanged();
			}

			// The optional-product section depends on requirementUnit; finishedNum fills the
			// right-hand title, and rows come from listOptionalProducts.
			if(TextUtils.isEmpty(resultBean.requirementUnit)){
				tvXlRangedTitleLeft.setVisibility(View.GONE);
				tvXlRangedTitleRight.setVisibility(View.GONE);
				lvXlItemsRanged.setVisibility(View.GONE);
			}else{
				tvXlRangedTitleLeft.setVisibility(View.VISIBLE);
				tvXlRangedTitleRight.setVisibility(View.VISIBLE);
				lvXlItemsRanged.setVisibility(View.VISIBLE);

                UiUtils.changeColorRedByContent(resultBean.requirementUnit,tvXlRangedTitleLeft);
                UiUtils.changeColorRedByContent(resultBean.finishedNum,tvXlRangedTitleRight);
				optXLList.clear();
				optXLList.addAll(resultBean.listOptionalProducts);
				rangedXlItemsAdapter.notifyDataSetChanged();

			}

		}else{
			llXiaoliang.setVisibility(View.GONE);
			tvXlTitleFixed.setVisibility(View.GONE);
			lvXlItemsFixed.setVisibility(View.GONE);
			tvXlRangedTitleLeft.setVisibility(View.GONE);
			tvXlRangedTitleRight.setVisibility(View.GONE);
			lvXlItemsRanged.setVisibility(View.GONE);
		}


		// 返利参考照
		egPhotoList = resultBean.zkDisplayServersDto;
		if (egPhotoList != null && egPhotoList.size() > 0) {
			isHaveListPhoto = true;
			rebateAdapter = new TaskDetailRebateAdapter(getActivity(), R.layout.list_item_taskdetail_rebate, egPhotoList, true, true);
			listViewPhoto.setAdapter(rebateAdapter);
			// Only the preview callback acts; tapping add or delete on a reference photo has no
			// effect on this screen.
			TaskDetailRebateAdapter.CallBack photoCallBack = new TaskDetailRebateAdapter.CallBack() {
				@Override
				public void addPhotoOnClick(int position) {

				}

				@Override
				public void deletePhoto(int position) {

				}

				@Override
				public void bigPhotoOnClick(int position, String urlStr, Bitmap bitmap) {
					// A bitmap already held by the adapter is shown directly; otherwise the image
					// is loaded from its URL with the thumbnail options.
					if (bitmap != null) {
						bigPhoto.setImageBitmap(bitmap);
					} else {
						ImageLoader.getInstance().displayImage(urlStr, bigPhoto, optionsThumbNail);
					}
					bigPhoto.setVisibility(View.VISIBLE);
				}
			};
			rebateAdapter.setCallBack(photoCallBack);
		} else {
			isHaveListPhoto = false;
		}

		// 奖励列表
		bonuseDtoBeanList = resultBean.bonuseDto;
		if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
			isHaveBonusPhoto = true;

			bonusTaskAdapter=new BonusTaskAdapter(getActivity(), bonuseDtoBeanList,false,false);
			// Span count 1 gives one bonus option per row; MyLayoutManager then sizes the list
			// from the item height.
			rvBonusTask.setLayoutManager(new TaskResultOutTimeActivityNew.MyLayoutManager(getActivity(), 1));
			BonusTaskAdapter.CallBack bonusCallBack = new BonusTaskAdapter.CallBack(){

				@Override
				public void BonusChoose(int position, boolean isSelect) {
					for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
						bonuseDtoBeanList.get(i).isSelect = false;
					}
					bonuseDtoBeanList.get(position).isSelect = isSelect;
					bonuseDtoBeanChoose = bonuseDtoBeanList.get(position);
					// The refresh is posted as a later message on the current thread's looper, so
					// it runs after this callback returns rather than inside it.
					new Handler().post(new Runnable() {
					 @Override
					 public void run() {
							bonusTaskAdapter.notifyDataSetChanged();
					  }
					 });
				}

				@Override
				public void BonusPicClicked(int position) {
					// Shows the option's example picture from its eg URL in the shared preview.
					if (bonuseDtoBeanList.get(position) != null) {
						ImageLoader.getInstance().displayImage(bonuseDtoBeanList.get(position).eg, bigPhoto, optionsThumbNail);
						bigPhoto.setVisibility(View.VISIBLE);
					}
				}
			};
			bonusTaskAdapter.setCallBack(bonusCallBack);
			rvBonusTask.setAdapter(bonusTaskAdapter);
		} else {
			isHaveBonusPhoto = false;
			llBonusView.setVisibility(View.GONE);
		}
	}





	/**
	 * isHaveListPhoto and isHaveBonusPhoto record whether initData found reference photos and
	 * bonus options in the response.
	 */
	private boolean isHaveListPhoto, isHaveBonusPhoto, isUploadingBonus;
	private Boolean isBonusPic;
	private File bonusPicFile;
	private String bonusPicNetPath = "";
	private String bonusPhotoStr, taskPhotoStr;
	private String phtotPath;
	String cameraPhtotPath;
	private int uploadPicNum;
	private List<TaskPhoto> bonusPhotoList = new ArrayList<>();

	/**********************************************************************************
	 * 请求任务描述  RequestDetialTask
	 **********************************************************************************/
	private void requestDetials() {
		// The request asks for historical task data ("hisTask"). taskPhotoId is sent as an empty
		// string when the extra is missing, but isCola and taskId are passed through as they are.
		HashMap<String, String> taskMap = new HashMap<>();
		taskMap.put("type", "hisTask");
		taskMap.put("isCola",getIntent().getStringExtra("is_cola"));
		taskMap.put("taskId", getIntent().getStringExtra(TASK_ID));
		taskMap.put("taskPhotoId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? "" : getIntent().getStringExtra(TASK_PHOTO_ID));
		// The progress indicator shown here is hidden in both the success and the failure
		// callbacks.
		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTaskDetail.class).getCall(taskMap).enqueue(new MyRetrfitCallback<TaskDetailEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TaskDetailEntity response) {
				setProgressShown(false);
				// The payload is kept in the field as well as passed to initData, so it is still
				// available after the call returns.
				resultBean = response.data;
				initData(response.data);
			}

			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMsg);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * An inner, non-static class, so measuring can read the activity's bonusTaskAdapter.
	 */
	public class MyLayoutManager extends GridLayoutManager {

    public MyLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        try{
            if(bonusTaskAdapter != null && bonusTaskAdapter.getItemHeight() > 0) {
                int width = View.MeasureSpec.getSize(widthSpec);
                // Example: item height 120 and 5 items give 600 with span 1; with span 2, 5/2 = 2
                // plus 1 for the remainder gives 3 rows, so 360.
                int height = bonusTaskAdapter.getItemHeight() * ((bonusTaskAdapter.getItemCount()/getSpanCount())+((bonusTaskAdapter.getItemCount()%getSpanCount())>0?1 : 0));
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }catch (Exception e){
            // Any exception during the custom measure falls back to the default measurement, so
            // the list is still laid out.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
	}
}
