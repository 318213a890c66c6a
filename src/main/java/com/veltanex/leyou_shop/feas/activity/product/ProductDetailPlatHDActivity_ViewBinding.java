/*
 * Binds the widgets of a product-detail screen to fields of ProductDetailPlatHDActivity and later
 * clears them. The two-argument constructor finds each view by resource id under a root view and
 * stores it in the matching activity field. unbind() sets those same eleven fields back to null
 * and drops the binder's reference to the activity. The binder holds the activity only from
 * construction until unbind(), and calling unbind() a second time throws.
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

public class ProductDetailPlatHDActivity_ViewBinding implements Unbinder {
  private ProductDetailPlatHDActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must belong to the
   * activity's own content.
   */
  public ProductDetailPlatHDActivity_ViewBinding(ProductDetailPlatHDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. If an id is missing from the layout, or its view is not of the
   * requested class, the call fails, and the quoted field name shows up in the error. Fields are
   * assigned in order, so a failure leaves the fields after it unset.
   */
  public ProductDetailPlatHDActivity_ViewBinding(ProductDetailPlatHDActivity target, View source) {
    this.target = target;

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
  }

  @Override
  public void unbind() {
    // The local copy lets the method clear this.target before nulling the fields. The null check
    // then guards against a repeated unbind.
    ProductDetailPlatHDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so the activity no longer holds these
    // views after unbind.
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
  }
}
