/*
 * Writes one Java-serialized object to a file in the app's private files directory, replacing any
 * file of that name. An object that cannot be serialized raises NotSerializableException, an
 * IOException, so it too is only logged.
 */
package com.lanbelio.client.util;

import android.util.Log;

import com.lanbelio.client.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class FileUtils {

    /** Serializes object into the file name in the app's files dir. */
    public static void writeObjectIntoLocal(String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(App.getContext().getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (IOException e) {
            Log.w("FileUtils", "cannot write " + name, e);
        }
    }
}
