/*
 * Declares the app's HTTP endpoints as Retrofit service interfaces nested in API, with one
 * interface per endpoint and one method in each. A caller passes one of these interface classes to
 * a Retrofit instance's create method, then calls its method to get a Call and runs it with
 * execute or enqueue. The generic post endpoint returns an RxJava 1 Observable instead, so that
 * Retrofit instance also needs a matching call adapter. Relative paths resolve against the
 * instance's base URL, where a leading slash drops the base URL's own path; annotations that hold
 * full URLs go to their fixed host. Requests carry a body map, a query map, query values, a
 * request bean or multipart parts. Each reply is converted into the entity class named in the
 * Call's type parameter, so interfaces that share one path differ only in that class.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import com.veltanex.leyou_shop.feas.activity.newpay.entity.BalanceByKnvvEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankBinResultEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankListEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.H5ParamResultEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.ICBCPayTypeListEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.MyBankCardEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.PaymentEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.SmsSendResultEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.UserPayStyleEntity;
import com.veltanex.leyou_shop.feas.network.ConsumerOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.bean.CashierB_Swipe_CReqBean;
import com.veltanex.leyou_shop.feas.network.bean.InfoEntity;
import com.veltanex.leyou_shop.feas.network.bean.OrderCreateBean;
import com.veltanex.leyou_shop.feas.network.bean.OrderSuggestRespEntity;
import com.veltanex.leyou_shop.feas.network.bean.TaskReqBean;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntityKhh;
import com.veltanex.leyou_shop.feas.network.reponse.GetUserPointsRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.KHHPLEntity;
import com.veltanex.leyou_shop.feas.network.reponse.KeleSignDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.KhhGetGiftEntity;
import com.veltanex.leyou_shop.feas.network.reponse.PrizeEntity;
import com.veltanex.leyou_shop.feas.network.reponse.RewardExchangeOrdersLogsRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.RewardListInActRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.RewardPointActDetailInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.RewardPointsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ActBillsDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ActBillsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ActWalletAmountRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ActWalletBindCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ActWalletMoveOutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ActWalletOpenCashRespEntity;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.AdviceListCartEntity;
import com.veltanex.leyou_shop.feas.network.response.AdviceListEntity;
import com.veltanex.leyou_shop.feas.network.response.AggrementApplyEntity;
import com.veltanex.leyou_shop.feas.network.response.AggrementEntity;
import com.veltanex.leyou_shop.feas.network.response.AggrementNewEntity;
import com.veltanex.leyou_shop.feas.network.response.AgreementDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.AiCustomerServerRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ApiGetPayStatusDtcRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ApiMineMenusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.AppUpdateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.network.response.BackRewardRecordEntity;
import com.veltanex.leyou_shop.feas.network.response.BankListNewRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntityZKT;
import com.veltanex.leyou_shop.feas.network.response.BoxInQrcodeScanRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;
import com.veltanex.leyou_shop.feas.network.response.CartListEntity;
import com.veltanex.leyou_shop.feas.network.response.CartNumEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierC_Swipe_BRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierLogsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierOrderListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierOrdersListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierQrcodePayStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.Cashier_B_Swipe_CRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ClerkListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ClerkRightRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ColaCouponsEntity;
import com.veltanex.leyou_shop.feas.network.response.ColaScanEntity;
import com.veltanex.leyou_shop.feas.network.response.ConsumerOrderBillCheckRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ConsumerOrderNumEntity;
import com.veltanex.leyou_shop.feas.network.response.ConsumerOrderNumKlhEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractNoticeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractPushTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardLogDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractSubmitEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractUserTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractWaitListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponOverTimeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponPackageCouponListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponPackageSourceTypesRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.network.response.CreditQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CustomerInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.CustomerOrderListEntity;
import com.veltanex.leyou_shop.feas.network.response.CustomerOrderListKlhNewEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccIdCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccOpenCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccOpenStepRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtSignRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtUploadIdRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyEntity;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyXEntity;
import com.veltanex.leyou_shop.feas.network.response.DpProductDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DssDsdOrderListSuggestListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcDeliveryAddrsRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderCreateL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailL3PlatRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderFinishRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderPayInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderPayInfoEntityL3;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderStockBackConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderStockBackSettleRespEntity;
import com.veltanex.leyou_shop.feas.network.response.EvsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ExchangeActRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ExchangeInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.ExchangeRecListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ExchangeRecordEntity;
import com.veltanex.leyou_shop.feas.network.response.ExchangeRecordQplusEntity;
import com.veltanex.leyou_shop.feas.network.response.FanLiQuanTongJiRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FetchTokenRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleDsdAddressEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleEntity;
import com.veltanex.leyou_shop.feas.network.response.GSBFLURLEntity;
import com.veltanex.leyou_shop.feas.network.response.GetAccOpenBankcardBindPageInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.GetCartListEntity;
import com.veltanex.leyou_shop.feas.network.response.GetGoodsIdEntity;
import com.veltanex.leyou_shop.feas.network.response.GoodsActivityIntroduceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyListEntity;
import com.veltanex.leyou_shop.feas.network.response.GroupOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.HdProductDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.InsteadOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskListEntity;
import com.veltanex.leyou_shop.feas.network.response.IntergralDetailListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.IsEnableRespEntity;
import com.veltanex.leyou_shop.feas.network.response.IsPwdOkRespEntity;
import com.veltanex.leyou_shop.feas.network.response.IsWinEntity;
import com.veltanex.leyou_shop.feas.network.response.JyddDssGoodsConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.JyddRecmdReasonsRespEntity;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhDeliveryOrderIsGrabingRespEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhDeliveryOrderWlIngoLogsRespEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.LeftCateListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponListEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsSelectEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveDsdOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveListEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveModeEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveOrderConfirmEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveOrderListEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveProDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveProEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveSignEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveWinEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveWinRecordEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.response.MainPageDataRespEntity;
import com.veltanex.leyou_shop.feas.network.response.MessageEntity;
import com.veltanex.leyou_shop.feas.network.response.MsgQdRespEntity;
import com.veltanex.leyou_shop.feas.network.response.MyAgreementEntity;
import com.veltanex.leyou_shop.feas.network.response.MyStoreQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredShopcartListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdCouponRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsDetailSkusL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsLikeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderMergeGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderMergeLevelListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleDeliveryInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdShopcartGoodsOrderSettleRuleTextRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NonceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OdpOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.OlympicUtcScanRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OoocMyGiftListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OoocMyGiftListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OoocNewCusFirstLoginPopRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderGoodsDetailSuggestRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOnlinePayUrlEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOverTimeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayModeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayStatusEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderStatusEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderStatusTimeEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.OsocActivityDataRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OsocActivityDetailDataRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OsocActivityListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OsocActvityDetailDailyCheckListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OsocSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PaymentSetInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PersonEntity;
import com.veltanex.leyou_shop.feas.network.response.PhoneTestRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PhotoCheckEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatHdDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatHdProductDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductGroupDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductGroupStockEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.PromAlipayH5UrlRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProtocolDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.ProtocolListEntity;
import com.veltanex.leyou_shop.feas.network.response.QPlusHeXiaoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.QplusNumRespEntity;
import com.veltanex.leyou_shop.feas.network.response.QrcodeChangeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.QueryCouponBagEntity;
import com.veltanex.leyou_shop.feas.network.response.QuestionListEntity;
import com.veltanex.leyou_shop.feas.network.response.RebateDetailUsedEntity;
import com.veltanex.leyou_shop.feas.network.response.RebateListEntity;
import com.veltanex.leyou_shop.feas.network.response.RechargeActWalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ReconciliationEntity;
import com.veltanex.leyou_shop.feas.network.response.ReddotAndIntergralQueryEntity;
import com.veltanex.leyou_shop.feas.network.response.RedpocketActListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.RepairHistoryEntity;
import com.veltanex.leyou_shop.feas.network.response.RewardExchangeConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.RewardExchangeOrdersLogsDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SaveBizQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SearchHistoryEntity;
import com.veltanex.leyou_shop.feas.network.response.ShowContractTaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.SignDelInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SignUpResultRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SignUploadEntity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeBillsDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SmallChangeBillsRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreBizQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoSubmitRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SupportBankNameListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskListEntityNew;
import com.veltanex.leyou_shop.feas.network.response.TaskListRemindPopRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskListXyEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskNoticeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskResultSumH5RespEntity;
import com.veltanex.leyou_shop.feas.network.response.TestOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.ThreeLevelMenuData;
import com.veltanex.leyou_shop.feas.network.response.TlChildAccManageListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TlChildAccountQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccOpenBankNameBindRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenBankNameRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenBranchBankNameRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenFinalResultRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianBillDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCheckIfYunstRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianChildAccBindConfirmListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianChildAccWalletReddotRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountInfoSubRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountOpenStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianForGroundCapcthaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianPersonalAccountCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianPersonalAccountOpenStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianPictureUploadRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletAmountRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletBillsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletBillsNewListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletBindCardRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletCardListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletCashoutRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletCashoutUrlRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletRechargeOrderStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletRechargePayActionRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianYunstMemberInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UpdateWalletLingGongContractRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.response.UserIntergralRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UserProfileRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UserSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletBalanceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletLingGongContractRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WeixinIsSupportRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WithDrawLogRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestTipRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeYunRedPocketSumInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeYunRedPocketWindowRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankNameListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunCashJudgmentRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunCashOutRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunFaceRecgRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunRedPocketDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunRedPocketListNumRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunRedPocketListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YouYunGotoEqianbaoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ZktInfoEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.BankNameEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.CardBindFirstStepRespEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.CertificatesTypeEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.GetBindInfoEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.MyBillEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.QueryCardListEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.SendSMSCodeEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.WalletBalanceEntity;
import com.veltanex.leyou_shop.feas.yrd.TaskDetailRespEntity;
import com.veltanex.leyou_shop.feas.yrd.TaskListRespEntity;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * @description: 网络接口声明
 */
public class API {

	/**API:工行按客户查询账户余额*/
	public interface ApiICBCBalanceByKnvv {

		/**
		 * Each query-map entry becomes one query parameter, added in the map's iteration order. A
		 * null key or value makes the call fail with IllegalArgumentException before anything is
		 * sent. The path has no leading slash, so it is appended to the base URL's own path: with
		 * a base URL ending in /gw/ the request goes under /gw/, not to the host root.
		 */
		@GET("icbc-proxy/api/cola/icbc/customer/message/accountBalanceByKnvv")
		Call<BalanceByKnvvEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:是否开通工行支付*/
	public interface ApiGetIsOpenICBC {

		/**
		 * The map is handed to the Retrofit converter as the request body instead of becoming
		 * query parameters, and a null map fails the call. The reply model is shared with the
		 * confirm-sign call further down, so changing that class affects both endpoints.
		 */
		@POST("appApi/dtcOrder/isOpenIcbc")
		Call<BankBinResultEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行支付方式列表*/
	public interface ApiGetPayTypeListICBC {

		/**
		 * Uses the same proxy prefix as the balance query, so the two move together if the base
		 * URL path changes. An empty map sends the request with no query string at all.
		 */
		@GET("icbc-proxy/api/cola/icbc/config/payChannelType")
		Call<ICBCPayTypeListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:工行充值支付信息*/
	public interface ApiGetPayInfoICBC {

		/**
		 * The body map goes through the converter, and the reply is typed only as the shared
		 * BaseEntity. Callers can therefore read only what BaseEntity exposes, not any extra data
		 * this endpoint returns.
		 */
		@POST("icbc-proxy/api/cola/icbc/pay/recharge")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行签约H5参数*/
	public interface ApiICBCH5PARAM {

		/**
		 * Nothing here constrains the keys of the map, so the caller must build exactly the body
		 * the server expects. The typed reply is H5ParamResultEntity.
		 */
		@POST("icbc-proxy/api/cola/icbc/user/cards/signH5Param")
		Call<H5ParamResultEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行支付记录详情*/
	public interface ApiICBCPayrecordDetail {

		/**
		 * Declared as POST even though it reads a record, so the lookup keys travel in the request
		 * body rather than in the URL.
		 */
		@POST("icbc-proxy/api/cola/icbc/pay/record/details")
		Call<PaymentEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行用户支付方式*/
	public interface ApiICBCUserPayStyle {

		/**
		 * A GET, so every map value is percent-encoded by Retrofit into the query string and
		 * callers pass raw text.
		 */
		@GET("icbc-proxy/api/cola/icbc/mode/getUserPayStyle")
		Call<UserPayStyleEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:工行取消默认卡*/
	public interface ApiICBCCardCancelDEFAULT {

		/**
		 * Posts to cancelDefault, the sibling of the default endpoint just below. Both calls take
		 * the same body shape and yield only BaseEntity.
		 */
		@POST("icbc-proxy/api/cola/icbc/user/cards/cancelDefault")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行设置默认卡*/
	public interface ApiICBCCardDEFAULT {

		/**
		 * Mirror of the cancelDefault call above, with the same map shape and reply type; the two
		 * differ only in the final path segment.
		 */
		@POST("icbc-proxy/api/cola/icbc/user/cards/default")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行确认签约*/
	public interface ApiICBCCardConfirmSign {

		/**
		 * Returns the same BankBinResultEntity as the is-open check near the top, so both
		 * endpoints are read with one model.
		 */
		@POST("icbc-proxy/api/cola/icbc/user/cards/confirmSign")
		Call<BankBinResultEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行绑卡短信验证码*/
	public interface ApiICBCCARDSMSCaptcha {

		/**
		 * Sits under the same cards prefix as confirmSign and unbind. The typed result is
		 * SmsSendResultEntity.
		 */
		@POST("icbc-proxy/api/cola/icbc/user/cards/sendSms")
		Call<SmsSendResultEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行银行卡列表*/
	public interface ApiICBCCARDSList {

		/**
		 * A GET list under the cards prefix. Every query-map value must be non-null, or the call
		 * fails while the request is being built.
		 */
		@GET("icbc-proxy/api/cola/icbc/user/cards/list")
		Call<MyBankCardEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:工行解绑银行卡*/
	public interface ApiICBCUNBindCard {

		/**
		 * Like the other card mutations under this prefix, the reply is only BaseEntity.
		 */
		@POST("icbc-proxy/api/cola/icbc/user/cards/unbind")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:工行银行信息列表*/
	public interface ApiBankInfoList {

		/**
		 * Like the rest of the proxy-prefixed group it has no leading slash, so the whole group
		 * follows the base URL's path.
		 */
		@GET("icbc-proxy/api/cola/icbc/bank/info/list")
		Call<BankListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:合同推送移除*/
	public interface ApiContractPushRemove {

		/**
		 * The leading slash makes Retrofit resolve this against the host root and discard any path
		 * in the base URL. For example, a base URL ending in /gw/ still produces /api/cola/...
		 * directly under the host.
		 */
		@POST("/api/cola/app/user/contract/push/remove")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合同推送*/
	public interface ApiContractPushAction {

		/**
		 * Shares the contract push prefix with the remove call above. Because of the leading slash
		 * it also goes to the host root.
		 */
		@POST("/api/cola/app/user/contract/push/contract")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:待推送合同模板列表*/
	public interface ApiContractWaitList {

		/**
		 * A listing fetched with POST, so paging or filter keys go into the body map rather than
		 * into the URL.
		 */
		@POST("/api/cola/app/user/contract/template/list")
		Call<ContractWaitListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合同推送类型*/
	public interface ApiContractPushType {

		/**
		 * Posts to push/types, and the reply is modelled by ContractPushTypeRespEntity.
		 */
		@POST("/api/cola/app/user/contract/push/types")
		Call<ContractPushTypeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合同推送来源*/
	public interface ApiContractUserType {

		/**
		 * Posts to push/source under the same push prefix, returning ContractUserTypeRespEntity.
		 */
		@POST("/api/cola/app/user/contract/push/source")
		Call<ContractUserTypeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:契约任务汇总H5链接*/
	public interface ApiTaskResultSumH5 {

		/**
		 * Unlike the contract endpoints above it has no leading slash, so it follows the base URL
		 * path while they go to the host root. The two groups reach the same server tree only when
		 * the base URL has no path of its own.
		 */
		@POST("api/cola/app/user/h5/contract/task/summary/url")
		Call<TaskResultSumH5RespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:契约任务剩余提醒弹框*/
	public interface ApiTaskListRemindPop {

		/**
		 * A relative path appended to the base URL path; the string map becomes the request body.
		 */
		@POST("api/cola/app/user/task/contractTask/remain")
		Call<TaskListRemindPopRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:是否支持微信支付*/
	public interface ApiWeiXinIsSupport {

		/**
		 * The body is a Map of String to Object, so values may be numbers, lists or nested maps,
		 * each serialized by the converter rather than forced to text.
		 */
		@POST("api/cola/app/pay/jzb/yunst/payMember/way/supportWeiXin")
		Call<WeixinIsSupportRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:临期商品提交订单*/
	public interface ApiNearExpiredOrderCreate {

		/**
		 * Takes the same Object-valued body as the settle call below. It shares
		 * DtcOrderCreateRespEntity with the dtcOrder submit calls later in the file.
		 */
		@POST("appApi/nearExpired/orderSubmit")
		Call<DtcOrderCreateRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:临期商品结算*/
	public interface ApiNearExpiredGoodsSettle {

		/**
		 * DtcOrderSettleRespEntity is also the reply type of the dtcOrder settle calls, so results
		 * from this settle step are read with the same model.
		 */
		@POST("appApi/nearExpired/goodsSettle")
		Call<DtcOrderSettleRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:临期商品购物车删除*/
	public interface ApiNearExpiredShopcartListDel {

		/**
		 * Pairs with addGoods just below; both post an Object-valued map and read back only
		 * BaseEntity.
		 */
		@POST("appApi/nearExpired/delGoods")
		Call<BaseEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:临期商品加入购物车*/
	public interface ApiNearExpiredShopcartListAdd {

		/**
		 * The add counterpart of delGoods, with the same body type and reply type.
		 */
		@POST("appApi/nearExpired/addGoods")
		Call<BaseEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:临期商品购物车列表*/
	public interface ApiNearExpiredShopcartList {

		/**
		 * A GET with an Object-valued query map: each value is turned into text with toString. For
		 * example, a List holding 3 and 5 is sent as the single text value [3, 5], not as repeated
		 * parameters.
		 */
		@GET("appApi/nearExpired/goodsCartList")
		Call<NearExpiredShopcartListRespEntity> getCall(@QueryMap() Map<String, Object> query);
	}

	/**API:临期商品详情*/
	public interface ApiNearExpiredGoodDetail {

		/**
		 * The same toString conversion applies to each Object value, and a null value still fails
		 * the call.
		 */
		@GET("appApi/nearExpired/goodsDetail")
		Call<NearExpiredGoodDetailRespEntity> getCall(@QueryMap() Map<String, Object> query);
	}

	/**API:临期商品列表*/
	public interface ApiNearExpiredGoodList {

		/**
		 * The leading slash resolves this at the host root, and a null customerId or keyWord
		 * simply omits that parameter. customerId is percent-encoded normally, but keyWord is
		 * marked encoded, so Retrofit sends it unchanged. A value already holding %20 stays %20
		 * instead of becoming %2520, which means the caller must escape raw input itself.
		 */
		@GET("/appApi/nearExpired/goodsList")
		Call<NearExpiredGoodListRespEntity> getCall(@Query("customerId") String customerId,
													@Query(value = "keyWord", encoded = true) String keyWord);
	}

	/**API:埋点数据上传*/
	public interface ApiEventTrackingUpload {

		/**
		 * The Object-valued map lets one body carry event fields of mixed types. The relative path
		 * is appended to the base URL path.
		 */
		@POST("go/server/saveDataBuriedPoint")
		Call<BaseEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:获取直播间*/
	public interface ApiGetRoomNew {

		/**
		 * A host-root path under the appLive client prefix, with a plain string body map.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/getRoomNew")
		Call<LiveModeEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取主播token*/
	public interface ApiFetchToken {

		/**
		 * Sits under the appLive anchor prefix rather than the client prefix used by the other
		 * live calls.
		 */
		@POST("/api/cola/miniPrograms/appLive/anchor/token")
		Call<FetchTokenRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:券包优惠券列表*/
	public interface ApiCouponPackageCouponList {

		/**
		 * A GET with a leading slash; this query map holds only strings, so no toString conversion
		 * is involved.
		 */
		@GET("/appApi/goodsOrder/queryUserCoupon")
		Call<CouponPackageCouponListRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:券包优惠券来源类型*/
	public interface ApiCouponPackageSourceTypes {

		/**
		 * Companion of the coupon list call above, with the same goodsOrder prefix and GET style.
		 */
		@GET("/appApi/goodsOrder/queryCouponSourceType")
		Call<CouponPackageSourceTypesRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:标准合同提交*/
	public interface ApiContractStandardSubmit {

		/**
		 * Submit returns ContractStandardEntity, while the list call below returns
		 * ContractStandardRespEntity; the two model classes are distinct.
		 */
		@POST("/api/cola/app/user/contract/submit")
		Call<ContractStandardEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:标准合同记录详情*/
	public interface ApiContractStandardLogDetail {

		/**
		 * Posts to log/detail under the same user/contract prefix as submit and list.
		 */
		@POST("/api/cola/app/user/contract/log/detail")
		Call<ContractStandardLogDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:标准合同重新签署*/
	public interface ApiContractStandardResign {

		/**
		 * Posts to the upd path, and the reply carries only the BaseEntity fields.
		 */
		@POST("/api/cola/app/user/contract/upd")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:标准合同校验*/
	public interface ApiContractStandardCheck {

		/**
		 * Posts to the check path; the result can be read only through BaseEntity.
		 */
		@POST("/api/cola/app/user/contract/check")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:标准合同详情*/
	public interface ApiContractStandardDetail {

		/**
		 * Detail is fetched with POST, so the identifying keys travel in the body.
		 */
		@POST("/api/cola/app/user/contract/detail")
		Call<ContractStandardDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:标准合同列表*/
	public interface ApiContractStandardList {

		/**
		 * The list call also uses POST, so any paging keys are body entries.
		 */
		@POST("/api/cola/app/user/contract/list")
		Call<ContractStandardRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户收支详情*/
	public interface ApiActBillsDetail {

		/**
		 * Reads a single entry of the list endpoint below it; both sit under the jzb wallet
		 * prefix.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/cxtInExpDetail")
		Call<ActBillsDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户收支列表*/
	public interface ApiActBillsList {

		/**
		 * Lists income and expense entries, and the body-map keys carry the filters.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/cxtInExpDetailList")
		Call<ActBillsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:零钱收支详情*/
	public interface ApiSmallChangeBillsDetail {

		/**
		 * The path ends in inExp/detail, and the list endpoint below extends this same path with
		 * /list.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/inExp/detail")
		Call<SmallChangeBillsDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:零钱收支列表*/
	public interface ApiSmallChangeBillsList {

		/**
		 * The path is the detail path plus /list, so a prefix change has to update both
		 * declarations.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/inExp/detail/list")
		Call<SmallChangeBillsRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户提现绑卡确认*/
	public interface ApiActWalletOpenCashConfirm {

		/**
		 * The confirm counterpart of getBindCxtCardInfo below, under the same yunst/card prefix.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/card/cxtBindCard")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户提现绑卡信息*/
	public interface ApiActWalletOpenCash {

		/**
		 * Fetches the bind information and returns ActWalletOpenCashRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/card/getBindCxtCardInfo")
		Call<ActWalletOpenCashRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户绑定确认*/
	public interface ApiActWalletBindConfirm {

		/**
		 * Posts to member/ele/bind, the sibling of the applyBind call below.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/ele/bind")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户绑定验证码*/
	public interface ApiActWalletBindCaptcha {

		/**
		 * applyBind returns a captcha entity; the bind path above is the sibling under the same
		 * member/ele prefix.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/ele/applyBind")
		Call<ActWalletBindCaptchaRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户转出确认*/
	public interface ApiActWalletMoveOutConfirm {

		/**
		 * The path is the withdraw path below with /confirm appended.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/ele/withdraw/confirm")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户转出验证码*/
	public interface ApiActWalletMoveOutCaptcha {

		/**
		 * Posts to the withdraw path, and the reply is modelled as a captcha entity.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/ele/withdraw")
		Call<ActWalletMoveOutCaptchaRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户充值信息*/
	public interface ApiRechargeActWalletInfo {

		/**
		 * Recharge info is fetched with POST under the wallet prefix.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/recharge/info")
		Call<RechargeActWalletInfoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动账户余额查询*/
	public interface ApiActWalletAmountQuery {

		/**
		 * Posts to cxt/balance; the yunst/balance call next to it differs only in that segment and
		 * in its reply type.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/cxt/balance")
		Call<ActWalletAmountRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:零钱余额查询*/
	public interface ApiSmallChangeAmountQuery {

		/**
		 * Posts to yunst/balance, the sibling of the cxt/balance call above.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/yunst/balance")
		Call<SmallChangeAmountQueryRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:支付设置信息*/
	public interface ApiPaymentSetInfo {

		/**
		 * Posts to getPaySetInfo under the wallet prefix and returns PaymentSetInfoRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/getPaySetInfo")
		Call<PaymentSetInfoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:开户绑卡提交*/
	public interface ApiNewAccOpenSubmit {

		/**
		 * Posts to card/bind under eleAccount; card/info and card/sms share this prefix.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/eleAccount/card/bind")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:钱包解绑银行卡*/
	public interface ApiNewUnbindCard {

		/**
		 * Sits under yunst/card rather than under the eleAccount prefix used by the bind call
		 * above.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/card/unBindWalletCard")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:开户绑卡页面信息*/
	public interface ApiGetAccOpenBankcardBindPageInfo {

		/**
		 * Reads the bind page data from card/info under eleAccount.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/eleAccount/card/info")
		Call<GetAccOpenBankcardBindPageInfoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:钱包银行卡列表*/
	public interface ApiBankListNew {

		/**
		 * The wallet card list comes back as BankListNewRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/card/getWalletCardList")
		Call<BankListNewRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:电子账户开户验证码*/
	public interface ApiCxtAccOpenCaptcha {

		/**
		 * Posts to card/sms, the third eleAccount card endpoint next to card/bind and card/info.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/eleAccount/card/sms")
		Call<CxtAccOpenCaptchaRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:电子账户签约状态更新*/
	public interface ApiCxtSignStatusUpdate {

		/**
		 * The path text is sent exactly as written, so it has to match the server route character
		 * for character.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/eleAccount/signStaus/update")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:电子账户签约链接*/
	public interface ApiCxtSignUrl {

		/**
		 * The sign call returns CxtSignRespEntity, while the status update above returns only
		 * BaseEntity.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/eleAccount/sign")
		Call<CxtSignRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:电子账户实名认证*/
	public interface ApiCxtRealAuth {

		/**
		 * Posts to realAuth under eleAccount; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/eleAccount/realAuth")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:电子账户上传证件*/
	public interface ApiCxtUploadId {

		/**
		 * In this multipart request every entry of both part maps becomes one form part named by
		 * its key, files first and then parts2, each in its map's iteration order. A null map or
		 * value fails the call. A key present in both maps yields two parts with that name. The
		 * path has no leading slash.
		 */
		@Multipart
		@POST("api/cola/app/pay/jzb/wallet/eleAccount/upload")
		Call<CxtUploadIdRespEntity> myUpload(@PartMap Map<String, RequestBody> files, @PartMap Map<String, RequestBody> parts2);
	}

	/**API:电子账户创建*/
	public interface ApiCxtAccIdCreate {

		/**
		 * Posts to create under the eleAccount prefix and returns CxtAccIdCreateRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/eleAccount/create")
		Call<CxtAccIdCreateRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:电子账户开户步骤*/
	public interface ApiCxtAccOpenStep {

		/**
		 * The v2 segment is part of the literal path, so this step query reaches a different route
		 * from the unversioned eleAccount calls.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/v2/eleAccount/flow")
		Call<CxtAccOpenStepRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:更新灵工协议签署状态*/
	public interface ApiUpdateWalletLingGongContract {

		/**
		 * Posts to updateSignStatus under the wallet prefix.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/updateSignStatus")
		Call<UpdateWalletLingGongContractRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取灵工协议*/
	public interface ApiWalletLingGongContract {

		/**
		 * Fetches the agreement from getSignAgreement with a POST body.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/getSignAgreement")
		Call<WalletLingGongContractRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:进入钱包信息*/
	public interface ApiWalletInfo {

		/**
		 * Posts to intoWallet and returns WalletInfoRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/wallet/intoWallet")
		Call<WalletInfoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:商品活动介绍*/
	public interface ApiGoodsActivityIntroduce {

		/**
		 * A leading-slash path under appApi/goods, resolved at the host root.
		 */
		@POST("/appApi/goods/getActivityIntroduce")
		Call<GoodsActivityIntroduceRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:退货订单结算*/
	public interface ApiDtcOrderStockBackSettle {

		/**
		 * The Object-valued body allows nested structures to be serialized by the converter as
		 * they are.
		 */
		@POST("/appApi/dtcOrder/backOrderSettle")
		Call<DtcOrderStockBackSettleRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:退货订单校验*/
	public interface ApiDtcOrderStockBackVerify {

		/**
		 * Posts to verifyBackOrder; its reply model differs from the settle call above.
		 */
		@POST("/appApi/dtcOrder/verifyBackOrder")
		Call<DtcOrderStockBackConfirmRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:完成订单*/
	public interface ApiDtcOrderFinish {

		/**
		 * finishOrder also takes an Object-valued map, the same style as the other dtcOrder posts.
		 */
		@POST("/appApi/dtcOrder/finishOrder")
		Call<DtcOrderFinishRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:通联子账户申请确认*/
	public interface ApiTongLianChildAccBindConfirmAction {

		/**
		 * Posts to apply/confirm, which pairs with apply/list below under the chain child prefix.
		 */
		@POST("/api/cola/app/user/yunst/chain/child/apply/confirm")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联子账户申请列表*/
	public interface ApiTongLianChildAccBindConfirmList {

		/**
		 * Lists child account applications through apply/list.
		 */
		@POST("/api/cola/app/user/yunst/chain/child/apply/list")
		Call<TongLianChildAccBindConfirmListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联连锁审核红点提示*/
	public interface ApiTongLianChildAccWalletReddot {

		/**
		 * A GET under pay/jzb, whereas the child apply calls sit under user/yunst; the two
		 * prefixes are separate.
		 */
		@GET("/api/cola/app/pay/jzb/yunst/chain/getChainAuditTips")
		Call<TongLianChildAccWalletReddotRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:关闭审核未通过消息*/
	public interface ApiTongLianChildAccVarifyMsgClose {

		/**
		 * Closes the message via parent/nopass/message/close; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/yunst/chain/parent/nopass/message/close")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:移除已添加的子账户*/
	public interface ApiTongLianChildAccAddedListDel {

		/**
		 * Posts to parent/operate/remove under the chain parent prefix.
		 */
		@POST("/api/cola/app/user/yunst/chain/parent/operate/remove")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:子账户管理列表*/
	public interface ApiTongLianChildAccManageList {

		/**
		 * Posts to manage/list; the manage/submit call near the end of the file shares this
		 * prefix.
		 */
		@POST("/api/cola/app/user/yunst/chain/parent/manage/list")
		Call<TlChildAccManageListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:添加子账户确认*/
	public interface ApiTongLianChildAccBindConfirm {

		/**
		 * Posts to add/confirm, which pairs with add/query just below.
		 */
		@POST("/api/cola/app/user/yunst/chain/parent/add/confirm")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:添加子账户查询客户*/
	public interface ApiTongLianChildAccBindCusQuery {

		/**
		 * add/query returns TlChildAccountQueryRespEntity for the customer lookup.
		 */
		@POST("/api/cola/app/user/yunst/chain/parent/add/query")
		Call<TlChildAccountQueryRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联账单详情*/
	public interface ApiTongLianBillDetail {

		/**
		 * A GET on bill/new/detail; the bill/new/list call later posts to the sibling path.
		 */
		@GET("/api/cola/app/pay/jzb/yunst/bill/new/detail")
		Call<TongLianBillDetailRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:修改建议订单*/
	public interface ApiEditOrderMessage {

		/**
		 * Uses the same OrderMessageEntity as the getAdviceOrder call below, so update and fetch
		 * share one reply model.
		 */
		@POST("api/cola/app/user/userInfo/updateAdviceOrder")
		Call<OrderMessageEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:建议订单提交*/
	public interface ApiOrderMessageSubmit {

		/**
		 * This submit call and the settle call below share the OrderMessageSuccessEntity reply
		 * type.
		 */
		@POST("api/cola/app/order/vaiNew/adviceOrderCreateOrderV1")
		Call<OrderMessageSuccessEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:建议订单结算*/
	public interface ApiOrderMessageSuccess {

		/**
		 * The settle step has the same reply class as submit; only the path differs.
		 */
		@POST("api/cola/app/order/vaiNew/adviceOrderSettleForBrandV1")
		Call<OrderMessageSuccessEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取建议订单*/
	public interface ApiOrderMessage {

		/**
		 * A GET on getAdviceOrder, so its keys become query parameters.
		 */
		@GET("api/cola/app/user/userInfo/getAdviceOrder")
		Call<OrderMessageEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:到家配送订单对账*/
	public interface ApiConsumerOrderBillCheck {

		/**
		 * Posts to reconciliation under the home-distr prefix with a leading slash.
		 */
		@POST("/api/cola/home-distr/order/reconciliation")
		Call<ConsumerOrderBillCheckRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送订单日志*/
	public interface ApiKlhDeliveryWlInfo {

		/**
		 * A GET under home-distr; query values are percent-encoded by Retrofit.
		 */
		@GET("/api/cola/home-distr/order/order/log")
		Call<KlhDeliveryOrderWlIngoLogsRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:到家配送是否抢单中*/
	public interface ApiKlhDeliveryIsGrabing {

		/**
		 * A GET under home-distr returning KlhDeliveryOrderIsGrabingRespEntity.
		 */
		@GET("/api/cola/home-distr/order/issjhsType")
		Call<KlhDeliveryOrderIsGrabingRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:到家配送协议签署*/
	public interface ApiKlhDeliverySignSubmit {

		/**
		 * Posts to signAnAgreement; the status call below appends /status to this same path.
		 */
		@POST("/api/cola/home-distr/agreement/signAnAgreement")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送协议签署状态*/
	public interface ApiKlhDeliverySignStatus {

		/**
		 * The path is the sign path plus /status, and the reply is KlhSignStatusRespEntity.
		 */
		@POST("/api/cola/home-distr/agreement/signAnAgreement/status")
		Call<KlhSignStatusRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送订单拒收*/
	public interface ApiKlhOrderReject {

		/**
		 * Unlike the earlier home-distr calls this path has no leading slash, so the two groups
		 * resolve differently when the base URL has a path.
		 */
		@POST("api/cola/home-distr/order/rejection")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送订单状态修改*/
	public interface ApiKlhOrderStatusChange {

		/**
		 * A relative path like the rejection call, appended to the base URL path.
		 */
		@POST("api/cola/home-distr/order/update/orderStatus")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送放弃抢单*/
	public interface ApiKlhOrderGiveUpGrab {

		/**
		 * Posts to the surrender path, which is also relative.
		 */
		@POST("api/cola/home-distr/order/surrender")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送抢单*/
	public interface ApiKlhOrderGrab {

		/**
		 * Posts to the rob path, which is relative; the reply is only BaseEntity.
		 */
		@POST("api/cola/home-distr/order/rob")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:消费者订单详情*/
	public interface ApiConsumerOrderDetail {

		/**
		 * The reply class ConsumerOrderDetailEntity comes from the network package, not from the
		 * response package.
		 */
		@POST("api/cola/home-distr/order/details")
		Call<ConsumerOrderDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送消费者订单列表*/
	public interface ApiKlhConsumerOrderList {

		/**
		 * The list is fetched with POST, and the reply is CustomerOrderListKlhNewEntity.
		 */
		@POST("api/cola/home-distr/order/list")
		Call<CustomerOrderListKlhNewEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:签约提交*/
	public interface ApiKeleSignSubmit {

		/**
		 * Posts to klgo/sign/submit, the sibling of the detail call below.
		 */
		@POST("api/cola/app/user/klgo/sign/submit")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:签约详情*/
	public interface ApiKeleSignDetail {

		/**
		 * Posts to klgo/sign/detail and returns KeleSignDetailRespEntity.
		 */
		@POST("api/cola/app/user/klgo/sign/detail")
		Call<KeleSignDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单确认*/
	public interface ApiOrderDssConfirm {

		/**
		 * Posts to order/dss/confirm at the host root; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/order/dss/confirm")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联提现签约协议链接*/
	public interface ApiTongLianWalletCashoutSignUrl {

		/**
		 * Posts to apply/signAcctProtocol and returns TongLianWalletCashoutUrlRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/apply/signAcctProtocol")
		Call<TongLianWalletCashoutUrlRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联提现*/
	public interface ApiTongLianWalletCashout {

		/**
		 * Posts to apply/withdraw, the sibling of the signing-link call above.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/apply/withdraw")
		Call<TongLianWalletCashoutRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:活动详情数据*/
	public interface ApiOsocActivityDetailData {

		/**
		 * This GET has a leading slash, while the two business-code siblings below do not, so they
		 * can resolve under different base paths.
		 */
		@GET("/api/cola/app/koplus/business-code/activity/detail")
		Call<OsocActivityDetailDataRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:活动详情每日核对列表*/
	public interface ApiOsocActvityDetailDailyCheckList {

		/**
		 * A relative GET path appended to the base URL path, unlike the detail call above.
		 */
		@GET("api/cola/app/koplus/business-code/activity/detail/daily/page")
		Call<OsocActvityDetailDailyCheckListRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:活动列表*/
	public interface ApiOsocActvityList {

		/**
		 * A relative GET on the activity page path.
		 */
		@GET("api/cola/app/koplus/business-code/activity/page")
		Call<OsocActivityListRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:活动数据*/
	public interface ApiOsocActivityData {

		/**
		 * The whole path comes from the url argument. encoded=true keeps its slashes, so a value
		 * like api/a/b is sent as three segments rather than api%2Fa%2Fb. Query-map entries are
		 * appended after it.
		 */
		@GET("{url}")
		Call<OsocActivityDataRespEntity> getCall(@Path(value = "url", encoded = true) String url, @QueryMap() Map<String, String> query);
	}

	/**API:收银台银联签约状态*/
	public interface ApiCashierChinaUnionSign {

		/**
		 * A GET on unionpay/contract/status, relative to the base URL path.
		 */
		@GET("api/cola/app/pay/jzb/unionpay/contract/status")
		Call<CashierSignStatusRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:收银台创建订单*/
	public interface ApiCashierOrderCreate {

		/**
		 * The body is a CashierB_Swipe_CReqBean object rather than a map. getQrCode and
		 * scanPaymentCode take the same bean type, so a field change affects all three.
		 */
		@POST("api/cola/app/pay/jzb/check-out/order/create")
		Call<CashierOrderCreateRespEntity> getCall(@Body() CashierB_Swipe_CReqBean query);
	}

	/**API:收银台二维码支付状态*/
	public interface ApiCashierQrcodePayStatus {

		/**
		 * Each status poll needs a new Call, because a Call can execute only once; clone the
		 * previous one to repeat it.
		 */
		@POST("api/cola/app/pay/jzb/check-out/order/user/scan/orderStatus")
		Call<CashierQrcodePayStatusRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:收银台关闭二维码*/
	public interface ApiCashierQrcodeCancel {

		/**
		 * Posts to closeQrCode and reads back only BaseEntity.
		 */
		@POST("api/cola/app/pay/jzb/check-out/order/closeQrCode")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:收银台获取收款二维码*/
	public interface ApiCashierC_Swipe_B {

		/**
		 * Shares its request bean with create and scanPaymentCode, but returns
		 * CashierC_Swipe_BRespEntity.
		 */
		@POST("api/cola/app/pay/jzb/check-out/order/getQrCode")
		Call<CashierC_Swipe_BRespEntity> getCall(@Body() CashierB_Swipe_CReqBean query);
	}

	/**API:收银台收款记录*/
	public interface ApiCashierLogList {

		/**
		 * A GET on record/page, so paging values go into the query string.
		 */
		@GET("api/cola/app/pay/jzb/check-out/order/record/page")
		Call<CashierLogsListRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:收银台订单详情*/
	public interface ApiCashierOrderListDetail {

		/**
		 * The caller supplies the full relative path, with slashes kept because it is encoded; no
		 * other parameters are declared.
		 */
		@GET("{url}")
		Call<CashierOrderListDetailRespEntity> getCall(@Path(value = "url", encoded = true) String url);
	}

	/**API:收银台订单列表*/
	public interface ApiCashierOrderList {

		/**
		 * A GET on page/list under the check-out prefix.
		 */
		@GET("api/cola/app/pay/jzb/check-out/order/page/list")
		Call<CashierOrdersListRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:收银台退款*/
	public interface ApiCashierB_Swipe_C_Refound {

		/**
		 * Posts to pos/refound with a string body map.
		 */
		@POST("api/cola/app/pay/jzb/check-out/order/pos/refound")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:收银台扫付款码收款*/
	public interface ApiCashierB_Swipe_C {

		/**
		 * Returns Cashier_B_Swipe_CRespEntity, the third reply model built on the same request
		 * bean.
		 */
		@POST("api/cola/app/pay/jzb/check-out/order/scanPaymentCode")
		Call<Cashier_B_Swipe_CRespEntity> getCall(@Body() CashierB_Swipe_CReqBean query);
	}

	/**API:直播用户是否被踢出*/
	public interface ApiLiveUserKickStatus {

		/**
		 * Posts to checkKickUser; the result is read only through BaseEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/checkKickUser")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播订单详情*/
	public interface ApiLiveOrderDetail {

		/**
		 * Posts to the appLive order detail path under order, not under miniPrograms.
		 */
		@POST("/api/cola/app/order/appLive/dsdAppLiveOrderDetail")
		Call<LiveDsdOrderDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播订单列表*/
	public interface ApiLiveOrderList {

		/**
		 * The list sits beside the detail call under order/appLive.
		 */
		@POST("/api/cola/app/order/appLive/dsdAppLiveOrderList")
		Call<LiveOrderListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播优惠券详情*/
	public interface ApiLiveCouponDetail {

		/**
		 * Posts to the client couponDetail path and returns LiveCouponDetailEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/couponDetail")
		Call<LiveCouponDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播优惠券列表*/
	public interface ApiLiveCouponList {

		/**
		 * Posts to the client couponList path and returns LiveCouponListEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/couponList")
		Call<LiveCouponListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播订单选择优惠券*/
	public interface ApiLiveOrderSelectCoupon {

		/**
		 * The path text selectConpon is sent exactly as written.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/selectConpon")
		Call<LiveCouponsSelectEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播订单可用优惠券*/
	public interface ApiLiveOrderUsableCouponList {

		/**
		 * Posts to usableCouponList and returns LiveCouponsEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/usableCouponList")
		Call<LiveCouponsEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播订单确认页*/
	public interface ApiLiveOrderConfirm {

		/**
		 * Posts to the order confirmation page path, with a string body map.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/orderConfirmaPage")
		Call<LiveOrderConfirmEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:智能客服链接*/
	public interface ApiAiCustomerServer {

		/**
		 * Posts to cellCenter/getUrl and returns AiCustomerServerRespEntity.
		 */
		@POST("/api/cola/app/koplus/cellCenter/getUrl")
		Call<AiCustomerServerRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:取消白名单申请*/
	public interface ApiYoudaWhiteListApplyCancel {

		/**
		 * An absolute URL in the annotation, so Retrofit ignores the base URL and always sends
		 * this to the host written here.
		 */
		@POST("https://wallet-api.example/coconut/api/app/alias/cancel")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:测试*/
	public interface ApiYdTest {

		/**
		 * An absolute URL with an explicit port; the base URL plays no part in resolving it.
		 */
		@POST("http://10.0.0.7:7277/api/cola/app/koplus/ace/enable/batchGetQrCodeStatusByYd")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播下单*/
	public interface ApiLiveOrderCreate {

		/**
		 * Posts to appLive/client/createOrder under the order prefix.
		 */
		@POST("/api/cola/app/order/appLive/client/createOrder")
		Call<LiveCreateOrderEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播签到*/
	public interface ApiRequestSign {

		/**
		 * Posts to the client signIn path; the reply is only BaseEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/signIn")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播活动中奖*/
	public interface ApiRequestActivityWin {

		/**
		 * Posts to activityView, the same path as the next interface. The server reply is the
		 * same; only the converter target differs, here LiveWinEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/activityView")
		Call<LiveWinEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播活动查看*/
	public interface ApiRequestActivityView {

		/**
		 * The same activityView path as above, read as LiveSignEntity, so each caller sees its own
		 * typed view of one reply.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/activityView")
		Call<LiveSignEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播中奖记录*/
	public interface ApiRequestWinPrizeList {

		/**
		 * Posts to winPrizeList and returns LiveWinRecordEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/winPrizeList")
		Call<LiveWinRecordEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播商品详情*/
	public interface ApiRequestLiveProDetail {

		/**
		 * Posts to the client productDetail path.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/productDetail")
		Call<LiveProDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播商品列表*/
	public interface ApiRequestLiveProList {

		/**
		 * Posts to clientProductList and returns LiveProEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/clientProductList")
		Call<LiveProEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直播列表*/
	public interface ApiRequestLiveList {

		/**
		 * Posts to the client list path and returns LiveListEntity.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/list")
		Call<LiveListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:建议购物车*/
	public interface ApiRequestAdviceCart {

		/**
		 * Posts to platMenu/cartAdvice and returns AdviceListCartEntity.
		 */
		@POST("/api/cola/app/goodsVai/platMenu/cartAdvice")
		Call<AdviceListCartEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:建议商品列表*/
	public interface ApiRequestAdviceList {

		/**
		 * Posts to platMenu/adviceList, the sibling of cartAdvice.
		 */
		@POST("/api/cola/app/goodsVai/platMenu/adviceList")
		Call<AdviceListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:评价选项*/
	public interface ApiEvs {

		/**
		 * A relative path, so it is appended to the base URL path.
		 */
		@POST("api/cola/app/user/evs")
		Call<EvsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:门店二维码更换*/
	public interface ApiBizQrcodeChange {

		/**
		 * Posts to qrcode/update; qrcode/save and qrcode/list share this prefix.
		 */
		@POST("api/cola/app/koplus/gt/store/qrcode/update")
		Call<QrcodeChangeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:保存门店二维码*/
	public interface ApiSaveBizQrcdoe {

		/**
		 * Posts to qrcode/save under the store prefix.
		 */
		@POST("api/cola/app/koplus/gt/store/qrcode/save")
		Call<SaveBizQrcodeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:门店二维码列表*/
	public interface ApiMyStoreBizQrcode {

		/**
		 * A GET on qrcode/list, relative to the base URL.
		 */
		@GET("api/cola/app/koplus/gt/store/qrcode/list")
		Call<StoreBizQrcodeRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:我的门店客户二维码列表*/
	public interface ApiMyStoreQrcode {

		/**
		 * A GET on customer/qrcode/list, one segment deeper than the store list above.
		 */
		@GET("api/cola/app/koplus/gt/store/customer/qrcode/list")
		Call<MyStoreQrcodeRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:是否已设置密码*/
	public interface ApiIsPasswordOK {

		/**
		 * An absolute URL, so the request goes to that host whatever base URL the Retrofit
		 * instance has.
		 */
		@POST("https://wallet-api.example/coconut/api/app/searchPassword")
		Call<IsPwdOkRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:设置密码*/
	public interface ApiAddPassword {

		/**
		 * An absolute URL on the same host as searchPassword.
		 */
		@POST("https://wallet-api.example/coconut/api/app/addPassword")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:签约信息检查*/
	public interface ApiSignDelInfoCheck {

		/**
		 * An absolute URL with GET, so the map becomes the query string on that host.
		 */
		@GET("https://wallet-api.example/coconut/api/app/checkSiginInfo")
		Call<SignDelInfoRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:支付宝H5活动链接*/
	public interface ApiPromClickAlipayH5Url {

		/**
		 * A relative path under koplus/activity; the reply is PromAlipayH5UrlRespEntity.
		 */
		@POST("api/cola/app/koplus/activity/flashSale")
		Call<PromAlipayH5UrlRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:白名单申请*/
	public interface ApiWhiteNameListAplly {

		/**
		 * An absolute URL; the reply is only BaseEntity.
		 */
		@POST("https://wallet-api.example/coconut/api/app/apprAlias")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户绑定同一张卡*/
	public interface ApiMultiCusBindOne {

		/**
		 * An absolute URL posting to bindUserCard.
		 */
		@POST("https://wallet-api.example/coconut/api/app/bindUserCard")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:签约前获取签约状态*/
	public interface ApiBeforeSignGetSignStatus {

		/**
		 * An absolute URL with GET, returning UserSignStatusRespEntity.
		 */
		@GET("https://wallet-api.example/coconut/api/app/signInfo")
		Call<UserSignStatusRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:门店信息提交*/
	public interface ApiStoreInfoSubmit {

		/**
		 * Posts to saveStoreEnableInfo under ace/enable.
		 */
		@POST("api/cola/app/koplus/ace/enable/saveStoreEnableInfo")
		Call<StoreInfoSubmitRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取门店信息*/
	public interface ApiGetStoreInfo {

		/**
		 * Posts to getStoreInfo under the same ace/enable prefix.
		 */
		@POST("api/cola/app/koplus/ace/enable/getStoreInfo")
		Call<StoreInfoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:客户是否已启用*/
	public interface ApiOneStoreOneCodeIsEnable {

		/**
		 * Posts to isCustomerEnable and returns IsEnableRespEntity.
		 */
		@POST("api/cola/app/koplus/ace/enable/isCustomerEnable")
		Call<IsEnableRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:银行卡信息校验*/
	public interface ApiYeyunBankCardVerify {

		/**
		 * An absolute URL under the yococo prefix of the fixed host.
		 */
		@POST("https://wallet-api.example/coconut/api/yococo/checkUserInfo")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:客户基本信息*/
	public interface ApiCustomerInfo {

		/**
		 * A relative path under bosssmall, returning CustomerInfoEntity.
		 */
		@POST("api/cola/app/bosssmall/sco/klgo/baseInfo")
		Call<CustomerInfoEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:电子签约H5*/
	public interface YouyunGotoEqianBaoH5 {

		/**
		 * An absolute URL under the esign prefix.
		 */
		@POST("https://wallet-api.example/coconut/api/esign/executeSign")
		Call<YouYunGotoEqianbaoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:删除电子合同*/
	public interface YouyunContractDelete {

		/**
		 * A GET to an absolute URL, so the map keys become query parameters there.
		 */
		@GET("https://wallet-api.example/coconut/api/esign/deleteByColaNum")
		Call<BaseEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:获取用户电子签约状态*/
	public interface YouyunGetUserSignStatus {

		/**
		 * A GET to an absolute URL; the reply is only BaseEntity.
		 */
		@GET("https://wallet-api.example/coconut/api/esign/getEsignAccountInfoByUserId")
		Call<BaseEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:任务相关推荐商品*/
	public interface ApiOrderSuggestRelativeWithTask {

		/**
		 * Posts to pushProductList and returns OrderSuggestRespEntity.
		 */
		@POST("/api/cola/app/order/pushProductList")
		Call<OrderSuggestRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单红包活动列表*/
	public interface ApiRedpocketActivityList {

		/**
		 * Posts to listUserOrderBonusCampaign under order/coconut.
		 */
		@POST("/api/cola/app/order/coconut/listUserOrderBonusCampaign")
		Call<RedpocketActListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合同签署提交*/
	public interface ApiContractSignSubmit {

		/**
		 * An absolute URL posting to elementSignature.
		 */
		@POST("https://wallet-api.example/coconut/api/yococo/elementSignature")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取人脸识别链接*/
	public interface ApiGetYouYunFaceRecogUrl {

		/**
		 * An absolute URL returning YeyunFaceRecgRespEntity.
		 */
		@POST("https://wallet-api.example/coconut/api/yococo/getFacergtUrl")
		Call<YeyunFaceRecgRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:上传签名*/
	public interface ApiYouYunSignatueUpload {

		/**
		 * A multipart request to an absolute URL: each map entry becomes one part named by its
		 * key, and a null value fails the call.
		 */
		@Multipart
		@POST("https://wallet-api.example/coconut/api/yococo/signContract")
		Call<BaseEntity> myUpload(@PartMap Map<String, RequestBody> files);
	}

	/**API:获取合同文件链接*/
	public interface ApiGetYouYunContractFileUrl {

		/**
		 * A GET to an absolute URL; the reply is typed only as BaseEntity.
		 */
		@GET("https://wallet-api.example/coconut/api/yococo/getContractUrl")
		Call<BaseEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:问卷列表*/
	public interface ApiQuestionList {

		/**
		 * A GET with a leading slash under app/question.
		 */
		@GET("/api/cola/app/question/survey/list")
		Call<QuestionListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:团购下单*/
	public interface ApiGroupBuyCreateOrder {

		/**
		 * Posts to createAbulkOrder and returns GroupBuyCreateOrderEntity.
		 */
		@POST("/api/cola/app/order/activityAbulk/createAbulkOrder")
		Call<GroupBuyCreateOrderEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:团购库存检查*/
	public interface ApiGroupBuyCheckStock {

		/**
		 * Posts to checkABulkSkuStock; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/goodsVai/checkABulkSkuStock")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:团购商品详情*/
	public interface ApiGroupBuyDetail {

		/**
		 * Posts to getABulkSkuDetail under goodsVai.
		 */
		@POST("/api/cola/app/goodsVai/getABulkSkuDetail")
		Call<GroupBuyDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单时效*/
	public interface ApiOrderStatusTime {

		/**
		 * A relative path, unlike the group-buy calls around it.
		 */
		@POST("api/cola/app/order/timeliness")
		Call<OrderStatusTimeEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:团购活动列表*/
	public interface ApiGroupBuyList {

		/**
		 * Posts to getABulkActivity and returns GroupBuyListEntity.
		 */
		@POST("/api/cola/app/goodsVai/getABulkActivity")
		Call<GroupBuyListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:秒杀订单支付*/
	public interface ApiFlashSaleOrderPay {

		/**
		 * The reply type OrderPayInfoEntity is shared with the other pay-info calls in this file.
		 */
		@POST("/api/cola/app/order/activitySeckill/paySeckillOrder")
		Call<OrderPayInfoEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:秒杀下单*/
	public interface ApiFlashSaleCreateOrder {

		/**
		 * Posts to createSeckillOrder and returns FlashSaleCreateOrderEntity.
		 */
		@POST("/api/cola/app/order/activitySeckill/createSeckillOrder")
		Call<FlashSaleCreateOrderEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:秒杀库存检查*/
	public interface ApiFlashSaleCheckStock {

		/**
		 * Posts to checkSecKillSkuStock; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/goodsVai/checkSecKillSkuStock")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:秒杀收货地址*/
	public interface ApiFlashSaleDsdAddress {

		/**
		 * Posts to getDsdAddr under activitySeckill.
		 */
		@POST("/api/cola/app/order/activitySeckill/getDsdAddr")
		Call<FlashSaleDsdAddressEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:秒杀商品详情*/
	public interface ApiFlashSaleListDetail {

		/**
		 * Posts to getSecKillSkuDetail under goodsVai.
		 */
		@POST("/api/cola/app/goodsVai/getSecKillSkuDetail")
		Call<FlashSaleDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:秒杀活动列表*/
	public interface ApiFlashSaleList {

		/**
		 * Posts to getSecKillActivity and returns FlashSaleEntity.
		 */
		@POST("/api/cola/app/goodsVai/getSecKillActivity")
		Call<FlashSaleEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:修改消费者订单状态*/
	public interface ApiConsumerChangeOrderStatus {

		/**
		 * A relative path under goodsVai/klh/order.
		 */
		@POST("api/cola/app/goodsVai/klh/order/updKlhOrderStatus")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送订单数量*/
	public interface ApiKlhConsumerOrderNum {

		/**
		 * A GET with a leading slash on orderStatus/num.
		 */
		@GET("/api/cola/home-distr/order/orderStatus/num")
		Call<ConsumerOrderNumKlhEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:消费者订单信息列表mima*/
	public interface ApiFinishConsumerOrder {

		/**
		 * A relative GET under odpOrderList; its reply is the same CustomerOrderListEntity as the
		 * three calls below.
		 */
		@GET("api/odpOrderList/confirmSend")
		Call<CustomerOrderListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:消费者订单信息列表dfh*/
	public interface ApiConsumerOrderBeginPs {

		/**
		 * Another relative GET under odpOrderList with the same reply class.
		 */
		@GET("api/odpOrderList/beginDistribution")
		Call<CustomerOrderListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:消费者订单信息列表dps*/
	public interface ApiConsumerOrderConfirm {

		/**
		 * The same reply model as the other odpOrderList GETs.
		 */
		@GET("api/odpOrderList/confirmOrder")
		Call<CustomerOrderListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:消费者订单信息列表*/
	public interface ApiConsumerOrderList {

		/**
		 * orderAllList shares CustomerOrderListEntity with the three calls above.
		 */
		@GET("api/odpOrderList/orderAllList")
		Call<CustomerOrderListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:消费者订单数量*/
	public interface ApiConsumerOrderNum {

		/**
		 * orderAllTotal returns ConsumerOrderNumEntity.
		 */
		@GET("api/odpOrderList/orderAllTotal")
		Call<ConsumerOrderNumEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:Test*/
	public interface ApiTest {

		/**
		 * An absolute URL, so the base URL is ignored for this call.
		 */
		@POST("http://www.baidu.com")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}


	/**API:我的余额账单*/
	public interface ApiBillInfo {

		/**
		 * A relative path under jzb/finance returning MyBillEntity.
		 */
		@POST("api/cola/app/pay/jzb/finance/billList")
		Call<MyBillEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:补录,填写验证码*/
	public interface ApiSupplementCheckCode {

		/**
		 * A relative path under jzb/supplement; the reply is only BaseEntity.
		 */
		@POST("api/cola/app/pay/jzb/supplement/supplementCheckCode")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:金账本解绑接口*/
	public interface ApiUnBindCard {

		/**
		 * Posts to card/unbindRelateAcct, relative to the base URL.
		 */
		@POST("api/cola/app/pay/jzb/card/unbindRelateAcct")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:金账本绑定第二步:填写验证码*/
	public interface ApiFillVerCode {

		/**
		 * Posts to tiedCard/checkSelfTiedCard, the sibling of selfTiedCard below.
		 */
		@POST("api/cola/app/pay/jzb/tiedCard/checkSelfTiedCard")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:金账本绑定:小额鉴权校验*/
	public interface ApiCheckAmount {

		/**
		 * Posts to tiedCard/checkSmallAuthentication under the same prefix.
		 */
		@POST("api/cola/app/pay/jzb/tiedCard/checkSmallAuthentication")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取证件类别*/
	public interface ApiCertificatesType {

		/**
		 * Declares no parameters, so the request is a bare GET of the path.
		 */
		@GET("api/cola/app/pay/jzb/card/getCertificatesType")
		Call<CertificatesTypeEntity> getCall();
	}

	/**API:绑卡第一*/
	public interface ApiBindCard {

		/**
		 * Posts to tiedCard/selfTiedCard and returns CardBindFirstStepRespEntity.
		 */
		@POST("api/cola/app/pay/jzb/tiedCard/selfTiedCard")
		Call<CardBindFirstStepRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:银行列表*/
	public interface ApiBankNameList {

		/**
		 * A single query value: a null bankName omits the parameter, and any other value is
		 * percent-encoded.
		 */
		@GET("api/cola/app/pay/jzb/card/getBankByBankName")
		Call<BankNameEntity> getCall(@Query("bankName") String query);
	}

	/**API:金账本获取商户信息*/
	public interface ApiBankCusInfo {

		/**
		 * Posts to common/getMerchantInfo and returns GetBindInfoEntity.
		 */
		@POST("api/cola/app/pay/jzb/common/getMerchantInfo")
		Call<GetBindInfoEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:申请提现*/
	public interface ApiApplyWithdraw {

		/**
		 * Posts to finance/applyWithdraw; the reply is only BaseEntity.
		 */
		@POST("api/cola/app/pay/jzb/finance/applyWithdraw")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:发送短信验证码*/
	public interface ApiSendSMSCode {

		/**
		 * Posts to finance/sendSMSCode and returns SendSMSCodeEntity.
		 */
		@POST("api/cola/app/pay/jzb/finance/sendSMSCode")
		Call<SendSMSCodeEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:查询已绑定的卡列表*/
	public interface ApiQueryCardList {

		/**
		 * Posts to card/memberBindQuery and returns QueryCardListEntity.
		 */
		@POST("api/cola/app/pay/jzb/card/memberBindQuery")
		Call<QueryCardListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:一键登录*/
	public interface ApiOneKeyLogin {

		/**
		 * The reply is LoginEntity, the same class as the password, captcha and registration
		 * calls.
		 */
		@POST("/api/cola/app/user/aKeyLogin")
		Call<LoginEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取一键登录的手机号*/
	public interface ApiGetKeyLoginPhone {

		/**
		 * The reply class is written fully qualified, so it needs no import; it comes from the
		 * reponse package rather than the response package.
		 */
		@POST("/api/cola/app/user/mobile/get")
		Call<com.veltanex.leyou_shop.feas.network.reponse.GetKeyLoginPhoneRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:余额查询*/
	public interface ApiQueryBalance {

		/**
		 * Posts to finance/balance and returns WalletBalanceEntity.
		 */
		@POST("api/cola/app/pay/jzb/finance/balance")
		Call<WalletBalanceEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:查询订单状态*/
	public interface ApiGetOrderCreateStatusNew {

		/**
		 * FanXingEntity is also returned by settle, the pay URL call and the code check.
		 */
		@POST("api/cola/app/order/getOrderCreateStatusBrand")
		Call<FanXingEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:品牌提交订单*/
	public interface ApiOrderSubmit {

		/**
		 * Posts to vaiNew/createForBrand and returns OrderSubSuccessEntity.
		 */
		@POST("api/cola/app/order/vaiNew/createForBrand")
		Call<OrderSubSuccessEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:优惠券详情接口*/
	public interface ApiCouponDetail {

		/**
		 * The body is Object-valued, so non-string values go to the converter unchanged.
		 */
		@POST("api/cola/app/coupons/voucherDetail")
		Call<CouponDetailEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:结算*/
	public interface ApiSettleBrand {

		/**
		 * An Object-valued body; the reply FanXingEntity is shared with several status calls.
		 */
		@POST("api/cola/app/order/vaiNew/settleForBrand")
		Call<FanXingEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:获取购物车列表*/
	public interface ApiQueryCartList {

		/**
		 * Posts to vaiNew/listForBrand and returns CartListEntity.
		 */
		@POST("api/cola/app/cart/vaiNew/listForBrand")
		Call<CartListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:登录状态检测*/
	public interface ApiLoginStatusCheck {

		/**
		 * Posts to getUserLoginStatus; the result is read only through BaseEntity.
		 */
		@POST("/api/cola/app/user/getUserLoginStatus")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:平台会场请求*/
	public interface ApiPlatHDConfirm {

		/**
		 * Posts to plat/activity/confirm under order.
		 */
		@POST("/api/cola/app/order/plat/activity/confirm")
		Call<PlatOrderConfirmRespEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:平台参与会场商品下单时根据q码获取客户信息*/
	public interface ApiPlatHDDetail {

		/**
		 * Posts to plat/activity/details under goodsVai.
		 */
		@POST("/api/cola/app/goodsVai/plat/activity/details")
		Call<PlatHdDetailRespEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:平台会场下单*/
	public interface ApiPlatHDOrderCreate {

		/**
		 * The body is an OrderCreateBean object serialized by the converter; a null bean fails the
		 * call.
		 */
		@POST("/api/cola/app/order/plat/activity/order/submit/async")
		Call<PlatOrderCreateRespEntity> getCall(@Body()OrderCreateBean query);
	}

	/**API:兑换记录*/
	public interface ApiExchangeRecordList {

		/**
		 * Posts to koplus/listInfo and returns ExchangeRecListRespEntity.
		 */
		@POST("/api/cola/app/koplus/listInfo")
		Call<ExchangeRecListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:兑换的活动*/
	public interface ApiExChangeActivityList {

		/**
		 * Posts to koplus/list and returns ExchangeActRespEntity.
		 */
		@POST("/api/cola/app/koplus/list")
		Call<ExchangeActRespEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:一点点任务提交0 找人代下单模块*/
	public interface ApiYrdTaskSubmit {

		/**
		 * The body is a TaskReqBean object rather than a map.
		 */
		@POST("/api/cola/app/user/yrd/task/submit")
		Call<BaseEntity> getCall(@Body()TaskReqBean query);
	}
	/**API:一点点任务详情 找人代下单模块*/
	public interface ApiYrdTaskDetail {

		/**
		 * Posts to yrd/task/detail and returns TaskDetailRespEntity.
		 */
		@POST("/api/cola/app/user/yrd/task/detail")
		Call<TaskDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:一点点任务列表 找人代下单模块*/
	public interface ApiYrdTaskList {

		/**
		 * Posts to yrd/task/list and returns TaskListRespEntity.
		 */
		@POST("/api/cola/app/user/yrd/task/list")
		Call<TaskListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:约领伙判断是否可以提现*/
	public interface ApiYeyunCashJudgment {

		/**
		 * A GET to an absolute URL, so the map becomes that host's query string.
		 */
		@GET("https://wallet-api.example/coconut/api/app/judgmentCash")
		Call<YeyunCashJudgmentRespEntity> getCall(@QueryMap() Map<String, String> query);
	}
	/**API:约领伙领取红包接口*/
	public interface ApiYeyunRedPocketTaken {

		/**
		 * A GET to an absolute URL; the reply is only BaseEntity.
		 */
		@GET("https://wallet-api.example/coconut/api/app/collectRedEnvelope")
		Call<BaseEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:扫微信公众号二维码停车券包*/
	public interface ApiReceiveCouponByQRCode {

		/**
		 * A host-root relative path under koplus.
		 */
		@POST("/api/cola/app/koplus/ydSendStamps")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:扫描约领伙二维码领红包接口*/
	public interface ApiReceiveRedByQRCode {

		/**
		 * An absolute URL on the same fixed host as the other app endpoints.
		 */
		@POST("https://wallet-api.example/coconut/api/app/receiveRedEnvolopeByQRCode")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:约领伙提现记录*/
	public interface ApiWithDrawLog {

		/**
		 * An absolute URL returning WithDrawLogRespEntity.
		 */
		@POST("https://wallet-api.example/coconut/api/app/queryWithdrawHistotyByPage")
		Call<WithDrawLogRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:约领伙余额查询*/
	public interface ApiBalanceQuery {

		/**
		 * A GET to an absolute URL returning WalletBalanceRespEntity.
		 */
		@GET("https://wallet-api.example/coconut/api/app/userBalance")
		Call<WalletBalanceRespEntity> getCall(@QueryMap() Map<String, String> query);
	}
	/**API:约领伙密码重置*/
	public interface ApiYeyunRedPocketPwdReset {

		/**
		 * An absolute URL posting to resetPassword.
		 */
		@POST("https://wallet-api.example/coconut/api/app/resetPassword")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:约领伙验证码验证*/
	public interface ApiYeyunRedPocketCaptchaCheck {

		/**
		 * An absolute URL posting to checkCaptcha.
		 */
		@POST("https://wallet-api.example/coconut/api/app/checkCaptcha")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:约领伙获取验证码*/
	public interface ApiYeyunRedPocketGetCaptcha {

		/**
		 * An absolute URL posting to getCaptcha.
		 */
		@POST("https://wallet-api.example/coconut/api/app/getCaptcha")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:约领伙校验密码*/
	public interface ApiYeyunRedPocketCheckPwd {

		/**
		 * An absolute URL posting to checkPassword.
		 */
		@POST("https://wallet-api.example/coconut/api/app/checkPassword")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:兑换记录*/
	public interface ApiGetExchangeRecord {

		/**
		 * Posts to listExchangeRecord and returns BackRewardRecordEntity.
		 */
		@POST("/api/cola/app/user/app/listExchangeRecord")
		Call<BackRewardRecordEntity> getCall(@Body() Map<String, String> query);
	}
	
	/**API:兑换*/
	public interface ApiGetExchange {

		/**
		 * Posts to user/exchange; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/exchange")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:兑换页获取详情*/
	public interface ApiGetExchangeInfo {

		/**
		 * Posts to getExchangeInfo and returns ExchangeInfoEntity.
		 */
		@POST("/api/cola/app/user/getExchangeInfo")
		Call<ExchangeInfoEntity> getCall(@Body() Map<String, String> query);
	}


	/**API:签收*/
	public interface ApiOrderSign {

		/**
		 * Posts to dsdOrderSignature; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/order/dsdOrderSignature")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取用户积分我优惠券*/
	public interface ApiUserIntergral {

		/**
		 * A GET with a leading slash under userInfo.
		 */
		@GET("/api/cola/app/user/userInfo/queryCustomerStoreIntegralInfo")
		Call<UserIntergralRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:查询q币码或者可乐码是否存在*/
	public interface ApiVarifyQplusOrKLH {

		/**
		 * The body is an InfoEntity object, and the reply is FanXingEntity.
		 */
		@POST("/api/cola/app/koplus/codeJudge")
		Call<FanXingEntity> getCall(@Body() InfoEntity query);
	}

	/**API:Qplus码核销*/
	public interface ApiQplusHeXiao {

		/**
		 * Posts to koplus/scanCode and returns QPlusHeXiaoRespEntity.
		 */
		@POST("/api/cola/app/koplus/scanCode")
		Call<QPlusHeXiaoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:条形码扫描核销*/
	public interface ApiQplusBarcodeHeXiao {

		/**
		 * Posts to ko/scanBarCode; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/koplus/ko/scanBarCode")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:Q码核销确认*/
	public interface ApiQplusConfirmHeXiao {

		/**
		 * Posts to coupons/redeem under koplus.
		 */
		@POST("/api/cola/app/koplus/coupons/redeem")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取Q码数量接口*/
	public interface ApiExchangeRecordQPlusNum {

		/**
		 * Posts to the exchangeRecord/total path, one segment deeper than the record list below.
		 */
		@POST("/api/cola/app/koplus/coupons/exchangeRecord/total")
		Call<QplusNumRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:查看Q码核销记录*/
	public interface ApiExchangeRecordQPlus {

		/**
		 * Posts to koplus/coupons/exchangeRecord and returns ExchangeRecordQplusEntity.
		 */
		@POST("/api/cola/app/koplus/coupons/exchangeRecord")
		Call<ExchangeRecordQplusEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:查看可乐码核销记录*/
	public interface ApiExchangeRecord {

		/**
		 * Sits under goods rather than koplus, and returns ExchangeRecordEntity.
		 */
		@POST("/api/cola/app/goods/exchangeRecord")
		Call<ExchangeRecordEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:契约任务提交*/
	public interface ApiXyTaskSubmit {

		/**
		 * Posts to contractTask/submit; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/task/contractTask/submit")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:修改契约任务*/
	public interface ApiXyXSubmit {

		/**
		 * Returns the same DoTaskXyXEntity as the contractTaskDetail call below.
		 */
		@POST("/api/cola/app/user/task/saveContractTask")
		Call<DoTaskXyXEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:契约任务详情*/
	public interface ApiXyXTaskDetail {

		/**
		 * Posts to contractTaskDetail, which is a different path from contractTask/detail two
		 * interfaces below.
		 */
		@POST("/api/cola/app/user/task/contractTaskDetail")
		Call<DoTaskXyXEntity>  getCall(@Body() Map<String, String> query);
	}

	/**API:契约任务详情*/
	public interface ApiXyTaskDetail {

		/**
		 * Posts to contractTask/detail and returns DoTaskXyEntity.
		 */
		@POST("/api/cola/app/user/task/contractTask/detail")
		Call<DoTaskXyEntity>  getCall(@Body() Map<String, String> query);
	}

	/**API:契约任务列表*/
	public interface ApiXyTaskList {

		/**
		 * Posts to contractTask/list and returns TaskListXyEntity.
		 */
		@POST("/api/cola/app/user/task/contractTask/list")
		Call<TaskListXyEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:会员积分任务提交*/
	public interface ApiIntegralTaskPhoto {

		/**
		 * Posts to monster/submitKhMonsterTask under bosssmall.
		 */
		@POST("/api/cola/app/bosssmall/monster/submitKhMonsterTask")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合作任务拍照提交*/
	public interface ApiTaskPhoto {

		/**
		 * Posts to user/task/takePhoto.
		 */
		@POST("/api/cola/app/user/task/takePhoto")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:会员积分任务详情*/
	public interface ApiIntegralTaskDetail {

		/**
		 * Posts to getKhMonsterTaskDeatil; the path text is sent exactly as written.
		 */
		@POST("/api/cola/app/bosssmall/monster/getKhMonsterTaskDeatil")
		Call<IntegralTaskDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合作任务详情*/
	public interface ApiTaskDetail {

		/**
		 * Posts to user/task/detail and returns TaskDetailEntity.
		 */
		@POST("/api/cola/app/user/task/detail")
		Call<TaskDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:积分任务列表*/
	public interface ApiIntegralTaskList {

		/**
		 * Posts to getKhMonsterTask and returns IntegralTaskListEntity.
		 */
		@POST("/api/cola/app/bosssmall/monster/getKhMonsterTask")
		Call<IntegralTaskListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合作任务列表*/
	public interface ApiTaskList {

		/**
		 * Posts to user/task/list and returns TaskListEntityNew.
		 */
		@POST("/api/cola/app/user/task/list")
		Call<TaskListEntityNew> getCall(@Body() Map<String, String> query);
	}

	/**API:霸屏*/
	public interface ApiBaPing {

		/**
		 * Posts to overTheTop under goodsVai.
		 */
		@POST("/api/cola/app/goodsVai/overTheTop")
		Call<BaPingEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:签到提交*/
	public interface ApiSignUp {

		/**
		 * Posts to clerk/signIn and returns SignUpResultRespEntity.
		 */
		@POST("/api/cola/app/user/clerk/signIn")
		Call<SignUpResultRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:维修记录*/
	public interface ApiRepairList {

		/**
		 * Posts to repairList and returns RepairHistoryEntity.
		 */
		@POST("/api/cola/app/user/repairList")
		Call<RepairHistoryEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:可乐注册*/
	public interface ApiColaReg {

		/**
		 * Returns LoginEntity like the login calls.
		 */
		@POST("/api/cola/app/user/cola/register")
		Call<LoginEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:提交签约申请*/
	public interface ApiContactSubmit {

		/**
		 * Posts to contactSubmit and returns ContractSubmitEntity.
		 */
		@POST("/api/cola/app/user/contract/contactSubmit")
		Call<ContractSubmitEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:我的协议列表*/
	public interface ApiGetMyContacts {

		/**
		 * Posts to myContacts and returns MyAgreementEntity.
		 */
		@POST("/api/cola/app/user/contract/myContacts")
		Call<MyAgreementEntity> getCall(@Body() Map<String, String> query);
	}

	/***API:放弃签约*/
	public interface ApiAbortContact {

		/**
		 * The reply is modelled as UploadEntity, the same class as the image uploads.
		 */
		@POST("/api/cola/app/user/contract/abortSubmit")
		Call<UploadEntity> getCall(@Body() Map<String, String> query);
	}

	/***API:新版本获取合同列表*/
	public interface ApiGetContactlistNew {

		/**
		 * Posts to groupList and returns AggrementNewEntity.
		 */
		@POST("/api/cola/app/user/contract/groupList")
		Call<AggrementNewEntity> getCall(@Body() Map<String, String> query);
	}

	/***API:获取合同列表*/
	public interface ApiGetContactlist {

		/**
		 * Posts to contactList and returns AggrementEntity.
		 */
		@POST("/api/cola/app/user/contract/contactList")
		Call<AggrementEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:检测更新*/
	public interface ApiCheckUpdate {

		/**
		 * Posts to common/checkUpdate and returns AppUpdateRespEntity.
		 */
		@POST("/api/cola/app/common/checkUpdate")
		Call<AppUpdateRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:平台注册无客户号*/
	public interface ApiPlatformRegNoCusNum {

		/**
		 * A relative path, unlike the platform register call below it.
		 */
		@POST("api/cola/app/bosssmall/virtualCustomer/register")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:平台注册*/
	public interface ApiPlatformReg {

		/**
		 * Posts to platform/register and returns LoginEntity.
		 */
		@POST("/api/cola/app/user/platform/register")
		Call<LoginEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合同详情1*/
	public interface ApiGetContractDetail2 {

		/**
		 * Posts to the same contactDetail path as the next interface, read here as
		 * AggrementApplyEntity.
		 */
		@POST("/api/cola/app/user/contract/contactDetail")
		Call<AggrementApplyEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合同详情*/
	public interface ApiGetContractDetail {

		/**
		 * The same path as above, read into AgreementDetailEntity instead.
		 */
		@POST("/api/cola/app/user/contract/contactDetail")
		Call<AgreementDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:删除消息详情*/
	public interface ApiGetMsgDetailsDelete {

		/**
		 * MessageEntity is shared with the three message calls that follow.
		 */
		@POST("/api/cola/app/msg/del")
		Call<MessageEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:极光推送的消息详情表*/
	public interface ApiMsgJPushDetailList {

		/**
		 * The path sits at /sys rather than under the /api/cola prefix.
		 */
		@POST("/sys/message/list")
		Call<MessageEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取消息详情列表*/
	public interface ApiGetMsgDetailsList {

		/**
		 * Posts to msg/detailList and returns MessageEntity.
		 */
		@POST("/api/cola/app/user/msg/detailList")
		Call<MessageEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取消息列表*/
	public interface ApiGetMsgList {

		/**
		 * Posts to msg/list and returns MessageEntity.
		 */
		@POST("/api/cola/app/user/msg/list")
		Call<MessageEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:意见反馈*/
	public interface ApiFeedback {

		/**
		 * An Object-valued body, so attachments or lists can be nested.
		 */
		@POST("/api/cola/app/user/feedback")
		Call<BaseEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:忘记密码*/
	public interface ApiPasswordForget {

		/**
		 * Posts to forgetPassword; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/forgetPassword")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:账号权限选项*/
	public interface ApiClerkRightOptions {

		/**
		 * Posts to clerk/permit/list and returns ClerkRightRespEntity.
		 */
		@POST("/api/cola/app/user/clerk/permit/list")
		Call<ClerkRightRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:添加、编辑店员*/
	public interface ApiClerkAddEdit {

		/**
		 * One save path serves both add and edit.
		 */
		@POST("/api/cola/app/user/clerk/save")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:删除店员*/
	public interface ApiClerkDel {

		/**
		 * Posts to clerk/del; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/clerk/del")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:店员列表*/
	public interface ApiClerkList {

		/**
		 * Posts to clerk/list and returns ClerkListRespEntity.
		 */
		@POST("/api/cola/app/user/clerk/list")
		Call<ClerkListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:可乐绑定可口账号*/
	public interface ApiColaKZBind {

		/**
		 * Returns LoginEntity.
		 */
		@POST("/api/cola/app/user/cola/binding")
		Call<LoginEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:购物车删除商品*/
	public interface ApiDeleteCartPro {

		/**
		 * Posts to vaiNew/del under cart.
		 */
		@POST("/api/cola/app/cart/vaiNew/del")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取购物车商品列表*/
	public interface ApiGetCartList {

		/**
		 * Posts to vaiNew/list under cart and returns GetCartListEntity.
		 */
		@POST("/api/cola/app/cart/vaiNew/list")
		Call<GetCartListEntity> getCall(@Body() Map<String, String> query);
	}


	/**API:获取nonce*/
	public interface ApigetNonce {

		/**
		 * Posts to the appLive client nonce path; the call below uses a different path with the
		 * same reply class.
		 */
		@POST("/api/cola/miniPrograms/appLive/client/nonce")
		Call<NonceRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取nonce*/
	public interface ApiColaCusResReg {

		/**
		 * Posts to common/nonce and returns NonceRespEntity.
		 */
		@POST("/api/cola/app/common/nonce")
		Call<NonceRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:检测可乐登陆账号合规无客户号*/
	public interface ApiRegPhoneTestNoCusNo {

		/**
		 * A relative path, whereas the checkPhone call below is host-root.
		 */
		@POST("api/cola/app/bosssmall/virtualCustomer/checkAuthCode")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:检测可乐登陆账号合规*/
	public interface ApiRegPhoneTest {

		/**
		 * The v1.1 segment is part of the literal path.
		 */
		@POST("/api/cola/app/user/checkPhone/v1.1")
		Call<PhoneTestRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取注册验证码*/
	public interface ApiCaptchaGetForReg {

		/**
		 * Posts to sms/checkcode/v1.1 under user.
		 */
		@POST("/api/cola/app/user/sms/checkcode/v1.1")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取验证码*/
	public interface ApiCaptchaGet {

		/**
		 * Posts to common/sms/checkcode, without the version segment.
		 */
		@POST("/api/cola/app/common/sms/checkcode")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:添加、编辑地址*/
	public interface ApiAddressAddEdit {

		/**
		 * One save path serves both add and edit.
		 */
		@POST("/api/cola/app/user/address/save")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:删除地址*/
	public interface ApiAddressDelete {

		/**
		 * Posts to address/del; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/address/del")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:编辑用户信息*/
	public interface ApiUserProfileEdit {

		/**
		 * Posts to profile/edit; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/profile/edit")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:地址列表*/
	public interface ApiAddressList {

		/**
		 * Posts to address/list and returns AddrListRespEntity.
		 */
		@POST("/api/cola/app/user/address/list")
		Call<AddrListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取中奖结果*/
	public interface ApiGetDrawResult {

		/**
		 * Posts to upReceiveRed and returns IsWinEntity.
		 */
		@POST("/api/cola/app/order/upReceiveRed")
		Call<IsWinEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:查询订单创建状态*/
	public interface ApiGetOrderCreateStatus {

		/**
		 * Posts to getOrderCreateStatusNew and returns FanXingEntity.
		 */
		@POST("/api/cola/app/order/getOrderCreateStatusNew")
		Call<FanXingEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:二维码图片秒扫支付状态*/
	public interface ApiGetPayStatusNew {

		/**
		 * Shares OrderPayStatusEntity with the call below, but uses a different relative path.
		 */
		@POST("api/cola/app/order/yunst/scan/order/status")
		Call<OrderPayStatusEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:二维码图片秒扫支付状态*/
	public interface ApiGetPayStatus {

		/**
		 * The same reply class as the scan status call above.
		 */
		@POST("api/cola/app/order/queryOrderPayStatusBrand")
		Call<OrderPayStatusEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:找人代下单支付信息*/
	public interface ApiGetPayInfoInsteadOrder {

		/**
		 * Posts to yrd/pay/info and returns OrderPayInfoEntity.
		 */
		@POST("api/cola/app/order/vaiNew/yrd/pay/info")
		Call<OrderPayInfoEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单配送完成支付状态*/
	public interface ApiGetPayStatusDtcL3 {

		/**
		 * A host-root path outside the /api/cola prefix.
		 */
		@POST("/api/order/payment/status")
		Call<ApiGetPayStatusDtcRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单配送中支付状态*/
	public interface ApiGetPayStatusDtc {

		/**
		 * Shares ApiGetPayStatusDtcRespEntity with the payment status call above.
		 */
		@POST("/appApi/dtcOrder/findPayOrder")
		Call<ApiGetPayStatusDtcRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:配送中订单支付信息*/
	public interface ApiGetPayInfoDtcL3Delivering {

		/**
		 * Shares DtcOrderPayInfoEntityL3 with the online payment call below.
		 */
		@POST("/api/order/hdfkOnlinePayment")
		Call<DtcOrderPayInfoEntityL3> getCall(@Body() Map<String, String> query);
	}

	/**API:订单配送完成支付信息*/
	public interface ApiGetPayInfoDtcL3 {

		/**
		 * Posts to online/payment and returns DtcOrderPayInfoEntityL3.
		 */
		@POST("/api/order/online/payment")
		Call<DtcOrderPayInfoEntityL3> getCall(@Body() Map<String, String> query);
	}

	/**API:订单配送中支付信息*/
	public interface ApiGetPayInfoDtc {

		/**
		 * A relative appApi path without a leading slash.
		 */
		@POST("appApi/dtcOrder/payOrder")
		Call<DtcOrderPayInfoEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:去支付页生成支付方式*/
	public interface ApiGetPayInfo {

		/**
		 * Posts to confirmOrderPayTypePingPayBrand and returns OrderPayInfoEntity.
		 */
		@POST("api/cola/app/order/confirmOrderPayTypePingPayBrand")
		Call<OrderPayInfoEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:找人代下单生成支付方式*/
	public interface ApiGetPayTypeListInsteadOrder {

		/**
		 * OrderPayTypeListEntity is shared by five pay-type calls.
		 */
		@POST("api/cola/app/order/vaiNew/yrd/pay/type")
		Call<OrderPayTypeListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单配送完成生成支付方式*/
	public interface ApiGetPayTypeListDtcL3 {

		/**
		 * Posts to payment/modes and returns OrderPayTypeListEntity.
		 */
		@POST("/api/order/payment/modes")
		Call<OrderPayTypeListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单配送中生成支付方式*/
	public interface ApiGetPayTypeListDtc {

		/**
		 * A relative GET, so the map becomes query parameters.
		 */
		@GET("appApi/dtcOrder/payChannelType")
		Call<OrderPayTypeListEntity> getCall(@QueryMap() Map<String, String> query);
	}
	/**API:去交付 获取支付方式*/
	public interface ApiGetPayTypeListDtcNew {

		/**
		 * A GET on payChannelTypeNew; its reply class matches the older payChannelType call.
		 */
		@GET("appApi/dtcOrder/payChannelTypeNew")
		Call<OrderPayTypeListEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:去支付页生成支付方式*/
	public interface ApiGetPayTypeList {

		/**
		 * Posts to getPayTypeConPingPayBrand and returns OrderPayTypeListEntity.
		 */
		@POST("api/cola/app/order/getPayTypeConPingPayBrand")
		Call<OrderPayTypeListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取微信或支付宝支付的连接*/
	public interface ApiGetPayUrl {

		/**
		 * Posts to getPayUrl and returns FanXingEntity.
		 */
		@POST("/api/cola/app/order/getPayUrl")
		Call<FanXingEntity> getCall(@Body() Map<String, String> query);
	}

	/***API:找人代下单提交订单*/
	public interface ApiOrderYRDSub {

		/**
		 * Posts to yrd/create and returns OrderSubSuccessEntity.
		 */
		@POST("/api/cola/app/order/vaiNew/yrd/create")
		Call<OrderSubSuccessEntity> getCall(@Body() Map<String, String> query);
	}

	/***API:提交订单*/
	public interface ApiOrderSub {

		/**
		 * Posts to vaiNew/create and returns OrderSubSuccessEntity.
		 */
		@POST("/api/cola/app/order/vaiNew/create")
		Call<OrderSubSuccessEntity> getCall(@Body() Map<String, String> query);
	}

	/***API:提交订单配送中重新结算*/
	public interface ApiOrderSettleStock {

		/**
		 * Posts to the same settle path as the next interface, but reads the reply as
		 * FanXingEntity.
		 */
		@POST("/api/cola/app/order/vaiNew/settle")
		Call<FanXingEntity> getCall(@Body() Map<String, Object> query);
	}

	/***API:订单快速购买结算*/
	public interface ApiOrderSettle {

		/**
		 * The same settle path as above, read into FillOrderEntity.
		 */
		@POST("/api/cola/app/order/vaiNew/settle")
		Call<FillOrderEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:订单取消*/
	public interface ApiOrderCancel {

		/**
		 * Posts to vaiNew/cancel; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/order/vaiNew/cancel")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:提交评价*/
	public interface ApiGetPjStatus {

		/**
		 * Posts to order/comment; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/order/comment")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:查看订单日志*/
	public interface ApiGetOrderLog {

		/**
		 * Posts to order/trace and returns OrderStatusEntity.
		 */
		@POST("/api/cola/app/order/trace")
		Call<OrderStatusEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取组合订单详情*/
	public interface ApiGetGroupOrderDetail {

		/**
		 * Posts to the same detail path as the next interface, read as GroupOrderDetailEntity.
		 */
		@POST("/api/cola/app/order/detail")
		Call<GroupOrderDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取订单详情*/
	public interface ApiGetOrderDetail {

		/**
		 * The same detail path as above, read into OrderDetailEntity.
		 */
		@POST("/api/cola/app/order/detail")
		Call<OrderDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取可乐订单可用优惠券接口*/
	public interface ApiColaGoodsCouponList {

		/**
		 * Posts to coupons/orderVoucher and returns ColaCouponsEntity.
		 */
		@POST("/api/cola/app/coupons/orderVoucher")
		Call<ColaCouponsEntity> getCall(@Body() Map<String, String> query);
	}


	/**API:获取品牌优惠券可用商品id列表*/
	public interface ApiGoodsCouponList {

		/**
		 * CouponsFlEntity is shared with four other coupon calls.
		 */
		@POST("/api/cola/app/coupons/goodsCouponListBrand")
		Call<CouponsFlEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:根据商品获取优惠券返利信息*/
	public interface ApiGetGsbProList {

		/**
		 * Posts to rebateGsbProList under user/coupon and returns CouponsFlEntity.
		 */
		@POST("/api/cola/app/user/coupon/rebateGsbProList")
		Call<CouponsFlEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取平台券列表*/
	public interface ApiGetPlatCouponList {

		/**
		 * Posts to rebateGsbList and returns CouponsFlEntity.
		 */
		@POST("/api/cola/app/coupons/rebateGsbList")
		Call<CouponsFlEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取历史优惠券列表*/
	public interface ApiGetGsbHistoryList {

		/**
		 * Posts to historyVoucher and returns CouponsFlEntity.
		 */
		@POST("/api/cola/app/coupons/historyVoucher")
		Call<CouponsFlEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:品牌券包优惠券信息*/
	public interface ApiGetQueryCouponList {

		/**
		 * Posts to queryCouponBag under goodsOrder and returns QueryCouponBagEntity.
		 */
		@POST("/appApi/goodsOrder/queryCouponBag")
		Call<QueryCouponBagEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取优惠券列表*/
	public interface ApiGetGsbList {

		/**
		 * Posts to voucherList and returns CouponsFlEntity.
		 */
		@POST("/api/cola/app/coupons/voucherList")
		Call<CouponsFlEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:可乐身份修改密码*/
	public interface ApiChangePwd {

		/**
		 * Posts to changePassword; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/changePassword")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:可乐身份请求维修*/
	public interface ApiRepair {

		/**
		 * Posts to user/repair; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/repair")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:积分以及红点*/
	public interface ApiReddotAndIntergralQuery {

		/**
		 * Posts to order/total and returns ReddotAndIntergralQueryEntity.
		 */
		@POST("/api/cola/app/order/total")
		Call<ReddotAndIntergralQueryEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:我的个人资料*/
	public interface ApiUserProfile {

		/**
		 * Posts to user/profile and returns UserProfileRespEntity.
		 */
		@POST("/api/cola/app/user/profile")
		Call<UserProfileRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:上传图片   没有存Cola库*/
	public interface ApiImgUpload {

		/**
		 * Multipart with one part map; each key names a part, and a null value fails the call.
		 */
		@Multipart
		@POST("api/cola/app/common/file/upload")
		Call<UploadEntity> myUpload(@PartMap Map<String, RequestBody> files);
	}

	/**API:上传图片 存Cola库*/
	public interface ApiImgUploadCola {

		/**
		 * Two part maps are merged into one multipart body, params1 first and then params2.
		 */
		@Multipart
		@POST("api/cola/app/common/file/colaUpload")
		Call<UploadEntity> myUpload(@PartMap Map<String, RequestBody> params1,
									@PartMap Map<String, RequestBody> params2);

	}

	/**API:统一获取主页Banner广告图、推荐品牌、活动列表、优惠券、库存*/
	public interface ApiMainPageBanner {

		/**
		 * Shares MainPageDataRespEntity with indexV2 below, but uses a different path.
		 */
		@POST("/api/cola/app/goodsVai/findAllCarouselList")
		Call<MainPageDataRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:统一获取主页Banner广告图、推荐品牌、活动列表、优惠券、库存*/
	public interface ApiMainPageData {

		/**
		 * Posts to indexV2 and returns MainPageDataRespEntity.
		 */
		@POST("/api/cola/app/goodsVai/indexV2")
		Call<MainPageDataRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:找人代下单和找业代下单的确认订单接口*/
	public interface ApiGetYDOrderConfirm {

		/**
		 * Returns FillOrderEntity, like the quick-buy settle call.
		 */
		@POST("/api/cola/yrd/app/order/affirmOrder")
		Call<FillOrderEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:找人代下单和找业代下单的取消订单*/
	public interface ApiGetYDOrderCancel {

		/**
		 * Posts to cancelOrder under yrd/app/order.
		 */
		@POST("/api/cola/yrd/app/order/cancelOrder")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:找人代下单和找业代下单的订单列表*/
	public interface ApiGetYDOrderList {

		/**
		 * Posts to findYrdOrder and returns InsteadOrderEntity.
		 */
		@POST("/api/cola/yrd/app/order/findYrdOrder")
		Call<InsteadOrderEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取订单列表*/
	public interface ApiGetOrderList {

		/**
		 * Posts to order/list and returns OrderListEntity.
		 */
		@POST("/api/cola/app/order/list")
		Call<OrderListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:清空历史搜索日志接口*/
	public interface ApiClearSearch {

		/**
		 * Posts to search/clear; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/goods/search/clear")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:餐饮搜索商品列表*/
	public interface ApiGetSearchProCater {

		/**
		 * Shares ProductListEntity with the other product list calls.
		 */
		@POST("/api/cola/app/goodsCatering/searchCaterGoodsList")
		Call<ProductListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:商品搜索列表接口*/
	public interface ApiGetSearchPro {

		/**
		 * Posts to platGoods/search and returns ProductListEntity.
		 */
		@POST("/api/cola/app/goodsVai/platGoods/search")
		Call<ProductListEntity> getCall(@Body() Map<String, String> query);
	}


	/**API:获取搜索日志*/
	public interface ApiGetSearchLog {

		/**
		 * Posts to search/log and returns SearchHistoryEntity.
		 */
		@POST("/api/cola/app/goods/search/log")
		Call<SearchHistoryEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:修改购物车数量*/
	public interface ApiGetCartChange {

		/**
		 * Posts to the cart add path, whose reply is AddNumToCodeEntity.
		 */
		@POST("/api/cola/app/cart/vaiNew/add")
		Call<AddNumToCodeEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取用户商品*/
	public interface ApiGetUserGoods {

		/**
		 * Posts to getUserGoods and returns GetGoodsIdEntity.
		 */
		@POST("/api/cola/app/goodsVai/getUserGoods")
		Call<GetGoodsIdEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取购物车数量*/
	public interface ApiGetCartNum {

		/**
		 * Posts to cart vaiNew/count and returns CartNumEntity.
		 */
		@POST("/api/cola/app/cart/vaiNew/count")
		Call<CartNumEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取单品商品详情-餐饮*/
	public interface ApiProHdDetailCater {

		/**
		 * Shares HdProductDetailEntity with activityDetail below.
		 */
		@POST("/api/cola/app/goodsCatering/activity/getList")
		Call<HdProductDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:平台获取商品详情*/
	public interface ApiPlatProHdDetail {

		/**
		 * Posts to plat/campaign/details and returns PlatHdProductDetailEntity.
		 */
		@POST("/api/cola/app/goodsVai/plat/campaign/details")
		Call<PlatHdProductDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取商品详情*/
	public interface ApiProHdDetail {

		/**
		 * Posts to goods/activityDetail and returns HdProductDetailEntity.
		 */
		@POST("/api/cola/app/goods/activityDetail")
		Call<HdProductDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:餐饮获取商品详情*/
	public interface ApiProDetailCater {

		/**
		 * Shares DpProductDetailEntity with platGoods/details below.
		 */
		@POST("/api/cola/app/goodsCatering/platGoods/details")
		Call<DpProductDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取商品组合库存*/
	public interface ApiProGroupStock {

		/**
		 * Posts to platMenu/groupStock and returns ProductGroupStockEntity.
		 */
		@POST("/api/cola/app/goodsVai/platMenu/groupStock")
		Call<ProductGroupStockEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取商品组合列表*/
	public interface ApiProGroupDetail {

		/**
		 * Posts to platMenu/groupList and returns ProductGroupDetailEntity.
		 */
		@POST("/api/cola/app/goodsVai/platMenu/groupList")
		Call<ProductGroupDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取商品详情*/
	public interface ApiProDetail {

		/**
		 * Posts to platGoods/details and returns DpProductDetailEntity.
		 */
		@POST("/api/cola/app/goodsVai/platGoods/details")
		Call<DpProductDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取商品列表-餐饮*/
	public interface ApiProListCater {

		/**
		 * Posts to the catering platGoods/list path and returns ProductListEntity.
		 */
		@POST("/api/cola/app/goodsCatering/platGoods/list")
		Call<ProductListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取商品列表*/
	public interface ApiProList {

		/**
		 * Posts to goodsVai/platGoods/list and returns ProductListEntity.
		 */
		@POST("/api/cola/app/goodsVai/platGoods/list")
		Call<ProductListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:根据优惠券获取商品主键id列表*/
	public interface ApiPromoList {

		/**
		 * A host-root path under /api/pro, outside the /api/cola prefix.
		 */
		@POST("/api/pro/promoList")
		Call<ProductListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取品牌-餐饮*/
	public interface ApiProductNameCater {

		/**
		 * Shares BrandListEntity with platMenu/list below.
		 */
		@POST("/api/cola/app/goodsCatering/platMenu/list")
		Call<BrandListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取品牌列表*/
	public interface ApiProductName {

		/**
		 * Posts to platMenu/list and returns BrandListEntity.
		 */
		@POST("/api/cola/app/goodsVai/platMenu/list")
		Call<BrandListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:验证码登录*/
	public interface ApiUserLoginCheckCode {

		/**
		 * Posts to byCheckcode/v1.1 and returns LoginEntity.
		 */
		@POST("/api/cola/app/user/login/byCheckcode/v1.1")
		Call<LoginEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:密码登录*/
	public interface ApiUserLogin {

		/**
		 * Posts to byPassword/v1.1 and returns LoginEntity.
		 */
		@POST("/api/cola/app/user/login/byPassword/v1.1")
		Call<LoginEntity> getCall(@Body() Map<String, String> query);
	}

	/**API：下载*/
	public interface ApiDownload {

		@GET
		@Streaming
		Call<ResponseBody> downloadApk(@Url String url);
	}

	/**API:通用请求*/
	public interface ApiCommon {

		/**
		 * Returns an Observable, so an RxJava 1 call adapter must be registered. Each subscription
		 * sends a new request, and the raw ResponseBody must be closed by the subscriber. The
		 * encoded path keeps slashes as given.
		 */
		@POST("{url}")
		Observable<ResponseBody> doCommonPost(@Path(value = "url", encoded = true) String url, @Body() Map<String, String> params);
	}


	/**API:额度查询*/
	public interface ApiLoanSpareMoneyQuery {

		/**
		 * Posts to credit/queryCredit and returns CreditQueryRespEntity.
		 */
		@POST("api/cola/app/goodsVai/credit/queryCredit")
		Call<CreditQueryRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:配送地址列表*/
	public interface ApiDtcDeliveryAddrs {

		/**
		 * Posts to delivery/address under goodsOrder and returns DtcDeliveryAddrsRespEntity.
		 */
		@POST("/appApi/goodsOrder/delivery/address")
		Call<DtcDeliveryAddrsRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:扫一扫进入主界面扫记录*/
	public interface ApiScanQrcode {

		/**
		 * Posts to the same scanQrcode path as the next interface, read here as PersonEntity.
		 */
		@POST("api/cola/app/goodsVai/scanQrcode")
		Call<PersonEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:扫码退货*/
	public interface ApiScanQrCodeCola {

		/**
		 * The same scanQrcode path as above, read into ColaScanEntity.
		 */
		@POST("api/cola/app/goodsVai/scanQrcode")
		Call<ColaScanEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:条码查询接口*/
	public interface ApiScanBarcode {

		/**
		 * Returns PersonEntity like the first scanQrcode call, but posts to scanBarcode.
		 */
		@POST("/api/cola/app/goodsVai/scanBarcode")
		Call<PersonEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取积分明细列表接口*/
	public interface ApiIntergralDetailList {

		/**
		 * Posts to clerk/integral and returns IntergralDetailListRespEntity.
		 */
		@POST("/api/cola/app/user/clerk/integral")
		Call<IntergralDetailListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取返利券数量*/
	public interface ApiFanliQuanTongJi {

		/**
		 * A relative path appended to the base URL path.
		 */
		@POST("xxxxxxxxxx")
		Call<FanLiQuanTongJiRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取公司返利券url*/
	public interface ApiGetGsbUrl {

		/**
		 * Posts to h5/gsb/h5 and returns GSBFLURLEntity.
		 */
		@POST("/api/cola/app/user/h5/gsb/h5")
		Call<GSBFLURLEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:契约任务详情展示*/
	public interface ApiShowContractTaskDetail {

		/**
		 * Posts to showContractTaskDetail under user/h5.
		 */
		@POST("/api/cola/app/user/h5/contractTask/showContractTaskDetail")
		Call<ShowContractTaskDetailEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:手机端主页接口获取菜单*/
	public interface ApiUpdateMineMenus {

		/**
		 * Posts to user/menulist and returns ApiMineMenusRespEntity.
		 */
		@POST("/api/cola/app/user/menulist")
		Call<ApiMineMenusRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:领取优惠券接口*/
	public interface ApiGetCoupon {

		/**
		 * Posts to coupons/receive; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/coupons/receive")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通过订单id直接获取支付连接*/
	public interface ApiGetOrderPayInOrderlist {

		/**
		 * Posts to getPayUrlByOrderId and returns OrderOnlinePayUrlEntity.
		 */
		@POST("/api/cola/app/order/getPayUrlByOrderId")
		Call<OrderOnlinePayUrlEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:下单时获取支付方式*/
	public interface ApiGetPayType {

		/**
		 * Posts to order/getPayType and returns OrderPayTypeEntity.
		 */
		@POST("/api/cola/app/order/getPayType")
		Call<OrderPayTypeEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:订单完成*/
	public interface ApiOrderFinish {

		/**
		 * Posts to dssFinish; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/order/dssFinish")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取订单支付方式*/
	public interface ApiGetPayMode {

		/**
		 * Posts to getPayModel and returns OrderPayModeRespEntity.
		 */
		@POST("/api/cola/app/order/getPayModel")
		Call<OrderPayModeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:判断当前上传图片的状态*/
	public interface ApiPhotoCheck {

		/**
		 * Posts to file/queryCheckInfo and returns PhotoCheckEntity.
		 */
		@POST("/api/cola/app/common/file/queryCheckInfo")
		Call<PhotoCheckEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:佐科堂*/
	public interface ApiGetZKTUrl {

		/**
		 * A relative path under user/search.
		 */
		@POST("api/cola/app/user/search/contractNew")
		Call<ZktInfoEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:佐科堂合同信息*/
	public interface ApiProtocolList {

		/**
		 * Two query values, each omitted when null and percent-encoded otherwise.
		 */
		@GET("api/contractnew/klgoList")
		Call<ProtocolListEntity> getCall(@Query("userName") String user, @Query("type") String type);
	}

	/**API:佐科堂合同信息详情*/
	public interface ApiProtocolDetail {

		/**
		 * A single id query value; a null id omits it.
		 */
		@GET("api/contractnew/detail")
		Call<ProtocolDetailEntity> getCall(@Query("id") String user);
	}

	/**API:公司点券记录列表*/
	public interface ApiRebateList {

		/**
		 * Posts to rebate/list, with the map parameter named params.
		 */
		@POST("api/cola/app/goodsVai/rebate/list")
		Call<RebateListEntity> getCall(@Body() Map<String, String> params);
	}

	/**API:公司点券使用记录列表*/
	public interface ApiRebateDetailUsed {

		/**
		 * Posts to rebate/useList and returns RebateDetailUsedEntity.
		 */
		@POST("api/cola/app/goodsVai/rebate/useList")
		Call<RebateDetailUsedEntity> getCall(@Body() Map<String, String> params);
	}

	/**API:佐科堂合同信息提交*/
	public interface ApiProtocolSubmit {

		/**
		 * A GET with five separate query values; any null one is left out of the URL, and the rest
		 * are percent-encoded.
		 */
		@GET("api/contractnew/klgoSubmit")
		Call<BaseEntityZKT> getCall(@Query("userName") String userName,
									@Query("signImg") String signImg,
									@Query("id") String id,
									@Query("result") String result,
									@Query("remark") String remark);
	}

	/**API:上传文件*/
	public interface ApiSignUpload {

		/**
		 * Multipart with one part map; each key names a part.
		 */
		@Multipart
		@POST("api/contractnew/upload")
		Call<SignUploadEntity> myUpload(@PartMap Map<String, RequestBody> map);
	}

	/**API:约领伙检查是否有未领取的红包*/
	public interface ApiYeyunGetRedPocketWindow {

		/**
		 * An absolute URL posting to checkNotification.
		 */
		@POST("https://wallet-api.example/coconut/api/app/checkNotification")
		Call<YeYunRedPocketWindowRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙红包列表*/
	public interface ApiYeyunRedPocketList {

		/**
		 * An absolute URL posting to listBonus.
		 */
		@POST("https://wallet-api.example/coconut/api/app/listBonus")
		Call<YeyunRedPocketListRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙红包信息汇总*/
	public interface ApiBonusSumInfo {

		/**
		 * An absolute URL posting to bonusSumInfo.
		 */
		@POST("https://wallet-api.example/coconut/api/app/bonusSumInfo")
		Call<YeYunRedPocketSumInfoRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙查询绑定的银行卡*/
	public interface ApiBankCardsByCus {

		/**
		 * An absolute URL posting to listCardByCustomer.
		 */
		@POST("https://wallet-api.example/coconut/api/app/listCardByCustomer")
		Call<YeyunBankCardListByCusRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙查询银行卡信息接口*/
	public interface ApiBankCardsByCusYouYun {

		/**
		 * A GET to an absolute URL under yococo.
		 */
		@GET("https://wallet-api.example/coconut/api/yococo/queryBindCard")
		Call<BaseEntity> getCall(@QueryMap() Map<String, String> map);
	}

	/**API:约领伙红包详情*/
	public interface ApiRedPocketDetail {

		/**
		 * An absolute URL posting to bonusDetail.
		 */
		@POST("https://wallet-api.example/coconut/api/app/bonusDetail")
		Call<YeyunRedPocketDetailRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙提现接口*/
	public interface ApiYeyunCashOut {

		/**
		 * Shares YeyunCashOutRespEntity with the yococo withdraw call below.
		 */
		@POST("https://wallet-api.example/coconut/api/app/withDrawNew")
		Call<YeyunCashOutRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙提现接口*/
	public interface ApiYeyunCashOutYouYun {

		/**
		 * An absolute URL under yococo with the same reply class as withDrawNew.
		 */
		@POST("https://wallet-api.example/coconut/api/yococo/withdraw")
		Call<YeyunCashOutRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙银行卡绑定接口*/
	public interface ApiYeyunCardBind {

		/**
		 * An absolute URL posting to common/regist.
		 */
		@POST("https://wallet-api.example/coconut/api/common/regist")
		Call<BaseEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙银行卡绑定接口*/
	public interface ApiShanXiYeyunCardBind {

		/**
		 * An absolute URL posting to yococo/addBankCard.
		 */
		@POST("https://wallet-api.example/coconut/api/yococo/addBankCard")
		Call<BaseEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙银行卡解绑接口*/
	public interface ApiYeyunCardUnBind {

		/**
		 * An absolute URL posting to app/removeCard.
		 */
		@POST("https://wallet-api.example/coconut/api/app/removeCard")
		Call<BaseEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙银行卡解绑接口*/
	public interface ApiShanXiYeyunCardUnBind {

		/**
		 * An absolute URL posting to yococo/removeBankCard.
		 */
		@POST("https://wallet-api.example/coconut/api/yococo/removeBankCard")
		Call<BaseEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:约领伙红包查询接口*/
	public interface ApiYeyunRedPoecketListNum {

		/**
		 * An absolute URL posting to bonusStatusByCustomer.
		 */
		@POST("https://wallet-api.example/coconut/api/app/bonusStatusByCustomer")
		Call<YeyunRedPocketListNumRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:银行信息搜索*/
	public interface ApiYeyunBankNameListSearch {

		/**
		 * An absolute URL posting to selectByBankName.
		 */
		@POST("https://wallet-api.example/coconut/api/app/selectByBankName")
		Call<YeyunBankNameListRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:测试*/
	public interface ApiColaPriceCalcTest {

		/**
		 * Posts to dsdOrderCheck and returns TestOrderEntity.
		 */
		@POST("/api/cola/app/order/dsdOrderCheck")
		Call<TestOrderEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:新对账接口*/
	public interface ApiReconliationList {

		/**
		 * Posts to reconciliationList and returns ReconciliationEntity.
		 */
		@POST("/api/cola/app/user/reconciliationList")
		Call<ReconciliationEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:对账确认*/
	public interface ApiReconliationConfirm {

		/**
		 * Posts to confirmReconciliation; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/confirmReconciliation")
		Call<BaseEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:业代订单详情列表,直营等不用*/
	public interface ApiDsdOrderDetail {

		/**
		 * Posts to dsdDetail and returns OdpOrderDetailEntity.
		 */
		@POST("/api/cola/app/order/dsdDetail")
		Call<OdpOrderDetailEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:订单提醒*/
	public interface ApiOrderTips {

		/**
		 * Posts to overTimeOrderList and returns OrderOverTimeRespEntity.
		 */
		@POST("/api/cola/app/order/overTimeOrderList")
		Call<OrderOverTimeRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:优惠券提醒*/
	public interface ApiCouponTips {

		/**
		 * Posts to getCouponRemsetInfo and returns CouponOverTimeRespEntity.
		 */
		@POST("/api/cola/app/coupons/getCouponRemsetInfo")
		Call<CouponOverTimeRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:订单类型2*/
	public interface ApiDtcOrderListDss {

		/**
		 * A GET on orderList, which the next interface and the suggest list also use. Object query
		 * values are sent through toString.
		 */
		@GET("/appApi/dtcOrder/orderList")
		Call<OrderListEntity> getCall(@QueryMap() Map<String, Object> map);
	}

	/**API:订单类型*/
	public interface ApiDtcOrderList {

		/**
		 * The same orderList GET as above, read into DtcOrderListRespEntity.
		 */
		@GET("/appApi/dtcOrder/orderList")
		Call<DtcOrderListRespEntity> getCall(@QueryMap() Map<String, Object> map);
	}

	/**API:提交订单*/
	public interface ApiDtcOrderCreate {

		/**
		 * orderSubmit is shared with the two multi-customer submit calls.
		 */
		@POST("/appApi/dtcOrder/orderSubmit")
		Call<DtcOrderCreateRespEntity> getCall(@Body() Map<String, Object> map);
	}

	/**API:订单结算*/
	public interface ApiDtcOrderSetttle {

		/**
		 * orderSettle is shared with two other settle declarations.
		 */
		@POST("/appApi/dtcOrder/orderSettle")
		Call<DtcOrderSettleRespEntity> getCall(@Body() Map<String, Object> map);
	}

	/**API:取消订单*/
	public interface ApiDtcOrderCancel {

		/**
		 * Posts to cancelOrder with an Object-valued body.
		 */
		@POST("/appApi/dtcOrder/cancelOrder")
		Call<BaseEntity> getCall(@Body() Map<String, Object> map);
	}

	/**API:订单详情*/
	public interface ApiDtcOrderDetail {

		/**
		 * A GET on orderDetail with an Object-valued query map, whose values are converted with
		 * toString.
		 */
		@GET("/appApi/dtcOrder/orderDetail")
		Call<DtcOrderDetailRespEntity> getCall(@QueryMap() Map<String, Object> map);
	}

	/**API:订单多客户取消订单*/
	public interface ApiNewDsdOrderCancel {

		/**
		 * Posts to goodsOrder/cancelOrder; the next interface uses the host-root /api/order path
		 * instead.
		 */
		@POST("/appApi/goodsOrder/cancelOrder")
		Call<BaseEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:订单多客户取消订单*/
	public interface ApiNewDsdOrderCancelL3 {

		/**
		 * Posts to platOrderCancel under /api/order.
		 */
		@POST("/api/order/platOrderCancel")
		Call<BaseEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:订单多客户确认签收*/
	public interface ApiNewDsdOrderDelivConfirm {

		/**
		 * Shares NewDsdOrderDelivConfirmRespEntity with platConfirm below.
		 */
		@POST("/appApi/goodsOrder/delivered/confirm")
		Call<NewDsdOrderDelivConfirmRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:订单多客户确认签收*/
	public interface ApiNewDsdOrderDelivConfirmL3 {

		/**
		 * Posts to platConfirm and returns NewDsdOrderDelivConfirmRespEntity.
		 */
		@POST("/api/order/platConfirm")
		Call<NewDsdOrderDelivConfirmRespEntity> getCall(@Body() Map<String, String> map);
	}

	/**API:订单推荐理由*/
	public interface ApiYjddRecmdReason {

		/**
		 * A GET with Object query values, each converted with toString.
		 */
		@GET("/appApi/recommend/order/orderRecommendReason")
		Call<JyddRecmdReasonsRespEntity> getCall(@QueryMap() Map<String, Object> query);
	}

	/**API:订单多客户确认订单*/
	public interface ApiJyddDssGoodsConfirm {

		/**
		 * A relative path with an Object-valued body.
		 */
		@POST("api/cola/app/order/vaiNew/recommend/dssConfirm")
		Call<JyddDssGoodsConfirmRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:订单商品智能推荐详情*/
	public interface ApiOrderGoodsDetailSuggest {

		/**
		 * A relative GET, with Object query values converted with toString.
		 */
		@GET("appApi/recommend/order/clientSide/detail")
		Call<OrderGoodsDetailSuggestRespEntity> getCall(@QueryMap() Map<String, Object> query);
	}

	/**API:订单智能拉起*/
	public interface ApiDssDsdOrderListSuggest {

		/**
		 * Shares its reply class with the orderList-based suggest call below.
		 */
		@GET("/appApi/recommend/order/clientSide/orderList")
		Call<DssDsdOrderListSuggestListRespEntity> getCall(@QueryMap() Map<String, Object> query);
	}

	/**API:订单智能推荐列表*/
	public interface ApiDtcOrderListSuggest {

		/**
		 * The same orderList path as the other dtcOrder list calls, read into
		 * DssDsdOrderListSuggestListRespEntity.
		 */
		@GET("/appApi/dtcOrder/orderList")
		Call<DssDsdOrderListSuggestListRespEntity> getCall(@QueryMap() Map<String, Object> query);
	}

	/**API:新直营下单*/
	public interface ApiNewDsdGoodsList {

		/**
		 * goods/getList is declared four times with different reply models.
		 */
		@POST("/appApi/goods/getList")
		Call<NewDsdGoodsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:新直营下单*/
	public interface ApiNewDsdGoodsListDSS {

		/**
		 * The same getList path as above, read into ProductListEntity.
		 */
		@POST("/appApi/goods/getList")
		Call<ProductListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:新直营获取左侧分类*/
	public interface ApiNewDsdLeftCate {

		/**
		 * getCategoryList is declared three times; this one reads LeftCateListRespEntity.
		 */
		@POST("/appApi/klgoCategory/getCategoryList")
		Call<LeftCateListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:购物车规则*/
	public interface ApiNewDsdShopcartGoodsOrderSettleRuleText {

		/**
		 * A GET on getMinimumDelivery and returns
		 * NewDsdShopcartGoodsOrderSettleRuleTextRespEntity.
		 */
		@GET("/appApi/dtcOrder/getMinimumDelivery")
		Call<NewDsdShopcartGoodsOrderSettleRuleTextRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:获取满减金额*/
	public interface ApiNewDsdOrderSettleL3 {

		/**
		 * The same orderSettle path as the settle calls, read into NewDsdOrderSettleL3RespEntity.
		 */
		@POST("/appApi/dtcOrder/orderSettle")
		Call<NewDsdOrderSettleL3RespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:购物车*/
	public interface ApiNewDsdShopcartGoodsList {

		/**
		 * shoppingCart/goodsList is declared three times with different models.
		 */
		@POST("/appApi/shoppingCart/goodsList")
		Call<DsdCartListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:购物车*/
	public interface ApiNewDsdShopcartGoodsListL3Replace {

		/**
		 * Identical in path and reply type to the interface above.
		 */
		@POST("/appApi/shoppingCart/goodsList")
		Call<DsdCartListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:购物车*/
	public interface ApiNewDsdShopcartGoodsListL3ReplaceDss {

		/**
		 * The same cart path as above, read into CartListEntity.
		 */
		@POST("/appApi/shoppingCart/goodsList")
		Call<CartListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直营获取左侧菜单*/
	public interface ApiNewDsdLeftCateL3 {

		/**
		 * Identical in path and reply type to the earlier category call.
		 */
		@POST("/appApi/klgoCategory/getCategoryList")
		Call<LeftCateListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:直营获取左侧菜单*/
	public interface ApiNewDsdLeftCateL3Dss {

		/**
		 * The same category path as above, read into BrandListEntity.
		 */
		@POST("/appApi/klgoCategory/getCategoryList")
		Call<BrandListEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户获取商品*/
	public interface ApiNewDsdGoodsListL3 {

		/**
		 * The same getList path as above, read into NewDsdGoodsListRespEntity.
		 */
		@POST("/appApi/goods/getList")
		Call<NewDsdGoodsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户获取商品*/
	public interface ApiNewDsdGoodsListL3Dss {

		/**
		 * Identical to the interface above in path and reply type.
		 */
		@POST("/appApi/goods/getList")
		Call<NewDsdGoodsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户获取商品详情*/
	public interface ApiNewDsdGoodsDetailSkusL3 {

		/**
		 * A host-root path under /api/goods, outside appApi.
		 */
		@POST("/api/goods/detail")
		Call<NewDsdGoodsDetailSkusL3RespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户加入购物车*/
	public interface ApiNewDsdGoodAddCart {

		/**
		 * Its twin below has the same path and reply type.
		 */
		@POST("/appApi/shoppingCart/addCart")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户加入购物车*/
	public interface ApiNewDsdGoodAddCartL3 {

		/**
		 * Identical to the addCart interface above.
		 */
		@POST("/appApi/shoppingCart/addCart")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户删除购物车*/
	public interface ApiNewDsdCartDel {

		/**
		 * Its twin below has the same path and reply type.
		 */
		@POST("/appApi/shoppingCart/deleteGoods")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户删除购物车*/
	public interface ApiNewDsdCartDelL3 {

		/**
		 * Identical to the deleteGoods interface above.
		 */
		@POST("/appApi/shoppingCart/deleteGoods")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户结算订单*/
	public interface ApiNewDsdOrderSettle {

		/**
		 * The same orderSettle path, read into DtcOrderSettleRespEntity.
		 */
		@POST("/appApi/dtcOrder/orderSettle")
		Call<DtcOrderSettleRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:多客户提交订单*/
	public interface ApiNewDsdOrderCreate {

		/**
		 * The same orderSubmit path with a leading slash, read into DtcOrderCreateRespEntity.
		 */
		@POST("/appApi/dtcOrder/orderSubmit")
		Call<DtcOrderCreateRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:多客户提交订单*/
	public interface ApiNewDsdOrderCreateL3 {

		/**
		 * Has no leading slash, so it matches the other orderSubmit calls only when the base URL
		 * has no path of its own.
		 */
		@POST("appApi/dtcOrder/orderSubmit")
		Call<DtcOrderCreateL3RespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:直营订单列表*/
	public interface ApiNewDsdOrderList {

		/**
		 * A GET on orderList with a plain string query map.
		 */
		@GET("/appApi/dtcOrder/orderList")
		Call<DtcOrderListRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:多客户主页请求我的喜欢*/
	public interface ApiNewDsdMainPageGoodsLike {

		/**
		 * Posts to getCustomerLikeList and returns NewDsdGoodsLikeRespEntity.
		 */
		@POST("/appApi/goods/getCustomerLikeList")
		Call<NewDsdGoodsLikeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户订单确认页，请求收货地址信息*/
	public interface ApiNewDsdDeliveryAddr {

		/**
		 * Posts to getCustomerInfo and returns NewDsdOrderSettleDeliveryInfoRespEntity.
		 */
		@POST("/appApi/goods/getCustomerInfo")
		Call<NewDsdOrderSettleDeliveryInfoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户获取订单详情*/
	public interface ApiNewDsdOrderDetail {

		/**
		 * A GET on orderDetail, so the keys go into the query string.
		 */
		@GET("/appApi/dtcOrder/orderDetail")
		Call<NewDsdOrderDetailRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:多客户获取订单详情*/
	public interface ApiNewDsdOrderDetailL3 {

		/**
		 * The same orderDetail path as the GET calls, but sent as POST with a body map, so no
		 * query string is built.
		 */
		@POST("/appApi/dtcOrder/orderDetail")
		Call<DtcOrderDetailL3PlatRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户获取商品详情*/
	public interface ApiNewDsdPrdDetail {

		/**
		 * Posts to getSkuDetail and returns NewDsdProdDetailRespEntity.
		 */
		@POST("/appApi/goods/getSkuDetail")
		Call<NewDsdProdDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户优惠券列表*/
	public interface ApiNewDsdCouponList {

		/**
		 * An Object-valued body under goodsOrder.
		 */
		@POST("/appApi/goodsOrder/queryCouponList")
		Call<NewDsdCouponRespEntity> getCall(@Body() Map<String, Object> query);
	}

	/**API:多客户凑单档位说明*/
	public interface ApiNewDsdOrderMergeLevelList {

		/**
		 * Posts to queryAddOnItemSkuDesc, the sibling of queryAddOnItemSku.
		 */
		@POST("/appApi/goods/queryAddOnItemSkuDesc")
		Call<NewDsdOrderMergeLevelListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户凑单商品列表*/
	public interface ApiNewDsdOrderMergeGoodsList {

		/**
		 * Posts to queryAddOnItemSku and returns NewDsdOrderMergeGoodsListRespEntity.
		 */
		@POST("/appApi/goods/queryAddOnItemSku")
		Call<NewDsdOrderMergeGoodsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:合同通知*/
	public interface ApiContractNotice {

		/**
		 * Posts to contract/notice and returns ContractNoticeRespEntity.
		 */
		@POST("/api/cola/app/user/contract/notice")
		Call<ContractNoticeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户查看任务底部提示*/
	public interface ApiTaskNotice {

		/**
		 * Posts to saleAmt/remain under contractTask.
		 */
		@POST("/api/cola/app/user/task/contractTask/saleAmt/remain")
		Call<TaskNoticeRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:多客户确认商品关注按钮点击*/
	public interface ApiContractNoticeAction {

		/**
		 * Posts to confirm/upd/spu; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/user/contract/confirm/upd/spu")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:选品小助手*/
	public interface ApiYdOrderSuggestList {

		/**
		 * suggest/list sits beside detail, create and show under order/suggest.
		 */
		@POST("/api/cola/app/order/suggest/list")
		Call<YdOrderSuggestListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:选品小助手*/
	public interface ApiYdOrderSuggestListDetail {

		/**
		 * Posts to suggest/detail and returns YdOrderSuggestListDetailRespEntity.
		 */
		@POST("/api/cola/app/order/suggest/detail")
		Call<YdOrderSuggestListDetailRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:选品小助手*/
	public interface ApiYdOrderSuggestOrderCreate {

		/**
		 * Posts to suggest/create; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/order/suggest/create")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:选品小助手*/
	public interface ApiYdOrderSuggestTip {

		/**
		 * Posts to suggest/show and returns YdOrderSuggestTipRespEntity.
		 */
		@POST("/api/cola/app/order/suggest/show")
		Call<YdOrderSuggestTipRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:到家配送消息列表*/
	public interface ApiMessageListQd {

		/**
		 * Posts to message/list under home-distr and returns MsgQdRespEntity.
		 */
		@POST("/api/cola/home-distr/message/list")
		Call<MsgQdRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:支持通连的银行列表*/
	public interface ApiSupportBankNames {

		/**
		 * Posts to bank/support/list under yunst/card.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/card/bank/support/list")
		Call<SupportBankNameListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联绑定银行卡*/
	public interface ApiTongLianAccOpenBankBindConfirm {

		/**
		 * Posts to bindBankCardAndCreateMember; the apply variant below shares the name stem.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/person/bindBankCardAndCreateMember")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联绑定银行请求*/
	public interface ApiTongLianAccOpenBankNameBind {

		/**
		 * Posts to applyBindBankCardAndCreateMember and returns
		 * TongLianAccOpenBankNameBindRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/person/applyBindBankCardAndCreateMember")
		Call<TongLianAccOpenBankNameBindRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联信息*/
	public interface ApiTongLianAccountOpenFinalResult {

		/**
		 * A GET on query/account/result with a string query map.
		 */
		@GET("/api/cola/app/pay/jzb/yunst/member/query/account/result")
		Call<TongLianAccountOpenFinalResultRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:通联上传图片*/
	public interface ApiTongLianPictureUpload {

		/**
		 * Multipart with two part maps, files first then parts2; each key names a part.
		 */
		@Multipart
		@POST("api/cola/app/pay/jzb/yunst/member/upload/collectFile")
		Call<TongLianPictureUploadRespEntity> myUpload(@PartMap Map<String, RequestBody> files, @PartMap Map<String, RequestBody> parts2);
	}

	/**API:通联个人信息录入提交*/
	public interface ApiTongLianPersonalAccountCreate {

		/**
		 * A relative path, unlike most member calls in this block.
		 */
		@POST("api/cola/app/pay/jzb/yunst/member/person/create")
		Call<TongLianPersonalAccountCreateRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联银行列表*/
	public interface ApiTongLianAccountOpenBankName {

		/**
		 * A GET on member/bank/list with a string query map.
		 */
		@GET("/api/cola/app/pay/jzb/yunst/member/bank/list")
		Call<TongLianAccountOpenBankNameRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:通联的银行卡联行信息*/
	public interface ApiTongLianAccountOpenBranchBankName {

		/**
		 * Posts to bank/pay/list and returns TongLianAccountOpenBranchBankNameRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/bank/pay/list")
		Call<TongLianAccountOpenBranchBankNameRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:是不是通联支付*/
	public interface ApiTongLianCheckIfYunst {

		/**
		 * Posts to yunst/pay/check and returns TongLianCheckIfYunstRespEntity.
		 */
		@POST("/api/cola/app/order/yunst/pay/check")
		Call<TongLianCheckIfYunstRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:解绑通联的银行卡信息*/
	public interface ApiTongLianWalletCardUnbind {

		/**
		 * Posts to bankCard/unbind; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/bankCard/unbind")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联获取银行卡列表*/
	public interface ApiTongLianWalletCardList {

		/**
		 * Posts to bankCard/list and returns TongLianWalletCardListRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/bankCard/list")
		Call<TongLianWalletCardListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联绑定银行卡*/
	public interface ApiTongLianWalletBindCard {

		/**
		 * Posts to bankCard/bind/withdraw, one segment deeper than bankCard/bind.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/bankCard/bind/withdraw")
		Call<TongLianWalletBindCardRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取充值url*/
	public interface ApiTongLianWalletRechargePayAction {

		/**
		 * Posts to apply/deposit and returns TongLianWalletRechargePayActionRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/apply/deposit")
		Call<TongLianWalletRechargePayActionRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:提现验证码*/
	public interface ApiTongLianCashoutCapctha {

		/**
		 * Posts to payByBackSMS, next to payBySMS below.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS")
		Call<TongLianCashoutCaptchaRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:自由充值验证码*/
	public interface ApiTongLianForGroundCapctha {

		/**
		 * Posts to apply/payBySMS and returns TongLianForGroundCapcthaRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/apply/payBySMS")
		Call<TongLianForGroundCapcthaRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联获取钱包余额*/
	public interface ApiTongLianWalletAmount {

		/**
		 * A GET on query/balance with a string query map.
		 */
		@GET("/api/cola/app/pay/jzb/yunst/member/query/balance")
		Call<TongLianWalletAmountRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:通联解绑手机号*/
	public interface ApiTongLianWalletPhoneUnbind {

		/**
		 * Posts to unBind/phone; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/unBind/phone")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取对账单列表*/
	public interface ApiTongLianWalletBillsList {

		/**
		 * Posts to user/bill/list, which is a different path from bill/new/list below.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/user/bill/list")
		Call<TongLianWalletBillsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取新版账单列表*/
	public interface ApiTongLianWalletBillsNewList {

		/**
		 * bill/new/list is the sibling of the bill/new/detail GET earlier in the file.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/bill/new/list")
		Call<TongLianWalletBillsNewListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:充值支付状态*/
	public interface ApiTongLianWalletRechargePayOrderStatus {

		/**
		 * Posts to order/order/status/get; the path text is sent exactly as written.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/order/order/status/get")
		Call<TongLianWalletRechargeOrderStatusRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:个人实名认证*/
	public interface ApiTongLianPersonalRealNameRecg {

		/**
		 * Posts to auth/person; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/auth/person")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:个人开户状态*/
	public interface ApiTongLianPersonalAccountOpenStatus {

		/**
		 * Posts to account/flow/person, which extends the account/flow path used later.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/account/flow/person")
		Call<TongLianPersonalAccountOpenStatusRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:绑定提现快捷支付卡*/
	public interface ApiTongLianWalletFastPayCardBindApply {

		/**
		 * bind/apply extends the bankCard/bind path declared just below.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/bankCard/bind/apply")
		Call<FastPayCardBindApplyRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:绑定提现快捷支付卡最终结果*/
	public interface ApiTongLianWalletFastPayCardBindConfirm {

		/**
		 * Posts to bankCard/bind; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/bankCard/bind")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取通联余额中心信息*/
	public interface ApiTongLianYunstMemberInfo {

		/**
		 * Posts to yunst/pay/member/info under order.
		 */
		@POST("/api/cola/app/order/yunst/pay/member/info")
		Call<TongLianYunstMemberInfoRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取签署协议状态*/
	public interface ApiOsocSignStatus {

		/**
		 * The caller supplies the whole relative path, with slashes kept because it is encoded.
		 */
		@GET("{url}")
		Call<OsocSignStatusRespEntity> getCall(@Path(value = "url", encoded = true) String url);
	}

	/**API:秒杀校验*/
	public interface ApiKhhMiaoSha {

		/**
		 * An absolute URL on a separate host; the reply is typed as BaseEntityKhh, not BaseEntity.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/order/check")
		Call<BaseEntityKhh> getCall(@Body() Map<String, String> query);
	}

	/**API:礼物免单获取结果*/
	public interface ApiKhhGetGiftResult {

		/**
		 * An absolute URL returning KhhGetGiftEntity.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/cust/souvenirdrawresult")
		Call<KhhGetGiftEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:礼物免单点击提交*/
	public interface ApiKhhGetGift {

		/**
		 * An absolute URL; the reply is BaseEntityKhh.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/cust/souvenirdraw")
		Call<BaseEntityKhh> getCall(@Body() Map<String, String> query);
	}

	/**API:提交评论*/
	public interface ApiKhhPLSub {

		/**
		 * An absolute URL posting to cust/comment.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/cust/comment")
		Call<BaseEntityKhh> getCall(@Body() Map<String, String> query);
	}

	/**API:获取评论数据*/
	public interface ApiKhhPLData {

		/**
		 * An absolute URL returning KHHPLEntity.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/cust/commentslist")
		Call<KHHPLEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取中奖名单*/
	public interface ApiKhhPrizeData {

		/**
		 * An absolute URL returning PrizeEntity.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/cust/prizelist")
		Call<PrizeEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:签到*/
	public interface ApiKhhSignInData {

		/**
		 * An absolute URL; the path text sigin is sent as written.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/cust/sigin")
		Call<BaseEntityKhh> getCall(@Body() Map<String, String> query);
	}

	/**API:首页信息*/
	public interface ApiKhhIndexData {

		/**
		 * An absolute URL returning KhhMainPageEntity.
		 */
		@POST("https://live-meeting.example/customer-meeting/api/cust/index")
		Call<KhhMainPageEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取火炬大赛活动页面信息*/
	public interface ApiOlympicUtcScan {

		/**
		 * Posts to olympicUtcScanCode under koplus.
		 */
		@POST("/api/cola/app/koplus/olympicUtcScanCode")
		Call<OlympicUtcScanRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获取用户权限菜单*/
	public interface ApiUserMenuPermission {

		/**
		 * Posts to the menu list path and returns ThreeLevelMenuData.
		 */
		@POST("/api/cola/app/user/mdd_auth_role/app/menu/list")
		Call<ThreeLevelMenuData> getCall(@Body() Map<String, String> query);
	}

	/**API:子账户管理提交*/
	public interface ApiTongLianChildAccFinalSubmit {

		/**
		 * Posts to manage/submit, which shares its prefix with the manage/list call earlier.
		 */
		@POST("/api/cola/app/user/yunst/chain/parent/manage/submit")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:绑定手机号验证码*/
	public interface ApiTongLianPersonalAccountOpenPhoneBindCaptcha {

		/**
		 * Posts to member/send/code; the reply is only BaseEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/send/code")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:通联绑定手机号*/
	public interface ApiTongLianPersonalAccountOpenPhoneBind {

		/**
		 * Posts to bind/phone under member.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/bind/phone")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}
	/**API:开户状态信息*/
	public interface ApiTongLianCompanyAccountOpenStatus {

		/**
		 * Posts to account/flow; account/flow/person above extends this path.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/account/flow")
		Call<TongLianCompanyAccountOpenStatusRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联企业开户*/
	public interface ApiTongLianCompanyAccountCreate {

		/**
		 * Posts to company/create and returns TongLianCompanyAccountCreateRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/company/create")
		Call<TongLianCompanyAccountCreateRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:通联企业信息录入提交*/
	public interface ApiTongLianCompanyAccountInfoSub {

		/**
		 * Posts to set/companyInfo and returns TongLianCompanyAccountInfoSubRespEntity.
		 */
		@POST("/api/cola/app/pay/jzb/yunst/member/set/companyInfo")
		Call<TongLianCompanyAccountInfoSubRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:语音推送*/
	public interface ApiJpushNotification {

		/**
		 * An absolute URL on its own host; the base URL is not used.
		 */
		@POST("https://voice-push.example/prod-api/yunst/aliSpeech/pushVoice")
		Call<BaseEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:金账本*/
	public interface ApiWalletPayType {

		/**
		 * A GET on getPaymentChannel and returns WalletPayTypeRespEntity.
		 */
		@GET("/api/cola/app/pay/jzb/yunst/member/getPaymentChannel")
		Call<WalletPayTypeRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:获取关注的商家二维码信息*/
	public interface ApiBoxInQrcodeScan {

		/**
		 * Posts to qrcode/scan/within under koplus/marketing.
		 */
		@POST("/api/cola/app/koplus/marketing/qrcode/scan/within")
		Call<BoxInQrcodeScanRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:获赠优惠券列表*/
	public interface ApiOoocMyGiftList {

		/**
		 * Posts to reward/list, the sibling of reward/detail and reward/popup.
		 */
		@POST("/api/cola/app/koplus/marketing/qrcode/reward/list")
		Call<OoocMyGiftListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:老板专享二维码赠送成功页面(关注KLH后首次成功赠送后的页面)*/
	public interface ApiOoocMyGiftDetail {

		/**
		 * A GET on reward/detail with a string query map.
		 */
		@GET("/api/cola/app/koplus/marketing/qrcode/reward/detail")
		Call<OoocMyGiftListDetailRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:KLH关注礼获取霸屏次数*/
	public interface ApiOoocNewCusFirstLoginPop {

		/**
		 * A GET on reward/popup and returns OoocNewCusFirstLoginPopRespEntity.
		 */
		@GET("/api/cola/app/koplus/marketing/qrcode/reward/popup")
		Call<OoocNewCusFirstLoginPopRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

	/**API:获取积分活动列表*/
	public interface ApiRewardPointsActivityList {

		/**
		 * A relative path under koplus/integral.
		 */
		@POST("api/cola/app/koplus/integral/activity/page")
		Call<RewardPointsListRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:积分活动下礼品列表*/
	public interface ApiRewardListInAct {

		/**
		 * Posts to commodity/page under integral.
		 */
		@POST("api/cola/app/koplus/integral/commodity/page")
		Call<RewardListInActRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:积分活动H5链接*/
	public interface ApiRewardPointActDetailInfo {

		/**
		 * The caller supplies the whole relative path, with slashes kept because it is encoded.
		 */
		@GET("{url}")
		Call<RewardPointActDetailInfoRespEntity> getCall(@Path(value = "url", encoded = true) String url);
	}

	/**API:积分获取日志*/
	public interface ApiRewardPointsLogs {

		/**
		 * Posts to record/page under integral.
		 */
		@POST("api/cola/app/koplus/integral/record/page")
		Call<RewardPointsLogsRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:积分兑换日志*/
	public interface ApiExchangeOrderLogs {

		/**
		 * Posts to order/page under integral.
		 */
		@POST("api/cola/app/koplus/integral/order/page")
		Call<RewardExchangeOrdersLogsRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:积分兑换提交*/
	public interface ApiExchangeSubmit {

		/**
		 * Posts to integral/exchange and returns RewardExchangeConfirmRespEntity.
		 */
		@POST("api/cola/app/koplus/integral/exchange")
		Call<RewardExchangeConfirmRespEntity> getCall(@Body() Map<String, String> query);
	}

	/**API:积分兑换记录详情*/
	public interface ApiExchangeOrderLogsDetail {

		/**
		 * The path comes entirely from the url argument; encoded keeps its slashes.
		 */
		@GET("{url}")
		Call<RewardExchangeOrdersLogsDetailRespEntity> getCall(@Path(value = "url", encoded = true) String url);
	}

	/**API:提取没一个活动内我的积分*/
	public interface ApiGetUserPointsInAct {

		/**
		 * A GET on customer/quantity with a string query map.
		 */
		@GET("api/cola/app/koplus/integral/customer/quantity")
		Call<GetUserPointsRespEntity> getCall(@QueryMap() Map<String, String> query);
	}

}
