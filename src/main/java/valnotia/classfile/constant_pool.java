/*
 * Reads a class file's constant pool into an array and answers lookups by the file's one-based
 * pool indexes. The constructor sizes the array from the stored count. fill_tabelle must then run
 * once, with the stream at the first entry. The getters only read the filled array, and an index
 * outside 1 to length gives null, an empty string or 0 rather than an exception.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

public class constant_pool {
    /**
     * Slot k-1 holds pool index k; the slot after a long or double entry stays null.
     */
    protected cp_info tabelle[];

    public void fill_tabelle(DataInputStream is) throws IOException {
        boolean doppelt;
        // The loop counts entries, not bytes, and each case consumes exactly the bytes its kind
        // occupies, so the stream is at the next tag when the next turn begins.
        for (int i = 0; i < tabelle.length; i++) {
            doppelt = false;
            int tag = is.readUnsignedByte();
            switch (tag) {
                case 1:
                    // readUTF reads a two-byte length and then that many bytes of modified UTF-8,
                    // which is how the class file stores this kind.
                    tabelle[i] = new CONSTANT_Utf8(is.readUTF());
                    break;
                case 3:
                    tabelle[i] = new CONSTANT_Integer(is.readInt());
                    break;
                case 4:
                    tabelle[i] = new CONSTANT_Float(is.readFloat());
                    break;
                case 5:
                    tabelle[i] = new CONSTANT_Long(is.readLong());
                    // A long at loop index 3 (pool index 4) leaves slot 4 empty; the extra
                    // increment below makes the next entry land in slot 5, pool index 6.
                    doppelt = true;
                    break;
                case 6:
                    tabelle[i] = new CONSTANT_Double(is.readDouble());
                    doppelt = true;
                    break;
                case 7:
                    tabelle[i] = new CONSTANT_Class(is.readShort());
                    break;
                case 8:
                    tabelle[i] = new CONSTANT_String(is.readShort());
                    break;
                case 9:
                    tabelle[i] =
                        new CONSTANT_Fieldref(is.readShort(), is.readShort());
                    break;
                case 10:
                    tabelle[i] =
                        new CONSTANT_Methodref(is.readShort(), is.readShort());
                    break;
                case 11:
                    tabelle[i] =
                        new CONSTANT_InterfaceMethodref(
                            is.readShort(),
                            is.readShort());
                    break;
                case 12:
                    tabelle[i] =
                        new CONSTANT_NameAndType(
                            is.readShort(),
                            is.readShort());
                    break;
                // Later kinds (method handle, method type, dynamic, invokedynamic, module,
                // package) are only stepped over; a method handle has one more byte first.
                case 15:
                    // The method handle's extra byte is consumed here, and control falls through
                    // so its two-byte reference is read as well.
                    is.readUnsignedByte();
                case 16:
                case 19:
                case 20:
                    tabelle[i] = new cp_info();
                    is.readShort();
                    break;
                case 17:
                case 18:
                    tabelle[i] = new cp_info();
                    is.readInt();
                    break;
                default :
                    System.out.println("unknown :" + tag);
                    // The length of an unknown kind cannot be known, so reading cannot stay
                    // aligned and stops here.
                    throw new IOException("unknown constant pool tag " + tag);
            }
            // Set after the switch so the placeholder entries for the later kinds also keep their
            // tag.
            tabelle[i].tag = tag;
            // long and double entries occupy two slots
            if (doppelt)
                i++;
        }

    }

    public cp_info getIndex(int index) {
        if (index < 1 || index > tabelle.length)
            return null;
        return tabelle[index - 1];
    }

    public String get_className(int ref) {
        if (ref < 1 || ref > tabelle.length)
            return "";
        if (tabelle[ref -1] instanceof CONSTANT_Class) {
            // Resolves in two steps, for example pool index 7 holding a class entry with
            // name_index 12 returns the text of Utf8 entry 12; any failed step gives an empty
            // string.
            ref = ((CONSTANT_Class)tabelle[ref - 1]).name_index;
            if (ref >= 1 && ref <= tabelle.length
                && tabelle[ref - 1] instanceof CONSTANT_Utf8)
                return ((CONSTANT_Utf8)tabelle[ref - 1]).name;
        }
        return "";
    }

    public String get_String(int ref) {
        if (ref < 1 || ref > tabelle.length)
            return "";
        if (tabelle[ref -1] instanceof CONSTANT_Utf8) {
            return((CONSTANT_Utf8)tabelle[ref - 1]).name;
        }
        return "";
    }

    public int get_tag(int ref) {
        // A null slot, such as the one after a long or double, reports tag 0.
        if (ref < 1 || ref > tabelle.length || tabelle[ref - 1] == null)
            return 0;
        return tabelle[ref - 1].tag;
    }

    public constant_pool(int constant_pool_count) {
        // A stored count of n describes n-1 entries with indexes 1 to n-1, so a count of 10 gives
        // nine slots; a count of 0 or less gives an empty array.
        tabelle = new cp_info[Math.max(0, constant_pool_count - 1)];
    }
}
