/*
 * Mutable holder of a start and end position plus an attached value; nothing enforces order or
 * bounds between them.
 */
package ai.dordevik.anurasdk.output.text;

public final class TextRange {
    public int start;
    public int end;
    public Object value;
}
