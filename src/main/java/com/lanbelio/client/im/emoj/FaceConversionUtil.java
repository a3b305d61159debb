/*
 * Holds one face table, loaded on demand. getInstace returns one shared instance for the emoji
 * asset. getFileText fills faces, and the LinkedHashMap keeps the file's line order. Subclasses
 * pass another asset name to the protected constructor.
 */
package com.lanbelio.client.im.emoj;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji table: face text such as "[微笑]" to its image name, read from an asset file of
 * "text,image" lines.
 */
public class FaceConversionUtil {

    private static FaceConversionUtil instance;

    /**
     * Empty until getFileText runs. If the same text appears again, the later line's image
     * replaces the earlier one.
     */
    public final Map<String, String> faces = new LinkedHashMap<>();
    private final String assetName;

    protected FaceConversionUtil(String assetName) {
        this.assetName = assetName;
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil("emoji");
        }
        return instance;
    }

    public void getFileText(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(assetName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that do not split into exactly two parts are skipped. For example, "a,b,c"
                // gives three parts and "a," gives one.
                String[] parts = line.split(",");
                if (parts.length == 2) {
                    faces.put(parts[0], parts[1]);
                }
            }
        } catch (IOException e) {
            // On a read error, the entries already put stay in faces.
            Log.w("FaceConversionUtil", "cannot read " + assetName, e);
        }
    }
}
