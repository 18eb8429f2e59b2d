package ai.dordevik.anurasdk.output.i7

/** The self-test page's binding (kind 16) is net.TaskHolder's. */
typealias SelfTestBinding = ai.dordevik.anurasdk.output.net.TaskHolder
