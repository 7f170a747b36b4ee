package valnotia.conversion;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import valnotia.classfile.ClassReader;
import valnotia.classfile.FieldData;
import valnotia.classfile.MethodData;
import valnotia.classfile.ReturnType;
import valnotia.classfile.Signature;
import valnotia.classfile.Signatures;

/**
 * Writes a C++ class for one Java class. base is the class name with '/' made '_'. base.hxx
 * declares the class (derived from the superclass's C++ class, a class right below
 * java/lang/Object holds the JNI environment and the Java object), its public constants and
 * its public non-abstract methods; the bodies, which call the Java methods through JNI, go into
 * base_inline.h or, without inline code, into base.cxx. A class returned by a method is returned
 * as its C++ class, so the classes of getReturns() must be translated too.
 */
public class converter implements Signatures {

    /**
     * Words that C++ reserves and Java does not; a method with such a name gets a trailing '_'.
     */
    private static final String sCppWords = " and and_eq asm auto bitand bitor bool compl const_cast"
        + " delete dynamic_cast explicit export extern friend inline mutable namespace not not_eq"
        + " operator or or_eq register reinterpret_cast signed sizeof static_cast struct template"
        + " typedef typeid typename union unsigned using virtual wchar_t xor xor_eq ";

    private Vector aReturns = new Vector();

    /**
     * The classes the last translated class returns, and its superclass (as
     * ClassReader.GetDependencies(true) gives them).
     */
    public Vector getReturns() { return aReturns; }

    /**
     * Translates aClass ("a/b/C"); with bDebug the text also goes to the screen. Returns -1 when
     * the class cannot be read or a file cannot be written, else 0.
     */
    public int start(String aClass, boolean bDebug, boolean bInline, String sHxxOutput, String sCxxOutput) {
        ClassReader aReader;
        int n, m;
        try {
            aReader = ClassReader.getClassReader(aClass);
        }
        catch (IOException ex) {
            System.err.println("Error : " + aClass + " is no valid class file !");
            return -1;
        }
        String sName = aReader.getClassName();
        String sBase = CName(sName);
        String sSuper = aReader.getSuperClassName();
        // java/lang/Object is never translated: a class right below it is the root of its tree
        boolean bRoot = sSuper == null || sSuper.equals("java/lang/Object");
        aReturns = aReader.GetDependencies(true);
        aReturns.removeElement(null);

        StringBuffer aHxx = new StringBuffer();
        StringBuffer aBody = new StringBuffer();
        aHxx.append("// " + sBase + ".hxx: C++ class for the Java class " + sName + " (made by Conv1)\n\n");
        aHxx.append("#ifndef _" + sBase + "_HXX\n#define _" + sBase + "_HXX\n\n#include <jni.h>\n");
        if (!bRoot)
            aHxx.append("#include \"" + CName(sSuper) + ".hxx\"\n");
        String sIncludes = "#include \"" + sBase + ".hxx\"\n";
        if (bInline && !bRoot)
            sIncludes += "#include \"" + CName(sSuper) + "_inline.h\"\n";
        // Returned classes are only named in the class; the bodies need them whole.
        for (n = 0; n < aReturns.size(); n++) {
            if (!aReturns.elementAt(n).equals(sSuper)) {
                aHxx.append("class " + CName((String)aReturns.elementAt(n)) + ";\n");
                sIncludes += "#include \"" + CName((String)aReturns.elementAt(n)) + ".hxx\"\n";
            }
        }
        aHxx.append("\nclass " + sBase + (bRoot ? "" : " : public " + CName(sSuper)) + "\n{\n");
        if (bRoot)
            aHxx.append("protected:\n    JNIEnv *    pEnv;\n    jobject     aObj;\n\n");
        aHxx.append("public:\n    " + sBase + "( JNIEnv * pJEnv, jobject aJObj ) : ");
        if (bRoot)
            aHxx.append("pEnv( pJEnv ), aObj( aJObj ) {}\n    jobject getJavaObject() const { return aObj; }\n");
        else
            aHxx.append(CName(sSuper) + "( pJEnv, aJObj ) {}\n");

        // constants: public static final fields with a ConstantValue
        for (n = 0; n < aReader.getFieldCount(); n++) {
            FieldData aField = aReader.getField(n);
            String sValue = CValue(aField.getDescriptor(), aReader.getConstant(aField.getConstantIndex()));
            if (aField.isPublic() && aField.isValKnown() && sValue != null) {
                String sType = aField.getDescriptor().equals("Ljava/lang/String;") ? "const char *"
                    : JniType(new Signature(aField.getDescriptor()).getReturnType());
                aHxx.append("    static constexpr " + sType + " " + CppName(aField.getName()) + " = " + sValue + ";\n");
            }
        }

        // methods: constructors become the factories New, static methods take the environment
        Vector aSeen = new Vector();
        for (n = 0; n < aReader.getMethodCount(); n++) {
            MethodData aMethod = aReader.getMethod(n);
            // the volatile bit of a method marks a bridge, which repeats another method
            if (!aMethod.isPublic() || aMethod.isAbstract() || aMethod.isVolatile()
                || aMethod.getName().equals("<clinit>"))
                continue;
            Signature aSig = new Signature(aMethod.getDescriptor());
            boolean bInit = aMethod.getName().equals("<init>");
            boolean bStatic = bInit || aMethod.isStatic();
            String sMethod = bInit ? "New" : CppName(aMethod.getName());
            String sArgs = bStatic ? "JNIEnv * pEnv" : "";
            String sCall = "";
            for (m = 0; m < aSig.getArgumentSize(); m++) {
                sArgs += (sArgs.length() > 0 ? ", " : "") + JniType(aSig.getArgument(m)) + " aArg" + m;
                sCall += ", aArg" + m;
            }
            // Java overloads that differ only in their class types are the same in C++.
            if (aSeen.contains(sMethod + "(" + sArgs))
                continue;
            aSeen.addElement(sMethod + "(" + sArgs);
            ReturnType aRet = aSig.getReturnType();
            String sRet = bInit ? sBase : RetType(aRet);
            String sParams = sArgs.equals("") ? "()" : "( " + sArgs + " )";
            aHxx.append("    " + (bStatic ? "static " : "") + sRet + " " + sMethod + sParams + ";\n");

            aBody.append("\n" + (bInline ? "inline " : "") + sRet + " " + sBase + "::" + sMethod + sParams + "\n{\n");
            aBody.append("    jclass aClass = pEnv->FindClass( \"" + sName + "\" );\n");
            aBody.append("    jmethodID nMethod = pEnv->Get" + (aMethod.isStatic() ? "Static" : "") + "MethodID( aClass, \""
                + aMethod.getName() + "\", \"" + aMethod.getDescriptor() + "\" );\n");
            String sExpr = bInit ? "pEnv->NewObject( aClass, nMethod" + sCall + " )"
                : "pEnv->Call" + (bStatic ? "Static" : "") + CallKind(aRet.Type) + "Method( "
                + (bStatic ? "aClass" : "aObj") + ", nMethod" + sCall + " )";
            if (!bInit && aRet.Type == SIGNATURE_VOID)
                aBody.append("    " + sExpr + ";\n}\n");
            else if (bInit || (aRet.Type == SIGNATURE_CLASS && !sRet.equals("jobject")))
                aBody.append("    return " + sRet + "( pEnv, " + sExpr + " );\n}\n");
            else
                aBody.append("    return (" + sRet + ")" + sExpr + ";\n}\n");
        }
        aHxx.append("};\n\n#endif\n");

        String sText;
        if (bInline)
            sText = "// " + sBase + "_inline.h: bodies of the C++ class " + sBase + " (made by Conv1)\n\n#ifndef _"
                + sBase + "_INLINE_H\n#define _" + sBase + "_INLINE_H\n\n" + sIncludes + aBody + "\n#endif\n";
        else
            sText = "// " + sBase + ".cxx: bodies of the C++ class " + sBase + " (made by Conv1)\n\n" + sIncludes + aBody;
        try {
            Write(Path(sHxxOutput, sBase + ".hxx"), aHxx.toString(), bDebug);
            if (bInline)
                Write(Path(sHxxOutput, sBase + "_inline.h"), sText, bDebug);
            else
                Write(Path(sCxxOutput, sBase + ".cxx"), sText, bDebug);
        }
        catch (IOException ex) {
            System.err.println("Error : " + ex);
            return -1;
        }
        return 0;
    }

    /**
     * The C++ name of a Java class: "java/lang/String" gives "java_lang_String".
     */
    static String CName(String sClass) {
        return sClass.replace('/', '_');
    }

    static String Path(String sDir, String sFile) {
        if (sDir.equals(""))
            return sFile;
        return sDir + File.separator + sFile;
    }

    /**
     * Writes the text into the file and, with bDebug, onto the screen.
     */
    static void Write(String sFile, String sText, boolean bDebug) throws IOException {
        FileWriter aOut = new FileWriter(sFile);
        aOut.write(sText);
        aOut.close();
        if (bDebug)
            System.out.println(sText);
    }

    static String CppName(String sName) {
        if (sCppWords.indexOf(" " + sName + " ") >= 0)
            return sName + "_";
        return sName;
    }

    /**
     * The JNI type of a parameter: jint for 'I', jstring for a String, jintArray for "[I",
     * jobjectArray for arrays of arrays or objects.
     */
    static String JniType(ReturnType aType) {
        switch (aType.Type) {
            case SIGNATURE_BOOL:   return "jboolean";
            case SIGNATURE_BYTE:   return "jbyte";
            case SIGNATURE_CHAR:   return "jchar";
            case SIGNATURE_SHORT:  return "jshort";
            case SIGNATURE_INT:    return "jint";
            case SIGNATURE_LONG:   return "jlong";
            case SIGNATURE_FLOAT:  return "jfloat";
            case SIGNATURE_DOUBLE: return "jdouble";
            case SIGNATURE_VOID:   return "void";
            case SIGNATURE_ARRAY:
                if (aType.dimensions > 1 || aType.getTheObject().length() > 1)
                    return "jobjectArray";
                ReturnType aElement = new ReturnType();
                aElement.Type = aType.getTheObject().charAt(0);
                return JniType(aElement) + "Array";
        }
        if (aType.getTheObject().equals("java/lang/String"))
            return "jstring";
        if (aType.getTheObject().equals("java/lang/Class"))
            return "jclass";
        return "jobject";
    }

    /**
     * A returned class is returned as its C++ class, java/lang/Object as jobject.
     */
    private static String RetType(ReturnType aType) {
        if (aType.Type == SIGNATURE_CLASS && !aType.getTheObject().equals("java/lang/Object"))
            return CName(aType.getTheObject());
        return JniType(aType);
    }

    /**
     * The part of the JNI call function's name for a result type: CallIntMethod for 'I'.
     */
    private static String CallKind(char cType) {
        switch (cType) {
            case SIGNATURE_BOOL:   return "Boolean";
            case SIGNATURE_BYTE:   return "Byte";
            case SIGNATURE_CHAR:   return "Char";
            case SIGNATURE_SHORT:  return "Short";
            case SIGNATURE_INT:    return "Int";
            case SIGNATURE_LONG:   return "Long";
            case SIGNATURE_FLOAT:  return "Float";
            case SIGNATURE_DOUBLE: return "Double";
            case SIGNATURE_VOID:   return "Void";
        }
        return "Object";
    }

    /**
     * The C++ text of a constant, or null if there is none or C++ cannot write it (NaN,
     * Infinity). Strings are written as UTF-8 with octal escapes.
     */
    private static String CValue(String sDesc, String sValue) {
        if (sValue == null)
            return null;
        switch (sDesc.charAt(0)) {
            case SIGNATURE_LONG:
                // -9223372036854775808LL would be the negation of a literal too big for a long
                if (sValue.equals(String.valueOf(Long.MIN_VALUE)))
                    return "(-9223372036854775807LL - 1)";
                return sValue + "LL";
            case SIGNATURE_FLOAT:
            case SIGNATURE_DOUBLE:
                if (sValue.indexOf('N') >= 0 || sValue.indexOf('I') >= 0)
                    return null;
                return sValue;
            case SIGNATURE_CLASS:
                StringBuffer aText = new StringBuffer("\"");
                byte[] aBytes = sValue.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                for (int n = 0; n < aBytes.length; n++) {
                    int c = aBytes[n] & 0xff;
                    if (c < 0x20 || c > 0x7e || c == '"' || c == '\\' || c == '?')
                        aText.append("\\" + (c >> 6) + ((c >> 3) & 7) + (c & 7));
                    else
                        aText.append((char)c);
                }
                return aText.append("\"").toString();
        }
        return sValue;
    }
}
