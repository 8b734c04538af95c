/*
 * Pairs an integer event code with the varargs array passed in, stored without copying.
 */
package app.launch;

public class EventPayload {

    public int code;

    public Object[] args;

    public EventPayload(int code, Object... objects) {
        this.code = code;
        this.args = objects;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
