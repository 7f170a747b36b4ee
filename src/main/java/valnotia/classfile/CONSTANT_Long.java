package valnotia.classfile;

/**
 * Per the class-file format, a long entry takes two constant pool slots.
 */
class CONSTANT_Long extends cp_info {
	long	bytes;
	CONSTANT_Long (long bytes) {
		this.bytes = bytes;
	}
}
