/**
 * Basis-Klasse aller Parser-Elemente
 */
public abstract class JScriptParserItem extends JSbxBase
{
}
