/*
 * Models the task-detail response: data holds one ResultBean, whose lists carry display spots,
 * bonuses, product lines and result details as nested beans. Several beans mix server fields with
 * client-side ones, such as a picked Bitmap, an upload File and RequiredProduct.num, so one object
 * carries both the fetched task and the user's edits. Most nested types implement Serializable so
 * a detail can be passed around whole. The Bitmap and File fields are transient, so they drop out
 * of that serialization.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class TaskDetailEntity extends BaseEntity
{
	public ResultBean data;

	/**
	 * A titled group of bonus rows. The same type is reused by ResultBean.multiBonus and by each
	 * BonuseDtoBean.
	 */
	public static class MultiBonusBean implements Serializable{
		public String title;
		public List<BonusesBean> bonuses;

		public static class BonusesBean implements Serializable{
			public String title;
			public String content;
			/**
			 * Primitive, so it reads false when not set.
			 */
			public boolean color;
		}

	}

	public static class ZkDisplayServersDtoBean implements Serializable
	{
		public String cue;
		/**
		 * 陈列位置
		 */
		public String eg;
		public String echoUrl;
		public String path;
		public int sortId;
		/**
		 * Transient keeps the Bitmap and File out of Java serialization, so bitmapPath and
		 * filePath are the strings that survive it.
		 */
		public transient Bitmap bitmap;// 选择图片
		public transient File file;//上传文件
		public String bitmapPath;// 本地路径
		public String filePath;
	}

	public static class ResultBean implements Serializable
	{
		public boolean qualified;// 判断可乐品项是否必须
		public String title;
		/**
		 * 完成数量
		 */
		public String finishedNum;
		/**
		 * 需求量 对应一个没有是否开瓶
		 */
		public String requirement;
		/**
		 * 单位 对应一个没有是否开瓶
		 */
		public String requirementUnit;
		/**
		 * 是否开瓶
		 */
		public String isBullet;
		public String isGood; //只有跨界产品 0 --不需要  1 --- 需要
		public String description;
		public String confirmationTitle;
		public String confirmation;
		/**
		 * 可样效果点供应链能力
		 */
		public String aiResult;
		/**
		 * 周转策略细明
		 */
		public List<AiResultDetailBean> aiResultDetails;
		/**
		 * 陈列点务要求
		 */
		public List<ZkDisplayServersDtoBean> zkDisplayServersDto;
		public List<BonuseDtoBean> bonuseDto;
		public List<MultiBonusBean> multiBonus;
		public String desc;
		/**
		 *奖励是否达标
		 */
		public String salesIsQualified;
		/**
		 *销售达成情况
		 */
		public String salesInfo;
		public String compliance;
		/**
		 * Typed as Object, so its shape is not fixed here, and callers must check the runtime type
		 * before casting.
		 */
		public Object items;
		/**
		 *多品项供应链备注
		 */
		public String ztpfailReason;


		public String bUnit;
		public String bAmt;
		public String bType;

		/**
		 * Both lists use RequiredProduct, so the same fields apply to regular and recommended
		 * items.
		 */
		public List<TaskDetailEntity.ResultBean.RequiredProduct> listRequiredProducts; // 常规品项
		public List<TaskDetailEntity.ResultBean.RequiredProduct> listOptionalProducts; // 推荐品项


		public static class AiResultDetailBean implements Serializable
		{
			public String title;
			public String result;
			public String value;
		}


		public static class RequiredProduct implements Serializable{
			public String proId;
			public String skuId;
			public String name;
			public String packing;
			public String price;
			public String requiredNum;
			public String purchaseNum; //采购量
			public String isCola;
			public String isCater;//"isCater": "str", 判断是否是第一第二点货
			public String spec;
			/**
			 * 0 : 供货  1 --- 零点采购
			 */
			public String goodsSource;

			public String picture;

			/**
			 * Primitive int, so it starts at 0 until the client sets it.
			 */
			public int num; //自己加上的采购量

		}

		/**
		 * Declared without static, so each instance is tied to an enclosing ResultBean.
		 */
		public class BonuseDtoBean implements Serializable{
			public String name;
			public String skuId;
			public String bAmt;
			public String bType;
			public String bUnit;
			public long bDate;
			public String eg;
			public String echoUrl;
			public String path;
			public int sortId;
			/**
			 * 陈列点选定的奖励是否可以修改
			 */
			public String gearCondition;
			public transient Bitmap bitmap;// 选择图片
			public transient File file;//上传文件
			public boolean isSelect;//控制条目马上消失
			public List<MultiBonusBean> multiBonus;

		}
	}
}
