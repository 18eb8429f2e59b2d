/*
 * Declares an empty final class with no fields or methods.
 */
package ai.dordevik.anurasdk.output.database3;

public final class Migrations {
}
