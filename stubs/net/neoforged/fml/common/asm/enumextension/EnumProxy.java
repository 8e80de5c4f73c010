// Stand-in for NeoForge's EnumProxy: only what the mod calls.
package net.neoforged.fml.common.asm.enumextension;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.misc.Unsafe;

/**
 * Adds one constant to an enum at run time. The stand-in allocates the constant without running the
 * enum's constructor, sets its name and ordinal and, when the arguments match the enum's own instance
 * fields in number, fills those fields from them in declaration order.
 */
public class EnumProxy<E extends Enum<E>> {
    private static final Map<Class<?>, Integer> ADDED = new HashMap<>();

    private final Class<E> enumClass;
    private final Object[] args;
    private E value;

    public EnumProxy(Class<E> enumClass, Object... args) {
        this.enumClass = enumClass;
        this.args = args;
    }

    public synchronized E getValue() {
        if (value == null) {
            value = create();
        }
        return value;
    }

    private E create() {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            int added = ADDED.merge(enumClass, 1, Integer::sum);
            // Added constants never join getEnumConstants or values(), unlike NeoForge's, so ADDED
            // counts them per enum: with three declared constants the first proxy gets ordinal 3,
            // the next 4.
            int ordinal = enumClass.getEnumConstants().length + added - 1;
            E constant = enumClass.cast(unsafe.allocateInstance(enumClass));
            // The name is made up here; in NeoForge it comes from the mod's enum extension file.
            String name = enumClass.getSimpleName().toUpperCase() + "_EXTENSION_" + ordinal;
            unsafe.putObject(constant, unsafe.objectFieldOffset(Enum.class.getDeclaredField("name")), name);
            unsafe.putInt(constant, unsafe.objectFieldOffset(Enum.class.getDeclaredField("ordinal")), ordinal);
            List<Field> fields = new ArrayList<>();
            for (Field field : enumClass.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
            for (int i = 0; args.length == fields.size() && i < args.length; i++) {
                Field field = fields.get(i);
                long offset = unsafe.objectFieldOffset(field);
                Class<?> type = field.getType();
                if (type == int.class) {
                    unsafe.putInt(constant, offset, ((Number) args[i]).intValue());
                } else if (type == boolean.class) {
                    unsafe.putBoolean(constant, offset, (Boolean) args[i]);
                } else if (type == float.class) {
                    unsafe.putFloat(constant, offset, ((Number) args[i]).floatValue());
                } else if (type == double.class) {
                    unsafe.putDouble(constant, offset, ((Number) args[i]).doubleValue());
                } else if (type == long.class) {
                    unsafe.putLong(constant, offset, ((Number) args[i]).longValue());
                } else if (!type.isPrimitive()) {
                    unsafe.putObject(constant, offset, type.cast(args[i]));
                }
            }
            return constant;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot extend " + enumClass.getName(), e);
        }
    }
}
