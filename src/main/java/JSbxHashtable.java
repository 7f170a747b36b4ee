/**
 * Hashtable of the Sbx classes (the tokenizer's keyword table, the names of a JSbxNameArray).
 */
public class JSbxHashtable extends java.util.Hashtable<Object, Object> {
}
