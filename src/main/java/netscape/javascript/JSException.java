package netscape.javascript;

/**
 * Thrown when a call between Java and script fails.
 */
public class JSException extends RuntimeException {
    public JSException() {
    }

    public JSException(String s) {
        super(s);
    }
}
