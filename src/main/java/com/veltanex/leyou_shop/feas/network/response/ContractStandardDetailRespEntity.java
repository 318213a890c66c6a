/*
 * Describes one standard contract: season sales figures and month counts, flags for editing and
 * type, label/value info rows, grouped contract items and image records. Items form two levels:
 * each ItemResultsBean group holds ListBean entries with standards, rebates and upload paths. Some
 * fields, such as checked, isSelected, isDot and uploadPathList, start with set defaults beside
 * the received values.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContractStandardDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        //合同id
        public String contractId;
        //合同名字
        public String contractName;
        //客户名字
        public String customerName;
        //是否旺季
        public boolean isHighSeason;
        //旺季金额
        public String highSeasonSaleAmt;
        //淡季金额
        public String lowSeasonSaleAmt;
        //期间销售额
        public String saleAmt;
        //是否可编辑 1可编辑0不可编辑
        public String canUpdFlag;
        //是否NB 1是0否
        public String conOptType;
        //信息
        public List<InfoBean> info;
        //合同项
        public List<ItemResultsBean> itemResults;
        //标准变化图片列表
        public List<PicsBean> pics;
        /**
         * The month lists are kept as strings; the month counts below are ints that default to 0.
         */
        public String lowSeasonMonth;
        public String highSeasonMonth;
        //淡季填的月份个数
        public int lowSeasonMonthCount;
        //旺季填的月份个数
        public int highSeasonMonthCount;
        //客户个人签字URL
        public String personSign;
        public String linkMan;
        public String address;
        /**
         * An int count like the season month counts, 0 when not set.
         */
        public int normalMonthCount;

        public static class PicsBean implements Serializable {
            //标准变化图片路径
            public String path;
            //标准变化图片类型(1合同扫描,2合同上传,3签字首页)
            public String type;
            /**
             * A separate upload location, held beside path in the same record.
             */
            public String uploadPath;
        }

        public static class ItemResultsBean implements Serializable {
            //合同项group id
            public String groupId;
            //合同项的名字
            public String title;
            //是否必填
            public String required;
            //合同项子项的列表
            public List<ListBean> list;
            /**
             * Both flags start false and sit beside the received group fields.
             */
            public boolean checked = false;
            /**
             * Held as a string, unlike the boolean checked above it.
             */
            public String standardCheck;
            public boolean isSelected;

            public static class ListBean implements Serializable {
                //合同项名字
                public String title;
                //合同项值
                public String standard;
                //合同项单位
                public String unit;
                //标准值
                public int standardAmt;
                /**
                 * An int beside standardAmt that defaults to 0; the prefix string follows it.
                 */
                public int standardAmtMin;
                public String standardAmtPrefix;
                //合同项ID
                public String id;
                //合同项证明图片路径
                public String path;
                //合同项返利
                public double amt;
                //合同项上传
                public String uploadPath;
                //返利规则
                public String bonusUnit;
                //是否必填
                public String itemRequired;
                //合同项类型(1商圈条件,2渠道提报)
                public String type;
                /**
                 * A text field with no initializer, so it is null until assigned.
                 */
                public String fail;
                //是否是dotmonth
                public boolean isDot = false;
                public String dotMonth;
                public String timeHorizon;
                //淡季返利
                public double lowSeasonAmt;
                //旺季返利
                public double highSeasonAmt;
                /**
                 * Starts as an empty list, so callers can add upload paths without a null check
                 * unless it is replaced.
                 */
                public List<String> uploadPathList = new ArrayList<>();
            }
        }

        /**
         * A label/value string pair; info holds a list of these.
         */
        public static class InfoBean implements Serializable {
            public String label;
            public String value;
        }
    }
}
