package ai.dordevik.anurasdk.output.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's secondary screens (reports, details, histories, settings pages, splash). */
abstract class a : AppCompatActivity()
