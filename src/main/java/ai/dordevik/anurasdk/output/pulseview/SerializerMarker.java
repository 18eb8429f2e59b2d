/*
 * Holds a shared NULL sentinel object, distinct by identity from every other object, plus a fixed
 * usage notice string.
 */
package ai.dordevik.anurasdk.output.pulseview;

public abstract class SerializerMarker {
    static final Object NULL = new Object();
    private static final String deprecationMessage = "This class is used only by the plugin in generated code and should not be used directly. Use corresponding factory functions instead";
}
