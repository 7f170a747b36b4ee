/*
 * Parses a JVM type descriptor into ReturnType parts. A field descriptor fills only theReturn and
 * leaves Arguments null. A method descriptor is split by ParseMethod into one ReturnType per
 * parameter plus one for the return type. FillReturn fills each part, and getCArgSize joins the
 * parameters' C size expressions into one sum.
 */
package valnotia.classfile;

import java.util.Vector;

public class Signature implements Signatures{

    private String theSignature;

    public final String getSignature() { return theSignature; }

    private ReturnType theReturn;

    private ReturnType[] Arguments;

    public Signature(String aSig) {
        theSignature = aSig;
        // Anything not starting with '(' is treated as a single field type.
        if ( aSig.charAt(0) != SIGNATURE_FUNCSTART ) {
            theReturn = new ReturnType();
            FillReturn(theReturn,aSig);
            return;
        }
        ParseMethod(aSig);
    }

    /**
     * Walks the parameter list from index 1, just past '(', cutting one type per step until ')'.
     * For "(I[Ljava/lang/String;J)V": 'I' is one character, the array runs from index 2 through
     * the ';' at 20, 'J' is at 21 and ')' at 22. So the parameters are I, [Ljava/lang/String; and
     * J, and the return type is V.
     */
    protected void ParseMethod(String aSig) {
        int n = 1,nPos;
        String aReturn;
        Vector args = new Vector();

        while ( aSig.charAt(n) != SIGNATURE_FUNCEND ) {
            switch (aSig.charAt(n) ) {
                // Any other character is a one-letter primitive type.
                default:
                    aReturn = String.valueOf(aSig.charAt(n));
                    ReturnType aBaseArg = new ReturnType();
                    FillReturn(aBaseArg,aReturn);
                    args.addElement( aBaseArg );
                    n++;
                    break;
                case SIGNATURE_CLASS :
                    // The class type is cut including its closing ';', and n moves past it.
                    aReturn = aSig.substring(n,aSig.indexOf(SIGNATURE_ENDCLASS,n)+1);
                    ReturnType aClassArg = new ReturnType();
                    FillReturn(aClassArg,aReturn);
                    args.addElement( aClassArg );
                    n+= aReturn.length();
                    break;
                case SIGNATURE_ARRAY :
                    nPos = n + 1;
                    // Skips every '[' of a multi-dimensional array. A class element runs on to its
                    // ';', while a primitive element ends at nPos itself.
                    while ( aSig.charAt(nPos) == SIGNATURE_ARRAY )
                        nPos++;
                    if ( aSig.charAt(nPos) == SIGNATURE_CLASS ) {
                        while ( aSig.charAt(nPos) != SIGNATURE_ENDCLASS )
                            nPos++;
                    }
                    aReturn = aSig.substring(n,nPos+1);
                    ReturnType aArrayArg = new ReturnType();
                    FillReturn(aArrayArg,aReturn);
                    args.addElement( aArrayArg );
                    n = nPos+1;
                    break;
            }
        }
        // Everything after ')' is the return type.
        aReturn = aSig.substring(n+1,aSig.length());
        theReturn = new ReturnType();
        FillReturn(theReturn,aReturn);
        n = args.size();
        Arguments = new ReturnType[n];
        for (nPos = 0; nPos < n; nPos++)
            Arguments[nPos] = (ReturnType)args.elementAt(nPos);
    }

    /**
     * Sets the type character and size expression for one descriptor. J, D and F get their own
     * sizes, classes and arrays get a pointer size, and every other letter, V included, gets
     * sizeof(long) with an empty object name. For arrays, dimensions counts the leading '[' and
     * the object is the element letter or class name, so "[[Ljava/lang/String;" gives 2 and
     * java/lang/String.
     */
    protected void FillReturn(ReturnType aRet, String aSig) {
        aRet.Type = aSig.charAt(0);
        aRet.setSignature(aSig);
        switch ( aSig.charAt(0) ) {
            default:
                aRet.setTheObject("");
                aRet.setCLength("sizeof(long)");
                break;
            case SIGNATURE_CLASS:
                // Drops the leading 'L' and the trailing ';'.
                aRet.setTheObject(aSig.substring(1,aSig.indexOf(SIGNATURE_ENDCLASS)));
                aRet.setCLength("sizeof(void *)");
                break;
            case SIGNATURE_ARRAY :
                aRet.dimensions = 1;
                aRet.setCLength("sizeof(void *)");
                while (aSig.charAt(aRet.dimensions) == SIGNATURE_ARRAY)
                    aRet.dimensions++;
                switch ( aSig.charAt(aRet.dimensions) ) {
                    default:
                        aRet.setTheObject(String.valueOf(aSig.charAt(aRet.dimensions)));
                        break;
                    case SIGNATURE_CLASS :
                        aRet.setTheObject(aSig.substring(aRet.dimensions + 1,
                            aSig.indexOf(SIGNATURE_ENDCLASS)));
                        break;
                }
                break;
            case SIGNATURE_LONG : aRet.setTheObject(""); aRet.setCLength("sizeof(int64_t)"); break;
            case SIGNATURE_DOUBLE : aRet.setTheObject(""); aRet.setCLength("sizeof(double)"); break;
            case SIGNATURE_FLOAT : aRet.setTheObject(""); aRet.setCLength("sizeof(float)"); break;
        }
    }

    /**
     * Joins the parameter sizes with " + ". "(IJ)V" gives "sizeof(long) + sizeof(int64_t)", and no
     * parameters give "0".
     */
    public String getCArgSize() {
        if ( Arguments.length == 0)
            return "0";
        String aRet = "";
        for (int n = 0; n < Arguments.length; n++) {
            aRet += Arguments[n].getCLength();
            if ( n < Arguments.length - 1 )
                aRet += " + ";
        }
        return aRet;
    }

    /**
     * Arguments is null for a field descriptor, which counts as 0 arguments.
     */
    public int getArgumentSize() {
        if (Arguments != null)
            return Arguments.length;
        return 0;
    }

    public ReturnType getReturnType() { return theReturn; }

    public ReturnType getArgument(int nArg) {
        if ( (nArg >= 0)  && (nArg < Arguments.length) )
            return Arguments[nArg];
        return null;
    }
}
