/*
 * True unless the signed byte is a UTF-8 continuation byte, 0x80 to 0xBF.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class Utf8Bytes {

    public static boolean isNotContinuationByte(byte b) {
        return b > -65;
    }

}
