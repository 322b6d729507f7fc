/*
 * Models JVM types as a sort code plus a slice from valueBegin to valueEnd of a shared string.
 * Parsing a method descriptor therefore yields argument and return types that point into that same
 * string rather than into copied substrings. Primitive types are fixed constants over one
 * nine-letter buffer, while array, object and method types are built by typeAt from the first
 * descriptor character. Types can also come from reflection (Class, Method, Constructor), which
 * first builds a descriptor through appendClassDescriptor. The remaining methods read the slice
 * back as names and descriptors, compute slot sizes, adapt opcodes, and compare types by
 * normalized sort and slice text.
 */
package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Immutable JVM type, backed by a slice of a descriptor string.
 */
public final class JavaType {
    /**
     * Sort codes; much of the code below compares against these numeric values directly, so the
     * numbers must not change.
     */
    public static final int VOID_SORT = 0;
    public static final int BOOLEAN_SORT = 1;
    public static final int CHAR_SORT = 2;
    public static final int BYTE_SORT = 3;
    public static final int SHORT_SORT = 4;
    public static final int INT_SORT = 5;
    public static final int FLOAT_SORT = 6;
    public static final int LONG_SORT = 7;
    public static final int DOUBLE_SORT = 8;
    public static final int ARRAY_SORT = 9;
    public static final int OBJECT_SORT = 10;
    public static final int METHOD_SORT = 11;
    /**
     * An object type whose slice is a bare internal name without the surrounding L and ;, as made
     * by getInternalType; getNormalizedSort, equals and hashCode fold it into OBJECT_SORT.
     */
    private static final int INTERNAL_SORT = 12;
    /**
     * Each primitive's sort equals the index of its descriptor letter in this string, and each
     * constant below is the one-character slice at that index.
     */
    private static final String PRIMITIVE_DESCRIPTORS = "VZCBSIFJD";
    public static final JavaType VOID_TYPE = new JavaType(0, PRIMITIVE_DESCRIPTORS, 0, 1);
    public static final JavaType BOOLEAN_TYPE = new JavaType(1, PRIMITIVE_DESCRIPTORS, 1, 2);
    public static final JavaType CHAR_TYPE = new JavaType(2, PRIMITIVE_DESCRIPTORS, 2, 3);
    public static final JavaType BYTE_TYPE = new JavaType(3, PRIMITIVE_DESCRIPTORS, 3, 4);
    public static final JavaType SHORT_TYPE = new JavaType(4, PRIMITIVE_DESCRIPTORS, 4, 5);
    public static final JavaType INT_TYPE = new JavaType(5, PRIMITIVE_DESCRIPTORS, 5, 6);
    public static final JavaType FLOAT_TYPE = new JavaType(6, PRIMITIVE_DESCRIPTORS, 6, 7);
    public static final JavaType LONG_TYPE = new JavaType(7, PRIMITIVE_DESCRIPTORS, 7, 8);
    public static final JavaType DOUBLE_TYPE = new JavaType(8, PRIMITIVE_DESCRIPTORS, 8, 9);
    private final int sort;
    /**
     * For OBJECT_SORT the slice excludes the leading L and trailing ;, which still sit in the
     * buffer just outside it; getDescriptor and appendDescriptor read one character beyond each
     * end.
     */
    private final String valueBuffer;
    private final int valueBegin;
    private final int valueEnd;

    /**
     * Keeps a reference to the buffer; the slice bounds select the characters that belong to this
     * type.
     */
    private JavaType(int sort, String valueBuffer, int valueBegin, int valueEnd) {
        this.sort = sort;
        this.valueBuffer = valueBuffer;
        this.valueBegin = valueBegin;
        this.valueEnd = valueEnd;
    }

    /**
     * Parses the string as a descriptor through typeAt, so the sort comes from its first
     * character: "Ljava/lang/Object;" gives an object type, "(I)V" a method type and "[I" an array
     * type.
     */
    public static JavaType getObjectType(String internalName) {
        return typeAt(internalName, 0, internalName.length());
    }

    /**
     * Primitive classes map to the shared constants; every other class, arrays included, goes
     * through its built descriptor, e.g. String[] becomes "[Ljava/lang/String;" of array sort.
     */
    public static JavaType getType(Class<?> c) {
        if (c.isPrimitive()) {
            if (c == Integer.TYPE) {
                return INT_TYPE;
            }
            if (c == Void.TYPE) {
                return VOID_TYPE;
            }
            if (c == Boolean.TYPE) {
                return BOOLEAN_TYPE;
            }
            if (c == Byte.TYPE) {
                return BYTE_TYPE;
            }
            if (c == Character.TYPE) {
                return CHAR_TYPE;
            }
            if (c == Short.TYPE) {
                return SHORT_TYPE;
            }
            if (c == Double.TYPE) {
                return DOUBLE_TYPE;
            }
            if (c == Float.TYPE) {
                return FLOAT_TYPE;
            }
            if (c == Long.TYPE) {
                return LONG_TYPE;
            }
            throw new AssertionError();
        }
        return getObjectType(getDescriptor(c));
    }

    public static JavaType getConstructorType(Constructor<?> c) {
        return getObjectType(getConstructorDescriptor(c));
    }

    public static JavaType getMethodType(Method m) {
        return getObjectType(getMethodDescriptorOf(m));
    }

    /**
     * Skips the leading [ characters: for "[[I" getDimensions is 2, so typeAt starts at offset 2
     * and returns INT_TYPE. Only meaningful on array types.
     */
    public JavaType getElementType() {
        return typeAt(this.valueBuffer, this.valueBegin + getDimensions(), this.valueEnd);
    }

    /**
     * A leading [ makes an array type over the whole string; anything else becomes the bare-name
     * sort 12.
     */
    public static JavaType getInternalType(String internalName) {
        return new JavaType(internalName.charAt(0) == '[' ? 9 : 12, internalName, 0, internalName.length());
    }

    public static JavaType getMethodTypeDescriptor(String methodDescriptor) {
        return new JavaType(11, methodDescriptor, 0, methodDescriptor.length());
    }

    public static JavaType getMethodTypeOf(JavaType returnType, JavaType... argumentTypes) {
        return getObjectType(getMethodDescriptor(returnType, argumentTypes));
    }

    public JavaType[] getArgumentTypes() {
        return parseArgumentTypes(getDescriptor());
    }

    /**
     * Expects a method descriptor starting with (; each argument is any number of [ followed by
     * one letter, or by L up to the end of the class name. For "(I[Ljava/lang/String;)V" the
     * counting pass finds 2, then the second pass yields INT_TYPE and an array type sliced from
     * index 2 to 21.
     */
    public static JavaType[] parseArgumentTypes(String methodDescriptor) {
        // first pass counts the arguments, second pass creates them
        int i = 1;
        int j = 0;
        while (methodDescriptor.charAt(i) != ')') {
            while (methodDescriptor.charAt(i) == '[') {
                i++;
            }
            if (methodDescriptor.charAt(i++) == 'L') {
                // Jumps past the end of the class name; Math.max keeps i from moving backwards
                // when indexOf returns -1.
                int semiCol = methodDescriptor.indexOf(59, i);
                i = Math.max(i, semiCol + 1);
            }
            j++;
        }
        JavaType[] argumentTypes = new JavaType[j];
        int i2 = 1;
        int j2 = 0;
        while (methodDescriptor.charAt(i2) != ')') {
            // start is taken before the [ prefix is skipped, so array arguments keep their full
            // descriptor.
            int start = i2;
            while (methodDescriptor.charAt(i2) == '[') {
                i2++;
            }
            if (methodDescriptor.charAt(i2++) == 'L') {
                int semiCol2 = methodDescriptor.indexOf(59, i2);
                i2 = Math.max(i2, semiCol2 + 1);
            }
            argumentTypes[j2++] = typeAt(methodDescriptor, start, i2);
        }
        return argumentTypes;
    }

    public static JavaType[] getArgumentTypesOf(Method m) {
        Class<?>[] classes = m.getParameterTypes();
        JavaType[] types = new JavaType[classes.length];
        // Each slot is filled independently, so the reverse order does not change the result.
        for (int i = classes.length - 1; i >= 0; i--) {
            types[i] = getType(classes[i]);
        }
        return types;
    }

    public JavaType getReturnType() {
        return parseReturnType(getDescriptor());
    }

    /**
     * The return type runs from just after ) to the end of the descriptor.
     */
    public static JavaType parseReturnType(String methodDescriptor) {
        return typeAt(methodDescriptor, getReturnTypeIndex(methodDescriptor), methodDescriptor.length());
    }

    public static JavaType getReturnTypeOf(Method m) {
        return getType(m.getReturnType());
    }

    /**
     * Index of the first character after ), found by stepping over each argument the same way
     * parseArgumentTypes does; for "(IJ)V" it returns 4.
     */
    static int getReturnTypeIndex(String methodDescriptor) {
        int i = 1;
        while (true) {
            int currentChar = methodDescriptor.charAt(i);
            if (currentChar != 41) {
                while (methodDescriptor.charAt(i) == '[') {
                    i++;
                }
                if (methodDescriptor.charAt(i++) == 'L') {
                    int semiCol = methodDescriptor.indexOf(59, i);
                    i = Math.max(i, semiCol + 1);
                }
            } else {
                return i + 1;
            }
        }
    }

    /**
     * Chooses the type by the first character of the slice. Primitive letters return the shared
     * constants and ignore valueEnd; for L the slice is narrowed by one on each side to the bare
     * class name; any other first character throws IllegalArgumentException.
     */
    private static JavaType typeAt(String buf, int valueBegin, int valueEnd) {
        switch (buf.charAt(valueBegin)) {
            case '(':
                return new JavaType(11, buf, valueBegin, valueEnd);
            case 'B':
                return BYTE_TYPE;
            case 'C':
                return CHAR_TYPE;
            case 'D':
                return DOUBLE_TYPE;
            case 'F':
                return FLOAT_TYPE;
            case 'I':
                return INT_TYPE;
            case 'J':
                return LONG_TYPE;
            case 'L':
                return new JavaType(10, buf, valueBegin + 1, valueEnd - 1);
            case 'S':
                return SHORT_TYPE;
            case 'V':
                return VOID_TYPE;
            case 'Z':
                return BOOLEAN_TYPE;
            case '[':
                return new JavaType(9, buf, valueBegin, valueEnd);
            default:
                throw new IllegalArgumentException("Invalid descriptor: " + buf);
        }
    }

    /**
     * Array names are the element name plus one [] per dimension, e.g. "[[I" gives "int[][]";
     * object names have / replaced by dots. Method types reach the default case and throw
     * AssertionError.
     */
    public String getClassName() {
        switch (this.sort) {
            case 0:
                return "void";
            case 1:
                return "boolean";
            case 2:
                return "char";
            case 3:
                return "byte";
            case 4:
                return "short";
            case 5:
                return "int";
            case 6:
                return "float";
            case 7:
                return "long";
            case 8:
                return "double";
            case 9:
                StringBuilder sb = new StringBuilder(getElementType().getClassName());
                int dim = getDimensions();
                while (dim > 0) {
                    sb.append("[]");
                    dim--;
                }
                return sb.toString();
            case 10:
                String nameInternal = this.valueBuffer.substring(this.valueBegin, this.valueEnd);
                return nameInternal.replace('/', '.');
            case 12:
                String nameInternal2 = this.valueBuffer.substring(this.valueBegin, this.valueEnd);
                return nameInternal2.replace('/', '.');
            default:
                throw new AssertionError();
        }
    }

    /**
     * Returns the raw slice: the bare name for object types, the full descriptor for array and
     * method types, and the single letter for primitives.
     */
    public String getInternalName() {
        return this.valueBuffer.substring(this.valueBegin, this.valueEnd);
    }

    public static String getInternalName(Class<?> c) {
        return c.getName().replace('.', '/');
    }

    /**
     * Rebuilds the descriptor text: sort 10 widens the slice to include the L and ; around it,
     * sort 12 adds them, and every other sort's slice is already a descriptor.
     */
    public String getDescriptor() {
        if (this.sort == 10) {
            return this.valueBuffer.substring(this.valueBegin - 1, this.valueEnd + 1);
        }
        if (this.sort == 12) {
            return "L" + this.valueBuffer.substring(this.valueBegin, this.valueEnd) + ";";
        }
        return this.valueBuffer.substring(this.valueBegin, this.valueEnd);
    }

    public static String getDescriptor(Class<?> c) {
        StringBuilder stringBuilder = new StringBuilder();
        appendClassDescriptor(c, stringBuilder);
        return stringBuilder.toString();
    }

    /**
     * Constructors always get a V return type.
     */
    public static String getConstructorDescriptor(Constructor<?> c) {
        Class<?>[] parameters = c.getParameterTypes();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('(');
        for (Class<?> parameter : parameters) {
            appendClassDescriptor(parameter, stringBuilder);
        }
        return stringBuilder.append(")V").toString();
    }

    public static String getMethodDescriptor(JavaType returnType, JavaType... argumentTypes) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('(');
        for (JavaType argumentType : argumentTypes) {
            argumentType.appendDescriptor(stringBuilder);
        }
        stringBuilder.append(')');
        returnType.appendDescriptor(stringBuilder);
        return stringBuilder.toString();
    }

    public static String getMethodDescriptorOf(Method m) {
        Class<?>[] parameters = m.getParameterTypes();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('(');
        for (Class<?> parameter : parameters) {
            appendClassDescriptor(parameter, stringBuilder);
        }
        stringBuilder.append(')');
        appendClassDescriptor(m.getReturnType(), stringBuilder);
        return stringBuilder.toString();
    }

    /**
     * Follows the same rules as getDescriptor but appends straight to the builder without building
     * an intermediate string.
     */
    private void appendDescriptor(StringBuilder stringBuilder) {
        if (this.sort == 10) {
            stringBuilder.append(this.valueBuffer, this.valueBegin - 1, this.valueEnd + 1);
        } else if (this.sort == 12) {
            stringBuilder.append('L').append(this.valueBuffer, this.valueBegin, this.valueEnd).append(';');
        } else {
            stringBuilder.append(this.valueBuffer, this.valueBegin, this.valueEnd);
        }
    }

    /**
     * Appends one [ per array dimension while moving to the component type, then a primitive
     * letter or L, internal name and ;. For example, int[][] gives "[[I" and String gives
     * "Ljava/lang/String;".
     */
    private static void appendClassDescriptor(Class<?> c, StringBuilder stringBuilder) {
        char primitiveDescriptor;
        Class<?> d = c;
        while (true) {
            Class<?> c2 = d;
            if (c2.isArray()) {
                stringBuilder.append('[');
                d = c2.getComponentType();
            } else {
                if (c2.isPrimitive()) {
                    if (c2 == Integer.TYPE) {
                        primitiveDescriptor = 'I';
                    } else if (c2 == Void.TYPE) {
                        primitiveDescriptor = 'V';
                    } else if (c2 == Boolean.TYPE) {
                        primitiveDescriptor = 'Z';
                    } else if (c2 == Byte.TYPE) {
                        primitiveDescriptor = 'B';
                    } else if (c2 == Character.TYPE) {
                        primitiveDescriptor = 'C';
                    } else if (c2 == Short.TYPE) {
                        primitiveDescriptor = 'S';
                    } else if (c2 == Double.TYPE) {
                        primitiveDescriptor = 'D';
                    } else if (c2 == Float.TYPE) {
                        primitiveDescriptor = 'F';
                    } else if (c2 == Long.TYPE) {
                        primitiveDescriptor = 'J';
                    } else {
                        throw new AssertionError();
                    }
                    stringBuilder.append(primitiveDescriptor);
                    return;
                }
                stringBuilder.append('L').append(getInternalName(c2)).append(';');
                return;
            }
        }
    }

    /**
     * Folds sort 12 into OBJECT_SORT so callers see a single object sort.
     */
    public int getNormalizedSort() {
        return this.sort == 12 ? 10 : this.sort;
    }

    /**
     * Assumes the slice starts with [; counts that one plus each further [, so "[I" gives 1 and
     * "[[I" gives 2.
     */
    public int getDimensions() {
        int i = 1;
        while (this.valueBuffer.charAt(this.valueBegin + i) == '[') {
            i++;
        }
        return i;
    }

    /**
     * Slot count: long and double take two, void none, and every other non-method sort one; method
     * types throw AssertionError.
     */
    public int getSize() {
        switch (this.sort) {
            case 0:
                return 0;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 12:
                return 1;
            case 7:
            case 8:
                return 2;
            default:
                throw new AssertionError();
        }
    }

    public int getArgumentsAndReturnSizes() {
        return computeArgumentsAndReturnSizes(getDescriptor());
    }

    // arguments size (including the implicit receiver) shifted left by 2, or'ed with the return size
    public static int computeArgumentsAndReturnSizes(String methodDescriptor) {
        // Starts at 1 for the receiver. Worked example: "(IJ)V" gives 1+1+2=4 and returns 4<<2 =
        // 16; "(Ljava/lang/String;)D" gives 2 and returns 2<<2|2 = 10.
        int argumentsSize = 1;
        int i = 1;
        while (true) {
            char currentChar = methodDescriptor.charAt(i);
            if (currentChar != ')') {
                // J and D are single letters worth two slots; handling them here keeps the general
                // branch adding exactly one.
                if (currentChar != 'J' && currentChar != 'D') {
                    while (methodDescriptor.charAt(i) == '[') {
                        i++;
                    }
                    if (methodDescriptor.charAt(i++) == 'L') {
                        int semiCol = methodDescriptor.indexOf(59, i);
                        i = Math.max(i, semiCol + 1);
                    }
                    argumentsSize++;
                } else {
                    i++;
                    argumentsSize += 2;
                }
            } else {
                char currentChar2 = methodDescriptor.charAt(i + 1);
                if (currentChar2 == 'V') {
                    return argumentsSize << 2;
                }
                return argumentsSize << 2 | ((currentChar2 == 'J' || currentChar2 == 'D') ? 2 : 1);
            }
        }
    }

    /**
     * Adapts an opcode given for the int form to this type by adding a per-sort offset. Opcodes 46
     * and 79 use the first table, where boolean and byte share +5; all other opcodes use the
     * second table.
     */
    public int getOpcode(int opcode) {
        if (opcode == 46 || opcode == 79) {
            switch (this.sort) {
                case 0:
                case 11:
                    throw new UnsupportedOperationException();
                case 1:
                case 3:
                    return opcode + 5;
                case 2:
                    return opcode + 6;
                case 4:
                    return opcode + 7;
                case 5:
                    return opcode;
                case 6:
                    return opcode + 2;
                case 7:
                    return opcode + 1;
                case 8:
                    return opcode + 3;
                case 9:
                case 10:
                case 12:
                    return opcode + 4;
                default:
                    throw new AssertionError();
            }
        }
        switch (this.sort) {
            case 0:
                // For void only 172 is accepted, and it becomes 177; any other opcode throws.
                if (opcode != 172) {
                    throw new UnsupportedOperationException();
                }
                return 177;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return opcode;
            case 6:
                return opcode + 2;
            case 7:
                return opcode + 1;
            case 8:
                return opcode + 3;
            case 9:
            case 10:
            case 12:
                // Array and object types accept only 21, 54 and 172, each shifted by 4.
                if (opcode != 21 && opcode != 54 && opcode != 172) {
                    throw new UnsupportedOperationException();
                }
                return opcode + 4;
            case 11:
                throw new UnsupportedOperationException();
            default:
                throw new AssertionError();
        }
    }

    /**
     * Compares the normalized sort, then the slice characters. An object type parsed from a
     * descriptor therefore equals one from getInternalType with the same name, since both slices
     * hold the bare name. Primitive constants compare their single letters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JavaType)) {
            return false;
        }
        JavaType other = (JavaType) o;
        int i = this.sort == 12 ? 10 : this.sort;
        int j = other.sort == 12 ? 10 : other.sort;
        if (i != j) {
            return false;
        }
        int begin = this.valueBegin;
        int end = this.valueEnd;
        int otherBegin = other.valueBegin;
        if (end - begin != other.valueEnd - otherBegin) {
            return false;
        }
        int i2 = begin;
        int j2 = otherBegin;
        while (i2 < end) {
            int i3 = i2;
            i2++;
            char charAt = this.valueBuffer.charAt(i3);
            int i4 = j2;
            j2++;
            if (charAt != other.valueBuffer.charAt(i4)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the normalized sort to stay consistent with equals; only sorts from 9 up mix in the
        // slice, because each primitive sort has exactly one type.
        int hc = 13 * (this.sort == 12 ? 10 : this.sort);
        if (this.sort >= 9) {
            int i = this.valueBegin;
            int end = this.valueEnd;
            for (; i < end; i++) {
                hc = 17 * (hc + this.valueBuffer.charAt(i));
            }
        }
        return hc;
    }

    @Override
    public String toString() {
        // The descriptor form, e.g. "I" or "Ljava/lang/String;".
        return getDescriptor();
    }
}
