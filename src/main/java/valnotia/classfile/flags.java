/*
 * Tests single bits of a class file access flags value; each method masks one bit and returns
 * whether it is set, ignoring all other bits. For example, 0x0009 makes is_public and is_static
 * true and is_private false.
 */
package valnotia.classfile;

class flags {

    protected static boolean is_public(int flag) {
        if ((flag & 0x0001) == 0x0001)
            return true;
        else
            return false;
    }

    protected static boolean is_private(int flag) {
        if ((flag & 0x0002) == 0x0002)
            return true;
        else
            return false;
    }

    protected static boolean is_protected(int flag) {
        if ((flag & 0x0004) == 0x0004)
            return true;
        else
            return false;
    }

    protected static boolean is_static(int flag) {
        if ((flag & 0x0008) == 0x0008)
            return true;
        else
            return false;
    }

    protected static boolean is_final(int flag) {
        if ((flag & 0x0010) == 0x0010)
            return true;
        else
            return false;
    }

    /**
     * In class flags the same bit 0x0020 is ACC_SUPER, so the answer depends on which kind of
     * flags value is passed in.
     */
    protected static boolean is_synchronized(int flag) {
        if ((flag & 0x0020) == 0x0020)
            return true;
        else
            return false;
    }

    /**
     * Bits 0x0040 and 0x0080 mean different things for fields and for methods in the class file
     * format, so this test and is_transient give field meanings only for field flags.
     */
    protected static boolean is_volatile(int flag) {
        if ((flag & 0x0040) == 0x0040)
            return true;
        else
            return false;
    }

    protected static boolean is_transient(int flag) {
        if ((flag & 0x0080) == 0x0080)
            return true;
        else
            return false;
    }

    protected static boolean is_native(int flag) {
        if ((flag & 0x0100) == 0x0100)
            return true;
        else
            return false;
    }

    protected static boolean is_interface(int flag) {
        if ((flag & 0x0200) == 0x0200)
            return true;
        else
            return false;
    }

    protected static boolean is_abstract(int flag) {
        if ((flag & 0x0400) == 0x0400)
            return true;
        else
            return false;
    }
    
    protected static boolean is_valKnown(int flag) {
        if ((flag & 0x1000) == 0x1000)
            return true;
        else
            return false;
    }

}
