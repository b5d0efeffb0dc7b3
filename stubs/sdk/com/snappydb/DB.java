// Stand-in for the SnappyDB key-value store (its served build only carries Android native libraries):
// a sorted map kept in memory and written to one file in the app's files dir after every change.
// Values that can't be serialized stay only in the live copy.
package com.snappydb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds one sorted in-memory map per file path, shared by every DB opened on that path; each put
 * or del rewrites the whole file, and reads come straight from the map. Unlike SnappyDB, which
 * serializes a value when it is put, this stub keeps the object itself. Arrays are given a shallow
 * clone, so a later change to a stored object, or to an element of a stored array, shows up in the
 * next get.
 */
public class DB {
    private static final Map<String, TreeMap<String, Object>> LIVE = new HashMap<>();

    private final File file;
    private final TreeMap<String, Object> values;
    private boolean open = true;

    DB(File file) throws SnappydbException {
        this.file = file;
        synchronized (LIVE) {
            TreeMap<String, Object> live = LIVE.get(file.getPath());
            if (live == null) {
                live = load(file);
                LIVE.put(file.getPath(), live);
            }
            values = live;
        }
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> load(File file) throws SnappydbException {
        if (!file.exists()) {
            return new TreeMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (TreeMap<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new SnappydbException("cannot read " + file + ": " + e);
        }
    }

    private void save() {
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (serializable(e.getValue())) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(copy);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static boolean serializable(Object value) {
        try {
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void set(String key, Object value) throws SnappydbException {
        if (key == null || value == null) {
            throw new SnappydbException("key and value must not be null");
        }
        synchronized (values) {
            values.put(key, value);
            save();
        }
    }

    private Object value(String key) throws SnappydbException {
        synchronized (values) {
            Object value = values.get(key);
            if (value == null) {
                throw new SnappydbException("Failed to get a value for key " + key);
            }
            return value;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T value(String key, Class<T> type) throws SnappydbException {
        Object value = value(key);
        if (!type.isInstance(value)) {
            throw new SnappydbException("Value of " + key + " is not a " + type.getName());
        }
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    private <T> T[] array(String key, Class<T> type) throws SnappydbException {
        Object[] stored = value(key, Object[].class);
        T[] result = (T[]) Array.newInstance(type, stored.length);
        for (int i = 0; i < stored.length; i++) {
            result[i] = type.cast(stored[i]);
        }
        return result;
    }

    public boolean isOpen() throws SnappydbException {
        return open;
    }

    public void close() throws SnappydbException {
        open = false;
    }

    public KeyIterator allKeysIterator() throws SnappydbException {
        synchronized (values) {
            return new KeyIterator(values.keySet().toArray(new String[0]));
        }
    }

    public void del(String key) throws SnappydbException {
        synchronized (values) {
            values.remove(key);
            save();
        }
    }

    public void put(String key, byte[] data) throws SnappydbException {
        set(key, data.clone());
    }

    public void put(String key, String value) throws SnappydbException {
        set(key, value);
    }

    public void put(String key, Serializable value) throws SnappydbException {
        set(key, value);
    }

    public void put(String key, Serializable[] value) throws SnappydbException {
        set(key, value.clone());
    }

    public void put(String key, Object value) throws SnappydbException {
        set(key, value);
    }

    public void put(String key, Object[] value) throws SnappydbException {
        set(key, value.clone());
    }

    public void putInt(String key, int value) throws SnappydbException {
        set(key, value);
    }

    public void putShort(String key, short value) throws SnappydbException {
        set(key, value);
    }

    public void putBoolean(String key, boolean value) throws SnappydbException {
        set(key, value);
    }

    public void putDouble(String key, double value) throws SnappydbException {
        set(key, value);
    }

    public void putFloat(String key, float value) throws SnappydbException {
        set(key, value);
    }

    public void putLong(String key, long value) throws SnappydbException {
        set(key, value);
    }

    public String get(String key) throws SnappydbException {
        return value(key, String.class);
    }

    public byte[] getBytes(String key) throws SnappydbException {
        return value(key, byte[].class).clone();
    }

    public <T extends Serializable> T get(String key, Class<T> className) throws SnappydbException {
        return value(key, className);
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        return value(key, className);
    }

    public <T extends Serializable> T[] getArray(String key, Class<T> className) throws SnappydbException {
        return array(key, className);
    }

    public <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException {
        return array(key, className);
    }

    public short getShort(String key) throws SnappydbException {
        return value(key, Short.class);
    }

    public int getInt(String key) throws SnappydbException {
        return value(key, Integer.class);
    }

    public boolean getBoolean(String key) throws SnappydbException {
        return value(key, Boolean.class);
    }

    public double getDouble(String key) throws SnappydbException {
        return value(key, Double.class);
    }

    public long getLong(String key) throws SnappydbException {
        return value(key, Long.class);
    }

    public float getFloat(String key) throws SnappydbException {
        return value(key, Float.class);
    }

    public String[] findKeys(String prefix) throws SnappydbException {
        synchronized (values) {
            return values.subMap(prefix, prefix + Character.MAX_VALUE).keySet().toArray(new String[0]);
        }
    }

    public String[] findKeysBetween(String startPrefix, String endPrefix) throws SnappydbException {
        synchronized (values) {
            return values.subMap(startPrefix, true, endPrefix + Character.MAX_VALUE, true).keySet().toArray(new String[0]);
        }
    }

    public int countKeys(String prefix) throws SnappydbException {
        return findKeys(prefix).length;
    }

    public int countKeysBetween(String startPrefix, String endPrefix) throws SnappydbException {
        return findKeysBetween(startPrefix, endPrefix).length;
    }

    public boolean exists(String key) throws SnappydbException {
        synchronized (values) {
            return values.containsKey(key);
        }
    }
}
