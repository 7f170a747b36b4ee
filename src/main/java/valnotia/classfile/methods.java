/*
 * Reads the methods section of a class file into method_info records and answers name, descriptor,
 * flags and code lookups by position. read_methods must run once, with the stream at the first
 * method. It reads each method's attributes before the next method's header. Out-of-range
 * positions give 0 or null.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

class methods {
    protected method_info data[];

    public methods(int methods_count) {
        data = new method_info[methods_count];
    }

    public void read_methods(
        DataInputStream is,
        constant_pool ct)
        throws IOException {
        short access_flags, name_index, descriptor_index, attributes_count;

        for (int i = 0; i < data.length; i++) {
            access_flags = is.readShort();
            name_index = is.readShort();
            descriptor_index = is.readShort();
            attributes_count = is.readShort();
            data[i] = new method_info(attributes_count);
            data[i].access_flags = access_flags;
            data[i].name_index = name_index;
            data[i].descriptor_index = descriptor_index;
            // read_attribute_info below uses this count to know how many attributes to read, so it
            // must be stored first.
            data[i].attributes_count = attributes_count;
            data[i].read_attribute_info(is, ct);
        }
    }

    public int get_methodNameIndex(int index) {
        if (index < 0 || index >= data.length)
           return 0;
        return data[index].name_index;
    }

    public int get_descriptorNameIndex(int index) {
        if (index < 0 || index >= data.length)
           return 0;
        return data[index].descriptor_index;
    }

    public int get_flags(int index) {
        if (index < 0 || index >= data.length)
           return 0;
        return data[index].access_flags;
    }

    
    public CodeAttribute get_code(int index) {
        if (index < 0 || index >= data.length)
           return null;
        // The Code attribute is looked up among the attributes read for this method.
        return data[index].data.get_code();
    }

}
