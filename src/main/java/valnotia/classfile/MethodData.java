/*
 * Adds method-only flag tests to Data and holds the method's code attribute.
 */
package valnotia.classfile;

public class MethodData extends Data {

    /**
     * Code attribute stored by ClassReader.getMethod from the method table.
     */
    private CodeAttribute theCode;

    public boolean isSynchronized() { return flags.is_synchronized(getFlag()); }

    public boolean isNative() { return flags.is_native(getFlag()); }

    public boolean isAbstract() { return flags.is_abstract(getFlag()); }

    public final CodeAttribute getTheCode() { return theCode; }

    public final void setTheCode(CodeAttribute x) { theCode = x; }

}
