/*
 * Declares the calls a script bridge offers: class lookup, method calls, and field reads or
 * writes. Each call comes in two forms, one returning the value directly and one filling the first
 * element of a result array and returning a boolean.
 */
package valnotia.security;

import netscape.javascript.JSException;

public interface JScript2JavaInterface
{
    public Class
    findClass( String aClassName )
        throws ClassNotFoundException;
    
    public Object
    callJavaMethod( Object       aObject, JavaCallInfo aCallInfo,
                    String       aMethodName,
                    Object[]     aParams )
        throws JSException;

    public boolean
    callJavaMethod( Object[]     aResult, 
                    Object       aObject, JavaCallInfo aCallInfo,
                    String       aMethodName,
                    Object[]     aParams )
        throws JSException;

    public Object
    accessJavaField( Object       aObject, JavaCallInfo aCallInfo,
                     String       aFieldName,
                     Object       aParams, boolean bSet )
        throws JSException;

    /**
     * bSet chooses between writing aParams into the field and reading it.
     */
    public boolean
    accessJavaField( Object[]     aResult, 
                     Object       aObject, JavaCallInfo aCallInfo,
                     String       aFieldName,
                     Object       aParams, boolean bSet )
        throws JSException;
}
