/*
 * Plain holder for one album: its name, image count and images.
 */
package com.welvito.app.widget.takepic;

import java.util.List;

public class Album {
            
	public String name;
	public int count = 0;
	public List<ImageItem> images;
	
}
