package ai.dordevik.anurasdk.output.phonelogin

// Runs the action, ignoring both arguments.
fun <T> completionAction(action: () -> Unit): suspend (T, Throwable?) -> Unit = { _, _ ->
  action()
}

// 失败处理的挂起函数
fun <T> errorHandlingCoroutine(): suspend (T, Throwable) -> Unit = { _, e ->
  Logger2.logError("verify", e.message ?: "Unkown Error")
}
