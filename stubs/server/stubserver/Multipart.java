// Reads a multipart/form-data request body into its parts (name, optional file name, bytes) for StubServer.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final byte[] HEAD_END = {'\r', '\n', '\r', '\n'};

    private Multipart() {
    }

    /** Splits the body at the boundary named in contentType; throws IllegalArgumentException when it is not multipart/form-data. */
    static List<Part> parse(byte[] body, String contentType) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!contentType.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
            throw new IllegalArgumentException("not multipart/form-data: " + contentType);
        }
        byte[] open = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, open, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("no boundary in the body");
        }
        pos += open.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int head = indexOf(body, HEAD_END, pos);
            int end = head < 0 ? -1 : indexOf(body, next, head + HEAD_END.length);
            if (end < 0) {
                throw new IllegalArgumentException("unterminated part");
            }
            String headers = new String(body, pos, head - pos, StandardCharsets.UTF_8);
            parts.add(new Part(param(headers, "name"), param(headers, "filename"),
                    Arrays.copyOfRange(body, head + HEAD_END.length, end)));
            pos = end + next.length;
        }
        return parts;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("(?i)content-disposition:[^\r\n]*;\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
