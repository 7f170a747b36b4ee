/**
 * Implements a script String object that holds one Java string and registers its methods and its
 * length property by name, each with a numeric ID. PropertyCallFunction dispatches every method
 * call by that ID: HTML tag wrappers, searches, substring, case conversion, split and compareTo.
 * Each call produces a number, string or array value, which is also stored as the runtime's return
 * value. PropertyGet serves only length, writes are ignored, and the held string is set through
 * SetString, as the String constructor does.
 */
public class JScriptStringObject extends JSbxObject implements JSbxPropertyInterface
{
	public static final String NAME = "String";

	public void  SetString(String aStringRef) { aStr = aStringRef; }
	public String GetString() { return aStr; }

	public	JScriptStringObject(JScriptConstructor thePrototypeRef)
	{
		super(thePrototypeRef);

		try
		{
			// A JSbxException from any Put is caught and ignored below, so the names after a
			// failing registration are not added.
			Put(new JSbxObjectProperty("anchor", this, this, STRING_ID_ANCHOR));
			Put(new JSbxObjectProperty("big", this, this, STRING_ID_BIG));
			Put(new JSbxObjectProperty("blink", this, this, STRING_ID_BLINK));
			Put(new JSbxObjectProperty("bold", this, this, STRING_ID_BOLD));
			Put(new JSbxObjectProperty("charAt", this, this, STRING_ID_CHARAT));
			Put(new JSbxObjectProperty("fixed", this, this, STRING_ID_FIXED));
			Put(new JSbxObjectProperty("fontcolor", this, this, STRING_ID_FONTCOLOR));
			Put(new JSbxObjectProperty("fontsize", this, this, STRING_ID_FONTSIZE));
			Put(new JSbxObjectProperty("indexOf", this, this, STRING_ID_INDEXOF));
			Put(new JSbxObjectProperty("italics", this, this, STRING_ID_ITALICS));
			Put(new JSbxObjectProperty("lastIndexOf", this, this, STRING_ID_LASTINDEXOF));
			Put(new JSbxObjectProperty("link", this, this, STRING_ID_LINK));
			Put(new JSbxObjectProperty("small", this, this, STRING_ID_SMALL));
			Put(new JSbxObjectProperty("strike", this, this, STRING_ID_STRIKE));
			Put(new JSbxObjectProperty("sub", this, this, STRING_ID_SUB));
			Put(new JSbxObjectProperty("substring", this, this, STRING_ID_SUBSTRING));
			Put(new JSbxObjectProperty("sup", this, this, STRING_ID_SUP));
			Put(new JSbxObjectProperty("toLowerCase", this, this, STRING_ID_TOLOWERCASE));
			Put(new JSbxObjectProperty("toUpperCase", this, this, STRING_ID_TOUPPERCASE));
			Put(new JSbxObjectProperty("length", this, this, STRING_ID_LENGTH));
			Put(new JSbxObjectProperty("split", this, this, STRING_ID_SPLIT));
			Put(new JSbxObjectProperty("compareTo", this, this, STRING_ID_COMPARETO));
		}
		catch(JSbxException jsbxexcp)
		{
		}
	}

	/**
	 * The held string starts empty, so an object never passed to SetString behaves as "", for
	 * example with length 0.
	 */
	private String aStr = "";

	private static final int STRING_ID_ANCHOR = 1;
	private static final int STRING_ID_BIG = 2;
	private static final int STRING_ID_BLINK = 3;
	private static final int STRING_ID_BOLD = 4;
	private static final int STRING_ID_CHARAT = 5;
	private static final int STRING_ID_FIXED = 6;
	private static final int STRING_ID_FONTCOLOR = 7;
	private static final int STRING_ID_FONTSIZE = 8;
	private static final int STRING_ID_INDEXOF = 9;
	private static final int STRING_ID_ITALICS = 10;
	private static final int STRING_ID_LASTINDEXOF = 11;
	private static final int STRING_ID_LINK = 12;
	private static final int STRING_ID_SMALL = 13;
	private static final int STRING_ID_STRIKE = 14;
	private static final int STRING_ID_SUB = 15;
	private static final int STRING_ID_SUBSTRING = 16;
	private static final int STRING_ID_SUP = 17;
	private static final int STRING_ID_TOLOWERCASE = 18;
	private static final int STRING_ID_TOUPPERCASE = 19;
	private static final int STRING_ID_LENGTH = 20;
	private static final int STRING_ID_SPLIT = 21;
	private static final int STRING_ID_COMPARETO = 22;

	/**
	 * aRetStr or dRetNum collects the result, and bIsNumber chooses between them; bIsDone means
	 * pRetValue is already built, as for split. An unknown ID yields "".
	 */
	public JSbxValue PropertyCallFunction(JSbxObjectProperty pProperty, JScriptCallParam aParam) throws JSbxExceptionBase
	{

		JSbxVector vParam = aParam.GetParamVector();
		int dParamSize	= ( vParam!=null ? vParam.GetSize() : 0 );
		String aRetStr = "";
		double dRetNum = 0;
		boolean bIsNumber = false, bIsDone = false;

		JSbxValue pRetValue = null;

		int	nId = pProperty.GetID();
		switch (nId)
		{
		case STRING_ID_ANCHOR:
			// The argument's string form is inserted as is between the quotes, and the same holds
			// for fontcolor, fontsize and link.
			aRetStr = "<A NAME=\"" + JScriptWindowObject.GetStringParam(vParam, 0) + "\">" + aStr + "</A>";
		break;

		case STRING_ID_BIG:
			aRetStr = "<BIG>" + aStr + "</BIG>";
			break;

		case STRING_ID_BLINK:
			aRetStr = "<BLINK>" + aStr + "</BLINK>";
			break;

		case STRING_ID_BOLD:
			aRetStr = "<B>" + aStr + "</B>";
			break;

		case STRING_ID_CHARAT:
			// The position is truncated to an int; a negative position, or one at or past the end,
			// makes substring throw, which is caught, so "abc".charAt(3) gives "".
			try
			{
				int nPos = (int)JScriptWindowObject.GetDoubleParam(vParam, 0);
				aRetStr = aStr.substring(nPos, nPos+1);
			}
			catch (StringIndexOutOfBoundsException ex)
			{}
			break;

		case STRING_ID_FIXED:
			aRetStr = "<TT>" + aStr + "</TT>";
			break;

		case STRING_ID_FONTCOLOR:
			aRetStr = "<FONT COLOR=\"" + JScriptWindowObject.GetStringParam(vParam, 0) + "\">" + aStr + "</FONT>";
			break;

		case STRING_ID_FONTSIZE:
			aRetStr = "<FONT SIZE=\"" + JScriptWindowObject.GetStringParam(vParam, 0) + "\">" + aStr + "</FONT>";
			break;

		case STRING_ID_INDEXOF:
			// The optional second argument is the start position; Java's indexOf treats a negative
			// start as 0 and returns -1 for a start past the end.
			if (dParamSize > 1)
				dRetNum = aStr.indexOf(JScriptWindowObject.GetStringParam(vParam, 0), (int)JScriptWindowObject.GetDoubleParam(vParam, 1));
			else 
				dRetNum = aStr.indexOf(JScriptWindowObject.GetStringParam(vParam, 0));
			bIsNumber = true;
			break;

		case STRING_ID_ITALICS:
			aRetStr = "<I>" + aStr + "</I>";
			break;

		case STRING_ID_LASTINDEXOF:
			if (dParamSize > 1)
				dRetNum = aStr.lastIndexOf(JScriptWindowObject.GetStringParam(vParam, 0), (int)JScriptWindowObject.GetDoubleParam(vParam, 1));
			else 
				dRetNum = aStr.lastIndexOf(JScriptWindowObject.GetStringParam(vParam, 0));
			bIsNumber = true;
			break;

		case STRING_ID_LINK:
			aRetStr = "<A HREF=\"" + JScriptWindowObject.GetStringParam(vParam, 0) + "\">" + aStr + "</A>";
			break;

		case STRING_ID_SMALL:
			aRetStr = "<SMALL>" + aStr + "</SMALL>";
			break;

		case STRING_ID_STRIKE:
			aRetStr = "<STRIKE>" + aStr + "</STRIKE>";
			break;

		case STRING_ID_SUB:
			aRetStr = "<SUB>" + aStr + "</SUB>";
			break;

		case STRING_ID_SUBSTRING:
		{
			int nFrom, nTo;
			// Both indices pass through CheckStringIndex and are then ordered, so if they come
			// back unchanged, "hello".substring(4, 1) gives "ell", just as substring(1, 4) does.
			nFrom = JScriptTools.CheckStringIndex(aStr, (int)JScriptWindowObject.GetDoubleParam(vParam, 0));
			if (dParamSize > 1)
			{
				nTo = JScriptTools.CheckStringIndex(aStr, (int)JScriptWindowObject.GetDoubleParam(vParam, 1));
				aRetStr = aStr.substring(Math.min(nFrom, nTo), Math.max(nFrom, nTo));
			}
			else
				aRetStr = aStr.substring(nFrom);
			break;
		}

		case STRING_ID_SUP:
			aRetStr = "<SUP>" + aStr + "</SUP>";
			break;

		case STRING_ID_TOLOWERCASE:
			aRetStr = aStr.toLowerCase();
			break;

		case STRING_ID_TOUPPERCASE:
			aRetStr = aStr.toUpperCase();
			break;

		case STRING_ID_SPLIT:
		{
			// Each occurrence of the separator ends one element, and the text after the last one
			// becomes the final element, so there is one element more than there are matches.
			// Tracing "a,b," with ",": matches at 1 and 3 give "a" and "b", then substring(4, 4)
			// adds "". With an empty separator the loop is skipped and the whole string is the
			// only element.
			String aStrSeparator = JScriptWindowObject.GetStringParam(vParam, 0);
			JScriptArrayObject aObj = (JScriptArrayObject)
									JScriptManager.CreateClassObject("Array");
			int nBegin=0, nFound, nPos=0;
			// an empty separator would be found again at the same position forever
			while(aStrSeparator.length() > 0 && (nFound= aStr.indexOf(aStrSeparator, nBegin)) >= 0)
			{
		 		aObj.Put(nPos, new JSbxValueProperty(String.valueOf(nPos),
						 null , new JSbxValue(aStr.substring(nBegin, nFound))));
				nBegin = nFound+aStrSeparator.length();
				nPos++;
			}
	 		aObj.Put(nPos, new JSbxValueProperty(String.valueOf(nPos),
							 null , new JSbxValue(aStr.substring(nBegin, aStr.length()))));
			pRetValue = new JSbxValue( aObj );
			// The array value is already built, so the number/string selection after the switch
			// must be skipped.
			bIsDone = true;
			break;
		}

		case STRING_ID_COMPARETO:
			// Java's compareTo returns the difference of the first differing chars, or of the
			// lengths; "b" against "a" gives 1, and with no argument the result is the string's
			// length.
			if (dParamSize > 0)
				dRetNum = aStr.compareTo(JScriptWindowObject.GetStringParam(vParam, 0));
			else
				dRetNum = aStr.compareTo("");
			bIsNumber = true;
			break;

		default:
			break;
		}

		// The else belongs to the inner if, so the number/string choice is made only when no value
		// was built yet.
		if (!bIsDone)
			if (bIsNumber)
				pRetValue = new JSbxValue(dRetNum);
			else
				pRetValue = new JSbxValue(aRetStr);

		aParam.GetRuntimeParam().SetReturnValue(pRetValue);
		return pRetValue;
	}

	/**
	 * Only length produces a real value, its char count; every other property reads as 0.
	 */
	public void PropertyGet(JSbxObjectProperty pProperty, JSbxValue pRetValue) throws JSbxException
	{
		int	nId = pProperty.GetID();
		double aDouble=0;

		switch (nId)
		{
		case STRING_ID_LENGTH:
			aDouble = aStr.length();
			break;

		default:
			break;
		}
		pRetValue.Put(new JSbxValue(aDouble));
	}

	/**
	 * Writes are ignored, so assigning to length or to a method name changes nothing.
	 */
	public void PropertyPut(JSbxObjectProperty pProperty, JSbxValue cValue) throws JSbxException
	{
	}

	/**
	 * Every property of a String object reports "stringobject" as its typeof.
	 */
	public String Property_GetJScript_typeofString(JSbxObjectProperty pProperty)
	{
		return "stringobject";
	}

	/**
	 * The script string form is the held string itself, whatever the value of bPretty.
	 */
	public String GetJScriptString(boolean bPretty)
	{
		return aStr;
	}

}
