/*
 * Carries a list of delivery address entries for the flash-sale flow, each a street and a street
 * number.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class FlashSaleDsdAddressEntity extends BaseEntity  implements Serializable {
    public FlashSaleDsdAddress data;

    public static class FlashSaleDsdAddress implements Serializable{
        public List<AddressData> addressList;

        public static class AddressData implements Serializable{
            public String street;
            public String streetNum;
            /**
             * Defaults to false when not set, so no entry starts as chosen.
             */
            public boolean isChosen;
        }
    }

}
