/*
 * Reads the interfaces table of a class file as raw 16-bit constant pool indexes, one per
 * implemented interface, and returns them by position, or 0 for a position out of range.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

public class interfaces {
    protected short data[];

    public interfaces(short interfaces_count) {
        data = new short[interfaces_count];
    }

    public void read_interfaces(DataInputStream is, constant_pool ct)
        throws IOException {
        for (int i = 0; i < data.length; i++) {
            data[i] = is.readShort();
        }

    }

    public short get_interface(short index) {
        if (index < 0 || index >= data.length)
            return 0;
        return data[index];
    }
}
