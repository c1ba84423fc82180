// Stand-in for the genius net library's response handler interface.
package ra.genius.net.http.handler;

import ra.genius.net.GBean;

public interface IHttpHandler {
    GBean handle(GBean bean);
}
