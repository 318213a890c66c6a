/*
 * Detail of one agreement: contactTypeList groups of title/value rows, the business signature, two
 * audit memos, an audit picture, the PDF, and the action buttons to offer. Only Btn is Parcelable,
 * so a button can be handed to another screen on its own.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AgreementDetailEntity extends BaseEntity {
    public AgreementDetail data;

    public class AgreementDetail {

        /**
         * Kept as a string, so callers check it by text.
         */
        public String isExtral;

        public String id;

        public List<ContactType> contactTypeList;

        public String personSign;//商务签字

        public String auditMemo;

        /**
         * A second memo, held apart from auditMemo.
         */
        public String managerAuditMemo;

        public String auditPic;

        public String conPdf;

        /**
         * The buttons to show for this agreement; each carries the apply and contract types its
         * action needs.
         */
        public List<Btn> btnList;
    }

    public class ContactType {
        public List<ContactList> contactList;

        public String name;//item名字

        public String type;
    }

    public class ContactList {

        public String title;

        public String value;

        public String sale;//备注

        public String saleTitle;//名称
    }



    /**
     * Static and Parcelable, unlike the other nested types here, so it can be created and
     * parcelled without an AgreementDetailEntity.
     */
    public static class Btn implements Parcelable {

        public String btnName;

        public String applyType;

        public String conType;

        /**
         * Reads btnName, applyType and conType in the same order writeToParcel writes them.
         */
        protected Btn(Parcel in) {
            btnName = in.readString();
            applyType = in.readString();
            conType = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(btnName);
            dest.writeString(applyType);
            dest.writeString(conType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a Btn from a Parcel through the protected constructor.
         */
        public static final Creator<Btn> CREATOR = new Creator<Btn>() {
            @Override
            public Btn createFromParcel(Parcel in) {
                return new Btn(in);
            }

            @Override
            public Btn[] newArray(int size) {
                return new Btn[size];
            }
        };
    }
}
