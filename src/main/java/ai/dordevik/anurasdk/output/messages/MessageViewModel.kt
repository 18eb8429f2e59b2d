/*
 * AndroidViewModel holding only a tag, set to this class's simple name.
 */
package ai.dordevik.anurasdk.output.messages

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MessageViewModel(app: Application) : AndroidViewModel(app) {
    val tag: String = MessageViewModel::class.java.simpleName
}
