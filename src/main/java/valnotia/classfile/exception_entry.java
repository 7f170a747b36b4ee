/*
 * Groups the four 16-bit values of one exception table row.
 */
package valnotia.classfile;

class exception_entry {
	short start_pc;
	short end_pc;
	short handler_pc;
	short catch_type;
}
