package com.galderia.mobile.mesnevi;

/**
 * A row of the book index: a section title and its first page, counted from 1, as text.
 */
public class PdfIndexItem {

	private String title;
	private String pageNumber;

	public PdfIndexItem(String title, String pageNumber) {
		this.title = title;
		this.pageNumber = pageNumber;
	}

	public String getTitle() {
		return title;
	}

	public String getPageNumber() {
		return pageNumber;
	}
}
