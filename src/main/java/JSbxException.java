/**
 * Runtime error of the Sbx objects; 4714 means "name already defined".
 */
public class JSbxException extends JSbxExceptionBase {
    public JSbxException(int nError, String sMsg) {
        super(nError, sMsg);
    }
}
