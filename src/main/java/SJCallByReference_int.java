/**
 * Mutable holder used to pass an int by reference: the called method
 * stores its result by #SetValue and the caller retrieves it afterwards.
 */

public class SJCallByReference_int {
    private int nValue;

    /**
     * Defaults to 0; DoExecuteSync stores the run result here, or -1 after an exception.
     */
    public SJCallByReference_int() {
        this(0);
    }

    public SJCallByReference_int(int nValue) {
        this.nValue=nValue;
    }

    public final void SetValue(int nValue) {
        this.nValue=nValue;
    }

    public final int GetValue() {
        return(nValue);
    }

}
