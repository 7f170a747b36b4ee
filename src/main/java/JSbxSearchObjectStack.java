/**
 * Stack of JSbxObject on a JSbxVector with initial size 5. PopObject ignores its argument and
 * removes the last pushed object, turning an ArrayIndexOutOfBoundsException from the vector into
 * JSbxException 999.
 */
public class JSbxSearchObjectStack extends JSbxVector
{

  public JSbxSearchObjectStack()
  {
    super( 5 );
  }

  public void PushObject( JSbxObject pPushObj ) throws JSbxException
  {
    Add( pPushObj );
  }

  public JSbxObject PopObject( JSbxObject pPopObj ) throws JSbxException
  {
    JSbxObject pRet = null;

    try
    {
      pRet = (JSbxObject)Get( GetSize() - 1 );
      DeleteLast();
      return ( pRet );

    }
    catch( ArrayIndexOutOfBoundsException e )
    {
      throw new JSbxException( 999, "Internal Error" );
    }

  }

}
