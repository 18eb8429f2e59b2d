package ai.dordevik.anurasdk.error

/** Thrown by a pipe that cannot start; its message names the [AnuraError.Core] value. */
class AnuraRuntimeError(message: String) : RuntimeException(message)
