/*
 * Holds one method's header values and its attribute_info; read_attribute_info reads as many
 * attributes as attributes_count holds, so that field must be set before the call.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

class method_info {
    short access_flags;
    short name_index;
    short descriptor_index;
    short attributes_count;
    attribute_info data;

    public method_info(int attributes_count) {
    }

    public void read_attribute_info(DataInputStream is, constant_pool ct)
        throws IOException {
        data = new attribute_info(is, attributes_count, ct);
    }

}
