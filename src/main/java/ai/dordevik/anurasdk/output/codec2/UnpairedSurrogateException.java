/*
 * An IllegalArgumentException whose message BindingRegistry.concat builds from the index, the
 * length and two text pieces.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;

public final class UnpairedSurrogateException extends IllegalArgumentException {

    public UnpairedSurrogateException(int index, int length) {
        super(BindingRegistry.concat(index, length, "Unpaired surrogate at index ", " of "));
    }

}
