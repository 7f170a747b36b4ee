/*
 * Describes one type taken from a descriptor, filled in by Signature.FillReturn. It holds the
 * descriptor text, its first character, the class or element name, the array depth and a C size
 * expression.
 */
package valnotia.classfile;

public class ReturnType implements Signatures {

    private String Signature;

    public final void setSignature(String x) { Signature = x; }

    public final String getSignature() { return Signature; }

    /**
     * First descriptor character, such as 'I', 'L' or '['.
     */
    public char Type;

    private String theObject;

    /**
     * Count of leading '['; stays 0 for non-array types.
     */
    public int dimensions;

    public final String getTheObject() { return theObject; }

    public final void setTheObject(String x) { theObject = x; }

    private String CLength;

    public final void setCLength(String x) { CLength = x; }

    public final String getCLength() { return CLength; }
}
