/*
 * Exposes a single integer event type through getType.
 */
package ai.dordevik.anurasdk.output.report;

public interface EventTypeProvider
{
    int getType();
}
