/*
 * PCode instruction placed at a statement position. Each execution adds one to the runtime's
 * statement count and, while debugging is active, may request a single PCode step and report its
 * source position. Three independent checks can make that request: single source stepping, step
 * over and step out. The last two compare the current call level with the level recorded when that
 * step began. A set breakpoint makes Execute return PCODE_BREAKPOINT instead of the standard
 * result.
 */
import java.io.PrintStream;

////////////////////////////////////////////////////////////////////////////////////////////////////

public class JSP_DebugStep extends JScriptPCode {

    public JSP_DebugStep ( JScriptTokenPosition aPos )
    {
        aPosition = aPos;
        bBreakPoint			=   false;
    }

    public int Execute (JScriptRuntimeParam aParam) throws JSbxExceptionBase
    {
        JScriptRuntimeInstance aRTInst = aParam.GetRuntimeInst( );
        // Increase the AktualStatementCount
        aRTInst.IncStatementCount( );
        // Wenn im Debugging, dann bei DebugSingleStep Position abfragen
        if ( aRTInst.IsDebuggingActive( ) )
        {
            if ( aRTInst.IsSingleSourceStep( ) )
            {
                aRTInst.SetSinglePCodeStepFlag( );
                aRTInst.SetSourceCodePosition( GetPosition( ) );
            }

            // Wenn beim StepOver, dann bei gleichem CallLevel
            if ( aRTInst.IsStepOver( ) && ( aRTInst.DEBUG_GetCallLevel( ) <= aRTInst.GetStepOverCallLevel( ) ) )
            {
                aRTInst.SetSinglePCodeStepFlag( );
                aRTInst.SetSourceCodePosition( GetPosition( ) );
            }

            // Wenn beim StepOut, dann bei kleinerem CallLevel
            if ( aRTInst.IsStepOut( ) && ( aRTInst.DEBUG_GetCallLevel( ) <= aRTInst.GetStepOutCallLevel( ) ) )
            {
                aRTInst.SetSinglePCodeStepFlag( );
                aRTInst.SetSourceCodePosition( GetPosition( ) );
            }
        }

        // Breakpoint: signal the PCode handler to stop here
        if ( bBreakPoint )
            return PCODE_BREAKPOINT;
        return PCODE_STANDARD_RESULT;
    }

    public void Dump ( PrintStream output )
    {
        output.println ("Pos = "+String.valueOf( aPosition.GetStartPos( ) )+", Size = "+String.valueOf( aPosition.GetSize( ) ));
    }

    public final JScriptTokenPosition GetPosition ( )
    {
        return aPosition;
    }

    /**
     * Off at construction; only SetBreakPoint changes it.
     */
    public boolean GetBreakPoint ( )
    {
        return bBreakPoint;
    }
    public void SetBreakPoint ( boolean bBP )
    {
        bBreakPoint = bBP;
    }

    private JScriptTokenPosition	aPosition;
    private boolean		bBreakPoint;
}

////////////////////////////////////////////////////////////////////////////////////////////////////
