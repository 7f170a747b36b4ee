/*
 * Stand-in for the office application's native side (the C++ host that serves the project's
 * `native` methods does not exist here). Every native method the project declares is one line
 * below: it boxes its arguments and hands them to HostStandIn.Call (stubs/HostStandIn.java), which
 * answers as the host would, and unboxes the answer. A Java exception thrown there stays pending
 * and reaches the caller of the native method.
 * Built by the pom (gcc -shared -fPIC -I<jdk>/include -I<jdk>/include/linux) into libHostStandIn.so.
 */
#include <jni.h>
#include <stdarg.h>

static jobject Fwd(JNIEnv *e, jobject pSelf, const char *sName, int nArgs, ...)
{
	jclass pHost = (*e)->FindClass(e, "HostStandIn");
	/* the handle the host gave the object; none for a class (static method) */
	jfieldID pHandle = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, pSelf), "pCppJSbxObject", "J");
	if (pHandle == NULL)
		(*e)->ExceptionClear(e);
	jobjectArray aArgs = (*e)->NewObjectArray(e, nArgs, (*e)->FindClass(e, "java/lang/Object"), NULL);
	va_list aList;
	va_start(aList, nArgs);
	for (int i = 0; i < nArgs; i++)
		(*e)->SetObjectArrayElement(e, aArgs, i, va_arg(aList, jobject));
	va_end(aList);
	return (*e)->CallStaticObjectMethod(e, pHost, (*e)->GetStaticMethodID(e, pHost, "Call",
		"(Ljava/lang/Object;JLjava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;"),
		pSelf, pHandle ? (*e)->GetLongField(e, pSelf, pHandle) : (jlong) 0, (*e)->NewStringUTF(e, sName), aArgs);
}

static jobject Box(JNIEnv *e, const char *sClass, const char *sSig, jvalue aVal)
{
	jclass pClass = (*e)->FindClass(e, sClass);
	return (*e)->CallStaticObjectMethodA(e, pClass, (*e)->GetStaticMethodID(e, pClass, "valueOf", sSig), &aVal);
}

static jmethodID Unbox(JNIEnv *e, const char *sClass, const char *sName, const char *sSig)
{
	return (*e)->GetMethodID(e, (*e)->FindClass(e, sClass), sName, sSig);
}

/* per type letter of a JNI signature: C type, boxing of an argument, unboxing of the answer */
#define T_V void
#define T_Z jboolean
#define T_C jchar
#define T_S jshort
#define T_I jint
#define T_J jlong
#define T_F jfloat
#define T_D jdouble
#define T_L jobject
#define B_Z(x) Box(e, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", (jvalue) { .z = x })
#define B_C(x) Box(e, "java/lang/Character", "(C)Ljava/lang/Character;", (jvalue) { .c = x })
#define B_S(x) Box(e, "java/lang/Short", "(S)Ljava/lang/Short;", (jvalue) { .s = x })
#define B_I(x) Box(e, "java/lang/Integer", "(I)Ljava/lang/Integer;", (jvalue) { .i = x })
#define B_J(x) Box(e, "java/lang/Long", "(J)Ljava/lang/Long;", (jvalue) { .j = x })
#define B_F(x) Box(e, "java/lang/Float", "(F)Ljava/lang/Float;", (jvalue) { .f = x })
#define B_D(x) Box(e, "java/lang/Double", "(D)Ljava/lang/Double;", (jvalue) { .d = x })
#define B_L(x) x

static void R_V(JNIEnv *e, jobject r) { (void) e; (void) r; }
static jobject R_L(JNIEnv *e, jobject r) { (void) e; return r; }
static jboolean R_Z(JNIEnv *e, jobject r) { return r ? (*e)->CallBooleanMethod(e, r, Unbox(e, "java/lang/Boolean", "booleanValue", "()Z")) : 0; }
static jint R_I(JNIEnv *e, jobject r) { return r ? (*e)->CallIntMethod(e, r, Unbox(e, "java/lang/Number", "intValue", "()I")) : 0; }
static jlong R_J(JNIEnv *e, jobject r) { return r ? (*e)->CallLongMethod(e, r, Unbox(e, "java/lang/Number", "longValue", "()J")) : 0; }
static jfloat R_F(JNIEnv *e, jobject r) { return r ? (*e)->CallFloatMethod(e, r, Unbox(e, "java/lang/Number", "floatValue", "()F")) : 0; }
static jdouble R_D(JNIEnv *e, jobject r) { return r ? (*e)->CallDoubleMethod(e, r, Unbox(e, "java/lang/Number", "doubleValue", "()D")) : 0; }

/* one native method: letter of its result, JNI class and method name, letters of its arguments */
#define N_(R, C, M, P, ...) JNIEXPORT T_##R JNICALL Java_##C##_##M P { return R_##R(e, Fwd(e, s, #M, __VA_ARGS__)); }
#define N0(R, C, M) N_(R, C, M, (JNIEnv *e, jobject s), 0)
#define N1(R, C, M, A1) N_(R, C, M, (JNIEnv *e, jobject s, T_##A1 a1), 1, B_##A1(a1))
#define N2(R, C, M, A1, A2) N_(R, C, M, (JNIEnv *e, jobject s, T_##A1 a1, T_##A2 a2), 2, B_##A1(a1), B_##A2(a2))
#define N3(R, C, M, A1, A2, A3) N_(R, C, M, (JNIEnv *e, jobject s, T_##A1 a1, T_##A2 a2, T_##A3 a3), 3, \
	B_##A1(a1), B_##A2(a2), B_##A3(a3))
#define N5(R, C, M, A1, A2, A3, A4, A5) N_(R, C, M, (JNIEnv *e, jobject s, T_##A1 a1, T_##A2 a2, T_##A3 a3, \
	T_##A4 a4, T_##A5 a5), 5, B_##A1(a1), B_##A2(a2), B_##A3(a3), B_##A4(a4), B_##A5(a5))
#define N10(R, C, M, A1, A2, A3, A4, A5, A6, A7, A8, A9, A10) N_(R, C, M, (JNIEnv *e, jobject s, T_##A1 a1, \
	T_##A2 a2, T_##A3 a3, T_##A4 a4, T_##A5 a5, T_##A6 a6, T_##A7 a7, T_##A8 a8, T_##A9 a9, T_##A10 a10), 10, \
	B_##A1(a1), B_##A2(a2), B_##A3(a3), B_##A4(a4), B_##A5(a5), B_##A6(a6), B_##A7(a7), B_##A8(a8), B_##A9(a9), \
	B_##A10(a10))

N1(L, JSbxObject, GetObject, L)
N1(L, JSbxObject, GetObject_1Index, I)

N0(L, JScriptAbstractControlObject, getName)
N1(V, JScriptAbstractControlObject, setName, L)
N0(L, JScriptAbstractControlObject, getValue)
N1(V, JScriptAbstractControlObject, setValue, L)
N0(L, JScriptAbstractControlObject, getType)
N0(L, JScriptAbstractControlObject, getForm)

N0(L, JScriptAreaObject, getHash)
N1(V, JScriptAreaObject, setHash, L)
N0(L, JScriptAreaObject, getHost)
N1(V, JScriptAreaObject, setHost, L)
N0(L, JScriptAreaObject, getHostname)
N1(V, JScriptAreaObject, setHostname, L)
N0(L, JScriptAreaObject, getHref)
N1(V, JScriptAreaObject, setHref, L)
N0(L, JScriptAreaObject, getPathname)
N1(V, JScriptAreaObject, setPathname, L)
N0(L, JScriptAreaObject, getPort)
N1(V, JScriptAreaObject, setPort, L)
N0(L, JScriptAreaObject, getProtocol)
N1(V, JScriptAreaObject, setProtocol, L)
N0(L, JScriptAreaObject, getSearch)
N1(V, JScriptAreaObject, setSearch, L)
N0(L, JScriptAreaObject, getTarget)
N1(V, JScriptAreaObject, setTarget, L)
N0(L, JScriptAreaObject, getOnMouseOut)
N1(V, JScriptAreaObject, setOnMouseOut, L)
N0(L, JScriptAreaObject, getOnMouseOver)
N1(V, JScriptAreaObject, setOnMouseOver, L)

N0(V, JScriptButtonObject, click)
N0(L, JScriptButtonObject, getOnClick)
N1(V, JScriptButtonObject, setOnClick, L)

N0(L, JScriptDocumentObject, getaLinkColor)
N1(V, JScriptDocumentObject, setaLinkColor, L)
N0(L, JScriptDocumentObject, getLinkColor)
N1(V, JScriptDocumentObject, setLinkColor, L)
N0(L, JScriptDocumentObject, getBgColor)
N1(V, JScriptDocumentObject, setBgColor, L)
N0(L, JScriptDocumentObject, getFgColor)
N1(V, JScriptDocumentObject, setFgColor, L)
N0(L, JScriptDocumentObject, getvLinkColor)
N1(V, JScriptDocumentObject, setvLinkColor, L)
N0(L, JScriptDocumentObject, getAnchors)
N0(L, JScriptDocumentObject, getForms)
N0(L, JScriptDocumentObject, getLinks)
N0(L, JScriptDocumentObject, getApplets)
N0(L, JScriptDocumentObject, getImages)
N0(L, JScriptDocumentObject, getEmbeds)
N0(L, JScriptDocumentObject, getCookie)
N1(V, JScriptDocumentObject, setCookie, L)
N0(L, JScriptDocumentObject, getLastModified)
N0(L, JScriptDocumentObject, getReferrer)
N0(L, JScriptDocumentObject, getTitle)
N0(L, JScriptDocumentObject, getURL)
N0(L, JScriptDocumentObject, getLocation)
N0(L, JScriptDocumentObject, getDomain)
N0(V, JScriptDocumentObject, clear)
N0(V, JScriptDocumentObject, close)
N1(L, JScriptDocumentObject, open, L)
N1(V, JScriptDocumentObject, write, L)
N1(V, JScriptDocumentObject, writeln, L)

N0(V, JScriptFrameObject, StopAllJavaScripts)
N0(L, JScriptFrameObject, getName)
N1(V, JScriptFrameObject, setName, L)
N0(L, JScriptFrameObject, getParent)
N0(L, JScriptFrameObject, getTop)
N0(L, JScriptFrameObject, getFrames)
N0(L, JScriptFrameObject, getDocument)
N3(L, JScriptFrameObject, open, L, L, L)
N0(V, JScriptFrameObject, close)

N0(I, JScriptHistoryObject, getLength)
N0(V, JScriptHistoryObject, back)
N0(V, JScriptHistoryObject, forward)
N1(V, JScriptHistoryObject, go__I, I)
N1(V, JScriptHistoryObject, go__Ljava_lang_String_2, L)

N0(L, JScriptImageObject, getBorder)
N0(Z, JScriptImageObject, getComplete)
N0(L, JScriptImageObject, getHeight)
N0(L, JScriptImageObject, getHspace)
N0(L, JScriptImageObject, getLowsrc)
N1(V, JScriptImageObject, setLowsrc, L)
N0(L, JScriptImageObject, getName)
N0(L, JScriptImageObject, getPrototype)
N0(L, JScriptImageObject, getSrc)
N1(V, JScriptImageObject, setSrc, L)
N0(L, JScriptImageObject, getVspace)
N0(L, JScriptImageObject, getWidth)
N0(L, JScriptImageObject, getOnAbort)
N1(V, JScriptImageObject, setOnAbort, L)
N0(L, JScriptImageObject, getOnError)
N1(V, JScriptImageObject, setOnError, L)
N0(L, JScriptImageObject, getOnLoad)
N1(V, JScriptImageObject, setOnLoad, L)

N0(L, JScriptLinkObject, getHash)
N1(V, JScriptLinkObject, setHash, L)
N0(L, JScriptLinkObject, getHost)
N1(V, JScriptLinkObject, setHost, L)
N0(L, JScriptLinkObject, getHostname)
N1(V, JScriptLinkObject, setHostname, L)
N0(L, JScriptLinkObject, getHref)
N1(V, JScriptLinkObject, setHref, L)
N0(L, JScriptLinkObject, getPathname)
N1(V, JScriptLinkObject, setPathname, L)
N0(L, JScriptLinkObject, getPort)
N1(V, JScriptLinkObject, setPort, L)
N0(L, JScriptLinkObject, getProtocol)
N1(V, JScriptLinkObject, setProtocol, L)
N0(L, JScriptLinkObject, getSearch)
N1(V, JScriptLinkObject, setSearch, L)
N0(L, JScriptLinkObject, getTarget)
N1(V, JScriptLinkObject, setTarget, L)
N0(L, JScriptLinkObject, getOnMouseOut)
N1(V, JScriptLinkObject, setOnMouseOut, L)
N0(L, JScriptLinkObject, getOnMouseOver)
N1(V, JScriptLinkObject, setOnMouseOver, L)
N0(L, JScriptLinkObject, getOnClick)
N1(V, JScriptLinkObject, setOnClick, L)

N0(L, JScriptLocationObject, getHash)
N1(V, JScriptLocationObject, setHash, L)
N0(L, JScriptLocationObject, getHost)
N1(V, JScriptLocationObject, setHost, L)
N0(L, JScriptLocationObject, getHostname)
N1(V, JScriptLocationObject, setHostname, L)
N0(L, JScriptLocationObject, getHref)
N1(V, JScriptLocationObject, setHref, L)
N0(L, JScriptLocationObject, getPathname)
N1(V, JScriptLocationObject, setPathname, L)
N0(L, JScriptLocationObject, getPort)
N1(V, JScriptLocationObject, setPort, L)
N0(L, JScriptLocationObject, getProtocol)
N1(V, JScriptLocationObject, setProtocol, L)
N0(L, JScriptLocationObject, getSearch)
N1(V, JScriptLocationObject, setSearch, L)
N1(V, JScriptLocationObject, reload, Z)
N1(V, JScriptLocationObject, replace, L)

N0(L, JScriptNavigatorObject, getAppCodeName)
N0(L, JScriptNavigatorObject, getAppName)
N0(L, JScriptNavigatorObject, getAppVersion)
N0(L, JScriptNavigatorObject, getUserAgent)

N0(L, JScriptOptionObject, getValue)

N0(I, JScriptSelectObject, getLength)
N0(I, JScriptSelectObject, getSelectedIndex)
N1(V, JScriptSelectObject, setSelectedIndex, I)
N0(V, JScriptSelectObject, focus)
N0(V, JScriptSelectObject, blur)
N0(L, JScriptSelectObject, getOnBlur)
N1(V, JScriptSelectObject, setOnBlur, L)
N0(L, JScriptSelectObject, getOnChange)
N1(V, JScriptSelectObject, setOnChange, L)
N0(L, JScriptSelectObject, getOnFocus)
N1(V, JScriptSelectObject, setOnFocus, L)
N5(V, JScriptSelectObject, setOption, I, L, L, Z, Z)
N1(Z, JScriptSelectObject, getOptionDefaultSelected, I)
N2(V, JScriptSelectObject, setOptionDefaultSelected, Z, I)
N1(Z, JScriptSelectObject, getOptionSelected, I)
N2(V, JScriptSelectObject, setOptionSelected, Z, I)
N1(L, JScriptSelectObject, getOptionText, I)
N2(V, JScriptSelectObject, setOptionText, L, I)
N2(V, JScriptSelectObject, setOptionValue, L, I)
N1(L, JScriptSelectObject, getOptionValue, I)

N0(L, JScriptTextObject, getDefaultValue)
N1(V, JScriptTextObject, setDefaultValue, L)
N0(V, JScriptTextObject, focus)
N0(V, JScriptTextObject, blur)
N0(V, JScriptTextObject, select)
N0(L, JScriptTextObject, getOnBlur)
N1(V, JScriptTextObject, setOnBlur, L)
N0(L, JScriptTextObject, getOnChange)
N1(V, JScriptTextObject, setOnChange, L)
N0(L, JScriptTextObject, getOnFocus)
N1(V, JScriptTextObject, setOnFocus, L)
N0(L, JScriptTextObject, getOnSelect)
N1(V, JScriptTextObject, setOnSelect, L)

N0(L, JScriptWindowObject, getDefaultStatus)
N1(V, JScriptWindowObject, setDefaultStatus, L)
N0(L, JScriptWindowObject, getStatus)
N1(V, JScriptWindowObject, setStatus, L)
N0(L, JScriptWindowObject, getLocation)
N0(L, JScriptWindowObject, getNavigator)
N0(L, JScriptWindowObject, getHistory)
N0(V, JScriptWindowObject, blur)
N0(V, JScriptWindowObject, focus)
N2(V, JScriptWindowObject, scroll, I, I)
N0(L, JScriptWindowObject, getOnLoad)
N1(V, JScriptWindowObject, setOnLoad, L)
N0(L, JScriptWindowObject, getOnUnLoad)
N1(V, JScriptWindowObject, setOnUnLoad, L)
N0(L, JScriptWindowObject, getOnError)
N1(V, JScriptWindowObject, setOnError, L)

N2(L, JavaScript, CreateImage, I, I)
N3(V, JavaScript, DoCallback, I, L, I)
N1(V, JavaScript, DebugCall, L)
N0(L, JavaScript, GetWatchdogMessageFromRes)

N0(V, SjJavaMain, RunJavaLoop)

N1(L, valnotia_applet_SjAppletContext, getAppletNative, L)
N1(V, valnotia_applet_SjAppletContext, fillAppletsNative, L)
N2(V, valnotia_applet_SjAppletContext, showDocumentNative, L, L)
N1(V, valnotia_applet_SjAppletContext, showStatusNative, L)
N1(Z, valnotia_applet_SjAppletContext, mayScriptNative, L)
N0(L, valnotia_applet_SjAppletContext, getJScriptRootNative)

N2(V, valnotia_applet_SjAppletStub, appletResize, I, I)
N0(V, valnotia_applet_SjAppletStub, onAppletAbort)

N0(I, valnotia_applet_SjAppletViewer, CaptureWindow)
N2(I, valnotia_applet_SjAppletViewer, ResizeWindow, I, I)

N0(V, valnotia_applet_SjChannelAgentApi, shutDownAgent)
N0(V, valnotia_applet_SjChannelAgentApi, setLastSuccUpd)
N3(V, valnotia_applet_SjChannelAgentApi, getChannelObjectNative, L, I, L)
N5(V, valnotia_applet_SjChannelAgentApi, addChannelItemNative, L, L, L, S, L)
N1(V, valnotia_applet_SjChannelAgentApi, delChannelItem, L)
N2(V, valnotia_applet_SjChannelAgentApi, setChTransmitter, L, L)
N2(V, valnotia_applet_SjChannelAgentApi, setChannel, L, L)
N2(V, valnotia_applet_SjChannelAgentApi, setChannelName, L, L)
N2(V, valnotia_applet_SjChannelAgentApi, setChUpdPeriode, L, S)
N2(V, valnotia_applet_SjChannelAgentApi, setChannelAgentName, L, L)
N1(V, valnotia_applet_SjChannelAgentApi, setUpdateTransmitterNative, L)

N0(V, valnotia_tools_HoldJavaEnvironment, SetJavaRuntimeOkFlag)
N0(V, valnotia_tools_HoldJavaEnvironment, JavaRuntimeInit_1ClearFlag)
N1(V, valnotia_tools_HoldJavaEnvironment, Debug, L)
N1(V, valnotia_tools_HoldJavaEnvironment, ShowStatus, L)
N0(V, valnotia_tools_HoldJavaEnvironment, RunJavaLoop)
N0(Z, valnotia_tools_HoldJavaEnvironment, StartChangeThread_1Monitor)
N0(Z, valnotia_tools_HoldJavaEnvironment, EndChangeThread_1Monitor)
N0(I, valnotia_tools_HoldJavaEnvironment, getThreadId)
N1(V, valnotia_tools_HoldJavaEnvironment, SetNoCallThreadId, I)
N1(V, valnotia_tools_HoldJavaEnvironment, ResetNoCallThreadId, I)
N0(Z, valnotia_tools_HoldJavaEnvironment, CanIAskApplication_1native)
N2(V, valnotia_tools_HoldJavaEnvironment, setClassLoader, L, L)
N3(V, valnotia_tools_HoldJavaEnvironment, fillClassInfo, L, L, L)
N10(I, valnotia_tools_HoldJavaEnvironment, createCallObject, L, L, L, L, C, I, Z, Z, Z, I)
N1(V, valnotia_tools_HoldJavaEnvironment, deleteCallObject, I)
N2(V, valnotia_tools_HoldJavaEnvironment, addInt, I, I)
N2(V, valnotia_tools_HoldJavaEnvironment, addLong, I, J)
N2(V, valnotia_tools_HoldJavaEnvironment, addFloat, I, F)
N2(V, valnotia_tools_HoldJavaEnvironment, addDouble, I, D)
N2(V, valnotia_tools_HoldJavaEnvironment, addObject, I, L)
N1(I, valnotia_tools_HoldJavaEnvironment, CallInt, I)
N1(J, valnotia_tools_HoldJavaEnvironment, CallLong, I)
N1(F, valnotia_tools_HoldJavaEnvironment, CallFloat, I)
N1(D, valnotia_tools_HoldJavaEnvironment, CallDouble, I)
N1(L, valnotia_tools_HoldJavaEnvironment, CallObject, I)
N1(V, valnotia_tools_HoldJavaEnvironment, CallVoid, I)
