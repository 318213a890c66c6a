package com.veltanex.leyou_shop.feas.network.reponse;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class TaskListEntity extends BaseEntity {


    public List<TaskList> result;

    /**
     * Non-static inner class, so each instance needs an enclosing TaskListEntity. The same holds
     * for Detail, EgPhoto and Items.
     */
    public class TaskList {
        //进度 taskLog  2审批通过 3超时
        public String taskId;
        public Detail detail;
        public String status;
        /**
         * Plain text, so parse it with that pattern before comparing times.
         */
        public String timeStr; //yyyy-MM-dd HH:mm:ss字符串
        public String title;
    }

    public class Detail {
        public String bType;
        public String bAmt;
        public String title;
        public String desc;
        public String bUnit;
        public List<EgPhoto> egPhoto;
        //流水任务是字典流水与提报 （和上传的值相关联） 可乐任务是字典商品品类与提报 （和上传的值相关联） ；  递增奖励 说是和items 进度（taskLog）  只需要title
        public List<Items> items;
    }

    public class EgPhoto implements Serializable {
        public String eg; //图片样例地址
        public String cue;
        public String path;
        public File file; //照片
        /**
         * Bitmap is not Serializable, so keep this null when an EgPhoto is serialized.
         */
        public Bitmap bitmap; //上传的bitmap
    }


    public class Items implements Serializable{
        public String ti;//提报是什么，比如流水任务就是公司标注的1流水和2提报
        public boolean fl;//分类是否达到目标 true 基于当前任务 是还没提报的商品品类 false 反之 给颜色区分 true 绿色 false 灰色
        public String rk; //是否有奖励 现要求逻辑要改 只根据当前taskId 有奖励且没提报的商品品类。 0 无 其他  有，标注颜色（反差色）






    }


}
