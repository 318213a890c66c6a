/*
 * Saves eleven of the activity's fields into the instance-state Bundle and reads them back, so the
 * selected menu group, subcategory, brand, sort order, page and filter layout survive recreation
 * of the screen. The activity calls save from onSaveInstanceState and restore from onCreate
 * through Icepick. H is built with this class's qualified name, which Icepick uses as a prefix on
 * every key.
 */
package com.veltanex.leyou_shop.feas.activity.jydd_bu;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DSD_OrderSuggestGoodsChooseActivity$$Icepick<T extends DSD_OrderSuggestGoodsChooseActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.veltanex.leyou_shop.feas.activity.jydd_bu.DSD_OrderSuggestGoodsChooseActivity$$Icepick.", BUNDLERS);

  /**
   * A null Bundle means a first start, so the fields keep their initializers, e.g. page 1 and
   * orderByStr "ASC". The superclass part is restored only after these fields.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.lastGroupClickId = (java.lang.String) H.getString(state, "lastGroupClickId");
    target.brandType = (java.lang.String) H.getString(state, "brandType");
    target.lastClickProsId = (java.lang.String) H.getString(state, "lastClickProsId");
    target.lastChildPosition = (int) H.getInt(state, "lastChildPosition");
    target.lastGroupPosition = (int) H.getInt(state, "lastGroupPosition");
    target.goodsType = (java.lang.String) H.getString(state, "goodsType");
    target.categoryType = (java.lang.String) H.getString(state, "categoryType");
    target.brandId = (java.lang.String) H.getString(state, "brandId");
    target.orderByStr = (java.lang.String) H.getString(state, "orderByStr");
    target.page = (int) H.getInt(state, "page");
    target.isCrosswise = (boolean) H.getBoolean(state, "isCrosswise");
    super.restore(target, state);
  }

  /**
   * Writes the same eleven keys that restore reads. A field added to one method must be added to
   * the other under the identical key, or it will not come back after recreation.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "lastGroupClickId", target.lastGroupClickId);
    H.putString(state, "brandType", target.brandType);
    H.putString(state, "lastClickProsId", target.lastClickProsId);
    H.putInt(state, "lastChildPosition", target.lastChildPosition);
    H.putInt(state, "lastGroupPosition", target.lastGroupPosition);
    H.putString(state, "goodsType", target.goodsType);
    H.putString(state, "categoryType", target.categoryType);
    H.putString(state, "brandId", target.brandId);
    H.putString(state, "orderByStr", target.orderByStr);
    H.putInt(state, "page", target.page);
    H.putBoolean(state, "isCrosswise", target.isCrosswise);
  }
}
