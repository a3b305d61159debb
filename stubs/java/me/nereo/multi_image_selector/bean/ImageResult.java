// Stand-in for the result item of the multi-image-selector library: the picked image's path.
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

public class ImageResult implements Serializable {

    public String path;

    public ImageResult(String path) {
        this.path = path;
    }
}
