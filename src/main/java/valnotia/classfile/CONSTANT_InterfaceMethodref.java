package valnotia.classfile;

/**
 * Constant-pool interface method reference: pool indexes of the interface class and its
 * name-and-type entry.
 */
class CONSTANT_InterfaceMethodref extends cp_info {
	short	class_index;
	short	name_and_type_index;
	CONSTANT_InterfaceMethodref (short class_index,
			short name_and_type_index) {
		this.class_index = class_index;
		this.name_and_type_index = name_and_type_index;
	}
}
