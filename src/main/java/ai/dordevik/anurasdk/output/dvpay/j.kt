package ai.dordevik.anurasdk.output.dvpay

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's main screens (MainActivity, settings, self-test, pulse and face measuring). */
abstract class j : AppCompatActivity() {
    /** Hook a screen overrides to act when the app's remote configuration changes. */
    open fun h() {}
}
