/*
 * Persists and restores nine fields of ContractStandardSignActivity in a Bundle for Icepick: six
 * JSON or path strings and three int positions, each stored under a key equal to its field name.
 * The field types decide which helper call is used, getString or getInt. The activity's own
 * snapshot code fills the JSON strings before save runs, and restore must run before they are
 * parsed back.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class ContractStandardSignActivity$$Icepick<T extends ContractStandardSignActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  /**
   * The helper is built from the class-name prefix and the shared, empty bundler map, and every
   * getX and putX call below goes through it.
   */
  private static final Injector.Helper H = new Injector.Helper("com.veltanex.leyou_shop.feas.contract_standard.ContractStandardSignActivity$$Icepick.", BUNDLERS);

  @SuppressWarnings("unchecked")
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the fields keep their defaults: null strings and zero
    // positions.
    if (state == null) {
      return;
    }
    // The fields are assigned directly, so they must not be private. This is why the activity
    // declares them with package access.
    target.leftListJson = H.getString(state, "leftListJson");
    target.mDataJson = H.getString(state, "mDataJson");
    target.detailListDotNoJson = H.getString(state, "detailListDotNoJson");
    target.detailListDotJson = H.getString(state, "detailListDotJson");
    target.rightListJson = H.getString(state, "rightListJson");
    target.opaeratePosParent = H.getInt(state, "opaeratePosParent");
    target.opaeratePos = H.getInt(state, "opaeratePos");
    target.mLeftPos = H.getInt(state, "mLeftPos");
    target.filePath = H.getString(state, "filePath");
    super.restore(target, state);
  }

  @SuppressWarnings("unchecked")
  @Override public void save(T target, Bundle state) {
    // The parent injector writes its state first, then this class adds the same nine keys that
    // restore reads back.
    super.save(target, state);
    H.putString(state, "leftListJson", target.leftListJson);
    H.putString(state, "mDataJson", target.mDataJson);
    H.putString(state, "detailListDotNoJson", target.detailListDotNoJson);
    H.putString(state, "detailListDotJson", target.detailListDotJson);
    H.putString(state, "rightListJson", target.rightListJson);
    H.putInt(state, "opaeratePosParent", target.opaeratePosParent);
    H.putInt(state, "opaeratePos", target.opaeratePos);
    H.putInt(state, "mLeftPos", target.mLeftPos);
    H.putString(state, "filePath", target.filePath);
  }
}
