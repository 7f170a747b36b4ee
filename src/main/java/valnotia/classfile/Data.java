/*
 * Common record for one field or method entry: raw access flags, pool indices of name and
 * descriptor, their resolved strings and the attribute list. ClassReader.getMethod or getField set
 * all of these through the setters. The is... methods test single access flag bits through flags.
 */
package valnotia.classfile;

class Data {
    private int flag;

    public final void setFlag(int x) { flag = x; }

    public final int getFlag() { return flag; }

    private int DescIndex;

    public final void setDescIndex(int x) { DescIndex = x; }

    public final int getDescIndex() { return DescIndex; }

    private int NameIndex;

    public final void setNameIndex(int x) { NameIndex = x; }

    public final int getNameIndex() { return NameIndex; }

    private attribute_info Attributes;

    public final void setAttributes( attribute_info x) { Attributes = x; }

    public final attribute_info getAttributes() { return Attributes; }

    private String Name;

    public String getName() { return Name; }

    public final void setName(String x) { Name = x; }

    private String Descriptor;

    public String getDescriptor() { return Descriptor; }

    public final void setDescriptor(String x) { Descriptor = x; }

    public boolean isPublic() { return flags.is_public(flag); }

    public boolean isPrivate() { return flags.is_private(flag); }

    public boolean isProtected() { return flags.is_protected(flag); }

    public boolean isStatic() { return flags.is_static(flag); }

    public boolean isFinal() { return flags.is_final(flag); }

    public boolean isVolatile() { return flags.is_volatile(flag); }
}
