/*
 * Copies ten fields of a DoTaskXyActivity into an Android Bundle and back, passing each field's
 * name as its key. It goes through an Injector.Helper built from this class's name and a bundler
 * map that nothing here fills. save runs the parent injector first and then writes; restore reads
 * first and calls the parent last.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.os.Bundle;

import com.veltanex.leyou_shop.feas.network.response.DoTaskXyEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DoTaskXyActivity$$Icepick<T extends DoTaskXyActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.veltanex.leyou_shop.feas.activity.task.DoTaskXyActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so every field keeps its initializer, such as -1 for
    // latitude and longitude.
    if (state == null) return;
    target.doTaskXy = (DoTaskXyEntity.DoTaskXy) H.getSerializable(state, "doTaskXy");
    target.cameraPhtotPath = H.getString(state, "cameraPhtotPath");
    target.optiohPosition = H.getInt(state, "optiohPosition");
    target.optiohGvPosition = H.getInt(state, "optiohGvPosition");
    target.optiohInnerPosition = H.getInt(state, "optiohInnerPosition");
    target.uploadEntity = (UploadEntity) H.getSerializable(state, "uploadEntity");
    target.latitude = H.getDouble(state, "latitude");
    target.longitude = H.getDouble(state, "longitude");
    target.filePath = H.getString(state, "filePath");
    target.contractItemDtosJson = H.getString(state, "contractItemDtosJson");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // doTaskXy and uploadEntity are the two fields stored as Serializable objects; the other eight
    // are strings, ints and doubles.
    H.putSerializable(state, "doTaskXy", target.doTaskXy);
    H.putString(state, "cameraPhtotPath", target.cameraPhtotPath);
    H.putInt(state, "optiohPosition", target.optiohPosition);
    H.putInt(state, "optiohGvPosition", target.optiohGvPosition);
    H.putInt(state, "optiohInnerPosition", target.optiohInnerPosition);
    H.putSerializable(state, "uploadEntity", target.uploadEntity);
    H.putDouble(state, "latitude", target.latitude);
    H.putDouble(state, "longitude", target.longitude);
    H.putString(state, "filePath", target.filePath);
    H.putString(state, "contractItemDtosJson", target.contractItemDtosJson);
  }
}
