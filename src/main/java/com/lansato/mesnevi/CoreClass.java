/*
 * Holds the shared state in one instance kept in a static field, which lives as long as the
 * process or until that field is cleared, as the tests do by reflection. The getters and setters
 * read and write the fields directly. The setters store the caller's objects as they are, so the
 * Vector and Drawable given are the ones handed out later.
 */
package com.lansato.mesnevi;

import android.graphics.drawable.Drawable;

import com.galderia.mobile.mesnevi.PdfIndexItem;

import java.util.HashMap;
import java.util.Vector;

/**
 * Process-wide singleton through which the activities hand state to each other: the window size,
 * the chosen language, the screenshot a zoom ends on, the open/resume/stop flags of the room's
 * sub-screens, the chosen PDF, the splash flag, the language map and the index of the open book.
 */
public class CoreClass {

	private static CoreClass coreClass;

	/**
	 * Public and filled by callers, keyed by String to Language.
	 */
	public HashMap<String, Language> hasmap = new HashMap<String, Language>();

	private int windows_width, windows_hegiht;
	private String chooselanguage;
	private Drawable screenShot;
	/**
	 * PdfActivity and Pencere both set intentOpen false and isonResumeOpen true when they leave;
	 * pause only has a setter here.
	 */
	private boolean intentOpen, isonResumeOpen, pause;
	/**
	 * choosenPdf counts books from 0: PdfActivity uses it as the last page slot and as n - 1 in
	 * endNotes_<n>.pdf.
	 */
	private int isStopHomeClick, imageSliderActivityFlag, isLanguageChoose, choosenPdf;
	/**
	 * Starts empty, so a read before any book opens gets an empty Vector, not null.
	 */
	private Vector<PdfIndexItem> pdfIndexItemList = new Vector<PdfIndexItem>();

	private CoreClass() {
	}

	/**
	 * Created on the first call, with no locking.
	 */
	public static CoreClass getInstance() {
		if (coreClass == null) {
			coreClass = new CoreClass();
		}
		return coreClass;
	}

	public int getWindows_width() {
		return windows_width;
	}

	public void setWindows_width(int windows_width) {
		this.windows_width = windows_width;
	}

	public int getWindows_hegiht() {
		return windows_hegiht;
	}

	public void setWindows_hegiht(int windows_hegiht) {
		this.windows_hegiht = windows_hegiht;
	}

	public String getChooselanguage() {
		return chooselanguage;
	}

	public void setChooselanguage(String chooselanguage) {
		this.chooselanguage = chooselanguage;
	}

	public Drawable getScreenShot() {
		return screenShot;
	}

	public void setScreenShot(Drawable screenShot) {
		this.screenShot = screenShot;
	}

	public void removeScreenShot() {
		// Pencere calls this on closing, so the zoom's drawable is no longer held here.
		screenShot = null;
	}

	public boolean isIntentOpen() {
		return intentOpen;
	}

	public void setIntentOpen(boolean intentOpen) {
		this.intentOpen = intentOpen;
	}

	public boolean isIsonResumeOpen() {
		return isonResumeOpen;
	}

	public void setIsonResumeOpen(boolean isonResumeOpen) {
		this.isonResumeOpen = isonResumeOpen;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public int getIsStopHomeClick() {
		return isStopHomeClick;
	}

	public void setIsStopHomeClick(int isStopHomeClick) {
		this.isStopHomeClick = isStopHomeClick;
	}

	public int getImageSliderActivityFlag() {
		return imageSliderActivityFlag;
	}

	public void setImageSliderActivityFlag(int imageSliderActivityFlag) {
		this.imageSliderActivityFlag = imageSliderActivityFlag;
	}

	public void setIsLanguageChoose(int isLanguageChoose) {
		this.isLanguageChoose = isLanguageChoose;
	}

	public int getChoosenPdf() {
		return choosenPdf;
	}

	public void setChoosenPdf(int choosenPdf) {
		this.choosenPdf = choosenPdf;
	}

	public Vector<PdfIndexItem> getPdfIndexItemList() {
		return pdfIndexItemList;
	}

	public void setPdfIndexItemList(Vector<PdfIndexItem> pdfIndexItemList) {
		// Keeps the given Vector itself; PdfActivity passes a new one each time a book opens.
		this.pdfIndexItemList = pdfIndexItemList;
	}
}
