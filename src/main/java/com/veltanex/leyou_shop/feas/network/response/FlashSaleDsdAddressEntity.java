/*
 * Carries the DSD delivery address choices for a flash sale; each AddressData pairs a street and a
 * street number with an isChosen flag that defaults to false.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class FlashSaleDsdAddressEntity extends BaseEntity implements Serializable {

    public FlashSaleDsdAddress data;

    public static class FlashSaleDsdAddress implements Serializable {

        public List<AddressData> addressList;
        public static class AddressData implements Serializable {
            public String street;
            public String streetNum;
            public boolean isChosen;
        }
    }
}
