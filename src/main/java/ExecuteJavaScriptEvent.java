////////////////////////////////////////////////////////////////////////////////////////////////////

class ExecuteJavaScriptEvent extends EventObject 
{
	
	/**
	 * Returns true once setError has stored a non-null exception; every constructor starts with
	 * none.
	 */
	public final boolean IsError ( )
	{
		if ( aErrorException == null )
			return false;
		else
			return true;
	}

	public final Exception getError ( )
	{
		return	aErrorException;
	}

	public final void setError( Exception	aNewVal )
	{
        aErrorException	=	aNewVal;
	}

	/* Gibt den Quelltext des auszufuehrenden Scripts aus einem
	  ExecuteJavaScriptEvent zurueck
	 */
	public final String getScriptSource ( )
	{
		return	aScript;
	}

	/**
	 * Null when created by one of the two shorter constructors, unless setModuleHandle sets it
	 * later.
	 */
	public final Object getModuleHandle ( )
	{
		return	aModuleHandle;
	}

	public final void setModuleHandle( Object	aNewVal )
	{
		aModuleHandle	=	aNewVal;
	}

	/**
	 * Null when created by the two-argument constructor.
	 */
	public final Object getRootObject ( )
	{
		return	aRootObj;
	}

	/**
	 * Leaves both module handle and root object null.
	 */
	public ExecuteJavaScriptEvent( Object aSource, String aScriptSource	)
	{
		this ( aSource, aScriptSource, null, null );
	}

	public ExecuteJavaScriptEvent( Object aSource, String aScriptSource, Object aRootObject )
	{
		this ( aSource, aScriptSource, null, aRootObject );
	}

	/**
	 * Every constructor ends here, so the error always starts out null.
	 */
	public ExecuteJavaScriptEvent( Object aSource, String aScriptSource, Object aModuleHandle, Object aRootObject )
	{
		super	( aSource );
		aScript	= aScriptSource;
		this.aModuleHandle	= aModuleHandle;
		aRootObj	= aRootObject;
		aErrorException	= null;
	}

	private String					aScript;
	private Object					aModuleHandle;
	private Object				    aRootObj;
	private Exception				aErrorException;
};

////////////////////////////////////////////////////////////////////////////////////////////////////
