/*
 * Converts a Serializable object to hex text with Java serialization and back; serialize and
 * deserialize use HexEncoder in opposite directions, so text written by serialize reads back
 * through deserialize.
 */
package com.ixsano.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns serializable objects into strings that fit in shared preferences and back: Java
 * serialization, written as hex.
 */
public class ObjectSerializer {

    public static String serialize(Object object) throws IOException {
        if (object == null) {
            // A null object becomes the empty string, which deserialize turns back into null.
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return HexEncoder.bytesToHex(bytes.toByteArray());
    }

    /** null or empty text gives null */
    public static Object deserialize(String text) throws IOException {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(HexEncoder.hexToBytes(text)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (ClassNotFoundException e) {
            // A class that cannot be found for the stored object is reported as an IOException, so
            // callers handle a single exception type.
            throw new IOException(e);
        }
    }
}
