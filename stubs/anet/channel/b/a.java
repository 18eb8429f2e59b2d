// Stand-in for Alibaba's network SDK (anet, not served): the type its sorted keys (the app's
// registry.ComparableKey) hold; nothing of it is called.
package anet.channel.b;

public class a {
}
