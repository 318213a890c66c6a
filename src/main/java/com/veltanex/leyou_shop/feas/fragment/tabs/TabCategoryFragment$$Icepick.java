/*
 * Copies eleven fields of TabCategoryFragment into a Bundle and back through Icepick's
 * Injector.Helper, using each field's name as its key. Strings, ints and the boolean each use the
 * matching typed getter or putter. save lets the parent injector write its state first and then
 * adds the fields. restore reads the fields first and then passes the same bundle to the parent.
 * The key names and types in the two methods must stay paired, or a restore reads nothing back.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TabCategoryFragment$$Icepick<T extends TabCategoryFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.veltanex.leyou_shop.feas.fragment.tabs.TabCategoryFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so every field keeps its initializer value: for
    // example goodsType stays "ACT", page stays 1 and isCrosswise stays true.
    if (state == null) return;
    target.lastGroupClickId = H.getString(state, "lastGroupClickId");
    target.brandType = H.getString(state, "brandType");
    target.lastClickProsId = H.getString(state, "lastClickProsId");
    target.lastChildPosition = H.getInt(state, "lastChildPosition");
    target.lastGroupPosition = H.getInt(state, "lastGroupPosition");
    target.goodsType = H.getString(state, "goodsType");
    target.categoryType = H.getString(state, "categoryType");
    target.brandId = H.getString(state, "brandId");
    target.orderByStr = H.getString(state, "orderByStr");
    target.page = H.getInt(state, "page");
    target.isCrosswise = H.getBoolean(state, "isCrosswise");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent state is written before the fields, the reverse of the order in restore.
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
