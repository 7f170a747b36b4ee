/*
 * Base class for expression-tree nodes. Each node keeps a link to its parent and a separately
 * stored rest-term node, and by default has no operands. Subclasses that carry operands override
 * the Get and Insert methods; the base Insert methods throw. Printing climbs to the root with
 * GetRoot, then ShowTree prints each node through the subclass Show and recurses into its left,
 * right and opt children, indenting each deeper level with LevelShift.
 */
import java.io.PrintStream;

abstract public class JScriptExprNode extends JScriptParserExpression
{
  /**
   * Null marks a root; GetRoot and HasParent follow this link upward.
   */
  private JScriptExprNode aParentNode;
  /**
   * Kept apart from the parent link and from the left, right and opt operands; here it is only
   * stored and returned, and ShowTree does not print it.
   */
  protected JScriptExprNode aRestTermNode;

    // spacing characters count (see LevelShift() )
  private static final int nShiftValue = 2;

  public JScriptExprNode()
    { this(null); }
  public JScriptExprNode( JScriptExprNode aParentNode )
    {
      super();
      // Init clears the parent link, so it has to run before the parent is stored and not after.
      Init();
   	  this.aParentNode = aParentNode;
   	  aRestTermNode = null;
    }

  /**
   * Defaults for a node without operands, so ShowTree stops recursing at such nodes.
   */
  public JScriptExprNode GetLeftExpr() { return null; }
  public JScriptExprNode GetRightExpr() { return null; }
  public JScriptExprNode GetRestTermExpr() { return aRestTermNode; }
  public void SetRestTermExpr( JScriptExprNode aRestNode ) { aRestTermNode = aRestNode; }

  public JScriptExprNode GetOptExpr() { return null; }
  public JScriptExprNode GetParent() { return aParentNode; }

  public boolean HasParent()
    {
      if( aParentNode == null )
        return false;
      return true;
    }
  /**
   * Any attempt to attach a child to a node kind that does not override these methods fails with
   * JSE_ERROR_CREATING_EXPR_TREE.
   */
  public void InsertLeftExpr( JScriptExprNode lExpr )  throws JScriptExprParserException
    {
      throw new JScriptExprParserException( JScriptExprParserException.JSE_ERROR_CREATING_EXPR_TREE, "error creating expression tree" );
    }
  public void InsertRightExpr( JScriptExprNode rExpr )  throws JScriptExprParserException
    {
      throw new JScriptExprParserException( JScriptExprParserException.JSE_ERROR_CREATING_EXPR_TREE, "error creating expression tree" );
    }
  public void InsertOptExpr( JScriptExprNode optExpr )  throws JScriptExprParserException
    {
      throw new JScriptExprParserException( JScriptExprParserException.JSE_ERROR_CREATING_EXPR_TREE, "error creating expression tree" );
    }
  public void InsertParent( JScriptExprNode parent ) { aParentNode = parent; }
  abstract public boolean IsConstant();

  /**
   * Starts at this node, so the result is never null; parent links must not form a cycle, or the
   * loop does not end.
   */
  public JScriptExprNode GetRoot()
    {
      JScriptExprNode aNode;

      aNode = this;
      while( aNode.GetParent() != null )
        aNode = aNode.GetParent();

      return aNode;
    }
  abstract public void Show( PrintStream out, int nLevel );
  public void ShowTotalTree( PrintStream out )
    {
      if( GetRoot() != null )
        GetRoot().ShowTree( out );
      else
        out.println( "Warning: NO ROOT-NODE FOUND !" );
    }
  public void ShowTree( PrintStream out ) { ShowTree( out, 1 ); }
  /**
   * Labels are indented by nLevel shifts and children are printed at nLevel plus 2, so from level
   * 1 an L: label gets 2 spaces and a grandchild's label gets 6.
   */
  public void ShowTree( PrintStream out, int nLevel )
    {
      String aShiftString = LevelShift( nLevel, nShiftValue );
      Show( out, nLevel );

      JScriptExprNode lExpr = GetLeftExpr();
      if( lExpr != null )
      {
        out.print( aShiftString + "L:" );
        lExpr.ShowTree( out, nLevel + nShiftValue );
      }

      JScriptExprNode rExpr = GetRightExpr();
      if( rExpr != null )
      {
        out.print( aShiftString + "R:" );
        rExpr.ShowTree( out, nLevel + nShiftValue );
      }

      JScriptExprNode optExpr = GetOptExpr();
      if( optExpr != null )
      {
        out.print( aShiftString + "OPT:" );
        optExpr.ShowTree( out, nLevel + nShiftValue );
      }
    }
  public static String LevelShift( int nLevelCount )
    { return LevelShift( nLevelCount, nShiftValue ); }

    // generates a string of spaces, to print out the level of the
    // expression-tree
  public static String LevelShift( int nLevelCount, int nShiftValue )
    {
      int z;
      String aShiftString = "";
      String aShiftResultString = "";

      // One unit of nShiftValue spaces is repeated nLevelCount times, e.g. (3, 2) gives 6 spaces;
      // a zero or negative count gives an empty string.
      for( z=0; z < nShiftValue; z++ )
        aShiftString += " ";

      for( z=0; z < nLevelCount; z++ )
        aShiftResultString += aShiftString;

      return new String( aShiftResultString );
    }

  private void Init()
    {
      aParentNode = null;
    }
}// > end of class JScriptExprNode <
