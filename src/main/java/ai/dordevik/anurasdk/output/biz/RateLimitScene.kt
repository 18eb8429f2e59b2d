package ai.dordevik.anurasdk.output.biz

/** A use the app server counts against a daily limit: its business type and how it is counted. */
interface RateLimitScene {
    fun bizType(): String

    fun countType(): Int
}
