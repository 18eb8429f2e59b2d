/*
 * Offers a shared zero-arity instance whose every call returns a new FactoryObject.
 */
package ai.dordevik.anurasdk.output.subscribe2

import kotlin.jvm.internal.Lambda

/**
 * 无参工厂 lambda，每次调用创建一个新的 FactoryObject。
 */
class ObjectFactoryLambda(arity: Int) : Lambda<Any>(arity), () -> Any {

    companion object {
        @JvmField
        val INSTANCE = ObjectFactoryLambda(0)
    }

    override fun invoke(): Any = FactoryObject()
}
