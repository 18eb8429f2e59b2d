/*
 * Writes log lines to a text file in a static directory, and does nothing until logFileName and
 * logPrefix are set to non-blank values. logThrowable turns a throwable's stack trace into one
 * entry and hands it to writeLog, which writes the prefix, the entries and a newline. Both methods
 * are synchronized on the class, so concurrent callers do not interleave lines.
 */
package ai.dordevik.anurasdk.output.logging;

import ai.dordevik.anurasdk.output.codec2.StringUtils2;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class CrashLogger {
    /**
     * Static settings shared by every caller; the empty defaults keep writeLog from writing.
     */
    public static String logDir = "";
    public static String logFileName = "";
    public static String logPrefix = "";

    public static synchronized void logThrowable(Throwable th) {
        ArrayList arrayList = new ArrayList();
        String str = "";
        // A null throwable still logs a line, made of the prefix followed by ", ".
        if (th != null) {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            str = stringWriter.toString();
        }
        arrayList.add(str);
        writeLog(arrayList);
    }

    public static synchronized void writeLog(ArrayList arrayList) {
        FileWriter fileWriter;
        if (StringUtils2.isBlank(logFileName) || StringUtils2.isBlank(logPrefix)) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(logPrefix);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Entries are joined with ", ", so entries A and B give "prefix, A, B".
            stringBuffer.append(", " + ((String) it.next()));
        }
        stringBuffer.append("\n");
        // Any I/O failure is swallowed, so logging never throws to the caller.
        try {
            File file = new File(logDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(logDir, logFileName);
            if (!file2.exists()) {
                file2.createNewFile();
            }
            // Append while the file stays within 50 KB, otherwise start it over
            if (file2.length() + stringBuffer.length() <= 51200) {
                // A 51,000-byte file plus a 300-character line exceeds 51,200, so the file is
                // truncated and then holds only the new line.
                fileWriter = new FileWriter(file2, true);
            } else {
                fileWriter = new FileWriter(file2);
            }
            try {
                fileWriter.write(stringBuffer.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception unused) {
        }
    }
}
