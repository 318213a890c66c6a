/*
 * Contract detail: the PDF, audit notes, signature and contact-type groups, plus a list of action
 * buttons. Btn is Parcelable; it writes btnName, applyType and conType and reads them back in the
 * same order through its protected constructor and CREATOR. The other nested types are plain
 * non-static inner classes.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AgreementDetailEntity extends BaseEntity {

    public AgreementDetail data;


    public class AgreementDetail {

        public String id;
        public String conPdf;
        public String auditMemo;
        public String isExtral;
        public List<ContactType> contactTypeList;
        public String managerAuditMemo;
        public String auditPic;
        public List<Btn> btnList;
        public String personSign;

    }


    public static class Btn implements Parcelable {

        public String btnName;
        public String applyType;
        public String conType;

        /**
         * Field order must match writeToParcel; a mismatch silently swaps values between fields.
         */
        protected Btn(Parcel in) {
            btnName = in.readString();
            applyType = in.readString();
            conType = in.readString();
        }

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

        @Override
        public int describeContents() {
            // No file descriptors are in the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(btnName);
            dest.writeString(applyType);
            dest.writeString(conType);
        }
    }

    /**
     * Groups ContactList rows under a name, type and itemType.
     */
    public class ContactType {

        public String name;
        public String type;
        public String itemType;
        public List<ContactList> contactList;
    }

    public class ContactList {

        public String value;
        public String title;
        public String sale;
        public String saleTitle;
    }


}
