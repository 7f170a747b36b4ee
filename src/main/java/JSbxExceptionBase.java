/**
 * Root of the engine's checked exceptions: an error number and a message.
 */
public class JSbxExceptionBase extends Exception {
    private int nError;

    public JSbxExceptionBase() {
        super();
    }
    public JSbxExceptionBase(int nError, String sMsg) {
        super(sMsg);
        this.nError = nError;
    }

    public int GetError() {
        return nError;
    }
}
