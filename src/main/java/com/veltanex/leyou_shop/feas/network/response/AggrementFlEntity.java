/*
 * Groups Fl entries into five lists by usage state. Fl and GsbProsListDto implement Parcelable by
 * hand: writeToParcel writes the fields in one order, and the Parcel constructor reads them back
 * in exactly that order, with CREATOR linking Android's unparcelling to that constructor. A Fl
 * carries its nested GsbProsListDto list through writeTypedList and createTypedArrayList, using
 * the nested CREATOR to rebuild each element.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 红冲单
 */
public class AggrementFlEntity extends BaseEntity {

    public AggrementFl data;


    public static class AggrementFl{

        public List<Fl> used;
        public List<Fl> noUseList;
        public List<Fl> useList;
        public List<Fl> expire;
        public List<Fl> unUsed;


    }

    public static class Fl implements Parcelable{
        public String id;
        public String name;
        public String type;
        public String isCash;

        public String skuName;
        public String amt;
        public String timeStr;
        public String proId;//红包使用哪个商品id
        /**
         * Travels through the Parcel as a single byte.
         */
        public boolean isChoose;//选中
        public List<GsbProsListDto> gsbProsListDto;

        /**
         * Reads must mirror the order in writeToParcel; reordering or adding a field in only one
         * of the two methods shifts every later value.
         */
        protected Fl(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readString();
            isCash = in.readString();
            skuName = in.readString();
            amt = in.readString();
            timeStr = in.readString();
            proId = in.readString();
            // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
            isChoose = in.readByte() != 0;
            // Pairs with writeTypedList in writeToParcel and builds each element through
            // GsbProsListDto.CREATOR.
            gsbProsListDto = in.createTypedArrayList(GsbProsListDto.CREATOR);
        }

        public static final Creator<Fl> CREATOR = new Creator<Fl>() {
            @Override
            public Fl createFromParcel(Parcel in) {
                return new Fl(in);
            }

            @Override
            public Fl[] newArray(int size) {
                return new Fl[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parceled data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(isCash);
            dest.writeString(skuName);
            dest.writeString(amt);
            dest.writeString(timeStr);
            dest.writeString(proId);
            // The boolean is encoded as 1 or 0 so that the constructor's byte read can restore it.
            dest.writeByte((byte) (isChoose ? 1 : 0));
            dest.writeTypedList(gsbProsListDto);
        }
    }

    public static class GsbProsListDto implements Parcelable {

        public String title;
        public String amt;

        /**
         * Reads title and then amt, the order in which writeToParcel writes them.
         */
        protected GsbProsListDto(Parcel in) {
            title = in.readString();
            amt = in.readString();
        }

        public static final Creator<GsbProsListDto> CREATOR = new Creator<GsbProsListDto>() {
            @Override
            public GsbProsListDto createFromParcel(Parcel in) {
                return new GsbProsListDto(in);
            }

            @Override
            public GsbProsListDto[] newArray(int size) {
                return new GsbProsListDto[size];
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
    }




}
