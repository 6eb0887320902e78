/*
 * Holds one last-page number per section index, starting as six zeros.
 */
package com.galderia.model;

import java.util.ArrayList;

public class PdfLastPages {

	private ArrayList<Integer> pdfPagesList;
	
	public PdfLastPages(){
		pdfPagesList = new ArrayList<Integer>();
		for (int i = 0; i < 6; i++) {
			pdfPagesList.add(0);
		}
	}

	public ArrayList<Integer> getPdfPagesList() {
		return pdfPagesList;
	}

	public void setPdfPagesList(ArrayList<Integer> pdfPagesList) {
		this.pdfPagesList = pdfPagesList;
	}
	
	/**
	 * set never grows the list, so an index beyond its size throws.
	 */
	public void changePdfLastPage(int currentSectionId, int page){
		pdfPagesList.set(currentSectionId, page);
	}
	
}
