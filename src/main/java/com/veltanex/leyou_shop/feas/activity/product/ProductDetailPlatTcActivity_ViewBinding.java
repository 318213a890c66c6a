/*
 * Looks up twelve views by id under a root view and stores each in a field of a
 * ProductDetailPlatTcActivity, then sets those same fields back to null on unbind. A constructor
 * does the binding, so the views must already exist under the root when it runs. unbind may run
 * only once per binding; a second call throws.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.view.ResizableImageView;

public class ProductDetailPlatTcActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the bound fields; null after unbind, which marks the bindings
     * as cleared.
     */
    private ProductDetailPlatTcActivity target;

    public ProductDetailPlatTcActivity_ViewBinding(ProductDetailPlatTcActivity target) {
        // The window's decor view is the root, so the whole activity content is searched; the
        // activity's layout must already be set, or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ProductDetailPlatTcActivity_ViewBinding(ProductDetailPlatTcActivity target, View source) {
        this.target = target;

        // Each lookup throws if no view with that id exists under source or it is not of the given
        // class; the quoted field name is used in that error message.
        target.activityProductDetailHdImg = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_hd_img, "field 'activityProductDetailHdImg'", ResizableImageView.class);
        target.tvHdName = Utils.findRequiredViewAsType(source, R.id.tv_hd_name, "field 'tvHdName'", TextView.class);
        target.tvHdDescribe = Utils.findRequiredViewAsType(source, R.id.tv_hd_describe, "field 'tvHdDescribe'", TextView.class);
        target.recvProdList = Utils.findRequiredViewAsType(source, R.id.recv_prod_list, "field 'recvProdList'", RecyclerView.class);
        target.lvStepChoices = Utils.findRequiredViewAsType(source, R.id.lv_step_choices, "field 'lvStepChoices'", ListViewNoScroll.class);
        target.tvPriceCurrent = Utils.findRequiredViewAsType(source, R.id.tv_price_current, "field 'tvPriceCurrent'", TextView.class);
        target.activityProductDetailNumJian = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_num_jian, "field 'activityProductDetailNumJian'", ImageView.class);
        target.activityProductDetailNum = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_num, "field 'activityProductDetailNum'", EditText.class);
        target.activityProductDetailNumJia = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_num_jia, "field 'activityProductDetailNumJia'", ImageView.class);
        target.tvConfirmOrder = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order, "field 'tvConfirmOrder'", TextView.class);
        target.tvActType = Utils.findRequiredViewAsType(source, R.id.tv_act_type, "field 'tvActType'", TextView.class);
        target.tvPriceLinedOff = Utils.findRequiredViewAsType(source, R.id.tv_price_lined_off, "field 'tvPriceLinedOff'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading into a local and nulling the field before clearing means a repeated unbind hits
        // the check below instead of clearing twice.
        ProductDetailPlatTcActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no view references, so its code must not use these fields
        // until it is bound again.
        target.activityProductDetailHdImg = null;
        target.tvHdName = null;
        target.tvHdDescribe = null;
        target.recvProdList = null;
        target.lvStepChoices = null;
        target.tvPriceCurrent = null;
        target.activityProductDetailNumJian = null;
        target.activityProductDetailNum = null;
        target.activityProductDetailNumJia = null;
        target.tvConfirmOrder = null;
        target.tvActType = null;
        target.tvPriceLinedOff = null;
    }
}
