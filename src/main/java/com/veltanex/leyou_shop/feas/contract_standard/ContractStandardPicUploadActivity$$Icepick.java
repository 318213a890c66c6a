/*
 * Copies seven fields of the picture-upload activity into a Bundle and reads them back, so they
 * survive the activity being destroyed and recreated. The activity reaches this class through
 * Icepick's saveInstanceState and restoreInstanceState calls. Each field uses a key equal to its
 * own name, and the helper is built with this class's name and the shared bundler map.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ContractStandardPicUploadActivity$$Icepick<T extends com.veltanex.leyou_shop.feas.contract_standard.ContractStandardPicUploadActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.veltanex.leyou_shop.feas.contract_standard.ContractStandardPicUploadActivity$$Icepick.", BUNDLERS);

  /**
   * A null Bundle, as on a first launch, returns at once and leaves every field at its current
   * value.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The keys and types here must match the ones written in save, or the restored field comes
    // back empty.
    target.mTag = H.getString(state, "mTag");
    target.qmFile = (File) H.getSerializable(state, "qmFile");
    target.signUrl = H.getString(state, "signUrl");
    target.listPos = H.getInt(state, "listPos");
    target.filePath = H.getString(state, "filePath");
    target.picsJson = H.getString(state, "picsJson");
    target.itemsJson = H.getString(state, "itemsJson");

    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mTag", target.mTag);
    H.putSerializable(state, "qmFile", target.qmFile);
    H.putString(state, "signUrl", target.signUrl);
    H.putInt(state, "listPos", target.listPos);
    H.putString(state, "filePath", target.filePath);
    H.putString(state, "picsJson", target.picsJson);
    H.putString(state, "itemsJson", target.itemsJson);
  }
}
