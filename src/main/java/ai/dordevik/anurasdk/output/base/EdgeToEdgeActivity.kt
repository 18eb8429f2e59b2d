package ai.dordevik.anurasdk.output.base

import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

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

        // 为根视图设置 WindowInsets 监听器: posts the system bar insets, unconsumed (the insets branch
        // of MultiTypeDelegate, which waits for the report SDK and the phone login pages)
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            SelfTestLiveData.left.postValue(bars.left)
            SelfTestLiveData.top.postValue(bars.top)
            SelfTestLiveData.right.postValue(bars.right)
            SelfTestLiveData.bottom.postValue(bars.bottom)
            insets
        }
    }

    public override fun onDestroy() {
        super.onDestroy()

        // 获取当前Window的根视图
        val root = getWindow().getDecorView()

        // Clears the listener set in onCreate, so the decor view no longer holds the delegate.
        ViewCompat.setOnApplyWindowInsetsListener(root, null)
    }
}
