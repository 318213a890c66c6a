/*
 * A response listing saved addresses, where each DataBean holds one address's contact, region and
 * default flag, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class AddrListRespEntity extends BaseEntity {

  public List<DataBean> data;

  public static class DataBean implements Serializable{
    public String address;

    public String area;

    public String areaCode;

    public String id;

    /**
     * A string, so callers compare it as text rather than reading it as a boolean.
     */
    public String isDefault;

    public String name;

    public String phone;
  }
}
