package ai.dordevik.anurasdk.output.dvpay

/** Base of the app's main screens (MainActivity, settings, self-test, pulse and face measuring). */
abstract class MainScreenActivity : PayLauncher()
