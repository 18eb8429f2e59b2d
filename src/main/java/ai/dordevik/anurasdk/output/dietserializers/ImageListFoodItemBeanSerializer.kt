/*
 * Converts ImageListFoodItemBean to and from a structured encoding of seven nullable elements.
 * Name and id are strings, and weight, calories, protein, fat and carbs are Float? values. The
 * descriptor's addElement order numbers these 0 to 6, and the serializer table, the decode calls
 * and the constructor arguments must all keep that order. Deserialize collects the values and a
 * presence bitmask before constructing the bean, and serialize frames the bean's own write$Self
 * call.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.Bb.E0
import ai.dordevik.anurasdk.output.Bb.L
import ai.dordevik.anurasdk.output.Bb.M
import ai.dordevik.anurasdk.output.Bb.N
import ai.dordevik.anurasdk.output.Bb.T0
import com.velsaren.monitor.feature.diet.camera.model.ImageListFoodItemBean

public object ImageListFoodItemBeanSerializer : N<ImageListFoodItemBean> {
  /**
   * The count 7 has to match the seven addElement calls. Adding an element means updating this
   * count, childSerializers, both decode paths and the mask values.
   */
  override val descriptor: ai.dordevik.anurasdk.output.zb.g =
      E0("com.velsaren.monitor.feature.diet.camera.model.ImageListFoodItemBean",
      this, 7).apply {
        addElement("name", true)
        addElement("weight", true)
        addElement("calories", true)
        addElement("protein", true)
        addElement("fat", true)
        addElement("carbs", true)
        addElement("id", true)
      }

  override fun childSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> {
    // tmp0 covers the String? elements at indices 0 and 6, and tmp1 covers the Float? elements at
    // indices 1 to 5.
    val tmp0 = T0
    val tmp1 = L
    return arrayOf(ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0) as ai.dordevik.anurasdk.output.xb.b<String?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Float?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Float?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Float?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Float?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Float?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0) as ai.dordevik.anurasdk.output.xb.b<String?>)
  }

  public override fun deserialize(decoder: ai.dordevik.anurasdk.output.Ab.j): ImageListFoodItemBean {
    val descriptor = this.descriptor
    var dc: ai.dordevik.anurasdk.output.Ab.f = decoder.beginStructure(descriptor)
    // Bit n is set once element n has been decoded.
    var seen1 = 0
    // Each local stays null unless its element is decoded.
    var local0: String? = null
    var local1: Float? = null
    var local2: Float? = null
    var local3: Float? = null
    var local4: Float? = null
    var local5: Float? = null
    var local6: String? = null
    // Sequential mode decodes indices 0 to 6 in order without index lookups and marks all seven
    // bits, giving 127 (0x7F).
    if (dc.decodeSequentially()) {
      local0 = dc.decodeNullableSerializableElement(descriptor, 0, T0,
          local0) as String?
      local1 = dc.decodeNullableSerializableElement(descriptor, 1, L,
          local1) as Float?
      local2 = dc.decodeNullableSerializableElement(descriptor, 2, L,
          local2) as Float?
      local3 = dc.decodeNullableSerializableElement(descriptor, 3, L,
          local3) as Float?
      local4 = dc.decodeNullableSerializableElement(descriptor, 4, L,
          local4) as Float?
      local5 = dc.decodeNullableSerializableElement(descriptor, 5, L,
          local5) as Float?
      local6 = dc.decodeNullableSerializableElement(descriptor, 6, T0,
          local6) as String?
      seen1 = 127
    }
    else {
      var loop = true
      while (loop) {
        // A value of -1 ends the loop, and index 7 or higher throws. Input with protein, fat and
        // carbs sets mask values 8, 0x10 and 0x20, so seen1 = 56.
        when (val index = dc.decodeElementIndex(descriptor)) {
          -1 -> loop = false
          0 -> {
            // The current local is passed as the previous value, so a repeated index hands its
            // earlier result to the decoder; the bit is just set again.
            local0 = dc.decodeNullableSerializableElement(descriptor, 0, T0,
                local0) as String?
            seen1 = seen1 or 1
          }
          1 -> {
            local1 = dc.decodeNullableSerializableElement(descriptor, 1, L, local1) as
                Float?
            seen1 = seen1 or 2
          }
          2 -> {
            local2 = dc.decodeNullableSerializableElement(descriptor, 2, L, local2) as
                Float?
            seen1 = seen1 or 4
          }
          3 -> {
            local3 = dc.decodeNullableSerializableElement(descriptor, 3, L, local3) as
                Float?
            seen1 = seen1 or 8
          }
          4 -> {
            local4 = dc.decodeNullableSerializableElement(descriptor, 4, L, local4) as
                Float?
            seen1 = seen1 or 0x10
          }
          5 -> {
            local5 = dc.decodeNullableSerializableElement(descriptor, 5, L, local5) as
                Float?
            seen1 = seen1 or 0x20
          }
          6 -> {
            local6 = dc.decodeNullableSerializableElement(descriptor, 6, T0, local6) as
                String?
            seen1 = seen1 or 0x40
          }
          else -> throw ai.dordevik.anurasdk.output.xb.s(index)
        }
      }
    }
    dc.endStructure(descriptor)
    // After the mask, the values follow descriptor order from name to id, and the trailing null
    // fills the last parameter.
    return ImageListFoodItemBean(seen1, local0, local1, local2, local3, local4, local5, local6, null)
  }

  public override fun serialize(encoder: ai.dordevik.anurasdk.output.Ab.l, `value`: ImageListFoodItemBean): Unit {
    val descriptor = this.descriptor
    var output: ai.dordevik.anurasdk.output.Ab.h = encoder.beginStructure(descriptor)
    // The bean writes its own fields; beginStructure must come before this call and endStructure
    // after it.
    ImageListFoodItemBean.`write$Self$app_cnCommonRelease`(`value`, output, descriptor)
    output.endStructure(descriptor)
  }

  public override fun typeParametersSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> =
      M.typeParametersSerializers(this)
}
