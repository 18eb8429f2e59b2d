/*
 * Serializes an object to JSON in memory and returns it as an OkHttp request body. The type
 * adapter writes through a JsonWriter over a UTF-8 OutputStreamWriter on a buffer; the buffer's
 * bytes are then copied into a ByteString that becomes the body.
 */
package ai.dordevik.anurasdk.output.converter2;

import ai.dordevik.anurasdk.output.json.JsonWriter;
import ai.dordevik.anurasdk.output.bytestream.Buffer2;
import ai.dordevik.anurasdk.output.bytestream.BufferOutputStream;
import ai.dordevik.anurasdk.output.bytestream.ByteString;
import ai.dordevik.anurasdk.output.converter.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Gson converter from Java objects to OkHttp request bodies containing JSON. */
public final class GsonRequestBodyConverter implements Converter {
    /**
     * Content type attached to every body built here, declaring UTF-8 to match the writer's
     * encoding.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter typeAdapter;
    public GsonRequestBodyConverter(Gson gson, TypeAdapter typeAdapter) { this.gson = gson; this.typeAdapter = typeAdapter; }
    /**
     * The JsonWriter is closed before buffer.size is read, because an OutputStreamWriter holds
     * encoded bytes internally and the snapshot must count every byte written.
     */
    @Override public final Object convert(Object object) { Buffer2 buffer = new Buffer2(); OutputStreamWriter osw = new OutputStreamWriter(new BufferOutputStream(buffer), UTF_8); JsonWriter jsonWriter = this.gson.e(osw); this.typeAdapter.c(jsonWriter, object); jsonWriter.close(); long byteCount = buffer.size; ByteString readByteString = buffer.snapshot(byteCount); return RequestBody.create(JSON_MEDIA_TYPE, readByteString); }
}
