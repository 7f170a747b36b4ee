package valnotia.classfile;

/**
 * Constant-pool Utf8 entry whose text is kept as a decoded Java String.
 */
class CONSTANT_Utf8 extends cp_info {
	String name;
	CONSTANT_Utf8 ( String name ) { 
		this.name = name;
	}
}
