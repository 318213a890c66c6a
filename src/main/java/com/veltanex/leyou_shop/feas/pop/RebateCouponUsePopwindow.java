/*
 * Shows a coupon's title, usage rule, product groups and instructions, and forwards add-to-cart
 * and go-shopping taps to a PopChoiceClickListener. The constructor has to look up the views
 * before wiring them, and create both adapters before initData fills them. refreshList swaps in a
 * new detail and refills only the two lists. Add-to-cart taps are held back with a tip dialog when
 * BizUtil.jugdeNewUserRegistStep returns "0".
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.RebateCouponProductAdapter;
import com.veltanex.leyou_shop.feas.adapter.RebateCouponUseDescAdapter;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.CouponDetailEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * 描述   返利券
 */
public class RebateCouponUsePopwindow extends PopupWindow {
    private View mMenuView;
    /**
     * Current coupon detail; set from data.data at construction and replaced by refreshList.
     */
    private CouponDetailEntity.CouponDetail result;

    private TextView tvTitleTip;
    private TextView tvDiscountDesc;
    private RecyclerView rvProduct;
    private RecyclerView rvGift;
    private RecyclerView rvUseDesc;
    private TextView tvClose;
    private TextView tvGoShopping;

    private Context mContext;
    private RebateCouponProductAdapter rebateCouponProductAdapter;
    private RebateCouponUseDescAdapter rebateCouponUseDescAdapter;


    /**
     * data.data must be non-null because its fields are read straight away; addCouponFlag is only
     * handed on to the product adapter.
     */
    public RebateCouponUsePopwindow(final Context context, final CouponDetailEntity data, String addCouponFlag, final PopChoiceClickListener popChoiceClickListener) {
        //初始化弹窗
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_coupon_use_popwindow, null);
        mContext = context;
        result = data.data;

        // Runs after mContext is set because initView builds layout managers from it, and before
        // any listener setup because it assigns the view fields.
        initView();

        //取消
        tvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty title or rule shows as blank text.
        tvTitleTip.setText(TextUtils.isEmpty(result.title) ? "" : result.title);
        tvDiscountDesc.setText(TextUtils.isEmpty(result.useRule) ? "" : result.useRule);
        tvGoShopping.setOnClickListener(new View.OnClickListener() {
            // Tapping go-shopping does not dismiss the popup; the callback decides what happens
            // next.
            public void onClick(View v) {
                popChoiceClickListener.onShoppingClick();
            }
        });

        // Both adapters must exist before initData runs further down, since initData calls
        // replaceData on them.
        rebateCouponProductAdapter = new RebateCouponProductAdapter(addCouponFlag);
        rvProduct.setAdapter(rebateCouponProductAdapter);
        rebateCouponUseDescAdapter = new RebateCouponUseDescAdapter();
        rvUseDesc.setAdapter(rebateCouponUseDescAdapter);

        //设置弹窗的View
        this.setContentView(mMenuView);
        //设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗可点击
        this.setFocusable(true);
        //设置弹窗的动画
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置弹窗的背景颜色
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);

        // Fills the lists from result now that the adapters are attached.
        initData();
        rebateCouponProductAdapter.setCouponProductAddCartListener(new RebateCouponProductAdapter.CouponProductAddCartListener() {
            @Override
            public void couponProductAddCartClick(int mCartNumber, String mProductCode, String addUnit, String isSellChannel) {
                //是否为新用户 第一次进入引导
                if (TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(context))) {
                    UiUtils.showDialogSingleCallBack(context, context.getString(R.string.plat_tip), "确定", null);
                    return;
                }
                popChoiceClickListener.onProductAddClick(mCartNumber, mProductCode, addUnit, isSellChannel);
            }
        });

    }

    /**
     * Only the product groups and instructions are refilled; the title and rule texts keep the
     * values set in the constructor.
     */
    public void refreshList(CouponDetailEntity.CouponDetail data) {

        result = data;
        initData();
    }

    private void initView() {
        tvTitleTip = mMenuView.findViewById(R.id.tv_title_coupon_name);
        tvDiscountDesc = mMenuView.findViewById(R.id.tv_discount_desc);
        tvClose = mMenuView.findViewById(R.id.tv_close);
        tvGoShopping = mMenuView.findViewById(R.id.tv_go_shopping);
        rvProduct = mMenuView.findViewById(R.id.rv_product);
        rvGift = mMenuView.findViewById(R.id.rv_gift);
        rvUseDesc = mMenuView.findViewById(R.id.rv_use_desc);

        //不可滑动
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvProduct.setLayoutManager(linearLayoutManager1);
        rvUseDesc.setLayoutManager(linearLayoutManager2);
    }

    private void initData() {
        // A null list leaves that adapter's previous contents as they were.
        if (result.groupList != null) {
            rebateCouponProductAdapter.replaceData(result.groupList);
        }
        if (result.instructions != null) {
            rebateCouponUseDescAdapter.replaceData(result.instructions);
        }
    }


    /**
     * 加购与去购物点击接口回调函数
     */
    public interface PopChoiceClickListener {
        /**
         * Receives the quantity, product code, unit and channel flag exactly as the product
         * adapter reported them.
         */
        void onProductAddClick(int mCartNumber, String mProductCode, String addUnit, String isSellChannel);

        void onShoppingClick();
    }
}
