/*
 * Evaluates a binary comparison or logical operator chosen at construction by a tokenizer ID: pops
 * the right and then the left operand, computes a boolean and pushes it. Equality picks the
 * comparison by operand types. Two bools compare as bools, and a double on either side forces a
 * numeric comparison. Two objects compare by identity, and an empty value against an object tests
 * that object for null. Anything else falls back to string comparison.
 */
import java.io.PrintStream;

public class JSP_LogicalOperation
extends JScriptPCode
{
/***********************************************************************/
	public JSP_LogicalOperation(short nOperatorTokenID)	{

	    // The ID must be one of the tokens handled in Execute; any other ID makes each Execute
	    // call throw.
	    nOperatorID = nOperatorTokenID;
	}
/***********************************************************************/
	public int Execute(JScriptRuntimeParam aParam)
	    throws JSbxExceptionBase
	{
        JScriptExpressionStack aStack = aParam.GetStack();
        
        boolean bResult = false;
	    // Right is popped first because it was pushed last.
	    JSbxValue aPrmRight = aStack.PopValue();
	    JSbxValue aPrmLeft  = aStack.PopValue();
	    
	    switch( nOperatorID )
	    {
	        case JScriptTokenizer.JST_EQ : 		// ==
	        	// Branch order matters: a bool paired with a double is compared numerically, while
	        	// a bool paired with a string reaches the final string branch. There compareTo
	        	// returns 0 only for identical character sequences, so the comparison is
	        	// case-sensitive.
	        	if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_BOOL
	        		 && aPrmRight.GetType() == JSbxValue.JSBX_TYPE_BOOL)
	        	{
	        		bResult = aPrmLeft.GetBool() == aPrmRight.GetBool();
	        	}
	        	else if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_DOUBLE
	        	         || aPrmRight.GetType() == JSbxValue.JSBX_TYPE_DOUBLE)
	        	{
	        		// A string paired with a double is also compared here, through the string's
	        		// GetDouble conversion.
	        		bResult = aPrmLeft.GetDouble() == aPrmRight.GetDouble();
	        	}
	        	else if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_OBJECT
	        	         && aPrmRight.GetType() == JSbxValue.JSBX_TYPE_OBJECT)
	        	{
	        		// Reference identity: two distinct objects with equal contents are unequal.
	        		bResult = aPrmLeft.GetObject() == aPrmRight.GetObject();
	        	}
	        	else if( (aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_EMPTY &&
	        	           aPrmRight.GetType() == JSbxValue.JSBX_TYPE_OBJECT) ||
                         (aPrmRight.GetType() == JSbxValue.JSBX_TYPE_EMPTY &&
                           aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_OBJECT))
	        	{
	        	    // compare null with empty
	        		if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_EMPTY )
	        		    bResult = aPrmRight.GetObject() == null;
	        		else
	        		    bResult = aPrmLeft.GetObject() == null;
	        	}
	        	else
	        		bResult = aPrmLeft.GetString().compareTo(aPrmRight.GetString()) == 0;
	            break;
	            
            case JScriptTokenizer.JST_NE :  		// !=
                // Branches on type pairs like ==, so it is always the negation of ==.
                if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_BOOL
                    && aPrmRight.GetType() == JSbxValue.JSBX_TYPE_BOOL)
                {
                    bResult = aPrmLeft.GetBool() != aPrmRight.GetBool();
                }
                else if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_DOUBLE
                    || aPrmRight.GetType() == JSbxValue.JSBX_TYPE_DOUBLE)
                {
                    bResult = aPrmLeft.GetDouble() != aPrmRight.GetDouble();
                }
                else if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_OBJECT
                         && aPrmRight.GetType() == JSbxValue.JSBX_TYPE_OBJECT)
                {
                    bResult = aPrmLeft.GetObject() != aPrmRight.GetObject();
                }
                else if( (aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_EMPTY &&
                           aPrmRight.GetType() == JSbxValue.JSBX_TYPE_OBJECT) ||
                         (aPrmRight.GetType() == JSbxValue.JSBX_TYPE_EMPTY &&
                           aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_OBJECT))
                {
                    // compare null with empty
                    if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_EMPTY )
                        bResult = aPrmRight.GetObject() != null;
                    else
                        bResult = aPrmLeft.GetObject() != null;
                        
                }
                else
                    bResult = aPrmLeft.GetString().compareTo(aPrmRight.GetString()) != 0;
	            break;
	        case JScriptTokenizer.JST_LT : 		// <
	            // Relational operators have no bool or object branch. Without a double on either
	            // side, both operands are compared as strings in character order. For example,
	            // "10" < "9" is true because '1' comes before '9'.
	            if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_DOUBLE
	                || aPrmRight.GetType() == JSbxValue.JSBX_TYPE_DOUBLE)
	            {
	                bResult = aPrmLeft.GetDouble() < aPrmRight.GetDouble();
	            }
	            else
	                bResult = aPrmLeft.GetString().compareTo(aPrmRight.GetString()) < 0;
	            break;
	        case JScriptTokenizer.JST_GT : 		// >
	            if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_DOUBLE
	                || aPrmRight.GetType() == JSbxValue.JSBX_TYPE_DOUBLE)
	            {
	                bResult = aPrmLeft.GetDouble() > aPrmRight.GetDouble();
	            }
	            else
	                bResult = aPrmLeft.GetString().compareTo(aPrmRight.GetString()) > 0;
	            break;
	        case JScriptTokenizer.JST_LE : 		// <=
	            if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_DOUBLE
	                || aPrmRight.GetType() == JSbxValue.JSBX_TYPE_DOUBLE)
	            {
	                bResult = aPrmLeft.GetDouble() <= aPrmRight.GetDouble();
	            }
	            else
	                bResult = aPrmLeft.GetString().compareTo(aPrmRight.GetString()) <= 0;
	            break;
	        case JScriptTokenizer.JST_GE : 		// >=
	            if( aPrmLeft.GetType() == JSbxValue.JSBX_TYPE_DOUBLE
	                || aPrmRight.GetType() == JSbxValue.JSBX_TYPE_DOUBLE)
	            {
	                bResult = aPrmLeft.GetDouble() >= aPrmRight.GetDouble();
	            }
	            else
	                bResult = aPrmLeft.GetString().compareTo(aPrmRight.GetString()) >= 0;
	            break;
	            
            case JScriptTokenizer.JST_LOG_AND : 		// &&
                // Both operands were already evaluated and popped, so Java's && only skips the
                // GetBool call on the right. The right expression itself has already been
                // evaluated.
                bResult = aPrmLeft.GetBool() && aPrmRight.GetBool();
                break;
            case JScriptTokenizer.JST_LOG_OR : 		// ||
                bResult = aPrmLeft.GetBool() || aPrmRight.GetBool();
                break;
	        default:
	            // Both operands have already been popped when this is thrown.
	            throw new JSbxException(42002, "unknown logical operator");
	    }
	    
	    // The result is a new boolean value whatever the operand types were.
	    aStack.PushValue(new JSbxValue(bResult));
		return PCODE_STANDARD_RESULT; // continue
	}
	
/***********************************************************************/
	public void Dump	(PrintStream aStrm)
	{
	    // Only the ID is stored, so the operator's text is fetched from the tokenizer at dump
	    // time.
	    aStrm.println("LogOp ID=" + nOperatorID + " '" + 
	                  JScriptTokenizer.GetTokenFromID(nOperatorID).GetString() + "'");
	}
/***********************************************************************/


    private short nOperatorID;

};
