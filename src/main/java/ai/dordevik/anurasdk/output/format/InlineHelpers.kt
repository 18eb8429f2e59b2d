/*
 * Standalone helpers for arithmetic, string building, parameter null checks and restoring a
 * canvas; none keeps shared state.
 */
package ai.dordevik.anurasdk.output.format

import android.graphics.Canvas

import kotlin.jvm.internal.Intrinsics

/**
 * Maps value linearly: for example value 5, oldMin 2, factor 10 and newMin 100 give (5 - 2) * 10 +
 * 100 = 130.
 */
fun scaleAndOffset(
  value: Double,
  oldMin: Double,
  factor: Double,
  newMin: Double,
): Double {
  val result = (value - oldMin) * factor + newMin
  return result
}

/**
 * Both arguments are checked for null, and a null one throws a NullPointerException naming it;
 * only the length of sequence is returned.
 */
fun lengthWith(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String): Int {
  Intrinsics.checkNotNullParameter(sequence, sequenceName)
  Intrinsics.checkNotNullParameter(function, functionName)
  return sequence!!.length
}

/**
 * The unsigned product keeps the same low 64 bits as signed multiplication. For example, -1 and 2
 * give 2^64 - 2 as ULong, which is -2 as Long.
 */
fun multiplyUnsigned(a: Long, b: Long): Long {
  val result = (a.toULong() * b.toULong())
  return result.toLong()
}

// value is only checked for null
fun castFailure(value: Any): ClassCastException =
  ClassCastException()

/**
 * target[index] throws if index is outside 0 until target.length.
 */
fun mapCharAt(target: CharSequence, index: Int, transform: (Char) -> Any?): Any? {
  val ch = target[index]
  val result = transform(ch)
  return result
}

/**
 * The amount comes first: 3 and "px" give "3px".
 */
fun concatIntString(amount: Int, suffix: String): String {
  val text = amount.toString()
  return text + suffix
}

/**
 * Here the prefix comes first even though it is the second parameter: 42 and "id=" give "id=42".
 */
fun concatLongString(amount: Long, prefix: String): String {
  val result = (prefix).plus(amount)
  return result
}

fun concatStringInt(prefix: String, amount: Int): String {
  val result = (prefix).plus(amount)
  return result
}

fun concatStrings(first: String, second: String): String {
  val result = (first).plus(second)
  return result
}

fun concatThreeStrings(first: String, second: String, third: String): String {
  return first + second + third
}

/**
 * Changes the caller's builder and returns all of its contents, not just the appended character.
 */
fun appendCharAndGet(builder: StringBuilder, ch: Char, expressionName: String?): String {
  builder.append(ch)
  val result = builder.toString()
  return result
}

/**
 * A null suffix is appended as the text "null".
 */
fun appendLongAndString(builder: StringBuilder, amount: Long, suffix: String?): String {
  builder.append(amount)
  builder.append(suffix)
  val result = builder.toString()
  return result
}

fun appendStringAndChar(builder: StringBuilder, text: String?, ch: Char): String {

  builder.append(text)

  builder.append(ch)

  val result = builder.toString()
  return result
}

/**
 * first and second are only null-checked; the new builder holds just content, and null content is
 * appended as "null".
 */
fun newBuilderWithSuffix(first: CharSequence?, firstName: String, second: CharSequence?, secondName: String, content: CharSequence?): StringBuilder {
  Intrinsics.checkNotNullParameter(first, firstName)
  Intrinsics.checkNotNullParameter(second, secondName)
  return StringBuilder().append(content)
}

fun newBuilderWithFunction1(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String, content: CharSequence?): StringBuilder {
  Intrinsics.checkNotNullParameter(sequence, sequenceName)
  Intrinsics.checkNotNullParameter(function, functionName)
  return StringBuilder().append(content)
}

fun newBuilderWithFunction2(sequence: CharSequence?, sequenceName: String, function: Function2<*, *, *>?, functionName: String, content: CharSequence?): StringBuilder {
  Intrinsics.checkNotNullParameter(sequence, sequenceName)
  Intrinsics.checkNotNullParameter(function, functionName)
  return StringBuilder().append(content)
}

/**
 * For example "[", 7 and "]" give a builder holding "[7]".
 */
fun concatStringLongString(prefix: String, value: Long, suffix: String): StringBuilder {
  val builder = StringBuilder(prefix)
  builder.append(value)
  builder.append(suffix)
  return builder
}

/**
 * If key1 equals key2, the map holds one entry with value2.
 */
fun mapOfPairs(key1: String, value1: String, key2: String, value2: String): HashMap<String, String?>
  = hashMapOf(key1 to value1, key2 to value2)

// kotlinx.coroutines.flow's noImpl(), which the library keeps internal.
fun notImplemented(): Nothing = throw UnsupportedOperationException("Not implemented, should not be called")

/**
 * The sum wraps on Int overflow, and the result of action is discarded.
 */
fun invokeWithSum(value: Int, offset: Int, action: (Int) -> Any?) {
  val sum = value + offset
  action(sum)
}

// the first and last arguments are only inline-marker depths
fun restoreCanvas(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
  // Pops saved canvas states until the save stack depth equals saveCount.
  canvas.restoreToCount(saveCount)
}

fun appendFour(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
  builder.append(first)
  builder.append(second)
  builder.append(third)
  builder.append(fourth)
}
