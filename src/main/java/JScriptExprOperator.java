/*
 * Builds one operator node of the expression tree, holding up to three operand subtrees and a
 * precedence class taken from the token when the node is built. The tree builder compares nodes
 * through the precedence methods and attaches operands with the Insert methods, while
 * HasCorrectOperands and the unary checks tell whether the operand shape fits the token.
 * DoGenerateCode writes operand code and the operation's instruction into the shared
 * JScriptCodeGenParam, with operands emitted before the instruction that uses them. The
 * instructions for prefix and postfix ++ and -- are emitted separately by DoPreGenerateCode and
 * DoPostGenerateCode. Jumps for ?:, && and || are reserved as null slots and patched once their
 * target position is known.
 */
import java.io.PrintStream;

/**
 * Operator node with up to three operands: left, right and opt. Only ?: uses opt, for its
 * third branch. The precedence is fixed from the token ID when the node is built.
 */
public class JScriptExprOperator extends JScriptExprNode implements Cloneable
{
  // sorted according to their precedence
  public static final int UNARY_OPERATOR      =  1;  // + - ~ ++ -- !
  public static final int MULTDIV_OPERATOR    =  2;  // * / %
  public static final int ADDSUB_OPERATOR     =  3;  // + -
  public static final int BITSHIFT_OPERATOR   =  4;  // << >>
  public static final int GREATERLESS_OPERATOR=  5;  // > < >= <=
  public static final int EQUAL_OPERATOR      =  6;  // == !=
  public static final int BIT_AND_OPERATOR    =  7;  // &
  public static final int BIT_XOR_OPERATOR    =  8;  // ^
  public static final int BIT_OR_OPERATOR     =  9;  // |
  public static final int LOGICAL_AND_OPERATOR= 10;  // &&
  public static final int LOGICAL_OR_OPERATOR = 11;  // ||
  public static final int CONDITIONAL_OPERATOR= 12;  // ? :
  public static final int ASSIGNMENT_OPERATOR = 13;  // = += -= *= /= %= &= ^= |= <<= >>=
  public static final int COMMA_OPERATOR      = 14;  // ,

  /**
   * Which operands are filled depends on the token: only left for postfix ++ and --, only right
   * for a prefix operator, both for a binary one.
   */
  private JScriptExprNode lExpr;
  private JScriptExprNode rExpr;
  private JScriptExprNode optExpr;
  private JScriptToken aOperatorToken;
  /**
   * Compared numerically by the two precedence methods below, and replaceable through
   * SetPrecedence.
   */
  private int nOperatorPrecedence;

  public JScriptExprOperator( JScriptToken aToken )
    { this( aToken, null ); }
  public JScriptExprOperator( JScriptToken aToken, JScriptExprNode aNode )
    {
      super( aNode );
      // Init nulls the token, so it has to run before the clone is stored, and CalculatePrecedence
      // reads the token, so it must come after.
      Init();

      aOperatorToken = (JScriptToken)aToken.clone();
      nOperatorPrecedence = CalculatePrecedence();
    }
  public int GetPrecedence() { return nOperatorPrecedence; }
  public void SetPrecedence( int n ) { nOperatorPrecedence = n; }

    // determines the precedence of two operators, based on the types
    // defined above
    // Note: assignment is done from the right to the left, so the standard
    //       precedence does not work, to overcome this there is an internal
    //       swapping of the precedence if two nodes with assignment are compared
  public boolean HasLowerPrecedenceThan( JScriptExprOperator aOperator )
    {
      // Example: * (2) against + (3) gives true, + against * gives false, and two + nodes give
      // false. Two assignment-class nodes give true, although equal classes normally give false.
      if( nOperatorPrecedence == ASSIGNMENT_OPERATOR &&
          aOperator.nOperatorPrecedence == ASSIGNMENT_OPERATOR )
      {
        return true;
      }

      if( nOperatorPrecedence < aOperator.nOperatorPrecedence )
        return true;

      return false;
    }
  /**
   * Equal classes count as true here, e.g. + against - gives true, but two assignment-class nodes
   * give false; this is the reverse of HasLowerPrecedenceThan for that pair.
   */
  public boolean HasEqualLowerPrecedenceThan( JScriptExprOperator aOperator )
    {
      if( nOperatorPrecedence == ASSIGNMENT_OPERATOR &&
          aOperator.nOperatorPrecedence == ASSIGNMENT_OPERATOR )
      {
        return false;
      }

      if( nOperatorPrecedence <= aOperator.nOperatorPrecedence )
        return true;

      return false;
    }

  /**
   * Only operands that are present are checked, so an operator with no operands counts as
   * constant; checking stops at the first non-constant operand.
   */
  public boolean IsConstant()
    {
      boolean b = true;

      if( b == true )
        b = (lExpr == null) || lExpr.IsConstant();

      if( b == true )
        b = (rExpr == null) || rExpr.IsConstant();

      if( b == true )
        b = (optExpr == null) || optExpr.IsConstant();

      return b;
    }
  /**
   * Accepts both the ? and the : token.
   */
  public boolean IsConditionalOperator()
    {
      if( aOperatorToken.GetID() != JScriptTokenizer.JST_COND_QUEST &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_COND_SEL )
      {
        return false;
      }
      return true;
    }
  public boolean IsValidUnaryPostOperator()
    {
      if( aOperatorToken.GetID() != JScriptTokenizer.JST_INC &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_DEC )
      {
        return false;
      }
      return true;
    }
  /**
   * + and - pass here as well, so whether they act as unary operators is decided by the operand
   * shape, not by the token alone.
   */
  public boolean IsValidUnaryPreOperator()
    {
      if( aOperatorToken.GetID() != JScriptTokenizer.JST_INC &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_DEC &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_BIT_NOT &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_LOG_NOT &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_PLUS &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_MINUS &&
          aOperatorToken.GetID() != JScriptTokenizer.JST_TYPEOF )
      {
        return false;
      }
      return true;
    }
  /**
   * A prefix use has only a right operand; with a left operand the node is binary or postfix.
   */
  public boolean IsUnaryPreOperatorWithOperand()
    {
      if( IsValidUnaryPreOperator() == true &&
          rExpr != null &&
          lExpr == null )
      {
        return true;
      }
      return false;
    }
  /**
   * A postfix use has only a left operand.
   */
  public boolean IsUnaryPostOperatorWithOperand()
    {
      if( IsValidUnaryPostOperator() == true &&
          lExpr != null &&
          rExpr == null )
      {
        return true;
      }
      return false;
    }

  /**
   * ?: needs all three operands. Any other operator needs both sides, or only a left side
   * if it is a valid post operator, or only a right side if it is a valid pre operator.
   */
  public boolean HasCorrectOperands()
    {
      // Examples: x++ with only a left operand passes as a post operator, -x with only a right
      // operand passes as a pre operator, and *x with one side fails.
      if( aOperatorToken.GetID() == JScriptTokenizer.JST_COND_QUEST )
      {
        if( lExpr != null &&
            rExpr != null &&
            optExpr != null )
        {
          return true;
        }
      }
      else
      {
        if( lExpr == null || rExpr == null )
        {
          if( IsValidUnaryPostOperator() == true && lExpr != null )
            return true;
          else if( IsValidUnaryPreOperator() == true && rExpr != null )
            return true;
        }
        else
          return true;
      }

      return false;
    }
  public JScriptExprNode GetLeftExpr() { return lExpr; }
  public JScriptExprNode GetRightExpr() { return rExpr; }
  public JScriptExprNode GetOptExpr() { return optExpr; }

  public void InsertLeftExpr( JScriptExprNode lExprP )
    { lExpr = lExprP; }
  public void InsertRightExpr( JScriptExprNode rExprP )
    { rExpr = rExprP; }
  public void InsertOptExpr( JScriptExprNode optExprP )
    { optExpr = optExprP; }

  /**
   * For a token whose string is + and precedence 3, this prints {op(3):+}.
   */
  public void Show( PrintStream out, int nLevel )
    {
      out.println(  "{op(" + nOperatorPrecedence + ")" +
                    ":" + aOperatorToken.GetString() + "}"
                 );
    }

  /**
   * Tokens are tried in a fixed order: prefix operators, =, comma, ?, arithmetic, comparison, &&
   * and ||, then compound assignment. Missing operands throw the matching OPERAND_MISSING error
   * from GenerateCodeForNode.
   */
  protected void DoGenerateCode( JScriptCodeGenParam aParam )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      boolean b;

      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_TYPEOF :
        case JScriptTokenizer.JST_LOG_NOT :
        case JScriptTokenizer.JST_BIT_NOT :
            // These tokens are prefix only; a left operand or a missing right one is rejected
            // here.
            if( IsUnaryPreOperatorWithOperand() == true )
            {
              b = true;
              break;
            }
            else
            {
              throw new JScriptExprParserException( JScriptExprParserException.JSE_UNEXPECTED_OPERAND );
            }
        case JScriptTokenizer.JST_PLUS :
        case JScriptTokenizer.JST_MINUS :
            // Unary only when a right operand stands alone; otherwise b stays false and the token
            // is handled further down as binary addition or subtraction.
            b = IsUnaryPreOperatorWithOperand();
            break;
        case JScriptTokenizer.JST_INC :
        case JScriptTokenizer.JST_DEC :
            // In this pass ++ and -- emit only their operand's code; the JSP_UnaryOperation for
            // them is added by DoPreGenerateCode or DoPostGenerateCode, not here.
            if( IsUnaryPreOperatorWithOperand() == true )
            {
              if( CheckLValueForPreOpNode() )
              {
                GenerateCodeForPreOpNode( aParam );
                return;
              }
              else
              {
                throw new JScriptExprParserException( JScriptExprParserException.JSE_NO_L_VALUE );
              }
            }
            else if( IsUnaryPostOperatorWithOperand() == true )
            {
              if( CheckLValueForPostOpNode() )
              {
                GenerateCodeForPostOpNode( aParam );
                return;
              }
              else
              {
                throw new JScriptExprParserException( JScriptExprParserException.JSE_NO_L_VALUE );
              }
            }
            else
            {
              throw new JScriptExprParserException( JScriptExprParserException.JSE_UNEXPECTED_OPERAND );
            }
        default:
            b = false;
            break;
      }

      // The pre and post checks exclude each other, one needing lExpr null and the other non-null,
      // so at most one operand is emitted before the unary instruction.
      if( b )
      {
        if( IsUnaryPreOperatorWithOperand() == true )
          GenerateCodeForPreOpNode( aParam );
        if( IsUnaryPostOperatorWithOperand() == true )
          GenerateCodeForPostOpNode( aParam );
        aParam.AddCode( new JSP_UnaryOperation( aOperatorToken.GetID() ) );
        return;
      }

      if( aOperatorToken.GetID() == JScriptTokenizer.JST_ASSIGNMENT )
      {
        // The right value is emitted first, then the store code for the left target; a left side
        // that is not an lvalue term throws JSE_NO_L_VALUE.
        GenerateCodeForNode( aParam, rExpr, JScriptExprParserException.JSE_RIGHT_OPERAND_MISSING );
        GenerateLValueCodeForNode( aParam, lExpr, JScriptExprParserException.JSE_NO_L_VALUE );
        return;
      }

      if( aOperatorToken.GetID() == JScriptTokenizer.JST_COMMA )
      {
        // Left is emitted before right, and the comma instruction then combines the two values.
        GenerateCodeForTwoNodes( aParam );
        aParam.AddCode( new JSP_CommaOperator() );
        return;
      }

      // The ? node owns the whole conditional; GenerateCodeForCondOperator lays out all three of
      // its operands.
      if( aOperatorToken.GetID() == JScriptTokenizer.JST_COND_QUEST )
      {
        GenerateCodeForCondOperator( aParam );
        return;
      }

      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_MOD :
        case JScriptTokenizer.JST_BIT_AND :
        case JScriptTokenizer.JST_MUL :
        case JScriptTokenizer.JST_PLUS :
        case JScriptTokenizer.JST_MINUS :
        case JScriptTokenizer.JST_DIV :
        case JScriptTokenizer.JST_LSHIFT :
        case JScriptTokenizer.JST_RSHIFT :
        case JScriptTokenizer.JST_RSHIFT_Z :
        case JScriptTokenizer.JST_BIT_XOR :
        case JScriptTokenizer.JST_BIT_OR :
            b = true;
            break;
        default:
            b = false;
            break;
      }

      if( b )
      {
        GenerateCodeForTwoNodes( aParam );
        aParam.AddCode( new JSP_ArithmeticOperation( aOperatorToken.GetID() ) );
        return;
      }

      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_NE :
        case JScriptTokenizer.JST_LT :
        case JScriptTokenizer.JST_LE :
        case JScriptTokenizer.JST_EQ :
        case JScriptTokenizer.JST_GT :
        case JScriptTokenizer.JST_GE :
            b = true;
            break;
        default:
            b = false;
            break;
      }

      if( b )
      {
        // here is no lvalue to check, because assignment is checked in an earlier branch
        GenerateCodeForTwoNodes( aParam );
        aParam.AddCode( new JSP_LogicalOperation( aOperatorToken.GetID() ) );
        return;
      }

      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_LOG_AND :
        case JScriptTokenizer.JST_LOG_OR :
            b = true;
            break;
        default:
            b = false;
            break;
      }
      if( b )
      {
        GenerateCodeForNode( aParam, lExpr, JScriptExprParserException.JSE_LEFT_OPERAND_MISSING );
        // The jump's target is not known until the right operand and the operation have been
        // emitted, so a null slot is reserved and patched below.
        int nCodePos = aParam.AddCode( null );  // place for jump to end of expression (short-cut)
        GenerateCodeForNode( aParam, rExpr, JScriptExprParserException.JSE_RIGHT_OPERAND_MISSING );
        aParam.AddCode( new JSP_LogicalOperation( aOperatorToken.GetID() ) );
        // The target is the instruction after the logical operation. Example: left at 0-1, slot at
        // 2, right at 3-4 and the operation at 5 give a short-cut jump to 6, which skips both the
        // right operand and the combining step.
        int nCodePosAfter = aParam.GetCodeBlock().GetNextCodePos();
            // && short-cuts on false, || on true
        if( aOperatorToken.GetID() == JScriptTokenizer.JST_LOG_AND )
        {
          aParam.SetCode( nCodePos, new JSP_ShortCutJmp( false, nCodePosAfter ) );
        }
        else
        {
          aParam.SetCode( nCodePos, new JSP_ShortCutJmp( true, nCodePosAfter ) );
        }
        return;
      }

      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_ASS_MOD :
        case JScriptTokenizer.JST_ASS_AND :
        case JScriptTokenizer.JST_ASS_MUL :
        case JScriptTokenizer.JST_ASS_PLUS :
        case JScriptTokenizer.JST_ASS_MINUS :
        case JScriptTokenizer.JST_ASS_DIV :
        case JScriptTokenizer.JST_ASS_LSHIFT :
        case JScriptTokenizer.JST_ASS_RSHIFT :
        case JScriptTokenizer.JST_ASS_RSHIFT_Z :
        case JScriptTokenizer.JST_ASS_XOR :
        case JScriptTokenizer.JST_ASS_OR :
            b = true;
            break;
        default:
            b = false;
            break;
      }
      if( b )
      {
        // Compound assignment needs a term that is an lvalue on the left. As with =, a nested
        // assignment node is not accepted here and gives error 1019.
        if( lExpr instanceof JScriptExprTerm && ((JScriptExprTerm)lExpr).IsLValue() == true )
        {
          GenerateCodeForNode( aParam, lExpr, JScriptExprParserException.JSE_LEFT_OPERAND_MISSING );
          GenerateCodeForNode( aParam, rExpr, JScriptExprParserException.JSE_RIGHT_OPERAND_MISSING );
          aParam.AddCode( new JSP_AssignmentOperation( aOperatorToken.GetID() ) );
          return;
        }
        else
          throw new JScriptExprParserException( JScriptExprParserException.JSE_NO_L_VALUE );
      }
      // Reached by any token that matches none of the groups above.
      throw new JScriptExprParserException( JScriptExprParserException.JSE_BAD_OPERATOR );
    }

    // ++ and -- are the only operators valid in both pre and post position
  protected void DoPreGenerateCode( JScriptCodeGenParam aParam )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      // For ++ and -- with a right operand, the operand and the operation are emitted in this
      // pass. For any other token the pass only descends into the operands.
      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_INC :
        case JScriptTokenizer.JST_DEC :
            // A ++ or -- without a lone right operand stops here and is not descended into during
            // this pass.
            if( IsUnaryPreOperatorWithOperand() == true )
            {
              GenerateCodeForPreOpNode( aParam );
              aParam.AddCode( new JSP_UnaryOperation( aOperatorToken.GetID() ) );
              return;
            }
            break;
        default:
            if( lExpr != null )
              lExpr.DoPreGenerateCode( aParam );
            if( rExpr != null )
              rExpr.DoPreGenerateCode( aParam );
            if( optExpr != null )
              optExpr.DoPreGenerateCode( aParam );
            break;
      }
    }

  /**
   * Mirror of DoPreGenerateCode for ++ and -- that have a left operand.
   */
  protected void DoPostGenerateCode( JScriptCodeGenParam aParam )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_INC :
        case JScriptTokenizer.JST_DEC :
            // A ++ or -- without a lone left operand stops here and is not descended into during
            // this pass.
            if( IsUnaryPostOperatorWithOperand() == true )
            {
              GenerateCodeForPostOpNode( aParam );
              aParam.AddCode( new JSP_UnaryOperation( aOperatorToken.GetID() ) );
              return;
            }
            break;
        default:
            if( lExpr != null )
              lExpr.DoPostGenerateCode( aParam );
            if( rExpr != null )
              rExpr.DoPostGenerateCode( aParam );
            if( optExpr != null )
              optExpr.DoPostGenerateCode( aParam );
            break;
      }
    }

  /**
   * Gives every field a known empty state before the constructor stores the token.
   */
  private void Init()
    {
      lExpr = null;
      rExpr = null;
      optExpr = null;
      aOperatorToken = null;
      nOperatorPrecedence = 0;
    }

    // operators not listed here get no precedence (0)
  private int CalculatePrecedence()
    {
      // + and - map to ADDSUB_OPERATOR (3) here whether they are used as prefix or binary
      // operators, while typeof, !, ++, -- and ~ map to UNARY_OPERATOR.
      switch( aOperatorToken.GetID() )
      {
        case JScriptTokenizer.JST_TYPEOF :
        case JScriptTokenizer.JST_LOG_NOT :
        case JScriptTokenizer.JST_INC :
        case JScriptTokenizer.JST_DEC :
        case JScriptTokenizer.JST_BIT_NOT :
            return UNARY_OPERATOR;
        case JScriptTokenizer.JST_MOD :
        case JScriptTokenizer.JST_MUL :
        case JScriptTokenizer.JST_DIV :
            return MULTDIV_OPERATOR;
        case JScriptTokenizer.JST_PLUS :
        case JScriptTokenizer.JST_MINUS :
            return ADDSUB_OPERATOR;
        case JScriptTokenizer.JST_LSHIFT :
        case JScriptTokenizer.JST_RSHIFT :
        case JScriptTokenizer.JST_RSHIFT_Z :
            return BITSHIFT_OPERATOR;
        case JScriptTokenizer.JST_INSTANCEOF :
        case JScriptTokenizer.JST_LT :
        case JScriptTokenizer.JST_LE :
        case JScriptTokenizer.JST_GT :
        case JScriptTokenizer.JST_GE :
            return GREATERLESS_OPERATOR;
        case JScriptTokenizer.JST_NE :
        case JScriptTokenizer.JST_EQ :
            return EQUAL_OPERATOR;
        case JScriptTokenizer.JST_BIT_AND :
            return BIT_AND_OPERATOR;
        case JScriptTokenizer.JST_BIT_XOR :
            return BIT_XOR_OPERATOR;
        case JScriptTokenizer.JST_BIT_OR :
            return BIT_OR_OPERATOR;
        case JScriptTokenizer.JST_LOG_AND :
            return LOGICAL_AND_OPERATOR;
        case JScriptTokenizer.JST_LOG_OR :
            return LOGICAL_OR_OPERATOR;
        case JScriptTokenizer.JST_COND_SEL :
        case JScriptTokenizer.JST_COND_QUEST :
            return CONDITIONAL_OPERATOR;
        case JScriptTokenizer.JST_ASS_MOD :
        case JScriptTokenizer.JST_ASS_AND :
        case JScriptTokenizer.JST_ASS_MUL :
        case JScriptTokenizer.JST_ASS_PLUS :
        case JScriptTokenizer.JST_ASS_MINUS :
        case JScriptTokenizer.JST_ASS_DIV :
        case JScriptTokenizer.JST_ASS_LSHIFT :
        case JScriptTokenizer.JST_ASSIGNMENT :
        case JScriptTokenizer.JST_ASS_RSHIFT :
        case JScriptTokenizer.JST_ASS_RSHIFT_Z :
        case JScriptTokenizer.JST_ASS_XOR :
        case JScriptTokenizer.JST_ASS_OR :
            return ASSIGNMENT_OPERATOR;
        case JScriptTokenizer.JST_COMMA :
            return COMMA_OPERATOR;
        default:
            return 0;
      }
    }

  /**
   * Left before right keeps source order, and each side that is missing throws its own error code.
   */
  private final void GenerateCodeForTwoNodes( JScriptCodeGenParam aParam )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      GenerateCodeForNode( aParam, lExpr, JScriptExprParserException.JSE_LEFT_OPERAND_MISSING );
      GenerateCodeForNode( aParam, rExpr, JScriptExprParserException.JSE_RIGHT_OPERAND_MISSING );
    }

  /**
   * Layout: condition, slot 1, right operand, slot 2, opt operand. Example: condition at 0-1, slot
   * 1 at 2, right at 3-4, slot 2 at 5 and opt at 6-7 make slot 1 JmpIfTrue(6), which jumps over
   * the right operand to opt, and slot 2 Jmp(8), which skips opt after the right operand.
   */
  private final void GenerateCodeForCondOperator( JScriptCodeGenParam aParam )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      GenerateCodeForNode( aParam, lExpr, JScriptExprParserException.JSE_LEFT_OPERAND_MISSING );

      int nCodePos1 = aParam.AddCode( null );  // place for jump to <opt-expr>

      GenerateCodeForNode( aParam, rExpr, JScriptExprParserException.JSE_RIGHT_OPERAND_MISSING );

      int nCodePos2 = aParam.AddCode( null );  // place for jump to <rest> of expression
      int nCodePosAfter = aParam.GetCodeBlock().GetNextCodePos();
      // Slot 1 can be patched only now, because opt starts at the next free position.
      aParam.SetCode( nCodePos1, new JSP_JmpIfTrue( nCodePosAfter ) );

      GenerateCodeForNode( aParam, optExpr, JScriptExprParserException.JSE_OPTIONAL_OPERAND_MISSING );

      nCodePosAfter = aParam.GetCodeBlock().GetNextCodePos();
      aParam.SetCode( nCodePos2, new JSP_Jmp( nCodePosAfter ) );
    }

  private final void GenerateCodeForPreOpNode( JScriptCodeGenParam aParam )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      GenerateCodeForNode( aParam, rExpr, JScriptExprParserException.JSE_RIGHT_OPERAND_MISSING );
    }

  private final void GenerateCodeForPostOpNode( JScriptCodeGenParam aParam )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      GenerateCodeForNode( aParam, lExpr, JScriptExprParserException.JSE_LEFT_OPERAND_MISSING );
    }

  /**
   * A null child throws the caller's error code instead of recursing, which makes this the single
   * check for a missing operand.
   */
  private final void GenerateCodeForNode( JScriptCodeGenParam aParam, JScriptExprNode aNode, int nError )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      if( aNode != null )
        aNode.DoGenerateCode( aParam );
      else
        throw new JScriptExprParserException( nError );
    }

  /**
   * Only terms produce store code, so an operator node on the left throws nError, even an = node
   * that CheckForLValue would accept.
   */
  private final void GenerateLValueCodeForNode( JScriptCodeGenParam aParam, JScriptExprNode aNode, int nError )
      throws JScriptExprParserException, JScriptParserException, JSbxException
    {
      if( aNode instanceof JScriptExprTerm && CheckForLValue( aNode ) )
      {
        ((JScriptExprTerm)aNode).DoGenerateLValueCode( aParam );
      }
      else
      {
        throw new JScriptExprParserException( nError );
      }
    }

  private final boolean CheckLValueForPreOpNode()
    {
      return CheckForLValue( rExpr );
    }

  private final boolean CheckLValueForPostOpNode()
    {
      return CheckForLValue( lExpr );
    }

  /**
   * An assignment node (=) counts as an lvalue for ++ and --; as target of an assignment only a
   * term is taken (GenerateLValueCodeForNode). Terms decide through IsLValue; null and any other
   * node give false.
   */
  private final boolean CheckForLValue( JScriptExprNode aNode )
    {
      if( aNode instanceof JScriptExprOperator &&
          ((JScriptExprOperator)aNode).aOperatorToken.GetID() == JScriptTokenizer.JST_ASSIGNMENT )
      {
        return true;
      }
      else if( aNode instanceof JScriptExprTerm )
      {
        return ((JScriptExprTerm)aNode).IsLValue();
      }

      return false;
    }
}// > end of class JScriptExprOperator <
