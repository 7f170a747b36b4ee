package valnotia.classfile;

/**
 * Constant-pool entry holding one int value as a number.
 */
class CONSTANT_Integer extends cp_info {
	int	bytes;
	CONSTANT_Integer (int bytes) {
		this.bytes = bytes;
	}
}
