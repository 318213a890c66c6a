/*
 * Full-screen popup payload with five lists (agreements, image ads, gifts, coupons and small ads)
 * plus an activity id and a sign URL. Other is the base item type, and AdEntity extends it with a
 * list of images that carry a width, height and proportion. Gift is Parcelable: it writes its
 * scalar fields, then its nested GsbProsListEntity list with writeList, then isCola, and its
 * Parcel constructor reads them back in that same position. The other item types are only
 * Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 霸屏弹窗
 *
 */

public class BaPingEntity extends BaseEntity {
    public DataBean data;


    public static class DataBean {
        /**
         * Typed as the base Other, while otherList uses the AdEntity subclass so that it can carry
         * imgList.
         */
        public List<Other> agreementList;
        public List<AdEntity> otherList;
        public List<Gift> gitList;
        public List<Coupon> couponList;
        public List<SmallAd> advList;//1:32(单列小图) 2:2(两列一图)

        public String activityId;

        public String signUrl;

        public static class Other implements Serializable {
            public String id;
            public String title;
            public String type;
            public String url;
            public String picture;
            public String miniProgramId;
            public String goodsSource;
            public String homePages;//首页展示位:11：banner，12：顶部标题，13：品牌推荐，14：中部推荐,20:弹层广告,21:商品详情页,22:购物车页,23:搜索页，31：专区，32:长图，33:长类目，34：财务管理
            public String proId;
            public String showTime;//展示时间
            public String isCola;
            public String sortNo;//排序

            public String openContent;//打开霸屏内容
            public String openButton;//打开霸屏按钮

        }

        /**
         * Inherits every Other field and adds imgList; it is Serializable through Other as well.
         */
        public static class AdEntity extends Other implements Serializable {
            public List<ImgDto> imgList;

        }

        /**
         * imgProportion is sent next to width and height; nothing here computes it from them.
         */
        public static class ImgDto implements Serializable {
            public String url;
            public int width;
            public int height;
            public double imgProportion;

        }

        public static class Gift implements Parcelable {
            public String id;
            public String name;
            public String type;
            public String skuName;
            public String amt;
            public String timeStr;
            public List<GsbProsListEntity> gsbProsListDto;
            public String isCola;//1：中能，2：乐有家

            /**
             * Reads id, name, type, skuName, amt, timeStr, the list and then isCola, the same
             * order writeToParcel uses; a change in one method must be made in the other.
             */
            protected Gift(Parcel in) {
                id = in.readString();
                name = in.readString();
                type = in.readString();
                skuName = in.readString();
                amt = in.readString();
                timeStr = in.readString();
                // The list is created before readList fills it, so an unparcelled Gift always has
                // a non-null gsbProsListDto.
                gsbProsListDto = new ArrayList<GsbProsListEntity>();
                // The class loader lets readList find GsbProsListEntity's CREATOR for each element
                // that writeList stored.
                in.readList(gsbProsListDto, GsbProsListEntity.class.getClassLoader());
                isCola = in.readString();
            }

            /**
             * Lets code build a Gift without a Parcel.
             */
            public Gift() {
            }

            public static final Creator<Gift> CREATOR = new Creator<Gift>() {
                @Override
                public Gift createFromParcel(Parcel in) {
                    return new Gift(in);
                }

                @Override
                public Gift[] newArray(int size) {
                    return new Gift[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
                dest.writeString(type);
                dest.writeString(skuName);
                dest.writeString(amt);
                dest.writeString(timeStr);
                // writeList stores each element together with its class so that readList can
                // rebuild it; isCola comes after the list, so it must be read after the list too.
                dest.writeList(gsbProsListDto);
                dest.writeString(isCola);
            }

            public static class GsbProsListEntity implements Parcelable{

                /**
                 * Reads title and then amt, mirroring writeToParcel.
                 */
                protected GsbProsListEntity(Parcel in) {
                    title = in.readString();
                    amt = in.readString();
                }
                /**
                 * Allows construction without a Parcel.
                 */
                public GsbProsListEntity(){}

                public static final Creator<GsbProsListEntity> CREATOR = new Creator<GsbProsListEntity>() {
                    @Override
                    public GsbProsListEntity createFromParcel(Parcel in) {
                        return new GsbProsListEntity(in);
                    }

                    @Override
                    public GsbProsListEntity[] newArray(int size) {
                        return new GsbProsListEntity[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title);
                    dest.writeString(amt);
                }

                /**
                 * Declared after the methods; they are written and read in the order title, then
                 * amt.
                 */
                public String title;
                public String amt;
            }
        }

        /**
         * Serializable only, unlike the Parcelable Gift.
         */
        public static class Coupon implements Serializable {
            public String id;
            public String name;
            public String startDate;
            public String endDate;
            public String amt;//优惠券减免金额
            public String type;//优惠券类型：1->满减券，2->打折券，3->无门槛券,4->商品券',
            public String value;//折扣，如打88折则value=88
            public String minMoney;//优惠门槛
            public String couponDesc;//优惠券描述
            /**
             * Here gsbProsListDto is a single string, not the list that Gift uses under the same
             * name.
             */
            public String gsbProsListDto;//指定商品
            public String timeStr;//过期时间
            public String proId;//所属商品券专用
            public String platType;//优惠券使用的商城平台：1->中能商城，2->乐有家商城

            public String skuId; //商品券对应商品
            public String skuName;//商品券商品名称
        }

        /**
         * Carries imgList as a string and has a separate imgUrl, unlike AdEntity's list of ImgDto.
         */
        public static class SmallAd implements Serializable {
            public String id;
            public String title;
            public String type;
            public String url;
            public String miniProgramId;
            public String goodsSource;
            public String homePages;//12:顶部标题，13：品牌推荐，14：中部推荐,20:弹层广告
            public String proId;
            public String showTime;//展示时间
            public String isCola;//是否跳转三方页面再跳转到中间页：1mt

            public String imgList;
            public String sortNo;//1单列（默认） 2两列 3：顶部标题 4：品牌推荐 5：中部推荐 6：滑动广告 7：power自定义（hua）

            public String imgUrl;
        }


    }
}
