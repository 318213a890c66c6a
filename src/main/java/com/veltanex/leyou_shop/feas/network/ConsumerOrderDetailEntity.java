/*
 * Response model for one consumer order: BaseEntity's fields plus data, which carries status,
 * money fields, coordinates, receiver and courier contacts, notes and the ordered items. Every
 * value is a String, numbers and coordinates included, so callers must parse before computing.
 */
package com.veltanex.leyou_shop.feas.network;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ConsumerOrderDetailEntity extends BaseEntity {

	public ConsumerOrderDetail data;

	/**
	 * Serializable, so the whole detail can be put in an Intent or Bundle; this needs the item
	 * class below to be Serializable as well.
	 */
	public static class ConsumerOrderDetail implements Serializable {
		public String ident;
		public String orderCode;
		public String isRefund;
		/***商品订单状态1、待接单 2、待送货3、进行中4、已取消 5、已完成*/
		public String orderStatus;
		/***订单状态描述*/
		public String orderStatusText;
		public String refundReason;

		public String orderEarnings;
		public String capacityCompensation;
		public String intercept;
		public String orderRejection;
		/**倒计时时间*/
		public String countdownTime;

		/**
		 * 纬度
		 */
		public String lat;

		/**
		 * 经度
		 */
		public String lng;

		/**
		 * 配送费
		 */
		public String distrAmt;

		/**
		 * 备注
		 */
		public String remarks;

		/**
		 * 收货人名称
		 */
		public String postName;
		/**
		 * 收货人电话
		 */
		public String postPhone;
		/**
		 * 收货地址
		 */
		public String postAddress;
		/**
		 * 配送人名称
		 */
		public String distrPerName;
		/**
		 * 配送人电话
		 */
		public String distrPerPhone;
		/**
		 * 配送人员代码
		 */
		public String distrPerCode;

		public String instructions;


		/**
		 * Items of the order; stays null if never assigned, so check it before iterating.
		 */
		public List<OrderskuDtoListBean> orderskuDtoList;

		/**
		 * 商品订单商品列表
		 */

		public static class OrderskuDtoListBean implements Serializable {
			/**
			 * 商品skuId
			 */
			public String skuId;

			/**
			 * 商品图片
			 */
			public String skuPicture;

			/**
			 * 商品名称
			 */
			public String skuName;

			/**
			 * 商品数量
			 */
			public String skuAmt;

			/**
			 * 商品单价
			 */
			public String skuPrice;

			/**
			 * 商品总金额
			 */
			public String sumAmt;
		}
	}
}
