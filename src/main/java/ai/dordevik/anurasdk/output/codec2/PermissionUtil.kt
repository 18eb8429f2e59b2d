package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.adapters2.DynamicAdapter
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionUtil {
    fun permissionRequest(fragment: Fragment): DynamicAdapter {
        val request = DynamicAdapter(23)
        request.target = fragment
        return request
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
