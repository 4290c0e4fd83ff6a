/*
 * Serializable picture record, so lists of it can travel in Intent extras. selected marks it as
 * picked in the grid.
 */
package com.welvito.app.widget.takepic;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String imageId;
    public String name;
    public String path;
    public boolean selected = false;

}
