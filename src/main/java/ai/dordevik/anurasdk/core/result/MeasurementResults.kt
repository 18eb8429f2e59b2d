/*
 * Holds one measurement's result as read from JSON by kotlinx.serialization under the capitalized
 * key names, and lets it pass between Android components as a Parcelable. Raw per-channel samples
 * in channels are divided by multiplier and turned into SignalResult entries by allResults, which
 * the lookup helpers and the heartRate and snr properties read by signal ID. Each nested type
 * writes its own parcel fields, and the outer writeToParcel and Creator call them in one fixed
 * order. Every Creator must read fields in exactly the order its writeToParcel wrote them, or
 * later fields are read from the wrong bytes.
 */
package ai.dordevik.anurasdk.core.result

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.roundToInt

@Serializable
@SuppressLint("UnsafeOptInUsageError")
@Keep
data class MeasurementResults(
    @SerialName("MeasurementID")
    val measurementID: String,
    @SerialName("StatusID")
    val statusID: String = "",
    @SerialName("Error")
    val error: Error = Error("OK"),
    @SerialName("MeasurementDataID")
    private val measurementDataID: String,
    @SerialName("Multiplier")
    private val multiplier: Double,
    @SerialName("Channels")
    private val channels: Map<String, ChannelData> = mapOf()
) : Parcelable {

    @Serializable
    data class Error(
        @SerialName("Code")
        val code: String,
        @SerialName("Errors")
        val errors: Map<String, ErrorMessages> = mapOf(),
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is the code, then the entry count, then each key followed by that entry's
         * ErrorMessages fields; the Creator below relies on the count to know how many pairs
         * follow.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(code)
            out.writeInt(errors.size)
            errors.forEach {
                out.writeString(it.key)
                it.value.writeToParcel(out, flags)
            }
        }

        class Creator : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                val code: String = parcel.readString()!!
                val errorsSize = parcel.readInt()
                val errors = mutableMapOf<String, ErrorMessages>()
                repeat(errorsSize) {
                    // A key written as null makes the !! throw here, which aborts the whole read.
                    errors[parcel.readString()!!] = ErrorMessages.CREATOR.createFromParcel(parcel)
                }

                return Error(code, errors)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Error> = Creator()
        }
    }

    @Serializable
    data class ErrorMessages(
        @SerialName("msgs")
        val errors: List<String> = listOf(),
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // This pairs with createStringArrayList in the Creator, which rebuilds the list from
            // the same length-prefixed form.
            out.writeStringList(errors)
        }

        class Creator : Parcelable.Creator<ErrorMessages> {
            override fun createFromParcel(parcel: Parcel): ErrorMessages {
                return ErrorMessages(errors = parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<ErrorMessages?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ErrorMessages> = Creator()
        }
    }

    @Serializable
    data class ChannelData(
        @SerialName("Data")
        val dataList: List<Double>,
        @SerialName("Notes")
        val notes: List<String> = listOf()
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The size goes first because the Creator needs it to know how many doubles to read
            // before the notes list.
            out.writeInt(dataList.size)
            dataList.forEach {
                out.writeDouble(it)
            }
            out.writeStringList(notes)
        }

        class Creator : Parcelable.Creator<ChannelData> {
            override fun createFromParcel(parcel: Parcel): ChannelData {
                val size = parcel.readInt()
                val dataList = List(size) {
                    parcel.readDouble()
                }

                return ChannelData(
                    dataList = dataList,
                    notes = parcel.createStringArrayList()!!,
                )
            }

            override fun newArray(size: Int): Array<ChannelData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChannelData> = Creator()
        }
    }

    /**
     * No SerialName is given here, so any serialized form uses the property names; instances are
     * built by allResults rather than parsed from the measurement JSON.
     */
    @Serializable
    data class SignalResult(
        val value: Double,
        val valuesList: List<Double> = listOf(),
        val notes: List<String>
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(value)
            out.writeInt(valuesList.size)
            valuesList.forEach {
                out.writeDouble(it)
            }
            out.writeStringList(notes)
        }

        class Creator : Parcelable.Creator<SignalResult> {
            override fun createFromParcel(parcel: Parcel): SignalResult {
                // The arguments are evaluated left to right, which matches the write order: value,
                // then the count and doubles, then notes.
                return SignalResult(
                    parcel.readDouble(),
                    List(parcel.readInt()) { parcel.readDouble() },
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<SignalResult?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SignalResult> = Creator()
        }
    }

    /**
     * This is rebuilt on every access, so each heartRate, snr or lookup call divides every channel
     * again. For data [60, 62] and multiplier 2, value is 30.5 and valuesList is [30, 31]. An
     * empty data list averages to NaN, and a zero multiplier gives infinities, or NaN for zero
     * samples.
     */
    val allResults: Map<String, SignalResult>
        get() = mutableMapOf<String, SignalResult>().apply {
            channels.forEach {
                put(
                    it.key, SignalResult(
                        it.value.dataList.average() / multiplier,
                        it.value.dataList.map { data -> data / multiplier },
                        it.value.notes
                    )
                )
            }
        }

    /**
     * An unknown signal ID gives an empty list rather than null.
     */
    fun notes(signalID: String): List<String> {
        return allResults[signalID]?.notes ?: emptyList()
    }

    /**
     * This reads the per-signal messages under error, not the channel notes, so a signal can have
     * errors without having a channel.
     */
    fun errors(signalID: String): List<String> {
        return error.errors[signalID]?.errors ?: emptyList()
    }

    /**
     * A missing signal gives NaN, which isSNRGood treats as not good.
     */
    fun result(signalID: String): Double {
        return allResults[signalID]?.value ?: Double.NaN
    }

    val heartRate: Double
        get() = result("HR_BPM")

    // The number after the last ':' of an ID shaped like "<id>:<number>", or -1 otherwise.
    val chunkOrder: Int
        get() {
            // The pattern allows exactly one colon, with a non-empty prefix before it and only
            // digits after it, so "abc:12" gives 12 while "a:b:3" and "abc" give -1.
            val matchedSubResult = Regex("^[^:]+:[0-9]+\$").containsMatchIn(measurementDataID)
            return if (measurementDataID.isNotBlank() && matchedSubResult) {
                measurementDataID.substring(measurementDataID.lastIndexOf(':') + 1).toInt()
            } else {
                -1
            }
        }

    val snr: Double
        get() = result("SNR")

    /**
     * NaN is excluded before roundToInt is called, because roundToInt throws on NaN. A missing SNR
     * (NaN) or one of -90.4, which rounds to -90, gives false, and 12.3 gives true. Each reference
     * to snr recomputes allResults.
     */
    val isSNRGood: Boolean
        get() = !snr.isInfinite() && !snr.isNaN() && snr.roundToInt() != -100 && snr.roundToInt() != -90 && snr.roundToInt() != -91

    override fun toString(): String {
        // Building this string computes chunkOrder and snr, so it rebuilds allResults as well.
        return "MeasurementResults(measurementID=$measurementID, error=$error, chunkOrder=$chunkOrder, snr=$snr, allResults=$allResults)"
    }

    override fun describeContents(): Int = 0

    /**
     * The order here is the IDs, the nested Error, the data ID, the multiplier, then counted
     * channel pairs; the Creator reads the same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(measurementID)
        out.writeString(statusID)
        error.writeToParcel(out, flags)
        out.writeString(measurementDataID)
        out.writeDouble(multiplier)
        out.writeInt(channels.size)
        channels.forEach {
            out.writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<MeasurementResults> {
        override fun createFromParcel(parcel: Parcel): MeasurementResults {
            val measurementID = parcel.readString()
            val statusID = parcel.readString()
            val error = Error.CREATOR.createFromParcel(parcel)
            val measurementDataID = parcel.readString()
            val multiplier = parcel.readDouble()

            val channelsSize = parcel.readInt()
            val channels = mutableMapOf<String, ChannelData>()
            repeat(channelsSize) {
                channels[parcel.readString()!!] = ChannelData.CREATOR.createFromParcel(parcel)
            }
            // A null string read back for any ID makes the !! throw here.
            return MeasurementResults(
                measurementID!!, statusID!!, error, measurementDataID!!, multiplier, channels
            )
        }

        override fun newArray(size: Int): Array<MeasurementResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeasurementResults> = Creator()

        const val AVERAGE_VALUE_RESULT = 0
        const val VALUE_LIST_RESULT = 100
    }
}
