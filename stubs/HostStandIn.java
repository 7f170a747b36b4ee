import java.lang.invoke.MethodType;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import valnotia.security.JavaCallInfoElement;

/**
 * Stand-in for the office application that serves the project's native methods (the C++ host does
 * not exist here). HostStandIn.c hands every native call to Call, which answers as plainly as a
 * host can: a getter answers what its setter last stored for that handle (empty, 0 or false at
 * first), object getters hand out the objects of one small page, window.open gives a new window,
 * document.write, the Java environment's start and the calls of the applet viewer and the channel
 * agents print, and the call objects of HoldJavaEnvironment really call Java.
 */
public class HostStandIn
{
	/**
	 * The page: name (also the kind a getter asks for), name of the parent (null: the window),
	 * class, control type. Row n has the handle PAGE_HANDLE + n; any other handle is a window.
	 */
	private static final String[][] aPage = {
		{ "document",	null,		"JScriptDocumentObject",	null },
		{ "location",	null,		"JScriptLocationObject",	null },
		{ "navigator",	null,		"JScriptNavigatorObject",	null },
		{ "history",	null,		"JScriptHistoryObject",		null },
		{ "forms",		"document",	"JSbxArrayObject",			null },
		{ "links",		"document",	"JSbxArrayObject",			null },
		{ "anchors",	"document",	"JSbxArrayObject",			null },
		{ "images",		"document",	"JSbxArrayObject",			null },
		{ "applets",	"document",	"JSbxArrayObject",			null },
		{ "embeds",		"document",	"JSbxArrayObject",			null },
		{ "form",		"forms",	"JSbxArrayObject",			null },
		{ "text",		"form",		"JScriptTextObject",		"text" },
		{ "textarea",	"form",		"JScriptTextareaObject",	"textarea" },
		{ "select",		"form",		"JScriptSelectObject",		"select-one" },
		{ "submit",		"form",		"JScriptSubmitObject",		"submit" },
		{ "file",		"form",		"JScriptFileUploadObject",	"file" },
		{ "link",		"links",	"JScriptLinkObject",		null },
		{ "anchor",		"anchors",	"JScriptAnchorObject",		null },
		{ "image",		"images",	"JScriptImageObject",		null },
		{ "frames",		null,		"JSbxArrayObject",			null } };
	private static final long PAGE_HANDLE = 0x10000;

	/** handle -> Map of what the setters stored (null too) */
	private static Hashtable aStore = new Hashtable();
	/** handle -> the page's object made for it */
	private static Hashtable aObjects = new Hashtable();
	/** offset given out by fillClassInfo -> its Method, Constructor or Field */
	private static Vector aMembers = new Vector();
	/** call object id -> { this, member, arguments } */
	private static Hashtable aCallObjects = new Hashtable();
	private static int nCallObjects;
	/** callback id -> the code DoCallback brought */
	private static Hashtable aCallbacks = new Hashtable();
	/** windows that open made */
	private static int nWindows;

	static
	{
		for (int n = 0; n < aPage.length; n++)
			if (aPage[n][3] != null)
			{
				Props(PAGE_HANDLE + n).put("Name", aPage[n][0]);
				Props(PAGE_HANDLE + n).put("Type", aPage[n][3]);
			}
		Map aSelect = Props(PAGE_HANDLE + Row("select"));
		aSelect.put("Length", Integer.valueOf(2));
		aSelect.put("OptionText0", "one");
		aSelect.put("OptionValue0", "1");
		aSelect.put("OptionText1", "two");
		aSelect.put("OptionValue1", "2");
	}

	/**
	 * Serves one native method of pSelf (its Class for a static one), whose handle (field
	 * pCppJSbxObject) is nHandle; sName is the method's JNI name, aArgs its arguments boxed.
	 */
	public static Object Call(Object pSelf, long nHandle, String sName, Object[] aArgs) throws Throwable
	{
		sName = sName.replaceFirst("__.*", "").replace("_1", "_");
		Class aType = NativeMethod(pSelf instanceof Class ? (Class) pSelf : pSelf.getClass(),
								   sName, aArgs.length).getReturnType();
		Map aProps = Props(nHandle);
		String sKey = sName.replaceFirst("^[gsGS]et", "");

		// the Java environment's start and what the applet viewer's and the channel agents' classes
		// ask the host for are printed
		if (pSelf.getClass().getName().startsWith("valnotia.applet.")
			|| sName.matches("SetJavaRuntimeOkFlag|JavaRuntimeInit_ClearFlag|RunJavaLoop"))
			System.out.println(sName + Arrays.asList(aArgs));
		if (sName.equals("write") || sName.equals("writeln"))
		{
			System.out.print(aArgs[0] + (sName.equals("writeln") ? "\n" : ""));
			System.out.flush();
		}
		else if (sName.equals("DoCallback"))
			synchronized (aCallbacks)
			{
				System.out.println("DoCallback(" + aArgs[0] + ", " + aArgs[1] + ", " + aArgs[2] + ")");
				aCallbacks.put(aArgs[2], aArgs[0]);
				aCallbacks.notifyAll();
			}
		else if (sName.equals("Debug") || sName.equals("DebugCall"))
			System.err.println(aArgs[0]);
		else if (sName.equals("RunJavaLoop"))
		{
			// the host's loop runs, the Java environment is started: callback id -1
			synchronized (aCallbacks)
			{
				aCallbacks.put(Integer.valueOf(-1), Integer.valueOf(0));
				aCallbacks.notifyAll();
			}
			Thread.sleep(Long.MAX_VALUE);
		}
		else if (sName.equals("getThreadId"))
			return Integer.valueOf((int) Thread.currentThread().getId());
		else if (sName.endsWith("_Monitor") || sName.equals("CanIAskApplication_native"))
			return Boolean.TRUE;
		else if (sName.equals("setClassLoader"))
			return null;	// a class's loader cannot be swapped: JScript2Java loads through its own
		else if (sName.equals("replace"))
			aProps.put("Href", aArgs[0]);
		else if (sName.equals("setOption"))
		{
			aProps.put("OptionText" + aArgs[0], aArgs[1]);
			aProps.put("OptionValue" + aArgs[0], aArgs[2]);
			aProps.put("OptionDefaultSelected" + aArgs[0], aArgs[3]);
			aProps.put("OptionSelected" + aArgs[0], aArgs[4]);
		}
		else if (sName.equals("open") && pSelf instanceof JScriptFrameObject)
			return NewWindow((String) aArgs[1]);
		else if (sName.equals("GetObject"))
			return PageObject(nHandle, (String) aArgs[0], -1);
		else if (sName.equals("GetObject_Index"))
			return PageObject(nHandle, null, ((Integer) aArgs[0]).intValue());
		else if (sName.equals("fillClassInfo"))
			FillClassInfo((Class) aArgs[0], (Vector) aArgs[1], (Vector) aArgs[2]);
		else if (sName.equals("createCallObject"))
			synchronized (aCallObjects)
			{
				aCallObjects.put(Integer.valueOf(++nCallObjects), new Object[] { aArgs[0],
								 aMembers.elementAt(((Integer) aArgs[5]).intValue()), new Vector() });
				return Integer.valueOf(nCallObjects);
			}
		else if (sName.equals("deleteCallObject"))
			aCallObjects.remove(aArgs[0]);
		else if (sName.matches("add(Int|Long|Float|Double|Object)"))
			((Vector) ((Object[]) aCallObjects.get(aArgs[0]))[2]).addElement(aArgs[1]);
		else if (sName.matches("Call(Int|Long|Float|Double|Object|Void)"))
			return CallJava((Object[]) aCallObjects.get(aArgs[0]), aType);
		else if (sName.matches("[sS]et.*"))
		{
			for (int n = 1; n < aArgs.length; n++)
				sKey += aArgs[n];
			if (aArgs.length > 0)
				aProps.put(sKey, aArgs[0]);
		}
		else if (sName.matches("[gG]et.*"))
		{
			for (int n = 0; n < aArgs.length; n++)
				sKey += aArgs[n];
			if (aProps.get(sKey) != null)
				return aProps.get(sKey);
			if (aType.isPrimitive() || aType == String.class)
				return Default(aType);
			// a top-level window is its own parent and top
			return sKey.equals("Parent") || sKey.equals("Top") ? pSelf
				   : PageObject(nHandle, Character.toLowerCase(sKey.charAt(0)) + sKey.substring(1));
		}
		else if (aProps.get(sName) != null)
			return aProps.get(sName);
		return Default(aType);
	}

	/**
	 * Presets the host's answer to a getter (key: its name without get) or to another native
	 * method (key: its name) for a handle.
	 */
	public static void Put(long nHandle, String sKey, Object aValue)
	{
		Props(nHandle).put(sKey, aValue);
	}

	/**
	 * Waits for the callback of an asynchronous run and returns its code; id -1 waits until the
	 * host's loop runs.
	 */
	public static int WaitForCallback(int nId) throws InterruptedException
	{
		synchronized (aCallbacks)
		{
			while (!aCallbacks.containsKey(Integer.valueOf(nId)))
				aCallbacks.wait();
			return ((Integer) aCallbacks.remove(Integer.valueOf(nId))).intValue();
		}
	}

	private static Map Props(long nHandle)
	{
		synchronized (aStore)
		{
			Map aProps = (Map) aStore.get(Long.valueOf(nHandle));
			if (aProps == null)
				aStore.put(Long.valueOf(nHandle), aProps = Collections.synchronizedMap(new HashMap()));
			return aProps;
		}
	}

	private static Object Default(Class aType)
	{
		if (aType == boolean.class)
			return Boolean.FALSE;
		if (aType == String.class)
			return "";
		return aType.isPrimitive() ? Integer.valueOf(0) : null;
	}

	private static Method NativeMethod(Class aClass, String sName, int nArgs)
	{
		for (; aClass != null; aClass = aClass.getSuperclass())
		{
			Method[] aMethods = aClass.getDeclaredMethods();
			for (int n = 0; n < aMethods.length; n++)
				if (Modifier.isNative(aMethods[n].getModifiers()) && aMethods[n].getName().equals(sName)
					&& aMethods[n].getParameterCount() == nArgs)
					return aMethods[n];
		}
		return null;
	}

	private static int Row(String sName)
	{
		for (int n = 0; n < aPage.length; n++)
			if (aPage[n][0].equals(sName))
				return n;
		return -1;
	}

	/** the page's row of a handle, -1 for a window */
	private static int Row(long nHandle)
	{
		return (nHandle >= PAGE_HANDLE && nHandle < PAGE_HANDLE + aPage.length) ? (int) (nHandle - PAGE_HANDLE) : -1;
	}

	/** the object a getter asks for: a child of the object or of one of its parents, or a parent */
	private static Object PageObject(long nHandle, String sName) throws Exception
	{
		for (int nRow = Row(nHandle); ; nRow = Row(aPage[nRow][1]))
		{
			Object aObject = PageObject(nRow < 0 ? 0 : PAGE_HANDLE + nRow, sName, -1);
			if (aObject != null || nRow < 0)
				return aObject;
			if (aPage[nRow][0].equals(sName))
				return PageObject(PAGE_HANDLE + nRow);
		}
	}

	/** the child called sName, or else the child of index nIndex, of the object of nHandle */
	private static Object PageObject(long nHandle, String sName, int nIndex) throws Exception
	{
		int nRow = Row(nHandle);
		String sParent = nRow < 0 ? null : aPage[nRow][0];
		for (int n = 0; n < aPage.length; n++)
			if ((sParent == null ? aPage[n][1] == null : sParent.equals(aPage[n][1]))
				&& (aPage[n][0].equals(sName) || nIndex-- == 0))
				return PageObject(PAGE_HANDLE + n);
		return null;
	}

	/** the page's object of a handle, made with it the first time */
	private static synchronized Object PageObject(long nHandle) throws Exception
	{
		Object aObject = aObjects.get(Long.valueOf(nHandle));
		if (aObject == null)
		{
			aObject = Class.forName(aPage[Row(nHandle)][2]).getConstructor(long.class)
						   .newInstance(Long.valueOf(nHandle));
			aObjects.put(Long.valueOf(nHandle), aObject);
		}
		return aObject;
	}

	/** a window that open made: on a handle of its own, with the name open was given */
	private static synchronized Object NewWindow(String sName)
	{
		long nHandle = 2 * PAGE_HANDLE + nWindows++;
		Props(nHandle).put("Name", sName);
		return new JScriptWindowObject(nHandle);
	}

	/**
	 * The class's own methods, constructors ("<init>") and fields, each with its offset in
	 * aMembers, as JavaCallInfo takes them.
	 */
	private static void FillClassInfo(Class aClass, Vector aMethods, Vector aFields)
	{
		Method[] aMeths = aClass.getDeclaredMethods();
		for (int n = 0; n < aMeths.length; n++)
			aMethods.addElement(Element(aClass, aMeths[n].getName(), aMeths[n],
				MethodType.methodType(aMeths[n].getReturnType(), aMeths[n].getParameterTypes())
						  .toMethodDescriptorString()));
		Constructor[] aConstrs = aClass.getDeclaredConstructors();
		for (int n = 0; n < aConstrs.length; n++)
			aMethods.addElement(Element(aClass, "<init>", aConstrs[n],
				MethodType.methodType(void.class, aConstrs[n].getParameterTypes()).toMethodDescriptorString()));
		Field[] aFlds = aClass.getDeclaredFields();
		for (int n = 0; n < aFlds.length; n++)
			aFields.addElement(Element(aClass, aFlds[n].getName(), aFlds[n], aFlds[n].getType().descriptorString()));
	}

	private static JavaCallInfoElement Element(Class aClass, String sName, Member aMember, String sSignature)
	{
		synchronized (aMembers)
		{
			aMembers.addElement(aMember);
			int nMod = aMember.getModifiers();
			return new JavaCallInfoElement(aClass, sName, sSignature, Modifier.isStatic(nMod),
										   Modifier.isFinal(nMod), Modifier.isPublic(nMod), aMembers.size() - 1);
		}
	}

	/**
	 * Calls the method or constructor, or reads (no argument) or writes the field, of a call object;
	 * an int-like result comes back as Integer, as CallInt hands it on.
	 */
	private static Object CallJava(Object[] aCall, Class aType) throws Throwable
	{
		Member aMember = (Member) aCall[1];
		Vector aArgs = (Vector) aCall[2];
		Class[] aTypes = aMember instanceof Method ? ((Method) aMember).getParameterTypes()
						 : aMember instanceof Constructor ? ((Constructor) aMember).getParameterTypes()
						 : new Class[] { ((Field) aMember).getType() };
		Object[] aParams = new Object[aArgs.size()];
		for (int n = 0; n < aParams.length; n++)
		{
			aParams[n] = aArgs.elementAt(n);
			// addInt carries boolean, byte, char and short too
			if (aTypes[n] == boolean.class)
				aParams[n] = Boolean.valueOf(((Integer) aParams[n]).intValue() != 0);
			else if (aTypes[n] == byte.class || aTypes[n] == short.class)
				aParams[n] = aTypes[n] == byte.class ? (Object) Byte.valueOf(((Integer) aParams[n]).byteValue())
							 : Short.valueOf(((Integer) aParams[n]).shortValue());
			else if (aTypes[n] == char.class)
				aParams[n] = Character.valueOf((char) ((Integer) aParams[n]).intValue());
		}
		((AccessibleObject) aMember).trySetAccessible();
		Object aRet = null;
		try
		{
			if (aMember instanceof Method)
				aRet = ((Method) aMember).invoke(aCall[0], aParams);
			else if (aMember instanceof Constructor)
				aRet = ((Constructor) aMember).newInstance(aParams);
			else if (aParams.length == 0)
				aRet = ((Field) aMember).get(aCall[0]);
			else
				((Field) aMember).set(aCall[0], aParams[0]);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		if (aType == int.class && aRet instanceof Boolean)
			return Integer.valueOf(((Boolean) aRet).booleanValue() ? 1 : 0);
		if (aType == int.class && aRet instanceof Character)
			return Integer.valueOf(((Character) aRet).charValue());
		return aRet;
	}
}
