/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ai.dordevik.anurasdk.output.cursor;

public abstract class RowBase {
}
