package ai.dordevik.anurasdk.output.l2

import androidx.appcompat.app.AppCompatActivity

/** Base of the blood-pressure detail screen. */
abstract class a : AppCompatActivity()
