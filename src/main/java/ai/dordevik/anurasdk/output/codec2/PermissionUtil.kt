package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.adapters2.DynamicAdapter
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun permissionRequest(fragment: Fragment): DynamicAdapter {
    val request = DynamicAdapter(23)
    request.target = fragment
    return request
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}
