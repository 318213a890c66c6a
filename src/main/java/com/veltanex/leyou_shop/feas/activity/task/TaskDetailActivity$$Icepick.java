/*
 * Copies the activity's restorable fields into and out of a saved-state Bundle, each under a key
 * equal to the field name, through typed getters and putters on a shared Injector.Helper. The
 * activity calls Icepick.restoreInstanceState in onCreate and Icepick.saveInstanceState in
 * onSaveInstanceState, and those calls reach restore and save here. Only strings, ints and
 * booleans pass through, which is why the activity turns its object lists into JSON strings before
 * saving.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailActivity$$Icepick<T extends TaskDetailActivity> extends Injector.Object<T> {
  /**
   * No bundlers are added to this map here, so every field goes through the Helper's built-in
   * typed methods.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H =
      new Injector.Helper("com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity$$Icepick.", BUNDLERS);

  /**
   * A null Bundle means there is no saved state. The fields then keep their declared values, and
   * the superclass restore is skipped as well.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.cameraPhtotPath = H.getString(state, "cameraPhtotPath");
    target.clickPosition = H.getInt(state, "clickPosition");
    // isBonusPic and isTryAgain are Boolean objects, so the boxed getter and putter pair keeps a
    // null value distinct from false.
    target.isBonusPic = H.getBoxedBoolean(state, "isBonusPic");
    target.isUploadingBonus = H.getBoolean(state, "isUploadingBonus");
    target.bonusPicNetPath = H.getString(state, "bonusPicNetPath");
    target.tempFullEchoUrl = H.getString(state, "tempFullEchoUrl");
    target.isHaveListPhoto = H.getBoolean(state, "isHaveListPhoto");
    target.isHaveBonusPhoto = H.getBoolean(state, "isHaveBonusPhoto");
    target.uploadPicNum = H.getInt(state, "uploadPicNum");
    target.taskPhotoStr = H.getString(state, "taskPhotoStr");
    target.bonusPhotoStr = H.getString(state, "bonusPhotoStr");
    target.mBtype = H.getString(state, "mBtype");
    target.isTryAgain = H.getBoxedBoolean(state, "isTryAgain");
    target.resultBeanJson = H.getString(state, "resultBeanJson");
    target.egPhotoListJson = H.getString(state, "egPhotoListJson");
    target.bonuseDtoBeanListJson = H.getString(state, "bonuseDtoBeanListJson");
    target.bonusPhotoListJson = H.getString(state, "bonusPhotoListJson");
    target.fixXLListJson = H.getString(state, "fixXLListJson");
    target.optXLListJson = H.getString(state, "optXLListJson");
    target.bonusPicFilePath = H.getString(state, "bonusPicFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass state is written first and then each field under its own key. restore does
    // the reverse: it reads the fields first and calls the superclass last.
    super.save(target, state);
    H.putString(state, "cameraPhtotPath", target.cameraPhtotPath);
    H.putInt(state, "clickPosition", target.clickPosition);
    H.putBoxedBoolean(state, "isBonusPic", target.isBonusPic);
    H.putBoolean(state, "isUploadingBonus", target.isUploadingBonus);
    H.putString(state, "bonusPicNetPath", target.bonusPicNetPath);
    H.putString(state, "tempFullEchoUrl", target.tempFullEchoUrl);
    H.putBoolean(state, "isHaveListPhoto", target.isHaveListPhoto);
    H.putBoolean(state, "isHaveBonusPhoto", target.isHaveBonusPhoto);
    H.putInt(state, "uploadPicNum", target.uploadPicNum);
    H.putString(state, "taskPhotoStr", target.taskPhotoStr);
    H.putString(state, "bonusPhotoStr", target.bonusPhotoStr);
    H.putString(state, "mBtype", target.mBtype);
    H.putBoxedBoolean(state, "isTryAgain", target.isTryAgain);
    H.putString(state, "resultBeanJson", target.resultBeanJson);
    H.putString(state, "egPhotoListJson", target.egPhotoListJson);
    H.putString(state, "bonuseDtoBeanListJson", target.bonuseDtoBeanListJson);
    H.putString(state, "bonusPhotoListJson", target.bonusPhotoListJson);
    H.putString(state, "fixXLListJson", target.fixXLListJson);
    H.putString(state, "optXLListJson", target.optXLListJson);
    H.putString(state, "bonusPicFilePath", target.bonusPicFilePath);
  }
}
