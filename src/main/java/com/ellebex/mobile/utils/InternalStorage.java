/*
 * Saves and loads one Java-serialized object per file in app-private storage, using the key as the
 * file name; a read only succeeds after a write under the same key.
 */
package com.ellebex.mobile.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class InternalStorage {


    private InternalStorage() {
    }

    public static void writeObject(Context context, String key, Object object) throws IOException {
        // MODE_PRIVATE replaces any earlier file with this name, so each write overwrites the
        // previous object.
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // The whole object graph must be Serializable, or NotSerializableException is thrown.
        oos.writeObject(object);
        oos.close();
        fos.close();
    }

    public static Object readObject(Context context, String key) throws IOException,
            ClassNotFoundException {
        FileInputStream fis = context.openFileInput(key);
        ObjectInputStream ois = new ObjectInputStream(fis);
        // Callers must cast the result; a class missing at read time raises
        // ClassNotFoundException.
        Object object = ois.readObject();
        ois.close();
        fis.close();
        return object;
    }

}
