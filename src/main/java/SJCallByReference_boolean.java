/**
 * Mutable holder used to pass a boolean by reference: the called method
 * stores its result by #SetValue and the caller retrieves it afterwards.
 */

public class SJCallByReference_boolean {
    private boolean bValue;

    /**
     * Defaults to false; not synchronized, so the caller reads it after the call returns.
     */
    public SJCallByReference_boolean() {
        this(false);
    }

    public SJCallByReference_boolean(boolean bValue) {
        this.bValue=bValue;
    }

    public final void SetValue(boolean bValue) {
        this.bValue=bValue;
    }

    public final boolean GetValue() {
        return(bValue);
    }

}
