/*
 * Coupon lists grouped by state (unUsed, used, expire, and useList/noUseList). Fl and its nested
 * GsbProsListDto are Parcelable, so a coupon with its product lines can be passed through an
 * Intent or Bundle.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AggrementFlEntity extends BaseEntity {

    public AggrementFl data;

    public static class AggrementFl {

        public List<Fl> unUsed;

        public List<Fl> used;
        public List<Fl> expire;

        /**
         * Another pair of lists in the same Fl type, separate from the three state lists above.
         */
        public List<Fl> useList;//红包对象
        public List<Fl> noUseList;//红包对象
    }

    public static class Fl implements Parcelable {
        public String id;
        public String name;
        public String type;
        public String isCash;
        public String skuName;
        public String amt;
        public String timeStr;
        public String proId;//券的产品id

        public List<GsbProsListDto> gsbProsListDto;
        /**
         * Client-side selection flag; it is parcelled with the coupon, so a choice survives being
         * passed to another screen.
         */
        public boolean isChoose;

        /**
         * Reads fields in exactly the order writeToParcel writes them: eight strings, the choice
         * byte, then the list. Any change to one order must be made to the other.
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
            // Any non-zero byte counts as chosen; writeToParcel only ever writes 1 or 0.
            isChoose = in.readByte() != 0;
            // Pairs with writeTypedList, so the list is rebuilt through GsbProsListDto.CREATOR
            // without writing class names.
            gsbProsListDto = in.createTypedArrayList(GsbProsListDto.CREATOR);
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
            dest.writeByte((byte) (isChoose ? 1 : 0));
            dest.writeTypedList(gsbProsListDto);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this through the field name CREATOR, which unparcels an Fl or arrays of
         * them.
         */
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
    }


    /**
     * One product line inside a coupon, given as a title and an amount string, parcelled as title
     * then amt.
     */
    public static class GsbProsListDto implements Parcelable {

        public String title;

        public String amt;

        /**
         * Reading title then amt matches the order in writeToParcel.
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
