/*
 * Models an HTTP(S) URL whose parts are set on the mutable Builder and then frozen by build(). The
 * constructor takes the host, resolves a port of -1 to the scheme's default, percent-decodes each
 * path segment, and keeps the Builder's string form as url. That string is the only value that
 * equals, hashCode and toString use, so two instances with the same rendered text are equal even
 * if their decoded segments came from different inputs.
 */
package app.http;

import okio.Buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpUrl {
    /**
     * Decoded copies of the Builder's segments, in the same order, in a list that cannot be
     * modified; null entries stay null.
     */
    public final List<String> pathSegments;
    public final String host;
    /**
     * Always resolved here: an explicit port is kept, while -1 becomes 80 for http, 443 for https
     * and stays -1 for any other scheme.
     */
    public final int port;
    /**
     * Built from the raw, still-encoded Builder segments, so this string can differ from what
     * pathSegments holds.
     */
    public final String url;

    private HttpUrl(Builder builder) {
        // decoded values are not kept
        percentDecode("", 0, 0, false);
        percentDecode("", 0, 0, false);
        this.host = builder.host;
        // A null scheme throws NullPointerException here when the port is -1, because defaultPort
        // calls scheme.equals.
        this.port = builder.port != -1 ? builder.port : defaultPort(builder.scheme);
        this.pathSegments = percentDecodeList(builder.pathSegments, false);
        this.url = builder.toString();
    }

    /**
     * Decodes encoded[pos, limit). A first scan looks for '%', or '+' when plusIsSpace is set, and
     * returns a plain substring if none is found. Otherwise the clean prefix is copied into a byte
     * buffer and the rest is walked one code point at a time. Collecting bytes before reading them
     * as UTF-8 lets escape runs such as "%C3%A9" decode to a single character.
     */
    public static String percentDecode(String encoded, int pos, int limit, boolean plusIsSpace) {
        int i = pos;
        while (i < limit) {
            char c = encoded.charAt(i);
            if (!(c == '%' || (c == '+' && plusIsSpace))) {
                i++;
            } else {
                Buffer result = new Buffer();
                result.writeUtf8(encoded, pos, i);
                int codePoint;
                for (; i < limit; i += Character.charCount(codePoint)) {
                    codePoint = encoded.codePointAt(i);
                    // An escape needs two more characters before limit. A '%' with fewer
                    // characters left, or with a non-hex digit such as "%G1", falls through and is
                    // written as a literal '%'.
                    if (codePoint == '%' && i + 2 < limit) {
                        int d1 = hexDigitToInt(encoded.charAt(i + 1));
                        int d2 = hexDigitToInt(encoded.charAt(i + 2));
                        if (d1 != -1 && d2 != -1) {
                            // Example: "%2F" gives d1 = 2 and d2 = 15, so (2 << 4) + 15 = 47,
                            // which is the byte '/'.
                            result.writeByte((d1 << 4) + d2);
                            // Skips the two hex digits. The for-step then adds 1 for the '%', so
                            // each escape moves i forward by 3 in total.
                            i += 2;
                            continue;
                        }
                    } else if (codePoint == '+' && plusIsSpace) {
                        result.writeByte(' ');
                        continue;
                    }
                    result.writeUtf8CodePoint(codePoint);
                }
                return result.readUtf8();
            }
        }
        return encoded.substring(pos, limit);
    }

    /**
     * Decodes each entry with percentDecode across its whole length and keeps the input order and
     * size. A null entry is copied as null rather than throwing.
     */
    public final List<String> percentDecodeList(List<String> list, boolean plusIsSpace) {
        List<String> result = new ArrayList<>(list.size());
        for (String segment : list) {
            String str = null;
            if (segment != null) {
                str = percentDecode(segment, 0, segment.length(), plusIsSpace);
            }
            result.add(str);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Accepts 0-9, a-f and A-F. For example, 'c' returns 12, 'C' returns 12, and 'g' returns -1,
     * which percentDecode reads as "not an escape".
     */
    public static int hexDigitToInt(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return (c - 'a') + 10;
        }
        if (c < 'A' || c > 'F') {
            return -1;
        }
        return (c - 'A') + 10;
    }

    /**
     * The match is exact and case-sensitive, so "HTTP" returns -1. The value -1 also serves as "no
     * default" in Builder.toString.
     */
    public static int defaultPort(String scheme) {
        if (scheme.equals("http")) {
            return 80;
        }
        if (scheme.equals("https")) {
            return 443;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof HttpUrl) && ((HttpUrl) o).url.equals(this.url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return this.url;
    }

    /**
     * Fields are public and can be changed freely until build(). pathSegments hold encoded text
     * that is joined into the URL without change.
     */
    public static final class Builder {
        public String scheme;
        public String host;
        public int port = -1;
        public final List<String> pathSegments = new ArrayList();

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append(scheme);
            result.append("://");
            // Throws NullPointerException if host was never set.
            if (host.indexOf(':') != -1) {
                // hosts containing ':' are wrapped in brackets
                result.append('[');
                result.append(host);
                result.append(']');
            } else {
                result.append(host);
            }
            int effectivePort = port;
            if (effectivePort == -1) {
                effectivePort = HttpUrl.defaultPort(scheme);
            }
            // The port is written only when it differs from the scheme default. For example, https
            // with port 443 or -1 gives no ":port", while https with 8443 gives ":8443". For any
            // other scheme with port -1, both sides are -1, so the port is left out.
            if (effectivePort != HttpUrl.defaultPort(scheme)) {
                result.append(':');
                result.append(effectivePort);
            }
            int size = pathSegments.size();
            for (int i = 0; i < size; i++) {
                result.append('/');
                result.append(pathSegments.get(i));
            }
            return result.toString();
        }

        public Builder() {
            this.pathSegments.add("");
        }

        public HttpUrl build() {
            return new HttpUrl(this);
        }
    }
}
