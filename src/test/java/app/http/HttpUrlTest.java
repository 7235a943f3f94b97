/*
 * Unit tests for HttpUrl and its Builder. Building keeps a URL's written form while exposing
 * decoded path segments and a resolved port. The static helpers decode percent escapes, read hex
 * digits and map schemes to default ports.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Arrays;

public class HttpUrlTest {

    /**
     * Sets the builder's fields directly and replaces its path segments, so each test controls the
     * exact written form.
     */
    private static HttpUrl.Builder builder(String scheme, String host, int port, String... segments) {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme = scheme;
        builder.host = host;
        builder.port = port;
        builder.pathSegments.clear();
        builder.pathSegments.addAll(Arrays.asList(segments));
        return builder;
    }

    @Test
    public void buildKeepsTheWrittenFormAndDecodesSegments() {
        HttpUrl url = builder("https", "shop.example", -1, "a%20b", "c+d").build();
        assertEquals("https://shop.example/a%20b/c+d", url.toString());
        assertEquals(Arrays.asList("a b", "c+d"), url.pathSegments);
        assertEquals(443, url.port);
        // Port -1 resolves to the https default 443, so both URLs compare equal.
        assertEquals(url, builder("https", "shop.example", 443, "a%20b", "c+d").build());
        // The decoded segments are the same but the written form differs, so equality follows the
        // written form and not the decoded one.
        assertNotEquals(url, builder("https", "shop.example", -1, "a b", "c+d").build());
    }

    @Test
    public void percentDecode() {
        assertEquals("plain", HttpUrl.percentDecode("plain", 0, 5, true));
        assertEquals("a/b", HttpUrl.percentDecode("a%2Fb", 0, 5, false));
        assertEquals("é€", HttpUrl.percentDecode("%C3%A9%E2%82%AC", 0, 15, false));
        // The last flag turns a plus into a space; without it the plus stays.
        assertEquals("a b", HttpUrl.percentDecode("a+b", 0, 3, true));
        assertEquals("a+b", HttpUrl.percentDecode("a+b", 0, 3, false));
        // A truncated escape, or one with non-hex digits, is kept as written, while later valid
        // escapes still decode.
        assertEquals("x%4", HttpUrl.percentDecode("x%4", 0, 3, false));
        assertEquals("%zz!", HttpUrl.percentDecode("%zz%21", 0, 6, false));
    }

    @Test
    public void hexDigitToInt() {
        assertEquals(7, HttpUrl.hexDigitToInt('7'));
        assertEquals(12, HttpUrl.hexDigitToInt('c'));
        assertEquals(12, HttpUrl.hexDigitToInt('C'));
        assertEquals(-1, HttpUrl.hexDigitToInt('g'));
    }

    @Test
    public void defaultPort() {
        assertEquals(80, HttpUrl.defaultPort("http"));
        assertEquals(443, HttpUrl.defaultPort("https"));
        assertEquals(-1, HttpUrl.defaultPort("ftp"));
    }

    @Test
    public void builderString() {
        assertEquals("http://shop.example/", builder("http", "shop.example", 80, "").toString());
        assertEquals("https://shop.example:8080/", builder("https", "shop.example", 8080, "").toString());
        // Default ports are left out and other ports are kept. A host holding colons is bracketed
        // as an IPv6 literal.
        assertEquals("http://[::1]/", builder("http", "::1", -1, "").toString());
    }
}
