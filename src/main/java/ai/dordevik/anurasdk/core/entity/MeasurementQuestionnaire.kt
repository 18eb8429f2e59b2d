package ai.dordevik.anurasdk.core.entity

import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.utils.AnuLogUtil
import ai.dordevik.dfx.FaceValue

/**
 * You can create MeasurementQuestionnaire object and set properties according to your requirements.
 */
class MeasurementQuestionnaire {
    var age: Int? = null
        private set
    var weightInKg: Int? = null
        private set
    var heightInCm: Int? = null
        private set
    var sexAssignedAtBirth: SexAssignedAtBirth? = null
        private set
    var optionalProperties: Map<String, String>? = null
    var smoking: Boolean? = null
    var bloodPressureMedication: Boolean? = null
    var diabetes: Diabetes? = null
        private set

    /**
     * Matching ignores case. Anything other than type1 or type2, including "none", maps to None.
     */
    private fun getDiabetesFromString(diabetes: String): Diabetes {
        return when {
            diabetes.equals("type1", ignoreCase = true) -> Diabetes.Type1()
            diabetes.equals("type2", ignoreCase = true) -> Diabetes.Type2()
            else -> Diabetes.None()
        }
    }

    private fun getSexAssignedAtBirthFromString(sexAssignedAtBirth: String): SexAssignedAtBirth {
        return when {
            sexAssignedAtBirth.equals("male", ignoreCase = true) -> SexAssignedAtBirth.Male()
            sexAssignedAtBirth.equals("female", ignoreCase = true) -> SexAssignedAtBirth.Female()
            else -> SexAssignedAtBirth.NotProvided()
        }
    }

    fun getDiabetesFaceValue(): FaceValue {
        return when (diabetes) {
            is Diabetes.Type1 -> FaceValue.DFX_DIABETES_TYPE1
            is Diabetes.Type2 -> FaceValue.DFX_DIABETES_TYPE2
            else -> FaceValue.DFX_DIABETES_NONE
        }
    }

    fun getDiabetesString() : String {
        // A null diabetes and None both give "0".
        return when (diabetes) {
            is Diabetes.Type1 -> "type1"
            is Diabetes.Type2 -> "type2"
            else -> "0"
        }
    }

    fun getSexAssignedAtBirthFaceValue(): FaceValue {
        return when (sexAssignedAtBirth) {
            is SexAssignedAtBirth.Female -> FaceValue.DFX_SEX_ASSIGNED_FEMALE_AT_BIRTH
            is SexAssignedAtBirth.Male -> FaceValue.DFX_SEX_ASSIGNED_MALE_AT_BIRTH
            else -> FaceValue.DFX_SEX_NOT_PROVIDED
        }
    }

    fun getSexAssignedAtBirthString() : String {
        return when (sexAssignedAtBirth) {
            is SexAssignedAtBirth.Female -> "female"
            is SexAssignedAtBirth.Male -> "male"
            else -> SexAssignedAtBirth.NotProvided().value
        }
    }

    fun isBMIValid(): Boolean {
        val w = weightInKg
        val h = heightInCm
        // If either measure has not been set, the result is false rather than an exception.
        if (w == null || h == null) {
            return false
        }
        // Example: 70 kg at 175 cm gives 1.75 m, and 70 / 3.0625 ≈ 22.9, which is inside
        // BMIValidationRange.
        val heightInMeter = h / 100.0
        val bmi = (w / (heightInMeter * heightInMeter))

        return bmi in BMIValidationRange
    }

    companion object {
        val TAG = MeasurementQuestionnaire::class.simpleName

        /**
         * These ranges are shared by every instance and read on each setter call. Changing them
         * does not recheck values already stored.
         */
        var AgeValidationRange: IntRange = 13..120

        var HeightInCmValidationRange: IntRange = 120..220

        var WeightInKgValidationRange: IntRange = 30..300

        var BMIValidationRange = 7.4..51.7
    }

    /**
     * Set age of user. Valid range is defined by [AgeValidationRange]
     * @param value Age of user
     * @return [AnuraError.Core] OK if value is in valid range
     */
    fun setAge(value: Int): AnuraError.Core {
        // An out-of-range value keeps the earlier age, or null, and only logs the error.
        return if (value in AgeValidationRange) {
            age = value
            AnuraError.Core.OK
        } else {
            AnuLogUtil.e(TAG, "age=$value is invalid")
            AnuraError.Core.INVALID_INPUT
        }
    }

    /**
     * Set weight of user in Kgs. Valid range is defined by [WeightInKgValidationRange]
     * @param value Weight of user in Kgs
     * @return [AnuraError.Core] OK if value is in valid range
     */
    fun setWeightInKg(value: Int): AnuraError.Core {
        return if (value in WeightInKgValidationRange) {
            weightInKg = value
            AnuraError.Core.OK
        } else {
            AnuLogUtil.e(TAG, "weightInKg=$value is invalid")
            AnuraError.Core.INVALID_INPUT
        }
    }

    /**
     * Set height of user in centimeter. Valid range is defined by [HeightInCmValidationRange]
     * @param value Height of user in centimeter
     * @return [AnuraError.Core] OK if value is in valid range
     */
    fun setHeightInCm(value: Int): AnuraError.Core {
        return if (value in HeightInCmValidationRange) {
            heightInCm = value
            AnuraError.Core.OK
        } else {
            AnuLogUtil.e(TAG, "heightInCm=$value is invalid")
            AnuraError.Core.INVALID_INPUT
        }
    }

    override fun toString(): String {
        return "MeasurementQuestionnaire {age=$age " +
                "\nheightInCm=$heightInCm " +
                "\nweightInKg=$weightInKg " +
                "\nsexAssignedAtBirth=$sexAssignedAtBirth " +
                "\nsmoking=$smoking " +
                "\nbloodPressureMedication=$bloodPressureMedication " +
                "\ndiabetes=$diabetes " +
                "\noptionalProperties=$optionalProperties"
    }

    /**
     * Set diabetes for configuration mode. All possible options are "None", "Type1", "Type2"
     * @param value diabetes user string
     * @return [AnuraError.Core] OK if value is in valid format
     */
    fun setDiabetes(value: String): AnuraError.Core {
        // The value is stored before the blank check. Blank input still sets None but returns
        // INVALID_INPUT, while other unrecognized text also becomes None and returns OK.
        diabetes = getDiabetesFromString(value)
        return if (value.isBlank()) {
            AnuraError.Core.INVALID_INPUT
        } else {
            AnuraError.Core.OK
        }
    }

    /**
     * Set diabetes for configuration mode.
     * @param value diabetes user
     * @return [AnuraError.Core] OK if value is in valid format
     */
    fun setDiabetes(value: Diabetes): AnuraError.Core {
        diabetes = value
        return AnuraError.Core.OK
    }

    /**
     * Set sex assigned at birth for configuration mode. All possible options are "male", "female", "notprovided".
     * @param value sex assigned at birth string
     * @return [AnuraError.Core] OK if value is in valid format
     */
    fun setSexAssignedAtBirth(value: String): AnuraError.Core {
        // The parsed value is stored even on failure. Unrecognized text, including "notprovided",
        // sets NotProvided and returns INVALID_INPUT.
        sexAssignedAtBirth = getSexAssignedAtBirthFromString(value)
        return if (sexAssignedAtBirth is SexAssignedAtBirth.NotProvided) {
            AnuraError.Core.INVALID_INPUT
        } else {
            AnuraError.Core.OK
        }
    }

    fun setSexAssignedAtBirth(value: SexAssignedAtBirth): AnuraError.Core {
        sexAssignedAtBirth = value
        return AnuraError.Core.OK
    }
}
