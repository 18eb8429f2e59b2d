package ai.dordevik.anurasdk.output.bytestream;

/**
 * Final class with no members, so it adds no behavior and cannot be extended.
 */
public final class ByteStringUtil {
}
