package valnotia.classfile;

/**
 * Standardfelder eines Attributs
 *
 */
class attribute {
    /**
     * name is the constant pool index of the attribute name. length is the byte count of the body
     * after the name and length fields.
     */
    short name;
    long length;
}
