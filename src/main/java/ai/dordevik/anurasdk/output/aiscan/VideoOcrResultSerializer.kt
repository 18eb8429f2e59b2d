/*
 * Converts VideoOcrResult values to and from a structure of 37 indexed elements: two strings at
 * indexes 0 and 17, two Ints at 1 and 15, and 33 Doubles. The descriptor fixes each element's name
 * and index, and childSerializers lists one entry per index. Both serialize and deserialize
 * address elements by those same numbers, so all four must change together. serialize opens a
 * structure with beginStructure, writes each element that differs from its comparison value or
 * that shouldEncodeElementDefault asks for, then closes it with endStructure. deserialize reads
 * the elements either all in order or by index, records which ones arrived in two Int bit masks,
 * and passes the masks with the values to the VideoOcrResult constructor.
 */
package ai.dordevik.anurasdk.output.aiscan

import ai.dordevik.anurasdk.output.Ab.f
import ai.dordevik.anurasdk.output.Ab.h
import ai.dordevik.anurasdk.output.Ab.j
import ai.dordevik.anurasdk.output.Ab.l
import ai.dordevik.anurasdk.output.Bb.C
import ai.dordevik.anurasdk.output.Bb.E0
import ai.dordevik.anurasdk.output.Bb.M
import ai.dordevik.anurasdk.output.Bb.N
import ai.dordevik.anurasdk.output.Bb.T0
import ai.dordevik.anurasdk.output.Bb.X
import ai.dordevik.anurasdk.output.xb.b
import ai.dordevik.anurasdk.output.xb.s
import ai.dordevik.anurasdk.output.descriptors.g

/**
 * A single instance serves every VideoOcrResult, and it holds no state besides descriptor, so the
 * same object can be reused for any number of values.
 */
object VideoOcrResultSerializer : N<VideoOcrResult> {
  /**
   * The order of the addElement calls fixes each element's index, so MSI is index 13 and both
   * serialize and deserialize must use 13 for msi. Inserting or reordering a name shifts every
   * later index and breaks the match with childSerializers and both methods. Only these names, not
   * the Kotlin property names, identify elements in the output; hrBpm, for example, travels as
   * HR_BPM.
   */
  override val descriptor: g = E0("com.velsaren.monitor.feature.measure.rppg.aiscan.VideoOcrResult", VideoOcrResultSerializer, 37).apply {
    // Index 0 holds the first of the two text elements; deserialize keeps it in a nullable local
    // until the constructor call.
    addElement("measurementId", true)
    // Index 1 holds status, one of the two Int elements; the other is IHB_COUNT at index 15.
    addElement("status", true)
    addElement("HEALTH_SCORE", true)
    addElement("VITAL_SCORE", true)
    addElement("PHYSIO_SCORE", true)
    addElement("MENTAL_SCORE", true)
    addElement("PHYSICAL_SCORE", true)
    addElement("RISKS_SCORE", true)
    addElement("HR_BPM", true)
    addElement("BR_BPM", true)
    addElement("BP_SYSTOLIC", true)
    addElement("BP_DIASTOLIC", true)
    addElement("HRV_SDNN", true)
    addElement("MSI", true)
    addElement("SNR", true)
    // Index 15 is an Int element between Doubles, so its childSerializers entry differs from its
    // neighbours at 14 and 16.
    addElement("IHB_COUNT", true)
    addElement("AGE", true)
    // Index 17 is the second text element and shares its childSerializers entry with index 0.
    addElement("GENDER", true)
    addElement("HEIGHT", true)
    addElement("WEIGHT", true)
    addElement("WAIST_CIRCUM", true)
    addElement("ABSI", true)
    addElement("WAIST_TO_HEIGHT", true)
    addElement("BMI_CALC", true)
    addElement("OVERALL_METABOLIC_RISK_PROB", true)
    addElement("BP_STROKE", true)
    addElement("BP_HEART_ATTACK", true)
    addElement("BP_CVD", true)
    addElement("BP_RPP", true)
    addElement("BP_TAU", true)
    addElement("HDLTC_RISK_PROB", true)
    addElement("TG_RISK_PROB", true)
    // Index 32 begins the five elements whose arrival flags live in seen1 rather than seen0.
    addElement("MFBG_RISK_PROB", true)
    addElement("DBT_RISK_PROB", true)
    addElement("HPT_RISK_PROB", true)
    addElement("HBA1C_RISK_PROB", true)
    // Index 36 is the last element, and the descriptor size of 37 passed to E0 must stay one more
    // than this index.
    addElement("FLD_RISK_PROB", true)
  }

  /**
   * Holds one entry per element in descriptor index order, 37 in all, and each entry must match
   * how that element is written and read. Positions 0 and 17 therefore share one entry, 1 and 15
   * share another, and every Double position shares a third. A new element must be appended here
   * at the same index it gets in descriptor.
   */
  override fun childSerializers(): Array<b<*>> = arrayOf<b<*>>(
      T0, X, C, C, C, C, C, C, C, C, C, C, C, C, C,
      X, C, T0,
      C, C, C, C, C, C, C, C, C, C, C, C, C, C, C, C, C, C, C)

  override fun typeParametersSerializers(): Array<b<*>> = M.typeParametersSerializers(this)

  /**
   * Skips each element that equals its comparison value unless shouldEncodeElementDefault asks for
   * it. A result with empty strings, status -1, ihbCount 0 and every Double at +0.0 can therefore
   * come out as an empty structure when no default is requested.
   */
  override fun serialize(encoder: l, `value`: VideoOcrResult): Unit {
    // Every element write below goes through this composite, and endStructure must run on it after
    // the last write.
    val compositeOutput: h = encoder.beginStructure(descriptor)
    // An empty measurementId is skipped unless defaults are requested, while any non-empty id is
    // always written.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.measurementId != "")
    compositeOutput.encodeStringElement(descriptor, 0, value.measurementId)

    // status is compared with -1 rather than 0, so a status of 0 is written while -1 is skipped.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.status != -1)
    compositeOutput.encodeIntElement(descriptor, 1, value.status)

    // Doubles are tested with compareTo, not ==, and compareTo orders -0.0 below 0.0 and treats
    // NaN as unequal to it. Example: (-0.0).compareTo(0.0) is -1, so -0.0 is written, as is NaN,
    // and only +0.0 is skipped. The same test holds for every Double element through index 36.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.healthScore.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 2, value.healthScore)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.vitalScore.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 3, value.vitalScore)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || value.physioScore.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 4, value.physioScore)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || value.mentalScore.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 5, value.mentalScore)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || value.physicalScore.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 6, value.physicalScore)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || value.risksScore.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 7, value.risksScore)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) || value.hrBpm.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 8, value.hrBpm)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 9) || value.brBpm.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 9, value.brBpm)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 10) || value.bpSystolic.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 10, value.bpSystolic)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 11) || value.bpDiastolic.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 11, value.bpDiastolic)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 12) || value.hrvSdnn.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 12, value.hrvSdnn)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 13) || value.msi.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 13, value.msi)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 14) || value.snr.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 14, value.snr)

    // ihbCount is an Int compared with 0, unlike status, so a count of 0 is skipped when defaults
    // are not requested.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 15) || value.ihbCount != 0)
    compositeOutput.encodeIntElement(descriptor, 15, value.ihbCount)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 16) || value.age.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 16, value.age)

    // gender follows the same empty-string rule as measurementId at index 0.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 17) || value.gender != "")
    compositeOutput.encodeStringElement(descriptor, 17, value.gender)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 18) || value.height.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 18, value.height)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 19) || value.weight.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 19, value.weight)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 20) || value.waistCircum.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 20, value.waistCircum)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 21) || value.absi.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 21, value.absi)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 22) || value.waistToHeight.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 22, value.waistToHeight)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 23) || value.bmiCalc.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 23, value.bmiCalc)

    // Probability and risk elements from here to index 36 use the same +0.0 test, so a probability
    // of exactly 0.0 is left out of the output.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 24) || value.overallMetabolicRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 24, value.overallMetabolicRiskProb)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 25) || value.bpStroke.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 25, value.bpStroke)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 26) || value.bpHeartAttack.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 26, value.bpHeartAttack)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 27) || value.bpCvd.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 27, value.bpCvd)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 28) || value.bpRpp.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 28, value.bpRpp)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 29) || value.bpTau.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 29, value.bpTau)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 30) || value.hdltcRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 30, value.hdltcRiskProb)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 31) || value.tgRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 31, value.tgRiskProb)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 32) || value.mfbgRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 32, value.mfbgRiskProb)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 33) || value.dbtRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 33, value.dbtRiskProb)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 34) || value.hptRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 34, value.hptRiskProb)

    if (compositeOutput.shouldEncodeElementDefault(descriptor, 35) || value.hba1cRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 35, value.hba1cRiskProb)

    // This is the last element write; a new element would go after it and before endStructure.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 36) || value.fldRiskProb.compareTo(0.0) != 0)
    compositeOutput.encodeDoubleElement(descriptor, 36, value.fldRiskProb)

    // Pairs with beginStructure at the top, so every element write must happen before this call.
    compositeOutput.endStructure(descriptor)
  }

  /**
   * Chooses one of two read modes with decodeSequentially and tracks which of the 37 elements
   * arrived in two Int masks. It then hands the masks, along with every value, to the constructor.
   */
  override fun deserialize(decoder: j): VideoOcrResult {
    val compositeInput: f = decoder.beginStructure(descriptor)
    // measurementId and gender start as null rather than empty, so an element that never arrives
    // reaches the constructor as null with its bit clear.
    var measurementId: String? = null
    // Every numeric local starts at zero, and for an element that never arrives this value goes to
    // the constructor alongside a clear bit.
    var status: Int = 0
    var healthScore: Double = 0.0
    var vitalScore: Double = 0.0
    var physioScore: Double = 0.0
    var mentalScore: Double = 0.0
    var physicalScore: Double = 0.0
    var risksScore: Double = 0.0
    var hrBpm: Double = 0.0
    var brBpm: Double = 0.0
    var bpSystolic: Double = 0.0
    var bpDiastolic: Double = 0.0
    var hrvSdnn: Double = 0.0
    var msi: Double = 0.0
    var snr: Double = 0.0
    var ihbCount: Int = 0
    var age: Double = 0.0
    var gender: String? = null
    var height: Double = 0.0
    var weight: Double = 0.0
    var waistCircum: Double = 0.0
    var absi: Double = 0.0
    var waistToHeight: Double = 0.0
    var bmiCalc: Double = 0.0
    var overallMetabolicRiskProb: Double = 0.0
    var bpStroke: Double = 0.0
    var bpHeartAttack: Double = 0.0
    var bpCvd: Double = 0.0
    var bpRpp: Double = 0.0
    var bpTau: Double = 0.0
    var hdltcRiskProb: Double = 0.0
    var tgRiskProb: Double = 0.0
    var mfbgRiskProb: Double = 0.0
    var dbtRiskProb: Double = 0.0
    var hptRiskProb: Double = 0.0
    var hba1cRiskProb: Double = 0.0
    var fldRiskProb: Double = 0.0
    // Bit masks of the decoded elements; the constructor applies defaults for the missing ones
    var seen0: Int = 0
    // Element i below 32 sets bit i of seen0, and element i from 32 to 36 sets bit i minus 32 of
    // seen1, because one Int cannot hold 37 flags. Example: index 13 sets 8192, which is 1 shl 13,
    // and index 34 sets 0b100 in seen1.
    var seen1: Int = 0
    // Sequential mode reads all 37 elements in index order with no index lookups, so every bit is
    // set. seen0 ends as -1, with all 32 bits on, and seen1 ends as 0b11111, which is 31.
    if (compositeInput.decodeSequentially()) {
      measurementId = compositeInput.decodeStringElement(descriptor, 0)
      seen0 = seen0 or 1
      status = compositeInput.decodeIntElement(descriptor, 1)
      seen0 = seen0 or 2
      healthScore = compositeInput.decodeDoubleElement(descriptor, 2)
      seen0 = seen0 or 4
      vitalScore = compositeInput.decodeDoubleElement(descriptor, 3)
      seen0 = seen0 or 8
      physioScore = compositeInput.decodeDoubleElement(descriptor, 4)
      seen0 = seen0 or 16
      mentalScore = compositeInput.decodeDoubleElement(descriptor, 5)
      seen0 = seen0 or 32
      physicalScore = compositeInput.decodeDoubleElement(descriptor, 6)
      seen0 = seen0 or 64
      risksScore = compositeInput.decodeDoubleElement(descriptor, 7)
      seen0 = seen0 or 128
      hrBpm = compositeInput.decodeDoubleElement(descriptor, 8)
      seen0 = seen0 or 256
      brBpm = compositeInput.decodeDoubleElement(descriptor, 9)
      seen0 = seen0 or 512
      bpSystolic = compositeInput.decodeDoubleElement(descriptor, 10)
      seen0 = seen0 or 1024
      bpDiastolic = compositeInput.decodeDoubleElement(descriptor, 11)
      seen0 = seen0 or 2048
      hrvSdnn = compositeInput.decodeDoubleElement(descriptor, 12)
      seen0 = seen0 or 4096
      msi = compositeInput.decodeDoubleElement(descriptor, 13)
      seen0 = seen0 or 8192
      snr = compositeInput.decodeDoubleElement(descriptor, 14)
      seen0 = seen0 or 16384
      ihbCount = compositeInput.decodeIntElement(descriptor, 15)
      seen0 = seen0 or 32768
      age = compositeInput.decodeDoubleElement(descriptor, 16)
      seen0 = seen0 or 65536
      gender = compositeInput.decodeStringElement(descriptor, 17)
      seen0 = seen0 or 131072
      height = compositeInput.decodeDoubleElement(descriptor, 18)
      seen0 = seen0 or 262144
      weight = compositeInput.decodeDoubleElement(descriptor, 19)
      seen0 = seen0 or 524288
      waistCircum = compositeInput.decodeDoubleElement(descriptor, 20)
      seen0 = seen0 or 1048576
      absi = compositeInput.decodeDoubleElement(descriptor, 21)
      seen0 = seen0 or 2097152
      waistToHeight = compositeInput.decodeDoubleElement(descriptor, 22)
      seen0 = seen0 or 4194304
      bmiCalc = compositeInput.decodeDoubleElement(descriptor, 23)
      seen0 = seen0 or 8388608
      overallMetabolicRiskProb = compositeInput.decodeDoubleElement(descriptor, 24)
      seen0 = seen0 or 16777216
      bpStroke = compositeInput.decodeDoubleElement(descriptor, 25)
      seen0 = seen0 or 33554432
      bpHeartAttack = compositeInput.decodeDoubleElement(descriptor, 26)
      seen0 = seen0 or 67108864
      bpCvd = compositeInput.decodeDoubleElement(descriptor, 27)
      seen0 = seen0 or 134217728
      bpRpp = compositeInput.decodeDoubleElement(descriptor, 28)
      seen0 = seen0 or 268435456
      bpTau = compositeInput.decodeDoubleElement(descriptor, 29)
      seen0 = seen0 or 536870912
      hdltcRiskProb = compositeInput.decodeDoubleElement(descriptor, 30)
      seen0 = seen0 or 1073741824
      tgRiskProb = compositeInput.decodeDoubleElement(descriptor, 31)
      // Bit 31 is the sign bit, so the flag for index 31 is Int.MIN_VALUE rather than a positive
      // power of two.
      seen0 = seen0 or Int.MIN_VALUE
      mfbgRiskProb = compositeInput.decodeDoubleElement(descriptor, 32)
      // From index 32 the flags move to seen1 and restart at bit 0.
      seen1 = seen1 or 0b1
      dbtRiskProb = compositeInput.decodeDoubleElement(descriptor, 33)
      seen1 = seen1 or 0b10
      hptRiskProb = compositeInput.decodeDoubleElement(descriptor, 34)
      seen1 = seen1 or 0b100
      hba1cRiskProb = compositeInput.decodeDoubleElement(descriptor, 35)
      seen1 = seen1 or 0b1000
      fldRiskProb = compositeInput.decodeDoubleElement(descriptor, 36)
      seen1 = seen1 or 0b10000
    } else while(true) {
      // In this mode the decoder names each next index, so elements may come in any order or be
      // missing, and -1 ends the loop. A repeated index overwrites the earlier value and leaves
      // its bit set. Any index outside 0 to 36 reaches the else branch and throws s built from
      // that index.
      val index: Int = compositeInput.decodeElementIndex(descriptor)
      when(index) {
        -1 -> break;
        0 -> {
          measurementId = compositeInput.decodeStringElement(descriptor, 0)
          seen0 = seen0 or 1
        }
        1 -> {
          status = compositeInput.decodeIntElement(descriptor, 1)
          seen0 = seen0 or 2
        }
        2 -> {
          healthScore = compositeInput.decodeDoubleElement(descriptor, 2)
          seen0 = seen0 or 4
        }
        3 -> {
          vitalScore = compositeInput.decodeDoubleElement(descriptor, 3)
          seen0 = seen0 or 8
        }
        4 -> {
          physioScore = compositeInput.decodeDoubleElement(descriptor, 4)
          seen0 = seen0 or 16
        }
        5 -> {
          mentalScore = compositeInput.decodeDoubleElement(descriptor, 5)
          seen0 = seen0 or 32
        }
        6 -> {
          physicalScore = compositeInput.decodeDoubleElement(descriptor, 6)
          seen0 = seen0 or 64
        }
        7 -> {
          risksScore = compositeInput.decodeDoubleElement(descriptor, 7)
          seen0 = seen0 or 128
        }
        8 -> {
          hrBpm = compositeInput.decodeDoubleElement(descriptor, 8)
          seen0 = seen0 or 256
        }
        9 -> {
          brBpm = compositeInput.decodeDoubleElement(descriptor, 9)
          seen0 = seen0 or 512
        }
        10 -> {
          bpSystolic = compositeInput.decodeDoubleElement(descriptor, 10)
          seen0 = seen0 or 1024
        }
        11 -> {
          bpDiastolic = compositeInput.decodeDoubleElement(descriptor, 11)
          seen0 = seen0 or 2048
        }
        12 -> {
          hrvSdnn = compositeInput.decodeDoubleElement(descriptor, 12)
          seen0 = seen0 or 4096
        }
        13 -> {
          msi = compositeInput.decodeDoubleElement(descriptor, 13)
          seen0 = seen0 or 8192
        }
        14 -> {
          snr = compositeInput.decodeDoubleElement(descriptor, 14)
          seen0 = seen0 or 16384
        }
        15 -> {
          ihbCount = compositeInput.decodeIntElement(descriptor, 15)
          seen0 = seen0 or 32768
        }
        16 -> {
          age = compositeInput.decodeDoubleElement(descriptor, 16)
          seen0 = seen0 or 65536
        }
        17 -> {
          gender = compositeInput.decodeStringElement(descriptor, 17)
          seen0 = seen0 or 131072
        }
        18 -> {
          height = compositeInput.decodeDoubleElement(descriptor, 18)
          seen0 = seen0 or 262144
        }
        19 -> {
          weight = compositeInput.decodeDoubleElement(descriptor, 19)
          seen0 = seen0 or 524288
        }
        20 -> {
          waistCircum = compositeInput.decodeDoubleElement(descriptor, 20)
          seen0 = seen0 or 1048576
        }
        21 -> {
          absi = compositeInput.decodeDoubleElement(descriptor, 21)
          seen0 = seen0 or 2097152
        }
        22 -> {
          waistToHeight = compositeInput.decodeDoubleElement(descriptor, 22)
          seen0 = seen0 or 4194304
        }
        23 -> {
          bmiCalc = compositeInput.decodeDoubleElement(descriptor, 23)
          seen0 = seen0 or 8388608
        }
        24 -> {
          overallMetabolicRiskProb = compositeInput.decodeDoubleElement(descriptor, 24)
          seen0 = seen0 or 16777216
        }
        25 -> {
          bpStroke = compositeInput.decodeDoubleElement(descriptor, 25)
          seen0 = seen0 or 33554432
        }
        26 -> {
          bpHeartAttack = compositeInput.decodeDoubleElement(descriptor, 26)
          seen0 = seen0 or 67108864
        }
        27 -> {
          bpCvd = compositeInput.decodeDoubleElement(descriptor, 27)
          seen0 = seen0 or 134217728
        }
        28 -> {
          bpRpp = compositeInput.decodeDoubleElement(descriptor, 28)
          seen0 = seen0 or 268435456
        }
        29 -> {
          bpTau = compositeInput.decodeDoubleElement(descriptor, 29)
          seen0 = seen0 or 536870912
        }
        30 -> {
          hdltcRiskProb = compositeInput.decodeDoubleElement(descriptor, 30)
          seen0 = seen0 or 1073741824
        }
        31 -> {
          tgRiskProb = compositeInput.decodeDoubleElement(descriptor, 31)
          seen0 = seen0 or Int.MIN_VALUE
        }
        // This mask must equal the one set for index 32 in the sequential branch, or the two modes
        // would report different arrivals to the constructor.
        32 -> {
          mfbgRiskProb = compositeInput.decodeDoubleElement(descriptor, 32)
          seen1 = seen1 or 0b1
        }
        33 -> {
          dbtRiskProb = compositeInput.decodeDoubleElement(descriptor, 33)
          seen1 = seen1 or 0b10
        }
        34 -> {
          hptRiskProb = compositeInput.decodeDoubleElement(descriptor, 34)
          seen1 = seen1 or 0b100
        }
        35 -> {
          hba1cRiskProb = compositeInput.decodeDoubleElement(descriptor, 35)
          seen1 = seen1 or 0b1000
        }
        36 -> {
          fldRiskProb = compositeInput.decodeDoubleElement(descriptor, 36)
          seen1 = seen1 or 0b10000
        }
        else -> throw s(index)
      }
    }
    // Runs after either mode finishes, matching the beginStructure call at the top of deserialize.
    compositeInput.endStructure(descriptor)
    // seen0 and seen1 come first, then the 37 values in descriptor index order. This call must
    // keep that order, since each value after the masks is matched by position alone.
    return VideoOcrResult(seen0, seen1, measurementId, status, healthScore, vitalScore, physioScore,
        mentalScore, physicalScore, risksScore, hrBpm, brBpm, bpSystolic, bpDiastolic, hrvSdnn, msi,
        snr, ihbCount, age, gender, height, weight, waistCircum, absi, waistToHeight, bmiCalc,
        overallMetabolicRiskProb, bpStroke, bpHeartAttack, bpCvd, bpRpp, bpTau, hdltcRiskProb,
        tgRiskProb, mfbgRiskProb, dbtRiskProb, hptRiskProb, hba1cRiskProb, fldRiskProb)
  }
}
