/*
 * Empty abstract base type; subclasses inherit no fields or methods.
 */
package ai.dordevik.anurasdk.output.common;

public abstract class Base {
}
