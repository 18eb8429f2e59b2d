/*
 * Stateless content-receive behavior that hands each incoming ContentInfoCompat straight to
 * ViewCompat.a and returns whatever that call returns, with no filtering of its own.
 */
package ai.dordevik.anurasdk.output.listeners;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

/**
 * 实现接口OnReceiveContentViewBehavior
 * 重写onReceiveContent方法
 * 将接收到的内容交给ViewCompat处理
 */
public final class ContentReceiverBehavior implements OnReceiveContentViewBehavior {
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        return ViewCompat.a(contentInfoCompat);
    }
}
