// Stand-in for the genius net library's response decoder interface.
package ra.genius.net.http.codec;

import org.apache.commons.httpclient.Cookie;

import ra.genius.net.GBean;

public interface IHttpDecoder {
    GBean decode(String result, Cookie[] cookies);
}
