/*
 * Protocol-buffer lite message that wraps one SettingsValue. parseFrom turns bytes into an
 * immutable instance: it asks dynamicMethod for a new message, merges the bytes through the schema
 * from SchemaRegistry, then freezes the result with makeImmutable. Each listed parse failure
 * surfaces as ProtoException. memoizedIsInitialized starts at 2 and is changed only through
 * dynamicMethod's default branch.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.io.IOException;

public final class SettingsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized = 2;
    private int bitField0_;
    private SettingsValue settings;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        GeneratedMessageLite.registerDefaultInstance(SettingsMessage.class, settingsMessage);
    }

    public SettingsMessage() {
    }

    public static SettingsMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws ProtoException {
        SettingsMessage defaultInstance = DEFAULT_INSTANCE;
        GeneratedMessageLite builder = defaultInstance;
        int length = data.length;

        // Empty input skips parsing and returns the shared default instance.
        if (length != 0) {
            // Request 4 maps to case 3 in dynamicMethod, which returns a fresh SettingsMessage to
            // merge into.
            builder = (GeneratedMessageLite) defaultInstance.dynamicMethod(4, null);
            try {
                Schema schema = SchemaRegistry.INSTANCE.schemaFor(builder.getClass());
                schema.mergeFrom(builder, data, 0, length, new DetectionBuffer(extensionRegistry));
                schema.makeImmutable(builder);
            } catch (ProtoException protoException) {
                // A ProtoException is rethrown unchanged. Other IOExceptions are unwrapped when
                // their cause is a ProtoException, and wrapped otherwise.
                throw protoException;
            } catch (MissingRequiredFieldsException e) {
                throw new ProtoException(e.getMessage());
            } catch (IOException e) {
                if (e.getCause() instanceof ProtoException) {
                    throw (ProtoException) e.getCause();
                }
                throw new ProtoException(e.getMessage(), e);
            } catch (IndexOutOfBoundsException e) {
                // An index error here means the bytes ended inside a field, for example because
                // the input was truncated.
                throw new ProtoException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
            }
        }

        // Required fields are checked after parsing, and also for the default instance returned on
        // empty input.
        if (builder != null && !GeneratedMessageLite.isInitialized(builder, true)) {
            Throwable e = new MissingRequiredFieldsException();
            throw new ProtoException(e.getMessage());
        }

        return (SettingsMessage) builder;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite message) {
        // The switch is on i - 1. Request 1 returns the memoized flag, 3 schema info, 4 a new
        // message, 5 a ValueHolder and 6 the default instance. Any other number, such as 2, stores
        // 0 when message is null and 1 otherwise, then returns null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new ValueHolder(3, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    /**
     * Never returns null: an unset field gives SettingsValue's default instance.
     */
    public final SettingsValue getSettings() {
        return this.settings == null ? SettingsValue.getDefaultInstance() : this.settings;
    }
}
