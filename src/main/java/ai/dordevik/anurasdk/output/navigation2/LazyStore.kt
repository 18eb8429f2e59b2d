/*
 * Wraps a single store whose shape is fixed at construction, and each accessor casts it to the
 * shape it expects. An accessor that does not match the shape throws ClassCastException, so
 * callers must use only the methods for their flag.
 */
package ai.dordevik.anurasdk.output.navigation2

import com.callaren.phonelogin.PhoneLoginHelper

import ai.dordevik.anurasdk.output.values.ListSource
import ai.dordevik.anurasdk.output.pool.Item
import ai.dordevik.anurasdk.output.checks.SizeCheck
import ai.dordevik.anurasdk.output.entries.ListItem

import java.util.ArrayDeque
import java.util.Arrays
import java.util.HashMap
import java.util.TreeMap

abstract class LazyStore : ListSource, SizeCheck {
    val defaultFlag: Int
    val store: Any

    // The kind of store depends on the flag: 1 case-insensitive map, 2 bounded deque,
    // 3 shared preferences, 4 list, anything else a computed-value cache.
    constructor(i: Int) {
        this.defaultFlag = i
        this.store = when (i) {
            1 -> TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
            // Glide's pool of keys (its Util, whose char tables the next line loaded, makes the same queue).
            2 -> ArrayDeque<Item>(20)
            3 -> PhoneLoginHelper.application.getSharedPreferences("sp_phone_login_device_uuid", 0)
            else -> HashMap<Any?, Any?>()
        }
    }

    /**
     * A list store is built only by this constructor, and toString prints its contents only for
     * this flag.
     */
    constructor(list: MutableList<Any?>) {
        this.defaultFlag = 4
        this.store = list
    }

    /**
     * With flag 1 lookups ignore case, so "Key" and "KEY" hit the same entry. A missing key gives
     * an empty string.
     */
    fun getValue(key: String): String {
        return (store as MutableMap<String, String>)[key] ?: ""
    }

    fun putValue(key: String, value: String) {
        (store as MutableMap<String, String>)[key] = value
    }

    override fun asList(): MutableList<Any?> {
        return store as MutableList<Any?>
    }

    /**
     * True for an empty list or a single item marked done. The first element must be a ListItem.
     */
    override fun isEmptyOrSingleDone(): Boolean {
        return (store as MutableList<Any?>).let { it.isEmpty() || (it.size == 1 && (it[0] as ListItem).isDone) }
    }

    override fun toString(): String {
        if (defaultFlag != 4) {
            return super.toString()
        }
        val stringBuilder = StringBuilder()
        val list = store as MutableList<Any?>
        if (!list.isEmpty()) {
            val sb = stringBuilder
            sb.append("values=")
            // Example: a list holding a and b gives "values=[a, b]", while an empty list gives an
            // empty string.
            sb.append(Arrays.toString(list.toTypedArray()))
        }
        return stringBuilder.toString()
    }

    abstract fun create(obj: Any?): Any?

    fun getOrCompute(obj: Any?): Any? {
        // create runs under the lock, so it runs once per key. A null result is cached as well,
        // because containsKey then returns true.
        synchronized(this.store) {
            val hashMap = this.store as MutableMap<Any?, Any?>
            if (!hashMap.containsKey(obj)) {
                val created = create(obj)
                hashMap[obj] = created
                return created
            }
            return hashMap[obj]
        }
    }

    fun offerBounded(item: Item) {
        val deque = this.store as ArrayDeque<Item>
        // Once 20 items are held, further items are dropped silently.
        if (deque.size < 20) {
            deque.offer(item)
        }
    }
}
