/*
 * Exposes only the first bytesLimit bytes of an array as a ByteString by reporting bytesLimit as
 * its size.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class LimitedByteString extends ArrayByteString {
  public final int bytesLimit;

  public LimitedByteString(final byte[] buffer, final int bytesLimit) {
    super(buffer);
    // Runs after super, so a null buffer has already thrown before buffer.length is read.
    ByteString.checkRange(0, bytesLimit, buffer.length);
    this.bytesLimit = bytesLimit;
  }
  @Override public byte byteAt(final int index){
    // Check that a negative index has not been requested
    if(index < 0){
    throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
  }
    // Check that index is < the limit
    if(index >= this.size()){
    throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + this.size());
  }
    return this.bytes[index];
  }

  /**
   * Skips the limit check: with a 10-byte array and limit 4, byteAt(4) throws but this returns
   * bytes[4].
   */
  @Override public byte internalByteAt(final int index){
    return this.bytes[index];
  }

  @ Override public int size(){
    return this.bytesLimit;
  }
}
