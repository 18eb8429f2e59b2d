/*
 * Stateless top-level helpers, exposed to Java as SdkUtils, for warning logging, StringBuilder
 * concatenation, hash mixing, element mapping on unsigned arrays and map insertion. None of them
 * calls another, so their call order never matters.
 */
@file:JvmName("SdkUtils")
package ai.dordevik.anurasdk.output.concat

import androidx.media3.common.util.Log
import kotlin.math.sin

fun iterateSequence(sequence: Sequence<*>, sequenceName: String, function: Function1<*, *>, functionName: String): Iterator<*> {
    return sequence.iterator()
}

fun logWarning(value: Int, prefix: String, tag: String) {
    Log.w(tag, prefix + value)
}

/**
 * The entries are written in order, so if firstKey equals secondKey the second value replaces the
 * first.
 */
fun putPair(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
}

fun logWarningStrings(prefix: String, message: String, tag: String) {
    Log.w(tag, prefix + message)
}

/**
 * x is in radians: π/2 with scale 2 and offset 1 gives 3.
 */
fun sinScale(x: Double, scale: Double, offset: Double): Double {
    return sin(x) * scale + offset
}

/**
 * The value's hashCode is added to seed and then multiplied, and Int overflow wraps silently, as
 * in the sibling variants.
 */
fun hashMixDouble(seed: Int, value: Double, multiplier: Int): Int {
    return (seed + value.hashCode()) * multiplier
}

/**
 * An Int's hashCode is the Int itself: value 2, seed 1 and multiplier 31 give 93.
 */
fun hashMixInt(value: Int, seed: Int, multiplier: Int): Int {
    return (seed + value.hashCode()) * multiplier
}

fun hashMixString(seed: Int, multiplier: Int, value: String): Int {
    return (seed + value.hashCode()) * multiplier
}

/**
 * A negative addend becomes a large unsigned value, so the sum wraps: 5u with addend -1 yields 4u.
 */
fun addUInt(ui: UInt, addend: Int): UInt {
    return ui + addend.toUInt()
}

/**
 * This uses the inclusive end rather than an iterated element: 1..10 plus 3 gives 13, and the
 * empty range 5..1 plus 0 still gives 1.
 */
fun addRangeEnd(range: IntRange, addend: Int): Int {
    return range.endInclusive.plus(addend)
}

fun hashMixBoolean(value: Boolean, seed: Int, multiplier: Int): Int {
    return (seed + value.hashCode()) * multiplier
}

/**
 * The array is indexed before transform runs, so a bad index throws IndexOutOfBoundsException
 * without calling transform, and the three variants that follow behave alike.
 */
fun mapUByte(bytes: UByteArray, index: Int, transform: (UByte) -> Any?): Any? {
    return transform(bytes[index])
}

fun mapUInt(values: UIntArray, index: Int, transform: (UInt) -> Any?): Any? {
    return transform(values[index])
}

fun mapULong(values: ULongArray, index: Int, transform: (ULong) -> Any?): Any? {
    return transform(values[index])
}

fun mapUShort(values: UShortArray, index: Int, transform: (UShort) -> Any?): Any? {
    return transform(values[index])
}

fun concatIntStrings(value: Int, prefix: String, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

fun concatTwo(first: String, second: String): String {
    return first + second
}

fun concatThree(first: String, second: String, third: String): String {
    return StringBuilder(first).append(second).append(third).toString()
}

fun concatFour(first: String, second: String, third: String, fourth: String): String {
    return StringBuilder(first).append(second).append(third).append(fourth).toString()
}

fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
}

/**
 * This mutates the caller's builder and returns all of its content: builder "a", value 5 and ','
 * yield "a5,".
 */
fun appendIntChar(builder: StringBuilder, value: Int, ch: Char): String {
    builder.append(value).append(ch)
    return builder.toString()
}

/**
 * The value is appended before text: builder "x", text "px" and value 12 give "x12px".
 */
fun appendIntString(builder: StringBuilder, text: String, value: Int): String {
    builder.append(value).append(text)
    return builder.toString()
}

fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String {
    builder.append(first).append(second)
    return builder.toString()
}

fun buildIntStrings(first: Int, second: Int, prefix: String, middle: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
}

fun newBuilderWith(text: String): StringBuilder {
    return StringBuilder().append(text)
}

fun buildThreeStrings(first: String, second: String, third: String): StringBuilder {
    return StringBuilder(first).append(second).append(third)
}

fun buildFiveStrings(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
}

/**
 * A fresh empty list is always stored, replacing any existing list under key, and returned for the
 * caller to fill.
 */
fun putNewList(map: LinkedHashMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map.put(key, list)
    return list
}

fun putNewListInMap(map: MutableMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map.put(key, list)
    return list
}

fun iterateIterable(iterable: Iterable<*>, iterableName: String, function: Function1<*, *>, functionName: String): Iterator<*> {
    return iterable.iterator()
}
