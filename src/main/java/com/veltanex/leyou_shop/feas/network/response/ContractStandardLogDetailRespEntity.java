/*
 * Describes a contract log record: status, sales and bonus totals, document links, contract and
 * contact details, season figures, image records, item results and per-month dot bonuses.
 * ItemResultsBean is flat here, with no sub-list. Most amounts are strings; in this file only
 * standardAmt and amt are numeric.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class ContractStandardLogDetailRespEntity extends BaseEntity {
    public DataBean data;

    /**
     * A top-level nested class, not inside DataBean, used by dotBonusList.
     */
    public static class DotBonus implements Serializable {
        /**
         * Both month and bonus are strings, so bonus needs parsing before any arithmetic.
         */
        public String month;
        public String bonus;
    }

    public static class DataBean implements Serializable {

        /**
         * A status code and its description text, both strings.
         */
        public String status;
        public String statusDesc;
        //总销售金额
        public String salesAmt;
        //标准总返利
        public String sumBonus;
        //月参与金额
        public String monthSumBonus;
        //年参与金额
        public String yearSumBonus;
        //申请表
        public String head;
        //封面
        public String door;
        //补差比指标(扫描件)
        public String bapchaCode;
        //合同phUrl
        public String conPdf;
        //标准变化图片列表
        public List<PicsBean> pics;
        //标准合同项列表
        public List<ItemResultsBean> itemResults;
        //备注
        public String memo;
        //合同名称
        public String contractName;
        //合同类型
        public String conTypeName;
        //旺季
        public String highSeasonSaleAmt;
        //特价
        public String other;
        //淡季
        public String lowSeasonSaleAmt;
        //标准加点
        public String addBonus;
        //联系电话
        public String mobile;
        //标准费用率
        public String expenseRate;
        //联系人
        public String linkMan;
        //渠道名称
        public String customerName;
        //渠道地址
        public String address;
        /**
         * The element type is a wildcard, so entries read back as Object.
         */
        public List<?> logs;
        //渠道返利规则
        public String contractRange;
        //淡季月份加点
        public String lowSeasonMonthBonus;
        //旺季月份加点
        public String highSeasonMonthBonus;
        //渠道内函
        public String customerContent;
        public List<DotBonus> dotBonusList;

        public static class PicsBean implements Serializable {
            //标准变化图片路径
            public String path;
            //标准变化图片类型(1合同扫描,2合同上传,3签字首页)
            public String type;
            /**
             * A separate upload location held beside path.
             */
            public String uploadPath;
        }

        public static class ItemResultsBean implements Serializable {
            //合同项group id
            public String groupId;
            //合同项名字
            public String name;
            //合同项标题
            public String title;
            //合同项值
            public String standard;
            //合同项单位
            public String unit;
            //标准值
            public int standardAmt;
            /**
             * A string kept beside the int standardAmt.
             */
            public String standardAmtPrefix;
            //合同项证明图片路径
            public String path;
            //类型
            public String type;
            //合同项返利
            public double amt;
            //返利规则
            public String bonus;
            //满足后返利
            public String addBonus;
        }
    }
}
