/*
 * Featured-goods page response. DataBean holds an activity id, banner ads, coupons, gifts,
 * agreement links, a sign URL and further ads. Gift and its product lines are Parcelable, so a
 * gift can travel through an Intent; the rest are Serializable. AdEntity extends Other with a list
 * of image sizes, so otherList entries carry every Other field plus images.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//爆品列表
public class BaPingEntity extends BaseEntity {


    public DataBean data;


    public static class DataBean {

        public String activityId;
        public List<SmallAd> advList;

        public List<Coupon> couponList;

        /**
         * Spelled gitList; the field name has to match the key the response is parsed from.
         */
        public List<Gift> gitList;

        public List<Other> agreementList;//相关协议

        public String signUrl;

        public List<AdEntity> otherList;

        /**
         * Parcelled field order is id, name, type, skuName, amt, timeStr, list, isCola, which
         * differs from declaration order; only the parcel order has to match between writeToParcel
         * and the Parcel constructor.
         */
        public static class Gift implements Parcelable {

            public String amt;

            public String id;

            public String name;

            public List<GsbProsListEntity> gsbProsListDto;

            public String skuName;

            public String timeStr;

            public String type;
            public String isCola;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.type);
                dest.writeString(this.skuName);
                dest.writeString(this.amt);
                dest.writeString(this.timeStr);
                // writeList records each element's class, so readList needs a class loader that
                // can find GsbProsListEntity.
                dest.writeList(this.gsbProsListDto);
                dest.writeString(this.isCola);
            }
            /**
             * A title and amount pair, with a public no-argument constructor next to the Parcel
             * one.
             */
            public static class GsbProsListEntity implements Parcelable {

                public String title;
                public String amt;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title);
                    dest.writeString(amt);
                }
                public GsbProsListEntity() {
                }
                protected GsbProsListEntity(Parcel in) {
                    this.title = in.readString();
                    this.amt = in.readString();
                }

                public static final Parcelable.Creator<GsbProsListEntity> CREATOR = new Parcelable.Creator<GsbProsListEntity>() {
                    @Override
                    public GsbProsListEntity createFromParcel(Parcel source) {
                        return new GsbProsListEntity(source);
                    }

                    @Override
                    public GsbProsListEntity[] newArray(int size) {
                        return new GsbProsListEntity[size];
                    }
                };
            }


            public Gift() {
            }


            /**
             * Reads strings in the order writeToParcel writes them, then the list, then isCola
             * last.
             */
            protected Gift(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
                this.type = in.readString();
                this.skuName = in.readString();
                this.amt = in.readString();
                this.timeStr = in.readString();
                // readList fills a list the caller supplies, so a fresh one is made here;
                // gsbProsListDto is therefore never null after unparceling.
                gsbProsListDto = new ArrayList<>();
                in.readList(gsbProsListDto, GsbProsListEntity.class.getClassLoader());
                this.isCola= in.readString();
            }

            public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
                @Override
                public Gift createFromParcel(Parcel source) {
                    return new Gift(source);
                }

                @Override
                public Gift[] newArray(int size) {
                    return new Gift[size];
                }
            };
        }



        /**
         * A banner entry with an image, link, jump type, title and target ids.
         */
        public static class SmallAd implements Serializable{

            public String imgUrl;

            public String sortNo;

            public String url;

            public String type;//把爆品主图转换为跳转详情

            public String isCola;
            public String goodsSource;
            public String title;//跳转页面的title

            /**
             * A plain string here, unlike AdEntity.imgList, which is a list of ImgDto.
             */
            public String imgList;

            public String proId;
            public String id;

            public String showTime;

            public String homePages;//当type==7 00:首页 01:大疆精选 02:B类型商品 03:点赞 04:分期支付 05 定制服务 06 经营大数据 07 智能助手 08 拍照识货

            public String miniProgramId;//跳转小程序所需appid
        }

        /**
         * A coupon in which every field is a string; gsbProsListDto here is a single string, not
         * the list that Gift uses.
         */
        public static class Coupon implements Serializable{

            public String timeStr;

            public String skuName;

            public String endDate;

            public String proId;

            public String type;

            public String startDate;

            public String gsbProsListDto;
            public String minMoney;

            public String skuId;

            public String id;

            public String amt;
            public String couponDesc;
            public String name;
            public String platType;
            public String value;
        }
        /**
         * Holds the only numeric fields in this file: integer height and width plus a double
         * imgProportion.
         */
        public static class ImgDto implements Serializable {
            public int height;
            public int width;
            public String url;

            public double imgProportion;
        }
        /**
         * Inherits every Other field and adds imgList, which is the shape used for otherList
         * entries.
         */
        public static class AdEntity extends Other implements Serializable {
            public List<ImgDto> imgList;
        }
        /**
         * An agreement link or ad entry with a jump type, target ids, button text and picture.
         */
        public static class Other implements Serializable {
            public String goodsSource;
            public String isCola;
            public String homePages;//当type==7 00:首页 01:大疆精选 02:B类型商品 03:点赞 04:分期支付 05 定制服务 06 经营大数据 07 智能助手 08 拍照识货
            public String miniProgramId;//小程序ID

            public String title;
            public String proId;
            public String id;
            public String openButton;//按钮
            public String openContent;//按钮
            public String picture;
            public String sortNo;
            public String type;//0.点赞  1.优惠 2.满赠 3.特价 4.秒杀 7 活动 8:法律协议 9  供应商  10
            public String url;
            public String showTime;

        }
    }
}
