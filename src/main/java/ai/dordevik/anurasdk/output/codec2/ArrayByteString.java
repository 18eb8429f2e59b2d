/*
 * Wraps a caller-supplied byte array as a ByteString whose size is the array length, and compares
 * two such strings byte by byte. equals runs cheap checks first: identity, then type and size,
 * then the empty case, then cached hashes. Only after those does it walk both arrays, and it hands
 * the decision to the other object when that is a different kind of ByteString.
 */
package ai.dordevik.anurasdk.output.codec2;

public class ArrayByteString extends ByteString{

  /**
   * Held by reference, not copied, so later writes to the caller's array show through byteAt.
   */
  public final byte[] bytes;

  public ArrayByteString(byte[] buffer){
    hash = 0;
    if(buffer!=null){
      this.bytes=buffer;
      return;
    }
    // Reached only for a null buffer; throw null raises a NullPointerException.
    throw null;
  }

  @ Override
  public byte byteAt( int i){
    return this.bytes[i];
  }

  @ Override
  public byte internalByteAt( int i){
    return this.bytes[i];
  }

  @ Override
  public int size(){
    return this.bytes.length;
  }

  @ Override
  public final boolean equals(Object obj){
    if(obj == this){
      return true;
    }
    if(!(obj instanceof ByteString)|| size()!=((ByteString)obj).size()){
      return false;
    }
    if(size()==0){
      return true;
    }
    if(!(obj instanceof ArrayByteString)){
      // Delegates so that the non-array implementation's own equals decides the result.
      return obj.equals(this);
    }
    ArrayByteString other = (ArrayByteString)obj;
    int thisHash = this.hash;
    int otherHash = other.hash;
    // Two nonzero, different hashes prove inequality without reading any bytes; a zero on either
    // side skips this shortcut.
    if(thisHash!=0&&otherHash!=0&&thisHash!=otherHash){
      return false;
    }
    int size = size();
    if(size <= other.size()){
      if(size > other.size()){
        StringBuilder rangeMessage = new StringBuilder(32);
        rangeMessage.append("Ran off end of other: ");
        rangeMessage.append(0);
        rangeMessage.append(", ");
        rangeMessage.append(size);
        rangeMessage.append(", ");
        rangeMessage.append(other.size());

        throw new IllegalArgumentException(rangeMessage.toString());
      }
      byte[] thisBytes = this.bytes;
      byte[] otherBytes = other.bytes;
      int index = 0;
      // Sizes are equal here, so the loop reads indexes 0 to size-1 of both arrays; for a
      // LimitedByteString only its first bytesLimit bytes take part.
      while(index < size){
        if(thisBytes[index] != otherBytes[index]){
          return false;
        }
        index++;
      }
      return true;
    }else{
      StringBuilder lengthMessage = new StringBuilder(40);
      lengthMessage.append("Length too large: ");
      lengthMessage.append(size);
      lengthMessage.append(size());

      throw new IllegalArgumentException(lengthMessage.toString());
    }

  }

}
