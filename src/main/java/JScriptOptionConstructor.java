/**
 * Runs the Option constructor call by reading up to four arguments by position (text, value,
 * defaultSelected, selected) and storing them in the this-object through SaveConstructorValues.
 * That this-object is then returned in a JSbxValue.
 */
public class JScriptOptionConstructor extends JScriptConstructor
{

//
// CallFunction()
//

public JSbxValue CallFunction( JScriptCallParam rParam )
                 throws JSbxExceptionBase
{
    JScriptOptionObject pThisObj = (JScriptOptionObject) rParam.GetThisObj();

    JSbxVector pVector = rParam.GetParamVector();
    // A null parameter vector counts as zero arguments, so text and value stay null and both flags
    // stay false.
    int sCount = pVector != null ? pVector.GetSize() : 0;

    String aText = null;
    String aValue = null;
    boolean bDefaultSelected = false;
    boolean bSelected = false;

    if ( sCount >= 1 )
        aText = JScriptWindowObject.GetStringParam( pVector, 0 );
    if ( sCount >= 2 )
        aValue = JScriptWindowObject.GetStringParam( pVector, 1 );
    if ( sCount >= 3 )
        bDefaultSelected = JScriptWindowObject.GetBooleanParam( pVector, 2 );
    if ( sCount >= 4 )
        bSelected = JScriptWindowObject.GetBooleanParam( pVector, 3 );

    // When the this-object is null, nothing is saved, but a JSbxValue holding null is still
    // returned.
    if ( pThisObj != null )
        pThisObj.SaveConstructorValues( aText, aValue,
                                        bDefaultSelected,
                                        bSelected );

    return new JSbxValue( pThisObj );
}

}
