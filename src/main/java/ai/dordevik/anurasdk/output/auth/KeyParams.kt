/*
 * Carries a key string and a flag that selects the debug base URL; both have defaults, so a call
 * with no arguments builds a usable instance.
 */
package ai.dordevik.anurasdk.output.auth

data class KeyParams(
    val key: String = "Wz/JgydD7fgQWCB+zL9xET5Z/eHi63N+m5ttoC6P9d8m6Oj2J0OXJ1UXPx+BjrgjC6hyWfGXrO6WoIZWslFXOKdMEqrQxge1KBGoAHCj0bYj63rWzaZbgDJDd1HMwpm0q9lHGsNhdbHfWQmQ9Vsc7BPRswpxsFt+goCwyii7FwCB6aV3DyF82diFeLctqfPi2r71F4qJ2sYaDez+SiRz3z4Q57lpAbHCZhFgzb0fkN5Gco2HYAu5pPI+rdkDkAV814RF8BUJrBkiBZIMjyBNTJJRI0ooaTn9ZrryJMp+CG0OGoOJcbcMfg==",
    val useDebugBaseUrl: Boolean = false
)
