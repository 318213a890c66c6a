/*
 * Runs a cashier screen where products are collected into a cart, either by scanning barcodes with
 * the camera or by typing rows into a manual-entry overlay, and the cart is then submitted to
 * create an order. mGoodsList is the shared cart state: scans, manual additions, deletions, edits
 * and the clear action all change it, then call the refresh helpers to redraw the list, the item
 * count badge and the total price. The collect-payment button checks the cart, posts it as JSON to
 * the order-create API and, on success, opens CashierCheckQrcodeSwipeActivity with the order
 * number. The scan mode is read from the launching Intent on every onStart, and the camera is
 * opened there and closed again in onStop. EventBus string events can close the screen or empty
 * the cart from elsewhere.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.CashierGoodAddPopListAdapter;
import com.veltanex.leyou_shop.feas.adapter.CashierShopcartGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.bean.CashierB_Swipe_CReqBean;
import com.veltanex.leyou_shop.feas.network.response.CashierOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.RandomUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 收银台：扫码
 */
public class CashierCheckBarcodeSwipeActivity extends BaseHttpActivity implements QRCodeView.Delegate,
        EasyPermissions.PermissionCallbacks {

    /**
     * Values for the CODE_TYPE_INIT extra. onStart and onScanQRCodeSuccess compare the extra
     * against these two constants to pick the decoder and the behaviour after a scan.
     */
    public static final String CODE_TYPE_QRCODE = "SalesMoneyCollectSwipeActivity_CODE_TYPE_QRCODE";
    public static final String CODE_TYPE_BARCODE = "SalesMoneyCollectSwipeActivity_CODE_TYPE_BARCODE";
    public static final String CODE_TYPE_INIT = "SalesMoneyCollectSwipeActivity_CODE_TYPE";

    /**
     * EventBus payloads handled in onEvent. CLOSE finishes this screen, and CLEAR_SHOPCART empties
     * the cart and refreshes the views.
     */
    public static final String CLOSE = "CashierCheckBarcodeSwipeActivity_close";
    public static final String CLEAR_SHOPCART = "CashierCheckBarcodeSwipeActivity_CLEAR_SHOPCART";

    private ZXingView zXingView;
    private TextView tvError;

    /**
     * Two distinct page-mode values. onStart stores one of them in mPageMode, but the rest of the
     * class branches on the Intent extra rather than on this field.
     */
    private int PAGE_MODE_BARCODE = 0x00010001;
    private int PAGE_MODE_QRCODE = 0x00010002;
    private int mPageMode = PAGE_MODE_QRCODE;

    /**
     * Puts the code type into the Intent extra that onStart reads. If a caller passes a value that
     * is neither constant, the screen falls back to QR decoding.
     */
    public static void start(Context context, String codeType) {
        Intent intent = new Intent(context, CashierCheckBarcodeSwipeActivity.class);
        intent.putExtra(CODE_TYPE_INIT, codeType);
        context.startActivity(intent);
    }

    private ImageView ivShopcartIcon;
    private TextView tvCartNums;
    private TextView tvCartPriceAll;
    private ListViewNoScroll lvGoods;
    private RelativeLayout llPopWindow;
    private RelativeLayout llPoPWindowAddManally;
    private ListViewNoScroll lvGoodsTmp;//手动添加弹层的商品列表
    private CashierGoodAddPopListAdapter tmpAdapter;
    private CashierShopcartGoodsListAdapter adapter;//主界面上商品列表
    /**
     * Cart contents. A barcode normally appears at most once, because scanning an existing code
     * only increments that row's quantity.
     */
    private List<CashierB_Swipe_CReqBean.GoodBean> mGoodsList = new ArrayList<>();
    /**
     * Rows waiting in the manual-entry overlay. They move into mGoodsList only after validation
     * passes, and they are discarded when the overlay is closed.
     */
    private List<CashierB_Swipe_CReqBean.GoodBean> mGoodsListTmp = new ArrayList<>();
    /**
     * Cached cart total. refreshPriceAll recomputes it, and both the 1,000,000 limit check and the
     * order hand-off read it.
     */
    private double priceAll = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sales_money_collect_swipe);
        setActionBarTitle("销售收款");
        setActionBarRightTextLarger("订单记录", R.color.pay_settings_color_textcolor_blue);
        // Registration is paired with the unregister in onDestroy. Without that pairing the bus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        zXingView = (ZXingView) findViewById(R.id.zxingview);
        tvError = (TextView) findViewById(R.id.tv_error_info);
        zXingView.setDelegate(this);

        ivShopcartIcon = (ImageView) findViewById(R.id.iv_shopcart_icon);
        tvCartNums = (TextView) findViewById(R.id.tv_cart_nums);
        tvCartPriceAll = (TextView) findViewById(R.id.tv_cart_price);
        lvGoods = (ListViewNoScroll) findViewById(R.id.lv_goods);
        llPopWindow = (RelativeLayout) findViewById(R.id.ll_pop_window);
        llPoPWindowAddManally = (RelativeLayout) findViewById(R.id.ll_pop_window_add_manual);
        //手动添加弹窗的商品列表
        lvGoodsTmp = (ListViewNoScroll) findViewById(R.id.lv_goods_wait_to_add);
        tmpAdapter = new CashierGoodAddPopListAdapter(getActivity(), mGoodsListTmp);
        lvGoodsTmp.setAdapter(tmpAdapter);
        tmpAdapter.setOnItemDelListener(new CashierGoodAddPopListAdapter.OnItemDelLisener() {
            @Override
            public void onItem(int pos) {
                // Deleting a pending row needs no total or badge refresh, because pending rows are
                // not counted until they are added to the cart.
                mGoodsListTmp.remove(pos);
                tmpAdapter.notifyDataSetChanged();
            }
        });

        // Tapping the cart overlay's backdrop hides it.
        llPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPopWindow.setVisibility(View.GONE);
            }
        });

        adapter = new CashierShopcartGoodsListAdapter(getActivity(), mGoodsList);
        lvGoods.setAdapter(adapter);
        adapter.setOnItemDelListener(new CashierShopcartGoodsListAdapter.OnItemDelLisener() {
            @Override
            public void onItem(int pos) {
                // Removing a row changes both the quantity sum and the total, so both displays are
                // recomputed after the adapter redraws.
                mGoodsList.remove(pos);

                adapter.notifyDataSetChanged();
                refreshPriceAll();
                refreshRedCount();
            }
        });
        adapter.setOnItemEditListener(new CashierShopcartGoodsListAdapter.OnItemEditLisener() {
            @Override
            public void onItemEdit() {

                // An in-row edit may change price or quantity, so the total and the badge are
                // recomputed from the whole list.
                refreshPriceAll();
                refreshRedCount();
            }
        });

        //刷新排列,根据购物车空数据状态
        refreshLayout();
        //刷新购物车商品个数
        refreshRedCount();
        //购物车图标：开关购物车弹层
        ivShopcartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart never opens the overlay. Otherwise each tap toggles it between
                // GONE and VISIBLE.
                if (mGoodsList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "尚未添加商品");
                    return;
                }

                //开关控制
                if (llPopWindow.getVisibility() == View.GONE) {
                    llPopWindow.setVisibility(View.VISIBLE);
                } else {
                    llPopWindow.setVisibility(View.GONE);
                }
            }
        });

        //清空商品列表按钮
        findViewById(R.id.tv_goods_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is cleared only from the right-hand confirm button. The left-hand
                // cancel callback does nothing.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认清空商品列表吗？",
                        "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                // refreshLayout hides the cart overlay because the list is now
                                // empty, and the count and total then reset to an empty badge and
                                // zero.
                                mGoodsList.clear();
                                refreshLayout();
                                refreshRedCount();
                                refreshPriceAll();
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
            }
        });
        //手动添加商品
        findViewById(R.id.rl_add_good_manually).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始状态5条以供编辑
                mGoodsListTmp.add(new CashierB_Swipe_CReqBean.GoodBean(RandomUtil.getRandomBarcodeNum()));
                mGoodsListTmp.add(new CashierB_Swipe_CReqBean.GoodBean(RandomUtil.getRandomBarcodeNum()));
                mGoodsListTmp.add(new CashierB_Swipe_CReqBean.GoodBean(RandomUtil.getRandomBarcodeNum()));
                mGoodsListTmp.add(new CashierB_Swipe_CReqBean.GoodBean(RandomUtil.getRandomBarcodeNum()));
                mGoodsListTmp.add(new CashierB_Swipe_CReqBean.GoodBean(RandomUtil.getRandomBarcodeNum()));
                // Five rows, each pre-filled with a generated barcode, are appended for the user
                // to edit. The cart overlay is hidden, and the manual-entry layer, whose
                // visibility is tracked through the view with the close id, is shown.
                tmpAdapter.notifyDataSetChanged();
                llPopWindow.setVisibility(View.GONE);

                findViewById(R.id.ll_pop_window_add_manual_close).setVisibility(View.VISIBLE);
            }
        });

        //商品添加完毕可点击按钮
        findViewById(R.id.tv_goods_add_manual_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding pending rows is checked in three stages: the list must be non-empty, then
                // every row needs a non-zero price, a non-zero quantity and a non-empty barcode,
                // and finally no barcode may repeat.
                if (mGoodsListTmp.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "没有被添加的商品");
                    return;
                }

                //校验填写完全
                boolean needWrite = false;
                // The loop stops at the first incomplete row, so one message covers any number of
                // gaps.
                for (int i = 0; i < mGoodsListTmp.size(); i++) {
                    if (mGoodsListTmp.get(i).goodsPrice == 0 || mGoodsListTmp.get(i).quantity == 0 || TextUtils
                            .isEmpty(mGoodsListTmp.get(i).goodsBarCode)) {
                        needWrite = true;
                        break;
                    }
                }
                if (needWrite) {
                    UiUtils.showCrouton(getActivity(), "请将信息填写完全");
                    return;
                }

                // Barcodes already seen are collected in strList. For codes A, B, A the third row
                // finds A already present, so hasSame becomes true and the loop stops. Only
                // pending rows are compared here, not rows already in the cart.
                List<String> strList = new ArrayList<>();
                boolean hasSame = false;
                for (int i = 0; i < mGoodsListTmp.size(); i++) {
                    if (strList.size() > 0) {
                        if (strList.contains(mGoodsListTmp.get(i).goodsBarCode)) {//存在相同条形码
                            hasSame = true;
                            break;
                        } else {//将条形码放进list去比较
                            strList.add(mGoodsListTmp.get(i).goodsBarCode);
                        }
                    } else {
                        strList.add(mGoodsListTmp.get(i).goodsBarCode);
                    }
                }
                if (hasSame) {
                    UiUtils.showCrouton(getActivity(), "存在相同的条形码，请修改");
                    return;
                }

                // Pending rows are appended to the cart, and the layer is hidden before the
                // pending list is cleared. Merging by barcode happens only on the scan path, not
                // here.
                mGoodsList.addAll(mGoodsListTmp);
                adapter.notifyDataSetChanged();
                findViewById(R.id.ll_pop_window_add_manual_close).setVisibility(View.GONE);
                //清空前页添加的数据
                mGoodsListTmp.clear();
                UiUtils.showCrouton(getActivity(), "商品已加入购物车");

                refreshPriceAll();
                refreshRedCount();
            }
        });

        //手动添加商品弹层关闭按钮
        findViewById(R.id.ll_pop_window_add_manual_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the manual-entry layer throws away any rows that were not yet added.
                mGoodsListTmp.clear();
                findViewById(R.id.ll_pop_window_add_manual_close).setVisibility(View.GONE);
            }
        });

        //增加一个空白输入框
        findViewById(R.id.rl_add_a_blank_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends one more editable row with a generated barcode.
                mGoodsListTmp.add(new CashierB_Swipe_CReqBean.GoodBean(RandomUtil.getRandomBarcodeNum()));
                tmpAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.ll_cash_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is blocked for an empty cart, for any incomplete row, and for a total
                // above 1,000,000. A total of exactly 1,000,000 is still accepted.
                if (mGoodsList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请添加商品");
                    return;
                }

                // checkNull shows its own message, so this line only returns.
                if (!checkNull()) return;

                if (priceAll > 1000000) {
                    UiUtils.showCrouton(getActivity(), "请确认收款金额，需要小于100万");
                    return;
                }

                requestOrderCreate();
            }
        });
    }

    /** 检查录入内容为空的情况 */
    private boolean checkNull() {
        // Rows are checked in order, and within each row the barcode is checked first, then the
        // quantity, then the price. The first failure shows a message and returns false, so later
        // rows are not inspected.
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (TextUtils.isEmpty(mGoodsList.get(i).goodsBarCode)) {
                UiUtils.showCrouton(getActivity(), "请填写商品条码");
                return false;
            } else if (mGoodsList.get(i).quantity == 0) {
                UiUtils.showCrouton(getActivity(), "请填写商品数量");
                return false;
            } else if (mGoodsList.get(i).goodsPrice == 0) {
                UiUtils.showCrouton(getActivity(), "请填写商品价格");
                return false;
            }
        }
        return true;
    }

    /** 收款, 创建订单 */
    private void requestOrderCreate() {
        setProgressShown(true);
        CashierB_Swipe_CReqBean bean = new CashierB_Swipe_CReqBean();
        // The request carries the customer id from AppContext and the whole cart serialised as a
        // JSON string in the goods field.
        bean.customerId = AppContext.getInstance().getColaNum();
        bean.goods = JsonUtil.toJson(mGoodsList);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API
                .ApiCashierOrderCreate.class).getCall(bean).enqueue(new MyRetrfitCallback<CashierOrderCreateRespEntity>(this) {
            @Override
            public void onApiSuccess(CashierOrderCreateRespEntity entity) {
                setProgressShown(false);

                // The cart is not cleared here. It is passed on together with the formatted total
                // and the server's order number, and it stays in place unless the clear button or
                // a CLEAR_SHOPCART event empties it.
                CashierCheckQrcodeSwipeActivity.start(getActivity(), CODE_TYPE_QRCODE, String.valueOf(PriceTool.format(priceAll)), mGoodsList, entity.data.orderNo);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // On failure the progress indicator is hidden and the message is shown. The cart
                // is left unchanged so the user can retry.
                UiUtils.showCrouton(CashierCheckBarcodeSwipeActivity.this.mContext, msg);
            }
        });
    }


    @Override
    protected void actionBarGoPressed() {
        // The right-hand action-bar text opens the order list screen.
        super.actionBarGoPressed();

        //跳转到订单界面
        startActivity(new Intent(getActivity(), CashierOrderActivity.class));
    }

    /** 刷新总金额 */
    private void refreshPriceAll() {
        // The total starts again from zero and adds price times quantity for each row through
        // CalcUtils. For example, a row at 12.5 with quantity 2 and a row at 3 with quantity 1
        // give 25 + 3 = 28, which is shown after the price symbol via PriceTool.format.
        priceAll = 0;
        for (int i = 0; i < mGoodsList.size(); i++) {
            priceAll = CalcUtils.add(CalcUtils.multiply(mGoodsList.get(i).goodsPrice, (double) mGoodsList.get(i).quantity), priceAll);
        }
        tvCartPriceAll.setText(getString(R.string.symbols_price) + PriceTool.format(priceAll));
    }

    /**
     * 刷新布局
     */
    private void refreshLayout() {
        // Beyond redrawing the list, this opens the cart overlay whenever the cart is non-empty,
        // and closes it when the cart is empty.
        adapter.notifyDataSetChanged();

        if (mGoodsList.size() == 0) {
            llPopWindow.setVisibility(View.GONE);
        } else {

            llPopWindow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新悬浮购物车商品个数
     */
    private void refreshRedCount() {
        // The badge is made INVISIBLE, not GONE, when the cart is empty. When the cart has items
        // it shows the sum of all quantities, so quantities of 2 and 1 display 3, not the row
        // count of 2.
        if (mGoodsList.size() == 0) {
            tvCartNums.setVisibility(View.INVISIBLE);
        } else {
            tvCartNums.setVisibility(View.VISIBLE);
            int total = 0;
            for (int i = 0; i < mGoodsList.size(); i++) {
                total += mGoodsList.get(i).quantity;
            }
            tvCartNums.setText(String.valueOf(total));
        }
    }

    @Subscribe
    public void onEvent(String event) {

        // Events are ignored when getActivity() returns null.
        if (getActivity() != null) {
            if (TextUtils.equals(CLOSE, event)) {
                finish();
            } else if (TextUtils.equals(CLEAR_SHOPCART, event)) {//清空购物车
                mGoodsList.clear();
                refreshLayout();
                refreshRedCount();
                refreshPriceAll();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera preview starts here, but decoding starts only after the decoder type has been
        // set, at startSpotAndShowRect below.
        zXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        // The mode is re-read from the Intent on each start, so returning to the screen restores
        // the same decoder. The fallback branch decodes QR codes without changing mPageMode.
        if (TextUtils.equals(CODE_TYPE_QRCODE, getIntent().getStringExtra(CODE_TYPE_INIT))) {
            setTypeQrcode();
            mPageMode = PAGE_MODE_QRCODE;
        } else if (TextUtils.equals(CODE_TYPE_BARCODE, getIntent().getStringExtra(CODE_TYPE_INIT))) {
            setTypeBarcode();
            mPageMode = PAGE_MODE_BARCODE;
        } else {
            setTypeQrcode();
        }
        // Recognition begins here. After each result the view is restarted through continueScan.
        zXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        Log.i("qrcode", "start scan...");
    }

    /**
     * 设置条形码样式扫码
     */
    private void setTypeBarcode() {
        //扫描的类型为条形码
        zXingView.changeToScanBarcodeStyle();
        // Restricts decoding to UPC-A, EAN-13 and CODE-128. TRY_HARDER asks ZXing for a slower but
        // more thorough search.
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formatList = new ArrayList<>();
        formatList.add(BarcodeFormat.UPC_A);
        formatList.add(BarcodeFormat.EAN_13);
        formatList.add(BarcodeFormat.CODE_128);
        map.put(DecodeHintType.POSSIBLE_FORMATS, formatList);
        map.put(DecodeHintType.TRY_HARDER, true);
        map.put(DecodeHintType.CHARACTER_SET, "utf-8");
        zXingView.setType(BarcodeType.CUSTOM, map);
    }

    /**
     * 设置二维码样式扫码
     */
    private void setTypeQrcode() {
        // Same hint setup as setTypeBarcode, but only QR_CODE is allowed.
        zXingView.changeToScanQRCodeStyle();
        //扫描的类型为二维码
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formatList = new ArrayList<>();
        formatList.add(BarcodeFormat.QR_CODE);
        map.put(DecodeHintType.POSSIBLE_FORMATS, formatList);
        map.put(DecodeHintType.TRY_HARDER, true);
        map.put(DecodeHintType.CHARACTER_SET, "utf-8");
        zXingView.setType(BarcodeType.CUSTOM, map);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the camera here pairs with startCamera in onStart, so the preview runs only
        // while the screen is started.
        zXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
    }

    @Override
    protected void onDestroy() {
        // The scanner view is destroyed and the EventBus subscription is removed before the
        // superclass teardown.
        zXingView.onDestroy(); // 销毁二维码扫描控件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * 扫描成功
     * @param result 扫码的结果, 可能有误
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // A null result is treated as a recognition error, with a message worded for the current
        // mode. An empty string is reported separately below. Both cases restart recognition after
        // one second.
        if (result == null) {
            if (TextUtils.equals(CODE_TYPE_QRCODE, getIntent().getStringExtra(CODE_TYPE_INIT))) {
                UiUtils.showCrouton(getActivity(), "二维码识别错误");
            } else if (TextUtils.equals(CODE_TYPE_BARCODE, getIntent().getStringExtra(CODE_TYPE_INIT))) {
                UiUtils.showCrouton(getActivity(), "条码识别错误");
            } else {
                UiUtils.showCrouton(getActivity(), "二维码识别错误");
            }
            Log.i("qrcode", "识别错误");
            continueScan();
            return;
        }
        if (TextUtils.isEmpty(result)) {
            UiUtils.showCrouton(getActivity(), "扫描失败");
            Log.i("qrcode", "扫描失败");
            continueScan();
        } else {
            vibrate(); // 振动提示已扫码

            tvError.setVisibility(View.GONE);

            if (TextUtils.equals(CODE_TYPE_QRCODE, getIntent().getStringExtra(CODE_TYPE_INIT))) {
                //扫描二维码,无需处理
            } else if (TextUtils.equals(CODE_TYPE_BARCODE, getIntent().getStringExtra(CODE_TYPE_INIT))) {
                //扫描条形码
                Log.i("resultttttt", "CODE_TYPE_BARCODE  " + result);
                // Whether the cart was empty is captured before the scan changes it, so the first
                // scanned item opens the cart overlay and later scans only show a toast.
                boolean isCartEmpty = false;
                if (mGoodsList.size() == 0) isCartEmpty = true;

                // A code that is already in the cart adds 1 to that row's quantity. A new code
                // becomes a new row with quantity 1, so scanning the same code three times gives
                // one row with quantity 3.
                int pos = getPosInList(result);
                if (pos != -1) {//存在已添加此商品
                    //数量加1
                    mGoodsList.get(pos).quantity++;
                } else {//不存在
                    CashierB_Swipe_CReqBean.GoodBean bean = new CashierB_Swipe_CReqBean.GoodBean(result);
                    bean.quantity = 1;
                    mGoodsList.add(bean);
                }

                // In barcode mode the rescan is posted after 1000 ms, and continueScan then waits
                // another 1000 ms. Recognition therefore resumes about two seconds after a
                // successful scan, which keeps a code held in front of the camera from being
                // counted repeatedly. In QR mode nothing is added to the cart.
                adapter.notifyDataSetChanged();
                refreshRedCount();//刷新购物车数量
                refreshPriceAll();//刷新购物车总价

                if (isCartEmpty) {
                    llPopWindow.setVisibility(View.VISIBLE);//打开购物车
                } else {
                    UiUtils.showCrouton(getActivity(), "商品已加入购物车");
                }
                //延迟继续扫码
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟继续扫码
                        continueScan();
                    }
                }, 1000);
            }
        }
    }

    private void vibrate() {
        // Vibrates for 200 milliseconds.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 获取条码在列表中的位置
     */
    private int getPosInList(String code) {
        // Returns the index of the first row whose barcode equals code, or -1 when the list is
        // empty or has no match. TextUtils.equals treats two null values as equal.
        if (mGoodsList == null || mGoodsList.size() == 0) {
            return -1;
        } else {
            for (int i = 0; i < mGoodsList.size(); i++) {
                if (TextUtils.equals(mGoodsList.get(i).goodsBarCode, code)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Waits 1000 ms before re-enabling recognition. Callers that add their own delay stack on top
     * of this one.
     */
    private void continueScan() {
        //延迟继续扫码
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zXingView.startSpotAndShowRect();
            }
        }, 1000);
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        // 打开相机出错
        UiUtils.showCrouton(getActivity(), "请确认相机权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * When the manual-entry layer is open, Back closes it and discards pending rows. The activity
     * is left only when that layer is already hidden.
     */
    @Override
    public void onBackPressed() {
        //如果此时手动添加的弹层开启着，拦截物理返回按钮
        if (findViewById(R.id.ll_pop_window_add_manual_close).getVisibility() == View.VISIBLE) {
            mGoodsListTmp.clear();
            findViewById(R.id.ll_pop_window_add_manual_close).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }
}
