/*
 * Exposes one MessageInfo, built at class load from the VitalSignsMessage default instance, an
 * empty extension registry and a MESSAGE kind.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.Collections;
import java.util.List;

public abstract class ProtoTypes {

    static {
        List emptyList = Collections.EMPTY_LIST;
    }
    public static final MessageInfo MESSAGE_INFO = new MessageInfo(VitalSignsMessage.getDefaultInstance(), ExtensionRegistry.getEmptyRegistry(), new MessageKindHolder(MessageKind.MESSAGE));
}
