/*
 * Holds the blood pressure readings and the date and time being entered, and turns the two
 * readings into a status text, colour and level from 0 to 5. Callers write the readings into
 * MutableLiveData, and updateState reads them and posts the derived status through postValue. The
 * year to minute fields are seeded from the clock at creation. saveBloodPressure reads them
 * together with the readings and the status text, so a save sees the status from the last update
 * that has been delivered.
 */
package ai.dordevik.anurasdk.output.bloodpressure

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.formatDate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velsaren.monitor.R

import java.util.Calendar
import java.util.Date

/**
 * Creating this throws IllegalStateException unless AppContextHolder2.appContext is already set.
 */
class BloodPressureViewModel : ViewModel() {

    /**
     * Display strings for the normal ranges; they match the bounds of the normal branch in
     * updateState.
     */
    private val _systolicRange = MutableLiveData("90 - 130")
    val systolicRange: MutableLiveData<String> = _systolicRange
    private val _diastolicRange = MutableLiveData("60 - 85")
    val diastolicRange: MutableLiveData<String> = _diastolicRange

    /**
     * Start at 120/80, which updateState classes as level 1, matching the initial normal text,
     * colour and level below.
     */
    val systolic = MutableLiveData(120) //收缩压
    val diastolic = MutableLiveData(80) //舒张压

    /**
     * Resolved once at construction, so the initial text uses the resources in effect at that
     * moment.
     */
    private val _stateText = MutableLiveData(
        (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
            .resources.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_normal)
    )
    val stateText: LiveData<String> = _stateText
    private val _stateColor = MutableLiveData(
        (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
            .getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal)
    )
    val stateColor: LiveData<Int> = _stateColor
    /**
     * Level is 0 for low, 1 for normal, then 2 to 5 for rising high stages, and is always posted
     * together with the text and colour.
     */
    private val _stateLevel = MutableLiveData(1)
    val stateLevel: LiveData<Int> = _stateLevel

    /**
     * Formatted from the clock when the view model is created; changing year through minute later
     * does not update these texts.
     */
    private val _dateText = MutableLiveData(formatDate(Date().time, "yyyy.MM.dd"))
    @JvmField val dateText: MutableLiveData<String> = _dateText
    private val _timeText = MutableLiveData(formatDate(Date().time, "HH:mm"))
    @JvmField val timeText: MutableLiveData<String> = _timeText

    /**
     * Each field takes its own Calendar reading of the current time in the default time zone.
     */
    @JvmField var year = Calendar.getInstance().apply { timeInMillis = Date().time }.get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from 0, so 1 is added to give 1 to 12; saveBloodPressure subtracts it
     * again.
     */
    @JvmField var month = Calendar.getInstance().apply { timeInMillis = Date().time }.get(Calendar.MONTH) + 1
    @JvmField var day = Calendar.getInstance().apply { timeInMillis = Date().time }.get(Calendar.DAY_OF_MONTH)
    @JvmField var hour = Calendar.getInstance().apply { timeInMillis = Date().time }.get(Calendar.HOUR_OF_DAY)
    @JvmField var minute = Calendar.getInstance().apply { timeInMillis = Date().time }.get(Calendar.MINUTE)

    /**
     * Branches are tested top-down and the first match wins, so either reading alone can raise the
     * level. For 125/95, the first two branches fail and 95 falls in the 91..100 diastolic range,
     * giving level 3 even though the systolic is normal.
     */
    fun updateState() {
        // The first test unwraps the systolic with !!, and also the diastolic unless the systolic
        // is already above 180; a null reaching !! throws NullPointerException.
        val pressure = Pair(systolic.value, diastolic.value)
        when {
            pressure.first!! > 180 || pressure.second!! > 110 -> {
                // postValue hands the value to the main thread later, so reading stateText.value
                // right after this call can still return the previous status.
                _stateText.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                        .getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_4)
                )
                _stateColor.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_4
                    )
                )
                _stateLevel.postValue(5)
            }
            pressure.first in 161..180 || pressure.second in 101..110 -> {
                _stateText.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                        .getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_3)
                )
                _stateColor.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_3
                    )
                )
                _stateLevel.postValue(4)
            }
            pressure.first in 141..160 || pressure.second in 91..100 -> {
                _stateText.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                        .getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_2)
                )
                _stateColor.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_2
                    )
                )
                _stateLevel.postValue(3)
            }
            pressure.first in 131..140 || pressure.second in 86..90 -> {
                _stateText.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                        .getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_1)
                )
                _stateColor.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_1
                    )
                )
                _stateLevel.postValue(2)
            }
            // Reached only when no higher branch matched, and one reading in range is enough, so
            // 85/70 counts as normal through its diastolic.
            pressure.first in 90..130 || pressure.second in 60..85 -> {
                _stateText.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                        .getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_normal)
                )
                _stateColor.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal
                    )
                )
                _stateLevel.postValue(1)
            }
            // Low needs both readings under their normal floors, e.g. 85/55 gives level 0. A pair
            // matching no branch, such as a negative reading with the other below its range, posts
            // nothing and leaves the previous status.
            pressure.first in 0..89 && pressure.second in 0..59 -> {
                _stateText.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                        .getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_low)
                )
                _stateColor.postValue(
                    (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                        .getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_low)
                )
                _stateLevel.postValue(0)
            }
        }
    }

}
