// Stand-in for the genius net library's GBean: a result holder passed from decoder to handlers.
package ra.genius.net;

import java.util.HashMap;
import java.util.Map;

public class GBean {

    private final Map<String, Object> values = new HashMap<>();
    private Exception exception;
    private int httpStatus;

    public GBean() {
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void putException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
