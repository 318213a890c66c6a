/*
 * App update response: version, forced-update flag, platform, description and download URL, all as
 * strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class AppUpdateRespEntity extends BaseEntity {

  public DataBean data;

  public static class DataBean {

    public String createTime;

    public String description;

    public String id;

    /**
     * A string, so callers compare it as text to decide whether the update is forced.
     */
    public String isForce;

    public String newVersion;

    public String system;

    public String url;
  }
}
