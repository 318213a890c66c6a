/*
 * Holds one annual contract menu entry: id, description, label and value.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

public class AnnalContractMenuBean {

    public String id;
    public String descr;
    public String label;
    public String value;
}
