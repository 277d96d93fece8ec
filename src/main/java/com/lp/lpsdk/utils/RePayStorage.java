/*
 * Keeps a string map in one file through Java serialization. Each call rereads the whole file and
 * writes the whole map back, with no locking between callers.
 */
package com.lp.lpsdk.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class RePayStorage {

    @SuppressWarnings("unchecked")
    public static HashMap<String, String> readMap(String filePath) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath))) {
            return (HashMap<String, String>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A missing or unreadable file gives null, which hasKey treats as no key and
            // writeValue as an empty map.
            return null;
        }
    }

    public static boolean hasKey(String filePath, String key) {
        HashMap<String, String> map = readMap(filePath);
        return map != null && map.containsKey(key);
    }

    public static void writeValue(String filePath, String key, String value) throws IOException {
        HashMap<String, String> map = readMap(filePath);
        // Starting from an empty map when the file is unreadable means the write replaces the
        // file's old contents.
        map = map == null ? new HashMap<>() : map;
        map.put(key, value);
        write(filePath, map);
    }

    public static void deleteKey(String filePath, String key) {
        HashMap<String, String> map = readMap(filePath);
        // Rewrites only when the key existed, and a failed write is logged, not thrown.
        if (map != null && map.remove(key) != null) {
            try {
                write(filePath, map);
            } catch (IOException e) {
                Logger.debug("deleteKey " + e);
            }
        }
    }

    private static void write(String filePath, HashMap<String, String> map) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath))) {
            out.writeObject(map);
        }
    }
}
