package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HTTP plumbing of ReplacementServer: the reply type, body reading and the form parsers. */
final class Http {

    /** What to send back: HTTP status, content type and bytes. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void write(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        }
    }

    /** Parses "a=1&b=2" (url-encoded, UTF-8); null gives an empty map. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            // A key that appears more than once keeps only its last value, although form encoding
            // allows repeats. A malformed percent escape leaves that text as sent.
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)^multipart/form-data;.*boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)^content-disposition:.*?;\\s*name=\"([^\"]*)\"");

    /**
     * The parts of a multipart/form-data body by name, as raw bytes (text or binary); empty if the
     * body is not one. The body is read as ISO-8859-1, which maps each byte to one char and back.
     */
    static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType.trim());
        if (!b.find()) {
            return parts;
        }
        String data = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String delim = "\r\n--" + b.group(1);
        int pos = data.indexOf(delim);
        while (pos >= 0 && !data.startsWith("--", pos + delim.length())) {
            int headerStart = data.indexOf("\r\n", pos + delim.length());   // after the delimiter line
            int headerEnd = headerStart < 0 ? -1 : data.indexOf("\r\n\r\n", headerStart);
            int next = headerEnd < 0 ? -1 : data.indexOf(delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            for (String line : data.substring(headerStart + 2, Math.max(headerEnd, headerStart + 2)).split("\r\n")) {
                Matcher m = NAME.matcher(line);
                if (m.find()) {
                    // Only the name parameter is kept: the filename and each part's Content-Type
                    // are dropped, and a repeated name keeps its last part.
                    parts.put(m.group(1), data.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            pos = next;
        }
        return parts;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
