// Stand-in for the Firebase DataSnapshot: a JSON value (object, array, leaf or null) of the local
// database's tree.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Children of an object sorted by key (integer keys first, by number), or of an array. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys, DataSnapshot::compareKeys);
            for (String key : keys) {
                addChild(children, child(value, key));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                addChild(children, child(value, String.valueOf(i)));
            }
        }
        return children;
    }

    /**
     * A leaf value is only cast, so asking for a number as a different numeric class throws
     * ClassCastException here. For example, a small integer asked for as Long.class fails in this
     * stub, while Firebase converts it. For objects, this stub fills only declared fields and
     * calls no setters. It also leaves nested objects and lists as raw JSON values, which
     * field.set rejects unless the field's type accepts them.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof JSONObject)) {
            return type.cast(value);
        }
        JSONObject json = (JSONObject) value;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object fieldValue = child(json, field.getName());
                if (fieldValue == null || field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(object, convert(fieldValue, field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot map the value onto " + type.getName(), e);
        }
    }

    /** The value under key, or null (JSON null counts as missing). */
    static Object child(Object value, String key) {
        Object child = null;
        if (value instanceof JSONObject) {
            child = ((JSONObject) value).opt(key);
        } else if (value instanceof JSONArray && key.matches("\\d{1,9}")) {
            child = ((JSONArray) value).opt(Integer.parseInt(key));
        }
        return child == JSONObject.NULL ? null : child;
    }

    private static void addChild(List<DataSnapshot> children, Object child) {
        if (child != null) {
            children.add(new DataSnapshot(child));
        }
    }

    private static int compareKeys(String x, String y) {
        boolean xNumber = x.matches("-?\\d{1,9}");
        boolean yNumber = y.matches("-?\\d{1,9}");
        if (xNumber && yNumber) {
            return Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
        }
        if (xNumber != yNumber) {
            return xNumber ? -1 : 1;
        }
        return x.compareTo(y);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            }
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
        }
        return value;
    }
}
