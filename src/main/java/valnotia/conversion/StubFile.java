package valnotia.conversion;

import java.io.IOException;
import java.util.Vector;

import valnotia.classfile.ClassReader;
import valnotia.classfile.MethodData;
import valnotia.classfile.ReturnType;
import valnotia.classfile.Signature;
import valnotia.classfile.Signatures;

/**
 * Writes the C++ stubs of the native methods: for every native method an empty implementation,
 * to be filled in, and the JNI entry point declared by Header, which calls it. An object
 * parameter reaches the implementation under its own type name.
 */
public class StubFile implements Signatures {

    /**
     * Writes base_native.cxx for every class of aClasses into sCxxOutput ("" is the current
     * directory), or with bAllInOne all of them into the one file sCxxOut there. bOneToOne makes
     * one C++ class per Java class with a static member per native method, else the
     * implementations are functions named class_method. bNamingOff leaves out the package in
     * these names and the type names; aOwnNaming is put before the type names. With bCpp a type
     * is a class derived from JNI's _jobject and passed as a pointer, else another name for
     * jobject. bDebug also puts the text on the screen.
     */
    public void start(Vector aClasses, boolean bDebug, boolean bOneToOne, boolean bAllInOne, String sCxxOutput,
        String sCxxOut, boolean bCpp, boolean bNamingOff, String aOwnNaming) {
        StringBuffer aText = new StringBuffer();
        Vector aTypes = new Vector();
        for (int n = 0; n < aClasses.size(); n++) {
            ClassReader aReader;
            try {
                aReader = ClassReader.getClassReader((String)aClasses.elementAt(n));
            }
            catch (IOException ex) {
                System.err.println("Error : " + aClasses.elementAt(n) + " is no valid class file !");
                continue;
            }
            String sBase = converter.CName(aReader.getClassName());
            String sName = bNamingOff ? aReader.getPureClassName() : sBase;
            if (aText.length() == 0)
                aText.append("// " + (bAllInOne ? sCxxOut : sBase + "_native.cxx")
                    + ": stubs of the native methods (made by MainStubs)\n\n#include <jni.h>\n");
            aText.append("#include \"" + sBase + "_native.hxx\"\n\n");

            // the type names of the object parameters, each declared once per file
            Vector aNatives = Header.getNatives(aReader);
            int m, k;
            for (m = 0; m < aNatives.size(); m++) {
                Signature aSig = new Signature(((MethodData)aNatives.elementAt(m)).getDescriptor());
                for (k = 0; k < aSig.getArgumentSize(); k++) {
                    String sType = TypeName(aSig.getArgument(k), bNamingOff, aOwnNaming);
                    if (sType != null && !aTypes.contains(sType)) {
                        aTypes.addElement(sType);
                        aText.append(bCpp ? "class " + sType + " : public _jobject {};\n" : "typedef jobject " + sType + ";\n");
                    }
                }
            }
            if (bOneToOne) {
                aText.append("\nclass " + sName + "\n{\npublic:\n");
                for (m = 0; m < aNatives.size(); m++) {
                    MethodData aMethod = (MethodData)aNatives.elementAt(m);
                    aText.append("    static " + Impl(aMethod, "", bCpp, bNamingOff, aOwnNaming) + ";\n");
                }
                aText.append("};\n");
            }

            for (m = 0; m < aNatives.size(); m++) {
                MethodData aMethod = (MethodData)aNatives.elementAt(m);
                Signature aSig = new Signature(aMethod.getDescriptor());
                String sRet = converter.JniType(aSig.getReturnType());
                String sImpl = bOneToOne ? sName + "::" : sName + "_";
                // the implementation, to be filled in
                aText.append("\n" + Impl(aMethod, sImpl, bCpp, bNamingOff, aOwnNaming) + "\n{\n");
                aText.append(sRet.equals("void") ? "}\n" : "    return 0;\n}\n");

                String sArgs = "JNIEnv * pEnv, " + (aMethod.isStatic() ? "jclass" : "jobject") + " aThis";
                String sCall = "pEnv, aThis";
                for (k = 0; k < aSig.getArgumentSize(); k++) {
                    String sType = TypeName(aSig.getArgument(k), bNamingOff, aOwnNaming);
                    sArgs += ", " + converter.JniType(aSig.getArgument(k)) + " aArg" + k;
                    sCall += sType == null ? ", aArg" + k : ", (" + sType + (bCpp ? " *" : "") + ")aArg" + k;
                }
                aText.append("\nextern \"C\" JNIEXPORT " + sRet + " JNICALL " + Header.JniName(aReader, aNatives, aMethod)
                    + "( " + sArgs + " )\n{\n    " + (sRet.equals("void") ? "" : "return ")
                    + sImpl + converter.CppName(aMethod.getName()) + "( " + sCall + " );\n}\n");
            }
            if (!bAllInOne) {
                Write(converter.Path(sCxxOutput, sBase + "_native.cxx"), aText, bDebug);
                aText = new StringBuffer();
                aTypes = new Vector();
            }
        }
        if (bAllInOne)
            Write(converter.Path(sCxxOutput, sCxxOut), aText, bDebug);
    }

    private void Write(String sFile, StringBuffer aText, boolean bDebug) {
        try {
            converter.Write(sFile, aText.toString(), bDebug);
        }
        catch (IOException ex) {
            System.err.println("Error : " + ex);
        }
    }

    /**
     * The head of an implementation: result, sPrefix + method name, the JNI environment, the
     * object or class, and the arguments.
     */
    private String Impl(MethodData aMethod, String sPrefix, boolean bCpp, boolean bNamingOff, String aOwnNaming) {
        Signature aSig = new Signature(aMethod.getDescriptor());
        String sRet = converter.JniType(aSig.getReturnType()) + " " + sPrefix + converter.CppName(aMethod.getName())
            + "( JNIEnv * pEnv, " + (aMethod.isStatic() ? "jclass" : "jobject") + " aThis";
        for (int n = 0; n < aSig.getArgumentSize(); n++) {
            String sType = TypeName(aSig.getArgument(n), bNamingOff, aOwnNaming);
            sRet += ", " + (sType == null ? converter.JniType(aSig.getArgument(n)) : sType + (bCpp ? " *" : "")) + " aArg" + n;
        }
        return sRet + " )";
    }

    /**
     * The type name of an object parameter: aOwnNaming + "java_lang_String", or with bNamingOff
     * aOwnNaming + "String"; null for other parameters.
     */
    private String TypeName(ReturnType aType, boolean bNamingOff, String aOwnNaming) {
        if (aType.Type != SIGNATURE_CLASS)
            return null;
        String sClass = aType.getTheObject();
        return aOwnNaming + converter.CName(bNamingOff ? sClass.substring(sClass.lastIndexOf('/') + 1) : sClass);
    }
}
