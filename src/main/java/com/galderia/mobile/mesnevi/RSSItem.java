package com.galderia.mobile.mesnevi;

import com.galderia.model.Sarki;

/**
 * A song of assets/sarki.xml as CustomXmlHandler reads it: the song model with the song element's
 * text as its link.
 */
public class RSSItem extends Sarki {

	private String link;

	public void setLink(String link) {
		this.link = link;
	}

	public String getLength() {
		return getLenght();
	}

	public void setLength(String length) {
		setLenght(length);
	}
}
