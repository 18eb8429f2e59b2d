package ai.dordevik.anurasdk.output.web

import androidx.lifecycle.ViewModel

/** View model of WebViewActivity (its lazy holder asks for it by class). */
class WebViewModel : ViewModel()
