/*
 * An agreement application form nested three levels deep: data holds a list of ZkContact groups,
 * and each group holds Contact items. Contact mixes server fields with client-side state, such as
 * the chosen file, decoded bitmap and selection flags, which are filled in while the form is
 * edited.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

public class AggrementApplyEntity extends BaseEntity {

    public AggrementApply data;

    public class AggrementApply {
        public List<ZkContact> contactTypeList;

        public String id;

        public String conOptSelect;
    }

    public class ZkContact {
        public List<Contact> contactList;

        public String name;//item名字

        public String itemType;
    }

    public class Contact {
        public String title;

        public String sale;//备注

        public String saleTitle;//名称

        /**
         * Set on the client when a picture is attached, together with bitmap and isChangePhoto.
         */
        public File file;//图片

        public String checked;

        public Bitmap bitmap;

        public boolean isChangePhoto;//是否有图片引入

        public boolean isChoose;//标示类型选择项

        public String value;
    }
}
