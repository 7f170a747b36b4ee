/*
 * Lets script code look up Java classes, call methods and read or write fields through a class
 * loader built from the applet URL. Method and field calls first refuse classes named in the
 * valnotia package, resolve the member by name in the given JavaCallInfo and require a public
 * signature. Only then do they register the loader with HoldJavaEnvironment, invoke the member and
 * clear the registration in a finally block. The overloads without a result array wrap a
 * one-element array and return its content, dropping the boolean the full form gives.
 */
package valnotia.security;

import java.net.URL;

import netscape.javascript.JSException;

import valnotia.tools.HoldJavaEnvironment;

public class JScript2Java implements JScript2JavaInterface
{
    /**
     * Built once per instance from the applet URL and used for every lookup and call this instance
     * makes.
     */
    JScriptURLClassLoader aLoader;

    public
    JScript2Java( URL aAppletURL )
    {
        aLoader = new JScriptURLClassLoader( aAppletURL );
    }

    public Class
    findClass( String aClassName )
        throws ClassNotFoundException 
    {
        Class aClass;

        // Locking the runtime class object makes every instance of this class take turns, so one
        // call cannot overwrite or clear the loader registered for another before it is done.
        synchronized( getClass() ) {
            HoldJavaEnvironment.setClassLoader( getClass(), aLoader );
            try {
                // initialize is true, so static initializers run while the loader is still
                // registered.
                aClass = Class.forName( aClassName, true, aLoader );
            } finally {
                HoldJavaEnvironment.setClassLoader( getClass(), null );
            }
        }

        return aClass;
    }


    public Object
    callJavaMethod( Object aObject, JavaCallInfo aCallInfo,
                    String       aMethodName,
                    Object[]     aParams )
        throws JSException
    {
        Object[] aResult = new Object[ 1 ];
        callJavaMethod( aResult, aObject, aCallInfo,
                        aMethodName, aParams );

        return aResult[ 0 ];
    }

    public boolean
    callJavaMethod( Object[]     aResult, 
                    Object       aObject, JavaCallInfo aCallInfo,
                    String       aMethodName,
                    Object[]     aParams )
        throws JSException
    {
        boolean        bReturn;
        JavaCallInfoElement aElement;
        JavaCallInfoSignature aSignature;

        // Classes whose names start with "valnotia." are refused before any lookup.
        if( aCallInfo.getInfoClass().getName().startsWith( "valnotia." ) ) 
            throw new JSException( "access to valnotia package not allowed" );

        aElement = aCallInfo.getMethod( aMethodName );
        if( aElement == null )
            throw new JSException( "cannot find method " + aMethodName );
        // A null here means no signature of this method fits the given arguments.
        aSignature = aElement.getBestJScriptMatch( aParams );
        if( aSignature == null ) 
            throw new JSException( "cannot find signature from method " +
                                   aMethodName );
        if( aSignature.isPublic() == false ) 
            throw new JSException( "no acces to none public method " + 
                                   aMethodName );

        synchronized( getClass() ) {
            HoldJavaEnvironment.setClassLoader( getClass(), aLoader );
            try {
                // The last argument is true for method calls here and false in accessJavaField.
                bReturn = aElement.callJava( aResult, aObject, aSignature,
                                              aParams, true );
            } finally {
                HoldJavaEnvironment.setClassLoader( getClass(), null );
            }
        }

        return bReturn;
    }

    public Object
    accessJavaField( Object       aObject, JavaCallInfo aCallInfo,
                     String       aFieldName, 
                     Object       aParam, boolean bSet )
        throws JSException
    {
        Object[] aResult = new Object[ 1 ];
        accessJavaField( aResult, aObject, aCallInfo,
                         aFieldName,
                         aParam, bSet );

        return aResult[ 0 ];
    }

    public boolean
    accessJavaField( Object[]     aResult, 
                     Object       aObject, JavaCallInfo aCallInfo,
                     String       aFieldName,
                     Object       aParam, boolean bSet )
        throws JSException
    {
        boolean        bReturn;
        JavaCallInfoElement aElement;
        JavaCallInfoSignature aSignature;
        Object[] aParams;

        if( aCallInfo.getInfoClass().getName().startsWith( "valnotia." ) ) 
            throw new JSException( "access to valnotia package not allowed" );

        aElement = aCallInfo.getField( aFieldName );
        if( aElement == null )
            throw new JSException( "cannot find field " + aFieldName );
        // A field element is taken to carry one signature, so only the first one is used.
        aSignature = (JavaCallInfoSignature)
                       aElement.getSignatures().elementAt( 0 );
        if( aSignature.isPublic() == false ) 
            throw new JSException( "no acces to none public variable " + 
                                   aFieldName );
        // A write needs a non-final field and a value that MatchParam can convert to the field
        // type; the value then goes in as the only parameter, while a read passes none.
        if( bSet ) {
            if( aSignature.isFinal() )
                throw new JSException
                ( "assignment to final variable not allowed " + aFieldName );
            // A MatchParam result of NO_MATCH means the value cannot be converted.
            if( aElement.MatchParam( aParam, 
                                     aSignature.getSignature()
                                        .getReturnType() ) == JavaCallInfo.NO_MATCH )
                throw new JSException
                    ( "wrong type cannot convert to " + aFieldName );
            aParams = new Object[ 1 ];
            aParams[ 0 ] = aParam;
        } else {
            aParams = new Object[ 0 ];
        }

        synchronized( getClass() ) {
            HoldJavaEnvironment.setClassLoader( getClass(), aLoader );
            try {
                bReturn = aElement.callJava( aResult, aObject, aSignature,
                                              aParams, false );
            } finally {
                HoldJavaEnvironment.setClassLoader( getClass(), null );
            }
        }

        return bReturn;
    }
}
