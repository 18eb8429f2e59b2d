package ai.dordevik.anurasdk.output.phonelogin

/** The carrier one-tap page's own views' owner: the page's configuration ([logInfo]). */
class LoginHost(val logInfo: LoginUiConfigurator)
