package valnotia.conversion;

import java.io.IOException;
import java.util.Vector;

import valnotia.classfile.ClassReader;
import valnotia.classfile.MethodData;
import valnotia.classfile.Signature;
import valnotia.classfile.Signatures;

/**
 * Writes base_native.hxx (base is the class name with '/' made '_'): the JNI entry points of the
 * class's native methods, under the names the Java VM looks for. StubFile defines them.
 */
public class Header implements Signatures {

    private boolean bPointer;

    /**
     * True when a native method of the last class takes an object or an array.
     */
    public boolean hasPointer() { return bPointer; }

    /**
     * Writes the header for aClass into sHxxOutput ("" is the current directory); with bDebug
     * the text also goes to the screen. Errors are printed.
     */
    public void start(String aClass, boolean bDebug, String sHxxOutput) {
        bPointer = false;
        ClassReader aReader;
        try {
            aReader = ClassReader.getClassReader(aClass);
        }
        catch (IOException ex) {
            System.err.println("Error : " + aClass + " is no valid class file !");
            return;
        }
        String sBase = converter.CName(aReader.getClassName());
        StringBuffer aText = new StringBuffer("// " + sBase + "_native.hxx: JNI entry points of the native methods of "
            + aReader.getClassName() + " (made by MainStubs)\n\n");
        aText.append("#ifndef _" + sBase + "_NATIVE_HXX\n#define _" + sBase + "_NATIVE_HXX\n\n#include <jni.h>\n\n");
        aText.append("#ifdef __cplusplus\nextern \"C\" {\n#endif\n");
        Vector aNatives = getNatives(aReader);
        for (int n = 0; n < aNatives.size(); n++) {
            MethodData aMethod = (MethodData)aNatives.elementAt(n);
            Signature aSig = new Signature(aMethod.getDescriptor());
            String sArgs = "JNIEnv *, " + (aMethod.isStatic() ? "jclass" : "jobject");
            for (int m = 0; m < aSig.getArgumentSize(); m++) {
                sArgs += ", " + converter.JniType(aSig.getArgument(m));
                if (aSig.getArgument(m).Type == SIGNATURE_CLASS || aSig.getArgument(m).Type == SIGNATURE_ARRAY)
                    bPointer = true;
            }
            aText.append("\n/* " + aReader.getClassName() + "." + aMethod.getName() + " " + aMethod.getDescriptor() + " */\n");
            aText.append("JNIEXPORT " + converter.JniType(aSig.getReturnType()) + " JNICALL "
                + JniName(aReader, aNatives, aMethod) + "( " + sArgs + " );\n");
        }
        aText.append("\n#ifdef __cplusplus\n}\n#endif\n\n#endif\n");
        try {
            converter.Write(converter.Path(sHxxOutput, sBase + "_native.hxx"), aText.toString(), bDebug);
        }
        catch (IOException ex) {
            System.err.println("Error : " + ex);
        }
    }

    /**
     * The native methods of the class, in class file order.
     */
    static Vector getNatives(ClassReader aReader) {
        Vector aNatives = new Vector();
        for (int n = 0; n < aReader.getMethodCount(); n++) {
            if (aReader.getMethod(n).isNative())
                aNatives.addElement(aReader.getMethod(n));
        }
        return aNatives;
    }

    /**
     * The JNI name of a native method: "Java_" + class + "_" + method, each mangled; an overloaded
     * native method also gets "__" and its mangled argument types.
     */
    static String JniName(ClassReader aReader, Vector aNatives, MethodData aMethod) {
        String sName = "Java_" + Mangle(aReader.getClassName()) + "_" + Mangle(aMethod.getName());
        for (int n = 0; n < aNatives.size(); n++) {
            MethodData aOther = (MethodData)aNatives.elementAt(n);
            if (aOther != aMethod && aOther.getName().equals(aMethod.getName())) {
                String sDesc = aMethod.getDescriptor();
                return sName + "__" + Mangle(sDesc.substring(1, sDesc.indexOf(SIGNATURE_FUNCEND)));
            }
        }
        return sName;
    }

    /**
     * JNI escapes: '/' gives '_', '_' gives "_1", ';' gives "_2", '[' gives "_3", any other
     * character that is no ASCII letter or digit gives "_0" and four hex digits.
     */
    private static String Mangle(String sName) {
        StringBuffer aRet = new StringBuffer();
        for (int n = 0; n < sName.length(); n++) {
            char c = sName.charAt(n);
            if (c == '/')
                aRet.append('_');
            else if (c == '_')
                aRet.append("_1");
            else if (c == ';')
                aRet.append("_2");
            else if (c == '[')
                aRet.append("_3");
            else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
                aRet.append(c);
            else
                aRet.append("_0" + Integer.toHexString(0x10000 | c).substring(1));
        }
        return aRet.toString();
    }
}
