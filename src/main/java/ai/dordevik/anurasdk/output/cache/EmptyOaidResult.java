/*
 * OaidResult subtype that adds no fields or behaviour of its own.
 */
package ai.dordevik.anurasdk.output.cache;

import ai.dordevik.anurasdk.output.identifier.OaidResult;

public final class EmptyOaidResult extends OaidResult{

}
