/*
 * Static helpers that resolve classes, field and method ids and call objects for
 * HoldJavaEnvironment, looking members up by name and signature through JavaCallInfo. getFieldId,
 * getMethodId and createCallObject each fetch the class's JavaCallInfo, pick a field or method
 * entry by name and narrow it by the member signature. Any failure on that path ends in a linkage
 * error named after the member instead of a return value. findClass logs a missing class to the
 * protocol and returns null.
 */
package valnotia.security;

import valnotia.classfile.Signature;
import valnotia.tools.HoldJavaEnvironment;

public class JavaRunTime
{	public static Class findClass( String aClassName )
	{	try
		{	return Class.forName( aClassName );
		}
		catch( ClassNotFoundException e )
		{	HoldJavaEnvironment.AddToProtocol( e.toString() );
		}
		return null;
	}
		
	public static int getFieldId( Object aClassObject, String aFieldName, String aMemberSig ) throws NoSuchFieldError
	{	try
		{
			// Any exception here, including a failed cast of a non-Class argument, is swallowed
			// and reported below as NoSuchFieldError.
			Class aClass = (Class) aClassObject;

			JavaCallInfoElement ele = JavaCallInfo.get( aClass ).getField( aFieldName );
			if( ele != null )
				return ele.getId( aClass , aMemberSig );
		}
		catch( Exception e )
		{
		}
		throw new NoSuchFieldError( aFieldName );
	}
        
	public static int getMethodId( Object aClassObject, String aMethodName, String aMemberSig) throws NoSuchMethodError
	{	try
		{	Class aClass = (Class) aClassObject;

			JavaCallInfoElement ele = JavaCallInfo.get( aClass ).getMethod( aMethodName );
			if( ele != null )
				return ele.getId( aClass , aMemberSig );
		}
		catch( Exception e )
		{	throw new NoSuchMethodError( aMethodName );
		}
		throw new NoSuchMethodError( aMethodName );
	}
	
	/**
	 * Rethrows an arbitrary object as a Throwable; an argument that is not a Throwable raises
	 * ClassCastException instead.
	 */
	public static void throwException( Object aThrowable ) throws Throwable
	{ throw (Throwable) aThrowable;
	}
	
	public static int createCallObject( Object aObject, Object aClassObject, String aName, 
          			              String aMemberSig, boolean bMethod, int nParamCount )
		throws IllegalAccessError
	{	Class aClass = (Class) aClassObject;
		try
		{	JavaCallInfoElement ele = null;
			JavaCallInfo aCallInfo  = JavaCallInfo.get( aClass ); 
			if( bMethod )
				ele = aCallInfo.getMethod( aName                   );
			else
				ele = aCallInfo.getField ( aName                   );
			
			if( ele != null )
			{	JavaCallInfoSignature aCallSignature = ele.getSignature( aClass, aMemberSig );
				if( aCallSignature != null )
				{	
					Signature aSignature             = aCallSignature.getSignature();
					String    aSig                   = aSignature.getSignature();
// constructors yield an object, field writes yield nothing
char aTypeChar;
// Example: a constructor call gives 'L'; a field access with nParamCount 1 gives 'V'; a field read
// with 0 parameters, or any other method, gives the char of the return type.
if( bMethod && aCallSignature.isConstructor() )
  aTypeChar = 'L';
else if( !bMethod && nParamCount != 0 )
  aTypeChar = 'V';
else
  aTypeChar = aSignature.getReturnType().Type;
					// Static members get a null target, so no instance is bound to the call
					// object.
					return HoldJavaEnvironment.createCallObject( aCallSignature.isStatic() ? null : aObject, 
                                                     aCallSignature.getMethodClass(), 
                                                     aCallSignature.getMethodName(), 
                                                     aSig,
                                                     aTypeChar,
                                                     aCallSignature.getOffset(),
                                                     aCallSignature.isConstructor(), 	
                                                     aCallSignature.isFinal(),  
                                                     bMethod,
                                                     nParamCount );
				}
			}
		}
		catch( Exception e )
		{	throw new IllegalAccessError( aName );
		}
		throw new IllegalAccessError( aName );
	}
}
