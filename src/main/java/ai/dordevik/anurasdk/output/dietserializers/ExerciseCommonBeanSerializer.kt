/*
 * Converts ExerciseCommonBean to and from a structured encoding with two nullable elements,
 * calories and exerciseList, which the descriptor numbers 0 and 1. Decoding gathers the values
 * into locals, along with a bitmask of the elements that arrived, and passes both to the bean's
 * constructor. Encoding leaves the field writes to the bean's own write$Self method.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.Bb.E0
import ai.dordevik.anurasdk.output.Bb.L
import ai.dordevik.anurasdk.output.Bb.M
import ai.dordevik.anurasdk.output.Bb.N
import com.velsaren.monitor.feature.diet.camera.model.ExerciseCommonBean
import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean

public object ExerciseCommonBeanSerializer : N<ExerciseCommonBean> {
  /**
   * The count 2 given to E0 must match the number of addElement calls, and the call order sets
   * each name's index.
   */
  override val descriptor: ai.dordevik.anurasdk.output.zb.g =
      E0("com.velsaren.monitor.feature.diet.camera.model.ExerciseCommonBean", this,
      2).apply {
        addElement("calories", true)
        addElement("exerciseList", true)
      }

  override fun childSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> {
    // The list serializer comes from slot 1 of the bean's own table, so it stays aligned with
    // element index 1 here and in deserialize.
    val tmp0 = ExerciseCommonBean.`$childSerializers`
    return arrayOf(ai.dordevik.anurasdk.output.yb.a.getNullable(L) as
        ai.dordevik.anurasdk.output.xb.b<Float?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0[1]) as
        ai.dordevik.anurasdk.output.xb.b<List<ExerciseListItemBean>?>)
  }

  public override fun deserialize(decoder: ai.dordevik.anurasdk.output.Ab.j): ExerciseCommonBean {
    val descriptor = this.descriptor
    var dc: ai.dordevik.anurasdk.output.Ab.f = decoder.beginStructure(descriptor)
    val tmp0 = ExerciseCommonBean.`$childSerializers`
    // Bit n is set once element n has been decoded.
    var seen1 = 0
    var local0: Float? = null
    var local1: List<ExerciseListItemBean>? = null
    // In sequential mode both elements are read in index order without asking the decoder for
    // indices, so both count as present and seen1 is 3.
    if (dc.decodeSequentially()) {
      local0 = dc.decodeNullableSerializableElement(descriptor, 0, L,
          local0) as Float?
      local1 = dc.decodeNullableSerializableElement(descriptor, 1, tmp0[1] as
          ai.dordevik.anurasdk.output.xb.a<List<ExerciseListItemBean>?>, local1) as
          List<ExerciseListItemBean>?
      seen1 = 3
    }
    else {
      var loop = true
      while (loop) {
        // A value of -1 ends the structure, and any index other than 0 or 1 throws. Input holding
        // only calories leaves seen1 = 1 and exerciseList null.
        when (val index = dc.decodeElementIndex(descriptor)) {
          -1 -> loop = false
          0 -> {
            local0 = dc.decodeNullableSerializableElement(descriptor, 0, L,
                local0) as Float?
            seen1 = seen1 or 1
          }
          1 -> {
            local1 = dc.decodeNullableSerializableElement(descriptor, 1, tmp0[1] as
                ai.dordevik.anurasdk.output.xb.a<List<ExerciseListItemBean>?>, local1) as
                List<ExerciseListItemBean>?
            seen1 = seen1 or 2
          }
          else -> throw ai.dordevik.anurasdk.output.xb.s(index)
        }
      }
    }
    dc.endStructure(descriptor)
    // The mask travels with the values because a null local cannot show whether its element was
    // absent or was decoded as null.
    return ExerciseCommonBean(seen1, local0, local1, null)
  }

  public override fun serialize(encoder: ai.dordevik.anurasdk.output.Ab.l, `value`: ExerciseCommonBean): Unit {
    val descriptor = this.descriptor
    var output: ai.dordevik.anurasdk.output.Ab.h = encoder.beginStructure(descriptor)
    ExerciseCommonBean.`write$Self$app_cnCommonRelease`(`value`, output, descriptor)
    output.endStructure(descriptor)
  }

  public override fun typeParametersSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> =
      M.typeParametersSerializers(this)
}
