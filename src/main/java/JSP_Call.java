/*
 * PCode instruction for a function call, or for a constructor call with new. Execute pops the
 * arguments, then the callee (a property if one is on top, else a plain value), and for new also
 * the object under construction. It calls CallFunction with a JScriptCallParam holding the
 * arguments and the this-object. It then pushes the callee's return value, or else the new object
 * or an empty value.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_Call extends JScriptPCode {

    public JSP_Call ( int nParamCount, boolean bUsedForNew )
    {
        nNumberOfParams = nParamCount;
        this.bUsedForNew = bUsedForNew;
    }

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        int nIndex;

        // Params loud Anzahl in ein Array schaufeln
        JSbxVector pParamArray = new JSbxVector( nNumberOfParams );

        JScriptExpressionStack pStack = aParam.GetStack( );
        // The arguments were pushed in source order, so the top of the stack is the last one.
        for( nIndex = 0; nIndex < nNumberOfParams; nIndex++ )
        {
            JSbxValue pValue = pStack.PopValue( );
            // Example with three arguments: c, b, a are popped and stored at indices 2, 1, 0.
            pParamArray.Put( nNumberOfParams - 1 - nIndex,  pValue );
        }

        // naechstes Objekt auf Expressionstack muss eine Property sein,
        // auf dieser CallFunction rufen
        JSbxProperty pCallProp = null;
        JSbxValue	 pCallValue = null;
        JSbxProperty pTempProp = pStack.PeekProperty( );
        // The callee is taken as a property only when the top entry is one; otherwise it is popped
        // as a value.
        if ( pTempProp != null )
        {
            pStack.PopProperty( );
            pCallProp = pTempProp;
        }
        else
            pCallValue = pStack.PopValue( );

        JSbxObject pObj = null;

        if( bUsedForNew )
        {
            // das Objekt zu new muss auf dem Stack liegen
            JSbxValue aThisObjVal = pStack.PopValue( );
            if ( aThisObjVal == null || aThisObjVal.GetType( ) != JSbxValue.JSBX_TYPE_OBJECT )
                throw new JScriptException( 1,"no valid this-object on stack" );

            pObj = (JSbxObject)aThisObjVal.GetObject( );

            if ( pCallProp != null )
            {
                JSbxValue aPropVal = new JSbxValue( );
                pCallProp.Get( aPropVal );
                JSbxObject pPropObj = (JSbxObject)aPropVal.GetObject( );

                // A property that does not hold a JScriptConstructor leaves the object's
                // constructor unset.
                if ( pPropObj instanceof JScriptConstructor )
                    pObj.SetConstructor( (JScriptConstructor)pPropObj );
            }
            else
            {
                pObj.SetConstructor( (JScriptConstructor)pCallValue.GetObject( ) );
            }
        }
        else if ( pCallProp != null )
            pObj = pCallProp.GetThisParentObj( );

        JScriptCallParam aCallParam = new JScriptCallParam( aParam, pParamArray, pObj );

        if ( pCallProp != null )
            pCallProp.CallFunction( aCallParam );
        else
            pCallValue.CallFunction( aCallParam );

        JSbxValue returnVal = aParam.GetReturnValue( );
        if( returnVal != null )
        {
            pStack.PushValue( returnVal );
            // The return value is cleared after being moved to the stack, so a later call that
            // returns nothing does not reuse it.
            aParam.SetReturnValue( null );
        }
        else if ( bUsedForNew )
            pStack.PushValue( new JSbxValue( pObj ) );
        else
            pStack.PushValue( new JSbxValue( ) );

        // TODO: Zusaetzlich ggf. von GetReturnValue auf Array testen

        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println( "Call (Params: "+nNumberOfParams+")" );
    }

    private int			nNumberOfParams;
    private boolean		bUsedForNew;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
