package ai.dordevik.anurasdk.output.event

/** What the notice centre's message list shows: empty, a load error, or the messages. */
sealed class NoticeResult
