/*
 * Character codes of the JVM descriptor grammar, shared through this interface by the classes that
 * read or parse descriptors.
 */
package valnotia.classfile;

public interface Signatures {
    public static final char SIGNATURE_BYTE =     'B'; /* Signed byte          */
    public static final char SIGNATURE_CHAR =     'C'; /* Character            */
    public static final char SIGNATURE_SHORT =    'S'; /* Signed short value   */
    public static final char SIGNATURE_INT =      'I'; /* Signed integer value */
    public static final char SIGNATURE_FLOAT =    'F'; /* Float                */
    public static final char SIGNATURE_DOUBLE =   'D'; /* Real value           */
    public static final char SIGNATURE_CLASS =    'L'; /* Class Object         */
    public static final char SIGNATURE_BOOL =     'Z'; /* Boolean value        */
    public static final char SIGNATURE_LONG =     'J'; /* 64 bits long         */
    /**
     * 'V' appears only as a method return type.
     */
    public static final char SIGNATURE_VOID =     'V';

    /**
     * A class type is written as 'L', the internal name and ';'. A method descriptor puts its
     * parameters between '(' and ')' ahead of the return type, and each '[' adds one array
     * dimension.
     */
    public static final char SIGNATURE_ENDCLASS = ';';
    public static final char SIGNATURE_FUNCSTART = '(';
    public static final char SIGNATURE_FUNCEND =   ')';
    public static final char SIGNATURE_ARRAY =     '[';
}
