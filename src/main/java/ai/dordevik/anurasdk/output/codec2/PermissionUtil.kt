/*
 * Wraps runtime permission handling: permissionRequest builds a PermissionX PermissionMediator
 * bound to the fragment, and hasPermission checks a single permission through ContextCompat.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.permissionx.guolindev.PermissionMediator

object PermissionUtil {
    fun permissionRequest(fragment: Fragment): PermissionMediator {
        val request = PermissionMediator(fragment)
        return request
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED yields false.
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
