package ai.dordevik.anurasdk.core.internal.states

/** Whether frames pass through a pipe: only while its session is active. */
enum class VideoSessionState { SESSION_IDLE, SESSION_ACTIVE }
