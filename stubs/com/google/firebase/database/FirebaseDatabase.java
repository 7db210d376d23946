// Stand-in for Firebase Realtime Database (not served by any registry here): a small in-memory
// tree shared by the whole app, with the members the app calls. See the README.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>();
    final List<Object[]> listeners = new ArrayList<>(); // {path, ValueEventListener}
    private long lastPushTime;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /**
     * Keys holding '.', '#', '$', '[' or ']' pass here, whereas Firebase rejects such paths with a
     * DatabaseException.
     */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized String nextPushKey() {
        // Keys sort in the order they were made, as the real push ids do.
        lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
        return String.format("-%019d", lastPushTime);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        // Any type of value is stored here, whereas Firebase's setValue throws a DatabaseException
        // for types it cannot store.
        Object stored = copy(value);
        if (path.isEmpty()) {
            root.clear();
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
        } else {
            Map<String, Object> node = root;
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    if (stored == null) return;
                    next = new TreeMap<String, Object>();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (stored == null) {
                node.remove(last);
                // Like the real database, no empty node is kept.
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            } else {
                node.put(last, stored);
            }
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            List<String> listenerPath = (List<String>) entry[0];
            if (isPrefix(path, listenerPath) || isPrefix(listenerPath, path)) {
                deliver(listenerPath, (ValueEventListener) entry[1], false);
            }
        }
    }

    void deliver(List<String> path, ValueEventListener listener, boolean once) {
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), read(path));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (once || isListening(path, listener)) {
                listener.onDataChange(snapshot);
            }
        });
    }

    private synchronized boolean isListening(List<String> path, ValueEventListener listener) {
        for (Object[] entry : listeners) {
            if (entry[1] == listener && entry[0].equals(path)) return true;
        }
        return false;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /** Stores maps as sorted trees and whole numbers as Long, as the real database does. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> tree = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(e.getValue());
                if (child != null) tree.put(String.valueOf(e.getKey()), child);
            }
            return tree.isEmpty() ? null : tree;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Lists are stored as they are and not copied, whereas Firebase stores them as nodes keyed
        // by index.
        return value;
    }
}
