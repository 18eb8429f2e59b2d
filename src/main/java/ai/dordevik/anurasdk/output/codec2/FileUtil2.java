/*
 * Reads a UTF-8 text file given a parent path and a name, returning its lines joined together.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class FileUtil2 {

  public static String readFile(String path, String name) {
    StringBuilder builder = new StringBuilder();
    BufferedReader reader = null;
    try {
      File file = new File(path, name);
      // A missing file yields null; an existing file that cannot be opened yields an empty string
      // instead.
      if (!file.exists()) {
        return null;
      }
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      String line = null;
      while ((line = reader.readLine()) != null) {
        // readLine drops line terminators, so lines "ab" and "cd" become "abcd".
        builder.append(line);
      }
    } catch (IOException e) {
      // Read errors return whatever was read so far.
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Throwable e) {
        }
      }
    }
    return builder.toString();
  }
}
