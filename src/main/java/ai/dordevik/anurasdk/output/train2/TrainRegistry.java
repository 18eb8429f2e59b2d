/*
 * Holds one static raw HashMap that every caller of TrainRegistry.registry shares; the class is
 * abstract and declares nothing else.
 */
package ai.dordevik.anurasdk.output.train2;

import java.util.HashMap;

public abstract class TrainRegistry {
    public static final HashMap registry = new HashMap();
}
