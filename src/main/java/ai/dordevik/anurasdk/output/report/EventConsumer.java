/*
 * Single-method callback that takes one untyped argument; BehaviorEvent implements it to send
 * itself.
 */
package ai.dordevik.anurasdk.output.report;

public interface EventConsumer
{
    void accept2(Object obj);
}
