package ai.dordevik.anurasdk.output.codec2;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class JsonUtil {

  /**
   * Appends a JSON object to a StringBuilder
   *
   * @param builder  Instance of a String builder
   * @param jsonData Map of objects to append
   */
  public static void appendJsonObject(final StringBuilder builder,
      final HashMap<String, String> jsonData) {
    builder.append("{");
    boolean isFirst = true;
    for (final String key : jsonData.keySet()) {
      if (!isFirst) {
        builder.append(",");
      } else {
        isFirst = false;
      }
      final String value = jsonData.get(key);
      // Add the key
      builder.append(JSONObject.quote(key));
      builder.append(":");
      // Add the value
      if (value == null) {
        builder.append("null");
      } else {
        builder.append(JSONObject.quote(value));
      }
    }
    builder.append("}");
  }
}
