/*
 * Holds one shared empty string in a static field named EMPTY.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class EmptyStrings {

    public static String EMPTY = "";
}
