/*
 * Agreement application form: groups of contact items, each with a value, title and required flag,
 * with in-memory image and selection state held next to the parsed fields.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

public class AggrementApplyEntity extends BaseEntity {

    public AggrementApply data;


    public class AggrementApply {

        public List<ZkContact> contactTypeList;
        public String conPdf;
        public String id;
        public String conOptSelect;
    }




    /**
     * Groups Contact items under one name and itemType.
     */
    public class ZkContact {

        public String name;
        public String itemType;
        public List<Contact> contactList;

    }

    public class Contact {

        public String value;
        public String title;
        public String isReq;
        /**
         * The Bitmap, File and boolean fields here are not strings like the server values; they
         * hold image and choice state on the client.
         */
        public Bitmap bitmap;
        public boolean isChangePhoto;

        public File file;

        public String checked;
        public String sale;
        public String saleTitle;
        public boolean isChoose;

    }
}
