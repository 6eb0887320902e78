package com.lansato.mesnevi;

/**
 * One entry of the language screen: its button image, its code and its presentation image.
 */
public class Language {

	private int image;
	private String name;
	private int takdim;

	public Language(int image, String name, int takdim) {
		this.image = image;
		this.name = name;
		this.takdim = takdim;
	}

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
