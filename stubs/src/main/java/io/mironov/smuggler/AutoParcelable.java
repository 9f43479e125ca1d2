// Stand-in for Smuggler's AutoParcelable (its bytecode plugin is not here): parcels a data class's fields by reflection.
package io.mironov.smuggler;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are written in declaration order (the order of a Kotlin data class's constructor), in the
 * layout the hand-written creators read: a nullable boxed value, list or map gets a 0/1 flag first,
 * a list its size and then parcelables, a map its size and then key/value strings. A class without
 * a CREATOR of its own is read back by {@link #CREATOR}: its name is written first.
 */
public interface AutoParcelable extends Parcelable {

    /**
     * One shared CREATOR reads any class back by the name written first, where Smuggler's plugin
     * puts a generated CREATOR into each class.
     */
    Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
        @Override
        public Object createFromParcel(Parcel source) {
            try {
                Class<?> type = Class.forName(source.readString(), true, AutoParcelable.class.getClassLoader());
                List<Field> fields = fields(type);
                Class<?>[] types = new Class<?>[fields.size()];
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < types.length; i++) {
                    types[i] = fields.get(i).getType();
                    values[i] = read(source, types[i]);
                }
                Constructor<?> constructor = type.getDeclaredConstructor(types);
                constructor.setAccessible(true);
                return constructor.newInstance(values);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Object[] newArray(int size) {
            return new Object[size];
        }
    };

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
        try {
            boolean ownCreator = false;
            for (Field field : getClass().getDeclaredFields()) {
                ownCreator |= field.getName().equals("CREATOR") && Modifier.isStatic(field.getModifiers());
            }
            if (!ownCreator) dest.writeString(getClass().getName());
            for (Field field : fields(getClass())) {
                field.setAccessible(true);
                write(dest, field.getType(), field.get(this), flags);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) fields.add(field);
        }
        return fields;
    }

    /**
     * Only int, long, boolean, String, Parcelable, their boxes, lists of parcelables and
     * string-to-string maps are handled here; other types that Smuggler parcels, such as float,
     * double or enums, throw IllegalArgumentException once a non-null value has its null flag
     * written.
     */
    static void write(Parcel dest, Class<?> type, Object value, int flags) {
        if (type == int.class) dest.writeInt((Integer) value);
        else if (type == long.class) dest.writeLong((Long) value);
        else if (type == boolean.class) dest.writeInt((Boolean) value ? 1 : 0);
        else if (type == String.class) dest.writeString((String) value);
        else if (Parcelable.class.isAssignableFrom(type)) dest.writeParcelable((Parcelable) value, flags);
        else {
            dest.writeInt(value == null ? 0 : 1);
            if (value == null) return;
            if (type == Integer.class) dest.writeInt((Integer) value);
            else if (type == Long.class) dest.writeLong((Long) value);
            else if (type == Boolean.class) dest.writeInt((Boolean) value ? 1 : 0);
            else if (value instanceof List) {
                dest.writeInt(((List<?>) value).size());
                for (Object item : (List<?>) value) dest.writeParcelable((Parcelable) item, flags);
            } else if (value instanceof Map) {
                dest.writeInt(((Map<?, ?>) value).size());
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    dest.writeString((String) entry.getKey());
                    dest.writeString((String) entry.getValue());
                }
            } else throw new IllegalArgumentException("Cannot parcel " + type);
        }
    }

    static Object read(Parcel source, Class<?> type) {
        ClassLoader loader = AutoParcelable.class.getClassLoader();
        if (type == int.class) return source.readInt();
        if (type == long.class) return source.readLong();
        if (type == boolean.class) return source.readInt() != 0;
        if (type == String.class) return source.readString();
        if (Parcelable.class.isAssignableFrom(type)) return source.readParcelable(loader);
        if (source.readInt() == 0) return null;
        if (type == Integer.class) return source.readInt();
        if (type == Long.class) return source.readLong();
        if (type == Boolean.class) return source.readInt() != 0;
        int size = source.readInt();
        if (List.class.isAssignableFrom(type)) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) list.add(source.readParcelable(loader));
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            Map<String, String> map = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) map.put(source.readString(), source.readString());
            return map;
        }
        throw new IllegalArgumentException("Cannot read " + type);
    }
}
