package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TongLianBillDetailRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * Field names, not the names in the doc lines, decide the JSON keys. The doc of id mentions
	 * resourceCode, but Gson reads "id".
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	resourceCode	交易记录ID
		 */
		public String id;
		/**
		 * @type	String	channelOrderNo	支付流水号（表示银行接口返回给通联的订单号）
		 */
		public String channelOrderNo;
		/**
		 * @type	String	businessType	交易类型 (包括充值1、消费2、冻结3、解冻4、转账5、提现6、返现7、撤销8、收款100、退款30、打款200、付款202、后收50、检票402)
		 */
		public String businessType;
		public String type;
		/**
		 * @type	String	payMethod	交易方式
		 */
		public String payMethod;
		/**
		 * @type	String	payCustomerName	付方名称
		 */
		public String payCustomerName;
		/**
		 * @type	String	recieverCustomerName	收方名称
		 */
		public String recieverCustomerName;
		/**
		 * @type	String	createTime	申请时间
		 */
		public String createTime;
		/**
		 * @type	String	completeTime	完成时间
		 */
		public String completeTime;
		/**
		 * @type	String	amount	金额
		 */
		public String amount;
		/**
		 * @type	String	orderStatus	状态（SUCCESS = 成功，FAIL = 失败, WAIT = 待处理）
		 */
		public String orderStatus;
		/**
		 * @type	String	description	交易说明
		 */
		public String description;
		/**
		 * @type	String	remark	备注
		 */
		public String remark;
		/**
		 * @type	String	reminderInfo	提醒语
		 */
		public String reminderInfo;
		/**
		 * @type	String	0-不是子账户的账单 1-子账户的账单
		 */
		public String isChildBill;
		/**
		 * 业务单号列表
		 */
		public List<String> bizOrderNoList;
		/**
		 * 关联订单信息
		 */
		public List<SysOrderListBean> sysOrderList;
		/**
		 * 关联订单信息
		 * @param orderId	String	云商通订单标识
		 * @param type	String	商城订单类型：2 -- 铺货单
		 * 4 -- 销售单，11 -- 结算单
		 * @param sysOrderNo	String	关联订单的单号
		 */
		public static class SysOrderListBean implements Serializable {
			/**
			 * type is compared as text, "2", "4" or "11" per the class doc.
			 */
			public String orderId;
			public String type;
			public String sysOrderNo;
		}
	}
}
