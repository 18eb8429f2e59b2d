package ai.dordevik.anurasdk.output.notice

/** The notice centre's repository, which ProviderLambda (kind 6) makes lazily; no caller reads a member of it. */
class NoticeRepository
