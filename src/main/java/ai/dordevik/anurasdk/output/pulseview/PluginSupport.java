/*
 * Has no members, and the private constructor blocks instantiation from outside the class.
 */
package ai.dordevik.anurasdk.output.pulseview;

public final class PluginSupport {
    private PluginSupport() {
    }
}
