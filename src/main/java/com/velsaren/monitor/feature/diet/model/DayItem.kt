package com.velsaren.monitor.feature.diet.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One cell of the diet week strip: the date in the diary's date format, the day of the month, and
 * whether it is today, selected, and clickable (days after today are not).
 */
data class DayItem(
    val date: String,
    val day: Int,
    val isToday: Boolean = false,
    val isSelected: Boolean = false,
    val isClickable: Boolean = true,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeInt(day)
        dest.writeBooleanArray(booleanArrayOf(isToday, isSelected, isClickable))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DayItem> {
        override fun createFromParcel(source: Parcel): DayItem {
            val date = source.readString().orEmpty()
            val day = source.readInt()
            val flags = BooleanArray(3).also { source.readBooleanArray(it) }
            return DayItem(date, day, flags[0], flags[1], flags[2])
        }

        override fun newArray(size: Int): Array<DayItem?> = arrayOfNulls(size)
    }
}
