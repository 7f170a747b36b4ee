public class JScriptImageConstructor extends JScriptConstructor
{

//
// CallFunction()
//

/**
 * new Image(width, height): the arguments set width and height of the script image, which has no
 * native handle. Missing ones stay 0, and any beyond the second are ignored.
 */
public JSbxValue CallFunction( JScriptCallParam rParam )
                 throws JSbxExceptionBase
{
    // The this object must be an image object, or the cast throws ClassCastException.
    JScriptImageObject pThisObj = (JScriptImageObject) rParam.GetThisObj();

    JSbxVector pVector = rParam.GetParamVector();
    int sCount = pVector != null ? pVector.GetSize() : 0;

    if ( pThisObj != null )
    {
        if ( sCount >= 1 )
            pThisObj.SetWidth( (int)JScriptWindowObject.GetDoubleParam( pVector, 0 ) );
        if ( sCount >= 2 )
            pThisObj.SetHeight( (int)JScriptWindowObject.GetDoubleParam( pVector, 1 ) );
    }

    return new JSbxValue( pThisObj );
}

}
