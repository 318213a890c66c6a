/*
 * Holds one points task: its name, its description, the steps in taskStep and the display photos.
 * PhotoBean adds a local File and Bitmap beside the server URLs, so one object can hold a local
 * image alongside its remote addresses.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：   任务实体展示
 */

public class IntegralTaskDetailEntity extends BaseEntity{

    public TaskDetail data;

    public static class TaskDetail implements Serializable{

        public String taskName;
        public String taskDescribe;
        public String gearIntegral;
        public List<BonuseDtoBean> taskStep;
        public List<PhotoBean> displayPhotos;
        public String integralId;
        public String id;

        public static class BonuseDtoBean implements Serializable{

            public String dwName;
            public String gearIntegral;
            public String dwImg;
            public String stepId;
            public String echoUrl;
            /**
             * Defaults to false, so no step starts selected.
             */
            public boolean isSelect;

        }
    }

    /**
     * Declared on the outer entity rather than inside TaskDetail.
     */
    public static class PhotoBean implements Serializable{

        public String detailDescription;
        public String imgUrl;
        public String echoUrl;
        public String id;
        public File file;
        public Bitmap bitmap;
    }
}
