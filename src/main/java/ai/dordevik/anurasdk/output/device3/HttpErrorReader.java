/*
 * Turns an HttpURLConnection's failed response into a message: null for any 2xx code, otherwise a
 * line with the URL and code followed by the error body. close disconnects the connection, which
 * suits try-with-resources.
 */
package ai.dordevik.anurasdk.output.device3;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import ai.dordevik.anurasdk.output.logging.AppLog2;

public final class HttpErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    public String readErrorMessage() {
        try {
            // Integer division keeps the hundreds digit, so 204 / 100 = 2 returns null while 404
            // gives 4. An IOException here falls through to building the message.
            var codeType = connection.getResponseCode() / 100;
            if (codeType == 2) {
                return null;
            }
        } catch (IOException e) {
            // Assumed an error occurred
        }

        try {
            var msgBuilder = new StringBuilder().append("Unable to fetch ").append(connection.getURL())
                    .append(". Failed with ").append(connection.getResponseCode()).append("\n");
            var errorStream = connection.getErrorStream();
            // getErrorStream is null when the server sent no error body, so only the URL and code
            // line is returned.
            if (errorStream == null) {
                return msgBuilder.toString();
            }
            var reader = new BufferedReader(new InputStreamReader(errorStream));

            var errMsgBuilder = new StringBuilder();
            try {
                String errLine;
                while ((errLine = reader.readLine()) != null) {
                    errMsgBuilder.append(errLine).append('\n');
                }
            } finally {
                // Failures while closing are ignored
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            return msgBuilder.append(errMsgBuilder.toString()).toString();
        } catch (IOException e) {
            AppLog2.error("get error failed ", e);
            return e.getMessage();
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
