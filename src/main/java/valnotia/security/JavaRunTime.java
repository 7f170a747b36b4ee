package valnotia.security;

import valnotia.classfile.Signature;
import valnotia.tools.HoldJavaEnvironment;

public class JavaRunTime
{	public static Class findClass( String p )
	{	try
		{	Class aClass = Class.forName( p );
			return aClass;
		}
		catch( ClassNotFoundException e )
		{	HoldJavaEnvironment.AddToProtocol( e.toString() );
		}
		return null;
	}
		
	public static int getFieldId( Object p, String n, String s ) throws NoSuchFieldError
	{	try
		{
			Class aClass = (Class) p;

			JavaCallInfoElement ele = JavaCallInfo.get( aClass ).getField( n );
			if( ele != null )
				return ele.getId( aClass , s );
		}
		catch( Exception e )
		{
		}
		throw new NoSuchFieldError( n );
	}
        
	public static int getMethodId( Object p, String n, String s) throws NoSuchMethodError
	{	try
		{	Class aClass = (Class) p;

			JavaCallInfoElement ele = JavaCallInfo.get( aClass ).getMethod( n );
			if( ele != null )
				return ele.getId( aClass , s );
		}
		catch( Exception e )
		{	throw new NoSuchMethodError( n );
		}
		throw new NoSuchMethodError( n );
	}
	
	public static void throwException( Object p ) throws Throwable
	{ throw (Throwable) p;
	}
	
	public static int createCallObject( Object obj, Object cls, String n, 
          			              String s, boolean flag, int id )
		throws IllegalAccessError
	{	Class aClass = (Class) cls;
		try
		{	JavaCallInfoElement ele = null;
			JavaCallInfo aCallInfo  = JavaCallInfo.get( aClass ); 
			if( flag )
				ele = aCallInfo.getMethod( n                       );
			else
				ele = aCallInfo.getField ( n                       );
			
			if( ele != null )
			{	JavaCallInfoSignature s1 = ele.getSignature( aClass, s );
				if( s1 != null )
				{	
					Signature aSignature             = s1.getSignature();
					String    aSig                   = aSignature.getSignature();
// constructors yield an object, field writes yield nothing
char aTypeChar;
if( flag && s1.isConstructor() )
  aTypeChar = 'L';
else if( !flag && id != 0 )
  aTypeChar = 'V';
else
  aTypeChar = aSignature.getReturnType().Type;
					return HoldJavaEnvironment.createCallObject( s1.isStatic() ? null : obj, 
                                                     s1.getMethodClass(), 
                                                     s1.getMethodName(), 
                                                     aSig,
                                                     aTypeChar,
                                                     s1.getOffset(),
                                                     s1.isConstructor(), 	
                                                     s1.isFinal(),  
                                                     flag,
                                                     id       );
				}
			}
		}
		catch( Exception e )
		{	throw new IllegalAccessError( n );
		}
		throw new IllegalAccessError( n );
	}
}
