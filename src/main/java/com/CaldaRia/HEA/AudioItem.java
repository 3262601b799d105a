/*
 * Carries one track URL across a Parcel. writeToParcel writes only the url string, and CREATOR
 * reads that one string back into a new AudioItem, so the two must keep the same fields in the
 * same order.
 */
package com.CaldaRia.HEA;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio track, as the player hands it on in its broadcasts.
 */
public class AudioItem implements Parcelable
{
	public final String url;

	public AudioItem(String url)
	{
		this.url = url;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(url);
	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public AudioItem createFromParcel(Parcel source)
		{
			return new AudioItem(source.readString());
		}

		@Override
		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};
}
