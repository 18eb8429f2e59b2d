/*
 * Keeps two type-keyed encoder maps and a config, and turns a DeviceConfig2 into bytes. Encoders
 * are added through registerEncoder, which also removes the type from the inline map. Encoding
 * wraps a byte buffer, both maps and the config in an EncoderContext. It then hands the value to
 * whatever encoder is stored under DeviceConfig2.class. The bytes written to the buffer are
 * returned.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.encoding.EncodingException;
import ai.dordevik.anurasdk.output.registration.RegistryBuilder;

public final class EncoderRegistry implements RegistryBuilder {

    /**
     * Shared by every registry built with the no-argument constructor.
     */
    public static final EncoderConfig DEFAULT_CONFIG = new EncoderConfig(1);

    public final HashMap encoders;
    public final HashMap inlineEncoders;

    public final EncoderConfig cfg;

    @Override
    public RegistryBuilder registerEncoder(Class type, Dispatcher encoder) {
        encoders.put(type, encoder);
        // After this call a type has an entry only in the encoders map, so the most recent
        // registerEncoder for a type decides how it is encoded.
        inlineEncoders.remove(type);
        return this;
    }

    public byte[] encode(DeviceConfig2 config) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            EncoderContext context = new EncoderContext(baos, encoders, inlineEncoders, cfg);
            // The lookup uses the exact key DeviceConfig2.class, so an encoder registered under a
            // subclass or interface does not match.
            Dispatcher encoder = (Dispatcher) encoders.get(DeviceConfig2.class);
            if (encoder == null) {
                // This is thrown before anything is dispatched, so no bytes are written for a
                // missing encoder.
                throw new EncodingException("No encoder for " + DeviceConfig2.class);
            }

            encoder.dispatch(config, context);
        } catch (IOException inner) {
            // Write errors are ignored; whatever was written so far is returned.
        }
        return baos.toByteArray();
    }

    public EncoderRegistry() {
        this.encoders = new HashMap<>();
        this.inlineEncoders = new HashMap<>();
        this.cfg = DEFAULT_CONFIG;
    }

    /**
     * The maps are stored by reference, so registrations through this registry also change the
     * caller's maps.
     */
    public EncoderRegistry(HashMap encoders, HashMap inlineEncoders, EncoderConfig cfg) {
        this.encoders = encoders;
        this.inlineEncoders = inlineEncoders;
        this.cfg = cfg;
    }
}
