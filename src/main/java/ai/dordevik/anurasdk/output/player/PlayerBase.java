/*
 * Empty abstract base type with no fields or methods to inherit.
 */
package ai.dordevik.anurasdk.output.player;

public abstract class PlayerBase {
}
