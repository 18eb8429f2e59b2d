package ai.dordevik.anurasdk.output.base

import ai.dordevik.anurasdk.output.report.MultiTypeDelegate
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat

/**
 * Turns on edge-to-edge drawing for subclasses and, while the activity exists, publishes the decor
 * view's window insets.
 */
abstract class EdgeToEdgeActivity : AppCompatActivity() {
    // 当Activity创建时被调用

    public override fun onCreate(savedInstanceState: Bundle?) {
        // 启用边缘到边缘的显示效果
        enableEdgeToEdge()

        // Edge-to-edge is enabled before super.onCreate, so it is in place before any content view
        // exists.
        super.onCreate(savedInstanceState)

        // 获取当前Window的根视图
        val root = getWindow().getDecorView()

        // 为根视图设置 WindowInsets 监听器
        ViewCompat.setOnApplyWindowInsetsListener(root, MultiTypeDelegate(24))
    }

    public override fun onDestroy() {
        super.onDestroy()

        // 获取当前Window的根视图
        val root = getWindow().getDecorView()

        // Clears the listener set in onCreate, so the decor view no longer holds the delegate.
        ViewCompat.setOnApplyWindowInsetsListener(root, null)
    }
}
