package ai.dordevik.anurasdk.output.pay;

/**
 * 行为回调
 *
 * 用于接收WebPageView的点击事件
 */
public interface ActionCallback {
}
