/*
 * Holds one Record in a public final field set at construction.
 */
package ai.dordevik.anurasdk.output.cursor;

import ai.dordevik.anurasdk.output.model.Record;

public final class Binding{
    public final Record record;

    public Binding(Record record ) {
        this.record = record;
    }


}
