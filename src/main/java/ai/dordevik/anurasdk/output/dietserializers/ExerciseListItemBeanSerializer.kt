/*
 * Converts ExerciseListItemBean to and from a structured encoding of eight nullable elements, four
 * strings and four integers. The descriptor's addElement order numbers them 0 to 7, and
 * childSerializers, the decode calls and the constructor arguments all follow that numbering.
 * Deserialize fills one local per element and builds a bitmask of the elements that arrived, then
 * constructs the bean from both. Serialize wraps the bean's own write$Self call in a structure.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.Bb.E0
import ai.dordevik.anurasdk.output.Bb.M
import ai.dordevik.anurasdk.output.Bb.N
import ai.dordevik.anurasdk.output.Bb.T0
import ai.dordevik.anurasdk.output.Bb.X
import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean

public object ExerciseListItemBeanSerializer : N<ExerciseListItemBean> {
  /**
   * The count 8 must equal the number of addElement calls below. Reordering those calls renumbers
   * the elements and breaks the index-based code in deserialize.
   */
  override val descriptor: ai.dordevik.anurasdk.output.zb.g =
      E0("com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean", this,
      8).apply {
        addElement("image", true)
        addElement("iconId", true)
        addElement("calories", true)
        addElement("duration", true)
        addElement("trainId", true)
        addElement("name", true)
        addElement("day", true)
        addElement("id", true)
      }

  override fun childSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> {
    // tmp0 serves the String? elements at indices 0, 4, 5 and 7, and tmp1 serves the Int? elements
    // at indices 1, 2, 3 and 6; each is wrapped by getNullable.
    val tmp0 = T0
    val tmp1 = X
    return arrayOf(ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0) as ai.dordevik.anurasdk.output.xb.b<String?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Int?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Int?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Int?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0) as ai.dordevik.anurasdk.output.xb.b<String?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0) as ai.dordevik.anurasdk.output.xb.b<String?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp1) as ai.dordevik.anurasdk.output.xb.b<Int?>,
        ai.dordevik.anurasdk.output.yb.a.getNullable(tmp0) as ai.dordevik.anurasdk.output.xb.b<String?>)
  }

  public override fun deserialize(decoder: ai.dordevik.anurasdk.output.Ab.j): ExerciseListItemBean {
    val descriptor = this.descriptor
    var dc: ai.dordevik.anurasdk.output.Ab.f = decoder.beginStructure(descriptor)
    // Bit n is set once element n has been decoded.
    var seen1 = 0
    // Every local starts null and keeps that value when its element never appears in the input.
    var local0: String? = null
    var local1: Int? = null
    var local2: Int? = null
    var local3: Int? = null
    var local4: String? = null
    var local5: String? = null
    var local6: Int? = null
    var local7: String? = null
    // Sequential mode reads all eight elements in index order, so every bit is set and seen1 is
    // 255 (0xFF).
    if (dc.decodeSequentially()) {
      local0 = dc.decodeNullableSerializableElement(descriptor, 0, T0,
          local0) as String?
      local1 = dc.decodeNullableSerializableElement(descriptor, 1, X, local1) as Int?
      local2 = dc.decodeNullableSerializableElement(descriptor, 2, X, local2) as Int?
      local3 = dc.decodeNullableSerializableElement(descriptor, 3, X, local3) as Int?
      local4 = dc.decodeNullableSerializableElement(descriptor, 4, T0,
          local4) as String?
      local5 = dc.decodeNullableSerializableElement(descriptor, 5, T0,
          local5) as String?
      local6 = dc.decodeNullableSerializableElement(descriptor, 6, X, local6) as Int?
      local7 = dc.decodeNullableSerializableElement(descriptor, 7, T0,
          local7) as String?
      seen1 = 255
    }
    else {
      var loop = true
      while (loop) {
        // A value of -1 ends the loop, and an index above 7 throws. Input with only name and id
        // gives indices 5 and 7, so seen1 = 0x20 or 0x80 = 160.
        when (val index = dc.decodeElementIndex(descriptor)) {
          -1 -> loop = false
          0 -> {
            // The current local is passed back as the previous value. If an index repeats, the
            // later call receives the earlier result and the bit is set again.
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
            local3 = dc.decodeNullableSerializableElement(descriptor, 3, X, local3) as
                Int?
            seen1 = seen1 or 8
          }
          4 -> {
            local4 = dc.decodeNullableSerializableElement(descriptor, 4, T0, local4) as
                String?
            seen1 = seen1 or 0x10
          }
          5 -> {
            local5 = dc.decodeNullableSerializableElement(descriptor, 5, T0, local5) as
                String?
            seen1 = seen1 or 0x20
          }
          6 -> {
            local6 = dc.decodeNullableSerializableElement(descriptor, 6, X, local6) as
                Int?
            seen1 = seen1 or 0x40
          }
          7 -> {
            local7 = dc.decodeNullableSerializableElement(descriptor, 7, T0, local7) as
                String?
            seen1 = seen1 or 0x80
          }
          else -> throw ai.dordevik.anurasdk.output.xb.s(index)
        }
      }
    }
    dc.endStructure(descriptor)
    // After the mask, the arguments follow descriptor order: image, iconId, calories, duration,
    // trainId, name, day, id, then null.
    return ExerciseListItemBean(seen1, local0, local1, local2, local3, local4, local5, local6,
        local7, null)
  }

  public override fun serialize(encoder: ai.dordevik.anurasdk.output.Ab.l, `value`: ExerciseListItemBean): Unit {
    val descriptor = this.descriptor
    var output: ai.dordevik.anurasdk.output.Ab.h = encoder.beginStructure(descriptor)
    // The field writes happen inside the bean's write$Self method, between beginStructure and
    // endStructure.
    ExerciseListItemBean.`write$Self$app_cnCommonRelease`(`value`, output, descriptor)
    output.endStructure(descriptor)
  }

  public override fun typeParametersSerializers(): Array<ai.dordevik.anurasdk.output.xb.b<*>> =
      M.typeParametersSerializers(this)
}
