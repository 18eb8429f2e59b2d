package ai.dordevik.anurasdk.output.recycler

/** One registered item type of a multi-type list: the item class and the holder of its binder. */
class TypeEntry {
    @JvmField var type: Class<*>? = null
    @JvmField var holder: AdapterHolder? = null
}
