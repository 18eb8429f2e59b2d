/*
 * Rebuilds a PulseFace from a parcel in a fixed sequence: one long, twenty-two floats, a long, two
 * ints read as booleans and a string. A parcel carries no field names, so any change to the order
 * breaks the read.
 */
package ai.dordevik.anurasdk.output.session2

import android.os.Parcel
import android.os.Parcelable

import com.velsaren.monitor.db.model.PulseFace

/**
 * The Parcelable creator of [PulseFace] (kind 8): reads the fields back in the order
 * PulseFace.writeToParcel writes them.
 */
class PulseFaceCreator(kind: Int) : Parcelable.Creator<PulseFace> {
    override fun createFromParcel(source: Parcel): PulseFace = with(source) {
        // Any nonzero int reads as true, and a null string throws at the !!.
        PulseFace(
            readLong(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(),
            readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(),
            readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat(),
            readLong(), readInt() != 0, readInt() != 0, readString()!!
        )
    }

    /**
     * The slots stay null until they are filled.
     */
    override fun newArray(size: Int): Array<PulseFace?> = arrayOfNulls(size)
}
