/*
 * Converts FoodListItemBean to and from a structured encoding of four nullable elements: name,
 * weight, calories and a list at index 3. Three of the element serializers are built here from T0
 * and X. The list's serializer is read from the bean's own table at the same index, in both
 * childSerializers and deserialize. Decoding records the arrived elements in a bitmask and hands
 * it, with the values, to the bean's constructor.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.Bb.E0
import ai.dordevik.anurasdk.output.Bb.M
import ai.dordevik.anurasdk.output.Bb.N
import ai.dordevik.anurasdk.output.Bb.T0
import ai.dordevik.anurasdk.output.Bb.X
import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean

public object FoodListItemBeanSerializer : N<FoodListItemBean> {
  /**
   * The count 4 must equal the number of addElement calls. Their order gives name index 0, weight
   * 1, calories 2 and ingredients 3.
   */
  override val descriptor: ai.dordevik.anurasdk.output.zb.g =
      E0("com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean", this,
      4).apply {
        addElement("name", true)
        addElement("weight", true)
        addElement("calories", true)
        addElement("ingredients", true)
      }

  override fun childSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> {
    // Only slot 3 of the bean's table is read; slots 0 to 2 are not used here.
    val tmp0 = FoodListItemBean.`$childSerializers`
    return arrayOf(ai.dordevik.anurasdk.output.yb.a.getNullable(T0) as ai.dordevik.anurasdk.output.xb.b<String?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(X) as ai.dordevik.anurasdk.output.xb.b<Int?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(X) as ai.dordevik.anurasdk.output.xb.b<Int?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0[3]) as
        ai.dordevik.anurasdk.output.xb.b<List<ExerciseListItemBean>?>)
  }

  public override fun deserialize(decoder: ai.dordevik.anurasdk.output.Ab.j): FoodListItemBean {
    val descriptor = this.descriptor
    var dc: ai.dordevik.anurasdk.output.Ab.f = decoder.beginStructure(descriptor)
    val tmp0 = FoodListItemBean.`$childSerializers`
    // Bit n is set once element n has been decoded.
    var seen1 = 0
    var local0: String? = null
    var local1: Int? = null
    var local2: Int? = null
    var local3: List<ExerciseListItemBean>? = null
    // Sequential mode reads all four elements in order and sets seen1 to 15, bits 0 to 3.
    if (dc.decodeSequentially()) {
      local0 = dc.decodeNullableSerializableElement(descriptor, 0, T0,
          local0) as String?
      local1 = dc.decodeNullableSerializableElement(descriptor, 1, X, local1) as Int?
      local2 = dc.decodeNullableSerializableElement(descriptor, 2, X, local2) as Int?
      local3 = dc.decodeNullableSerializableElement(descriptor, 3, tmp0[3] as
          ai.dordevik.anurasdk.output.xb.a<List<ExerciseListItemBean>?>, local3) as
          List<ExerciseListItemBean>?
      seen1 = 15
    }
    else {
      var loop = true
      while (loop) {
        // A value of -1 ends the loop, and indices above 3 throw. Input holding only weight and
        // calories yields seen1 = 2 or 4 = 6, leaving name and the list null.
        when (val index = dc.decodeElementIndex(descriptor)) {
          -1 -> loop = false
          0 -> {
            local0 = dc.decodeNullableSerializableElement(descriptor, 0, T0,
                local0) as String?
            seen1 = seen1 or 1
          }
          1 -> {
            local1 = dc.decodeNullableSerializableElement(descriptor, 1, X, local1) as
                Int?
            seen1 = seen1 or 2
          }
          2 -> {
            local2 = dc.decodeNullableSerializableElement(descriptor, 2, X, local2) as
                Int?
            seen1 = seen1 or 4
          }
          3 -> {
            // Slot 3 is cast to xb.a here, the type this decode call takes, while childSerializers
            // casts the same slot to xb.b.
            local3 = dc.decodeNullableSerializableElement(descriptor, 3, tmp0[3] as
                ai.dordevik.anurasdk.output.xb.a<List<ExerciseListItemBean>?>, local3) as
                List<ExerciseListItemBean>?
            seen1 = seen1 or 8
          }
          else -> throw ai.dordevik.anurasdk.output.xb.s(index)
        }
      }
    }
    dc.endStructure(descriptor)
    // The mask is passed because a null local alone cannot tell an absent element from one decoded
    // as null.
    return FoodListItemBean(seen1, local0, local1, local2, local3, null)
  }

  public override fun serialize(encoder: ai.dordevik.anurasdk.output.Ab.l, `value`: FoodListItemBean): Unit {
    val descriptor = this.descriptor
    var output: ai.dordevik.anurasdk.output.Ab.h = encoder.beginStructure(descriptor)
    FoodListItemBean.`write$Self$app_cnCommonRelease`(`value`, output, descriptor)
    output.endStructure(descriptor)
  }

  public override fun typeParametersSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> =
      M.typeParametersSerializers(this)
}
