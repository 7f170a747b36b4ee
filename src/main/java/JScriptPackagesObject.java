/**
 * Script Packages object, whose named properties hold JScriptJavaPackage values. The constructor
 * registers the three static packages sun, java and netscape. A name lookup that finds nothing
 * creates, registers and returns a new package of that name. Reads and writes by index are
 * switched off.
 */
public class JScriptPackagesObject extends JSbxObject
{
    //
    // Konstanten fuer alle JavaPackage-Namen
    //
    public static final String SUN_PACKAGE_NAME       = "sun";
    public static final String JAVA_PACKAGE_NAME      = "java";
    public static final String NETSCAPE_PACKAGE_NAME  = "netscape";

    //
    // die Klassen-Namen-Objekte die ueber die
    // Packages-Objekte zugaenglich sind
    //
    public static final JScriptJavaPackage aSunPackage
                                  = new JScriptJavaPackage( SUN_PACKAGE_NAME );
    /**
     * Static, so every Packages object hands out the same three package instances.
     */
    public static final JScriptJavaPackage aJavaPackage
                                  = new JScriptJavaPackage( JAVA_PACKAGE_NAME );
    public static final JScriptJavaPackage aNetscapePackage
                                  = new JScriptJavaPackage( NETSCAPE_PACKAGE_NAME );

    //
    // Konstruktor
    //

    public JScriptPackagesObject()
    {
        try
        {
            this.Put( new JSbxValueProperty( SUN_PACKAGE_NAME,      this, new JSbxValue( aSunPackage ),      true, false ) );
            this.Put( new JSbxValueProperty( JAVA_PACKAGE_NAME,     this, new JSbxValue( aJavaPackage ),     true, false ) );
            this.Put( new JSbxValueProperty( NETSCAPE_PACKAGE_NAME, this, new JSbxValue( aNetscapePackage ), true, false ) );
        }
        catch ( JSbxException e )
        {
        }
    }

    public JSbxProperty Get( String aName, boolean bCanUseParent )
    {
	    // Looks only in this object's own name array; bCanUseParent is not used.
	    JSbxProperty pProp = this.GetNameArray().Get( aName );

        // unbekannte Namen werden als neues JavaPackage angelegt
	    if ( pProp == null )
        {
		    // Example: Get("com") on a new object finds nothing, so it builds a package named com
		    // and registers it. A second Get("com") then finds that same property.
		    JScriptJavaPackage aJSJavaPackage = new JScriptJavaPackage( aName );

            try
            {
             	// pProp is set before Put, so when Put throws, the unregistered property is still
             	// returned, and the next lookup of that name creates yet another package.
             	pProp = new JSbxValueProperty( aName, this, new JSbxValue( aJSJavaPackage ), true, false );

			    Put( pProp );
            }
            catch ( JSbxException e ) { }
	    }


    return pProp;
    }

    /**
     * Index writes are ignored and index reads return null, so only name access reaches the
     * packages.
     */
    public void Put( int nIdx, JSbxProperty pProp )
    {
	    // nicht unterstuetzt...
    }

    public JSbxProperty Get( int nIdx, boolean bCanUseParent )
    {
	    // nicht unterstuetzt...
    	return null;
    }

    public String GetJScriptString( boolean bQuoted )
    {
	    return "[object JavaPackage]";
    }
}
