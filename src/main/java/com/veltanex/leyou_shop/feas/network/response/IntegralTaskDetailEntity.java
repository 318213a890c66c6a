/*
 * Public-field holders for one response whose data is a task with a list of steps and a list of
 * photos. No methods or checks exist, so fields stay null, and booleans false, until set.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class IntegralTaskDetailEntity extends BaseEntity {

    public TaskDetail data;

    public static class TaskDetail implements Serializable {

        public String id;
        public String taskDescribe; //任务描述
        public String taskName;
        public String gearIntegral;
        public String integralId;
        public List<BonuseDtoBean> taskStep;
        public List<PhotoBean> displayPhotos;

        public static class BonuseDtoBean implements Serializable {
            public String gearIntegral;
            public String dwName;
            public String dwImg;
            public String stepId;
            public String echoUrl;
            public boolean isSelect;
        }
    }


    public static class PhotoBean implements Serializable {

        public String imgUrl;
        public String echoUrl;
        public String id;
        public String detailDescription;
        /**
         * Bitmap does not implement Serializable, so a PhotoBean can pass through Java
         * serialization only while bitmap is null.
         */
        public Bitmap bitmap;
        public File file;

    }

}
