/*
 * Keeps its own shared instance, separate from the parent's, that reads the custom_face asset.
 * faces still fills only when getFileText is called.
 */
package com.lanbelio.client.im.emoj.custom;

import com.lanbelio.client.im.emoj.FaceConversionUtil;

/**
 * The custom-face table, read like the emoji table.
 */
public class CustomFaceConversionUtil extends FaceConversionUtil {

    private static CustomFaceConversionUtil instance;

    private CustomFaceConversionUtil() {
        super("custom_face");
    }

    public static synchronized CustomFaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new CustomFaceConversionUtil();
        }
        return instance;
    }
}
