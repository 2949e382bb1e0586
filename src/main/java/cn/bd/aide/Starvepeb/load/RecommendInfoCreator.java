/*
 * Rebuilds a LoadRecommendInfo from a parcel by reading its four strings in exactly the order
 * writeToParcel writes them; changing either order mixes up the fields.
 */
package cn.bd.aide.Starvepeb.load;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		LoadRecommendInfo info = new LoadRecommendInfo();
		info.setBgImage(source.readString());
		info.setXfImage(source.readString());
		info.setXfUrl(source.readString());
		info.setAppDownUrl(source.readString());
		return info;
	}

	@Override
	public Object[] newArray(int size) {
		return new LoadRecommendInfo[size];
	}

}
