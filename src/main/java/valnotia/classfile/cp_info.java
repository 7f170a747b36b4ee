/*
 * Base constant pool entry, holding only the tag the reader sets.
 */
package valnotia.classfile;

class cp_info {
    int tag;
}
