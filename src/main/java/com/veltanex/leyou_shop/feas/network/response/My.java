/*
 * Passes a four-string account record between Android components via Parcel, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.os.Parcel;
import android.os.Parcelable;

public class My implements Parcelable{
	/** APP账号 */
	public String num;
	/** 账号类型 */
	public String type;
	/** 租户ID */
	public String key;
	/** 租户别名 */
	public String value;
	/**
	 * Reads in num, type, key, value order to match writeToParcel, so reordering either side
	 * shifts values into the wrong fields.
	 */
	public My(Parcel in) {
		num = in.readString();
		type = in.readString();
		key = in.readString();
		value = in.readString();
	}
	public static final Creator<My> CREATOR = new Creator<My>() {
		@Override
		public My createFromParcel(Parcel in) {
			return new My(in);
		}

		@Override
		public My[] newArray(int size) {
			return new My[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(num);
		dest.writeString(type);
		dest.writeString(key);
		dest.writeString(value);
	}
}
