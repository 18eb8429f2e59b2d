/*
 * Maps an element of a descriptor, given its index and declared serial name, to the name used in
 * JSON. Builtins exposes the NameResolverBuiltins singleton.
 */
package ai.dordevik.anurasdk.output.json;

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor;

public interface NameResolver {
    NameResolverBuiltins Builtins = NameResolverBuiltins.$$INSTANCE;

    String serialNameForJson(SerialDescriptor descriptor, int elementIndex, String serialName);

}
