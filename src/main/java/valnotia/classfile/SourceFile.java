package valnotia.classfile;

/**
 * Attribut SourceFile einer Klasse
 *
 */
 class SourceFile extends attribute {
    /**
     * Constant pool index of the source file name.
     */
    short index;
}
