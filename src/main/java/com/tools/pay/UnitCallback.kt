/*
 * Callback that does nothing, for calls that need a callback but no follow-up work.
 */
package com.tools.pay

internal object UnitCallback : () -> Unit {
    override fun invoke() {

    }
}
