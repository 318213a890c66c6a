/*
 * Plain fields filled by Gson from push extras JSON; type picks the screen to open and data
 * supplies an id for some screens.
 */
package com.veltanex.leyou_shop.feas.jpush;

import java.io.Serializable;

public class JpushExtraBean {

    public String content;
    public String data;
    public String popup;
    public String token;
    public String type;

    /**
     * A separate nested type, since the popup field above is kept as a raw String.
     */
    public static class PopupBean implements Serializable{
        public String message;
        public String orderCode;
        public String postAddress;
        public String postName;
        public String postPhone;
    }
}
