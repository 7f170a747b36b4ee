/*
 * Reads the fields section of a class file into field_info records and exposes their indexes and
 * flags by position. read_fields must run once, with the stream at the first field. Each record
 * reads its own attributes before the next field's header is read. Positions outside the array
 * give 0.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

public class field {

    protected field_info data[];

    public void read_fields(
        DataInputStream is,
        constant_pool ct)
        throws IOException {
        short access_flag, name_index, descriptor_index, attributes_count;

        for (int i = 0; i < data.length; i++) {
            access_flag = is.readShort();
            name_index = is.readShort();
            descriptor_index = is.readShort();
            attributes_count = is.readShort();
            // The constructor consumes this field's attributes from the stream, so the header
            // values can only be stored afterwards.
            data[i] = new field_info(attributes_count, is, ct);
            data[i].access_flag = access_flag;
            data[i].name_index = name_index;
            data[i].descriptor_index = descriptor_index;
        }
    }

    public field(short fields_count) {
        data = new field_info[fields_count];
    }

    public int get_fieldNameIndex(int index) {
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
        return data[index].access_flag;
    }

    public int get_Constant_Index(int index) {
        if (index < 0 || index >= data.length)
           return 0;
        return data[index].data.ConstantValueIndex();
    }
}
