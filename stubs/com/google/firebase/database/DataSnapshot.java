// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one node of the in-memory
// tree, read as plain values or as a bean through its empty constructor and setters.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String name = null;
        for (String part : path.split("/")) {
            name = part;
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(name, node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /**
     * Children come in plain string order of their keys, whereas Firebase puts keys that read as
     * integers first, in numeric order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return type == boolean.class ? Boolean.FALSE : (type.isPrimitive() ? 0 : null);
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Long.class || type == long.class) return n.longValue();
            if (type == Double.class || type == double.class) return n.doubleValue();
            if (type == Float.class || type == float.class) return n.floatValue();
        }
        if (type == boolean.class && value instanceof Boolean) return value;
        if (type.isInstance(value)) return value;
        // Only setters named after the keys are filled: public fields are left unset here, unlike
        // the Firebase mapper, which fills them too.
        if (value instanceof Map) {
            try {
                Object bean = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    String name = (String) e.getKey();
                    String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    for (Method m : type.getMethods()) {
                        if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                            m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                            break;
                        }
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not fill " + type.getName() + ": " + e);
            }
        }
        throw new DatabaseException("Can't convert " + value.getClass().getName() + " to " + type.getName());
    }
}
