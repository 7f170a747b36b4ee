/*
 * Holds one field's header values and, when the field has at least one attribute, the
 * attribute_info that reads them from the stream.
 */
package valnotia.classfile;

import java.io.DataInputStream;
import java.io.IOException;

class field_info {
    short access_flag;
    short name_index;
    short descriptor_index;
    short attributes_count;
    attribute_info data;

    public field_info(
        short attributes,
        DataInputStream is,
        constant_pool ct)
        throws IOException {
        if (attributes > 0)
            data = new attribute_info(is, attributes, ct);
    }
}
