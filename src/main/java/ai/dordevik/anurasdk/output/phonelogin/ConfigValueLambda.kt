package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.ValueFactory

/**
 * Reads imei's current value on every call, not once at creation.
 */
class ConfigValueLambda : () -> Any? {
    override fun invoke(): Any? = ValueFactory.create(PhoneLoginConstants.imei.value)

    companion object {
        @JvmField
        val instance = ConfigValueLambda()
    }
}
