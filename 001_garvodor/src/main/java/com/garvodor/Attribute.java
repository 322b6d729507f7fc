package com.garvodor;

/**
 * A non standard class, field, method or code attribute.
 *
 */
public class Attribute {
    
    /**
     * The next attribute in this attribute list. May be <tt>null</tt>.
     */
    Attribute next;
    
    /**
     * The type of this attribute.
     */
    public final String name;

    /**
     * The raw value of this attribute.
     */
    private byte[] data;
    
    /**
     * Constructs a new empty attribute.
     *
     * @param name the type of the attribute.
     */
    protected Attribute(final String name) {
        this.name = name;
    }
    
    /**
     * Returns whether this attribute is required. The default
     * implementation of this method always returns true.
     *
     * @return true if this attribute is required.
     */
    public boolean isRequired() {
        return true;
    }
    
    /**
     * Returns whether this attribute is optional. The default
     * implementation of this method always returns false.
     *
     * @return true if this attribute is optional.
     */
    public boolean isOptional() {
        return false;
    }
    
    /**
     * Returns the length of the attribute list that begins with this
     * attribute.
     *
     * @return the length of the attribute list that begins with this
     * attribute.
     */
    final int count() {
        // Walks the next links from this attribute, so a list holding one attribute counts 1 and
        // the result is never 0.
        int n;
        Attribute attr;
        for (n = 0, attr = this; attr != null; attr = attr.next) {
            ++n;
        }
        return n;
    }
    
    /**
     * Returns the size of all the attributes in this attribute list.
     *
     * @param cw the class writer to be used to convert the attributes into
     * byte arrays, with the {@link #writeAttribute writeAttribute} method.
     * @return the size of all the attributes in this attribute list. This
     * size includes the size of the attribute headers.
     */
    final int computeSize(final ClassWriter cw) {
        // A null code array and -1 for both maxima mark these as attributes that are not code
        // attributes.
        return computeFullSize(cw, null, 0, -1, -1);
    }
    
    /**
     * Returns the size of all the attributes in this attribute list.
     *
     * @param cw the class writer to be used to convert the attributes into
     * byte arrays, with the {@link #writeAttribute writeAttribute} method.
     * @param code the bytecode of the method corresponding to these code
     * attributes, or <tt>null</tt> if these attributes are not code attributes.
     * @param len the length of <tt>code</tt>.
     * @param maxStack the maximum stack size of the method.
     * @param maxLocals the maximum number of local variables of the method.
     * @return the size of all the attributes in this attribute list.
     * This size includes the 6 bytes of each attribute header
     * plus the length of its content.
     */
    final int computeFullSize(
        final ClassWriter cw,
        final byte[] code,
        final int len,
        final int maxStack,
        final int maxLocals) {
        // Must stay in step with putAttributesWith, or the size computed here will not match the
        // bytes written there.
        ConstantPool cp = cw.constantPool;
        int size = 0;
        Attribute attr = this;
        while (attr != null) {
            // The name is added to the constant pool while sizing, although its index is not
            // needed until the attributes are written.
            cw.newUTF8(attr.name);
            // writeAttribute runs once here and again when writing, so it must give the same
            // length both times.
            ByteVector b = attr.writeAttribute(cp, code, len, maxStack, maxLocals);
            // 6 header bytes are the 2-byte name index and the 4-byte length; for example, 10
            // content bytes count as 16.
            size += 6 + b.length;
            attr = attr.next;
        }
        return size;
    }
    
    /**
     * Returns the size of the <code>Signature</code>, <code>Synthetic</code>
     * and <code>Deprecated</code> attributes for the given flags.
     *
     * @param cw  the class writer to be used to convert the attributes into.
     * @param mod the modifiers
     * @param signature a signature index or <code>0</code>
     * @return the size of these attributes, including their headers.
     */
    static int computeFlagsSize( final ClassWriter cw, int mod, int signature ) {
        // Must match putFlagAttributes condition for condition. Synthetic and Deprecated have
        // empty content, so each counts only its 6-byte header; Signature adds a 2-byte index, for
        // 8.
        int size = 0;
        
        // 0x1000 is the synthetic flag, 49 the class file version of Java 5
        if( (mod & 0x1000) != 0 && cw.getClassVersion() < 49 ) {
            cw.newUTF8( "Synthetic" );
            size += 6;
        }

        if( signature != 0 ) {
            cw.newUTF8( "Signature" );
            size += 8;
        }
        
        // 0x20000 is the deprecated flag
        if( (mod & 0x20000) != 0 ) {
            cw.newUTF8( "Deprecated" );
            size += 6;
        }

        return size;
    }
    
    /**
     * Writes all the attributes of this attribute list in the given byte
     * vector.
     *
     * @param cw the class writer to be used to convert the attributes into
     * byte arrays, with the {@link #writeAttribute writeAttribute} method.
     * @param out where the attributes must be written.
     */
    final void putAttributes(final ClassWriter cw, final ByteVector out) {
        putAttributesWith(cw, null, 0, -1, -1, out);
    }
    
    /**
     * Writes all the attributes of this attribute list in the given byte
     * vector.
     *
     * @param cw the class writer to be used to convert the attributes into
     * byte arrays, with the {@link #writeAttribute writeAttribute} method.
     * @param code the bytecode of the method corresponding to these code
     * attributes, or <tt>null</tt> if these attributes are not code attributes.
     * @param len the length of <tt>code</tt>.
     * @param maxStack the maximum stack size of the method.
     * @param maxLocals the maximum number of local variables of the method.
     * @param out where the attributes must be written.
     */
    final void putAttributesWith(
        final ClassWriter cw,
        final byte[] code,
        final int len,
        final int maxStack,
        final int maxLocals,
        final ByteVector out) {

        ConstantPool cp = cw.constantPool;
        Attribute attr = this;
        while (attr != null) {
            ByteVector b = attr.writeAttribute(cp, code, len, maxStack, maxLocals);
            // The length comes from b.length rather than the array, and only that many bytes of
            // b.data are copied.
            out.putShort(cw.newUTF8(attr.name)).putInt(b.length);
            out.putByteArray(b.data, 0, b.length);
            attr = attr.next;
        }
    }
    
    /**
     * Writes the <code>Signature</code>, <code>Synthetic</code> and
     * <code>Deprecated</code> attributes for the given flags in the given
     * byte vector.
     *
     * @param cw the class writer
     * @param mod the modifiers
     * @param signature a signature index or <code>0</code>
     * @param out where the attributes must be written
     */
    static void putFlagAttributes( 
        final ClassWriter cw, 
        int mod, 
        int signature, 
        final ByteVector out
    ) {
        // Same test as computeFlagsSize; from class file version 49 on, no Synthetic attribute is
        // written.
        if( (mod & 0x1000) != 0 && cw.getClassVersion() < 49 ) {
            out.putShort( cw.newUTF8( "Synthetic" ) );
            out.putInt(0);
        }

        if( signature != 0 ) {
            out.putShort(cw.newUTF8( "Signature" ) )
               .putInt(2)
               .putShort(signature);
        }
        
        if( (mod & 0x20000) != 0 ) {
            out.putShort(cw.newUTF8( "Deprecated" ));
            out.putInt(0);
        }
    }
    
    /**
     * Returns the sub-attributes contained in this attribute.
     */
    protected AttributeInfo[] getSubAttributes(){
        // Returns an empty array rather than null, so callers can loop over the result without
        // checking.
        return new AttributeInfo[0];
    }
    
    /**
     * Reads an attribute of this type. This method returns a <i>new</i>
     * {@link Attribute} object corresponding to the <tt>len</tt> bytes
     * starting at the given offset, in the given class reader.
     *
     * @param cr the class that contains the attribute to be read.
     * @param off index of the first byte of the attribute's content.
     * The 6 attribute header bytes are not taken into account here.
     * @param len the length of the attribute's content.
     * @param buf character buffer.
     * @param codeOff index of the first byte of the code attribute's content,
     * or -1 if the attribute to be read is not a code attribute.
     * @param attrs attribute prototypes.
     * @return a <i>new</i> {@link Attribute} object corresponding to the given
     * bytes.
     */
    protected Attribute readAttribute(
        final ClassReader cr,
        final int off,
        final int len,
        final char[] buf,
        final int codeOff,
        final AttributeInfo[] attrs) {
        // Builds a new instance on every read, so the prototype's own data is never changed.
        // arraycopy throws if off plus len runs past cr.content.
        Attribute attr = new Attribute(name);
        attr.data = new byte[len];
        System.arraycopy(cr.content, off, attr.data, 0, len);
        return attr;
    }
    
    /**
     * Returns the byte array form of this attribute.
     *
     * @param cp the constant pool of the class to which this attribute must
     * be added.
     * @param code the bytecode of the method corresponding to this code
     * attribute, or <tt>null</tt> if this attribute is not a code attributes.
     * @param len the length of <tt>code</tt>.
     * @param maxStack the maximum stack size of the method.
     * @param maxLocals the maximum number of local variables of the method.
     * @return the byte array form of this attribute.
     */
    protected ByteVector writeAttribute(
        final ConstantPool cp,
        final byte[] code,
        final int len,
        final int maxStack,
        final int maxLocals) {
        // The raw bytes kept by readAttribute are written back unchanged, whatever the other
        // arguments hold.
        return new ByteVector(data);
    }
}
