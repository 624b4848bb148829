/*
 * Shared constants: an application name, a temporary-images preference key and a maximum image
 * count.
 */
package cn.prirator.news.utils.shoes.pic;

/**
 * 常量类
 */
public class CustomConstants {

	public static final String APPLICATION_NAME = "myApp";
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	public static final int MAX_IMAGE_SIZE = 3;
}
