/**
 * Mutable holder used to pass a String by reference: the called method
 * stores its result by #SetValue and the caller retrieves it afterwards.
 */

public class SJCallByReference_String {
    private String aValue;

    /**
     * Defaults to the empty string, not null, so GetValue before any SetValue returns "".
     */
    public SJCallByReference_String() {
        this("");
    }

    public SJCallByReference_String(String aValue) {
        this.aValue=aValue;
    }

    public final void SetValue(String aValue) {
        this.aValue=aValue;
    }

    public final String GetValue() {
        return(aValue);
    }

}
