package ai.dordevik.anurasdk.output.json

import ai.dordevik.anurasdk.output.Db.q

/**
 * 读取 [Json] 实例上的内部 schema 缓存。
 */
@get:JvmName("getSchemaCache")
@Suppress("UNUSED")
internal val Json.schemaCache: q
    get() {
        // Java callers see this property as getSchemaCache.
        return this._schemaCache
    }
