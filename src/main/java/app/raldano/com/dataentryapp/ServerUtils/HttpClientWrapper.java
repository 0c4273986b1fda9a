/*
 * Sends one JSON text as a UTF-8 POST body and returns the answer as a UTF-8 string. Statuses
 * below 400 are read from the normal body and others from the error body, so HTTP errors come back
 * as text; connect and I/O failures are thrown.
 */
package app.raldano.com.dataentryapp.ServerUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a JSON text and returns the response body; throws on a network failure. */
public class HttpClientWrapper {

    public String doPostRequest(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The connect waits at most 15 s and each read 30 s, after which an exception reaches
            // the caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A null error stream leaves the loop at once and yields an empty string; read returns
            // -1 at the end, which stops the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
