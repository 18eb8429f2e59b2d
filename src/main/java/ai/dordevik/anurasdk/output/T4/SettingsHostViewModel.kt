package ai.dordevik.anurasdk.output.T4

import androidx.lifecycle.ViewModel

/** The settings host's view model (activity scope); the settings page asks for it, no member is read. */
class SettingsHostViewModel : ViewModel()
