/*
 * Empty abstract base type; subclasses inherit only Serializable.
 */
package ai.dordevik.anurasdk.output.registry;

import java.io.Serializable;

public abstract class CacheBase implements Serializable {
}
