/*
 * Keeps a cache of rendered PDF pages as bitmaps, keyed by zero-based page index, around the page
 * being viewed. changeOrientation sets the render size and mode, clears the cache and renders a
 * first window through initializePages. After that, each getBitmapFromList call starts a pair of
 * workers: one trims cached pages far from the request and one prefetches pages toward the
 * direction of travel. The call then returns the requested page from the cache, or renders it on
 * the spot. The synchronized methods share the circler's lock, so workers, lookups and clears
 * never touch the shared Vector at the same time.
 */
package net.sf.andpdf.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.sun.pdfview.PDFFile;

import java.util.Vector;

import net.sf.andpdf.pdfviewer.ImageBitmap;

public class BookPageCircler {
	private PDFFile mPdfFile;
	/**
	 * The page initializePages centres its window on; set by the constructor and by
	 * changeOrientation.
	 */
	private int currentPage;
	/**
	 * Set to the last requested index by the add methods and read only by log lines.
	 */
	private int lastIndex;
	private int pageCount;
	/**
	 * Width and height passed to every getImage call; changeOrientation sets them to half of the
	 * sizes it is given.
	 */
	private int first;
	private int second;
	private int pageBackgroundColorId;
	/**
	 * Scratch flag for the add methods' searches; it is reset before each search because it is a
	 * field shared by both methods.
	 */
	private boolean hasItem;
	/**
	 * False until changeOrientation runs; selects the wider window and the two-page workers.
	 */
	private boolean landscape;
	/**
	 * The most recent workers, kept so threadKiller can interrupt them.
	 */
	private Thread deleteThread;
	private Thread addThread;

	/**
	 * Passed as the clip to every getImage call; no code here assigns it.
	 */
	private RectF clip;
	/**
	 * Neither sorted nor unique by construction: pages are prepended or appended, so every lookup
	 * scans for a matching getIndex.
	 */
	private Vector<ImageBitmap> bitmapList;

	/**
	 * Creates an empty cache; no page is rendered until changeOrientation calls initializePages.
	 */
	public BookPageCircler(PDFFile mPdfFile, int currentPage, int first,
			int second, int pageBackgroundColorId) {
		if (bitmapList != null)
			bitmapList = null;
		bitmapList = new Vector<ImageBitmap>();
		this.mPdfFile = mPdfFile;
		this.currentPage = currentPage;
		this.lastIndex = currentPage;
		this.first = first;
		this.second = second;
		this.pageBackgroundColorId = pageBackgroundColorId;
		this.pageCount = mPdfFile.getNumPages();
		Log.i("Book Page Circler", "Init, First: " + first + ", Second: " + second);
	}
	 
	// Renders the pages around the current page into the cache.
	private void initializePages() {
		// Landscape fills a wider window than portrait. In the middle of the document it renders
		// those of currentPage-3 through currentPage+2 that lie within the document, six at most.
		if (landscape){
			// Page 0 gives pages 0 to 2, and page 1 gives pages 0 to 3, each bounded by pageCount.
			if (currentPage <= 1) {
				if (currentPage == 1)
					bitmapList.add(new ImageBitmap((currentPage - 1), mPdfFile
							.getPage((currentPage - 1), true).getImage(first,
									second, clip, true, true, true)));

				bitmapList.add(new ImageBitmap(currentPage, mPdfFile.getPage(
						currentPage, true).getImage(first, second, clip, true,
						true, true)));

				if (currentPage + 1 < pageCount)
				bitmapList.add(new ImageBitmap((currentPage + 1), mPdfFile
						.getPage((currentPage + 1), true).getImage(first,
								second, clip, true, true, true)));
				
				if (currentPage + 2 < pageCount)
				bitmapList.add(new ImageBitmap((currentPage + 2), mPdfFile
						.getPage((currentPage + 2), true).getImage(first,
								second, clip, true, true, true)));
				
				System.out.println("1. if");
			}
			else if (currentPage == pageCount - 1) {
				if (currentPage >= 3)
				bitmapList.add(new ImageBitmap((currentPage - 3), mPdfFile
						.getPage((currentPage - 3), true).getImage(first,
								second, clip, true, true, true)));
				
				bitmapList.add(new ImageBitmap((currentPage - 2), mPdfFile
						.getPage((currentPage - 2), true).getImage(first,
								second, clip, true, true, true)));
				
				bitmapList.add(new ImageBitmap((currentPage - 1), mPdfFile
						.getPage((currentPage - 1), true).getImage(first,
								second, clip, true, true, true)));

				bitmapList.add(new ImageBitmap(currentPage, mPdfFile.getPage(
						currentPage, true).getImage(first, second, clip, true,
						true, true)));			
				
				System.out.println("2. if");
			}
			else {
				// Here currentPage is at least 2 and not the last page, so pages currentPage-2 and
				// currentPage+1 always exist; for page 4 of 10 this renders 1 through 6.
				if (currentPage >= 3)
				bitmapList.add(new ImageBitmap((currentPage - 3), mPdfFile
						.getPage((currentPage - 3), true).getImage(first,
								second, clip, true, true, true)));
				
				
				bitmapList.add(new ImageBitmap((currentPage - 2), mPdfFile
						.getPage((currentPage - 2), true).getImage(first,
								second, clip, true, true, true)));
				
				
				bitmapList.add(new ImageBitmap((currentPage - 1), mPdfFile
						.getPage((currentPage - 1), true).getImage(first,
								second, clip, true, true, true)));

				bitmapList.add(new ImageBitmap(currentPage, mPdfFile.getPage(
						currentPage, true).getImage(first, second, clip, true,
						true, true)));

				bitmapList.add(new ImageBitmap((currentPage + 1), mPdfFile
						.getPage((currentPage + 1), true).getImage(first,
								second, clip, true, true, true)));

				if (currentPage + 2 < pageCount)
				bitmapList.add(new ImageBitmap((currentPage + 2), mPdfFile
						.getPage((currentPage + 2), true).getImage(first,
								second, clip, true, true, true)));

			}
		}
		
		else{
		// Portrait keeps the page with at most one neighbour on each side: page 0 gives 0 and 1,
		// page 1 gives 0 to 2.
		if (currentPage <= 1) {
			if (currentPage == 1)
				bitmapList.add(new ImageBitmap((currentPage - 1), mPdfFile
						.getPage((currentPage - 1), true).getImage(first,
								second, clip, true, true, true)));

			bitmapList.add(new ImageBitmap(currentPage, mPdfFile.getPage(
					currentPage, true).getImage(first, second, clip, true,
					true, true)));

			if (currentPage + 1 < pageCount)
			bitmapList.add(new ImageBitmap((currentPage + 1), mPdfFile
					.getPage((currentPage + 1), true).getImage(first,
							second, clip, true, true, true)));

		}
		else if (currentPage == pageCount - 1) {
			bitmapList.add(new ImageBitmap((currentPage - 2), mPdfFile
					.getPage((currentPage - 2), true).getImage(first,
							second, clip, true, true, true)));
			
			bitmapList.add(new ImageBitmap((currentPage - 1), mPdfFile
					.getPage((currentPage - 1), true).getImage(first,
							second, clip, true, true, true)));
			
			bitmapList.add(new ImageBitmap(currentPage, mPdfFile.getPage(
					currentPage, true).getImage(first, second, clip, true,
					true, true)));

			
		}
		else {
			bitmapList.add(new ImageBitmap((currentPage - 1), mPdfFile
					.getPage((currentPage - 1), true).getImage(first,
							second, clip, true, true, true)));

			bitmapList.add(new ImageBitmap(currentPage, mPdfFile.getPage(
					currentPage, true).getImage(first, second, clip, true,
					true, true)));

			bitmapList.add(new ImageBitmap((currentPage + 1), mPdfFile
					.getPage((currentPage + 1), true).getImage(first,
							second, clip, true, true, true)));

		}
		}
	}
	
	/**
	 * A miss is rendered on the calling thread while it holds the lock, so a worker started by the
	 * same request waits until the page is cached.
	 */
	private synchronized Bitmap getFromList(int pageKey) {
		for(int i = 0; i < bitmapList.size(); i++) 
			if (bitmapList.get(i).getIndex() == pageKey) {
				return bitmapList.get(i).getBitmap();

			}
		bitmapList.add(new ImageBitmap(pageKey, mPdfFile.getPage(
				pageKey, true).getImage(first, second, clip, true,
				true, true)));

		// The page just rendered is the last element because it was appended directly above, and
		// the workers, which hold the same lock, append nothing in between.
		return bitmapList.get(bitmapList.size() - 1).getBitmap();
	}

	/**
	 * Only empties the cache; later lookups render what they need on demand.
	 */
	public void setPage(int currentPage) {
		emptyList();
	}

	/**
	 * Keeps pages currentPage-1 to currentPage+1 and recycles the rest; the i-- after each remove
	 * makes the loop revisit the slot the next element shifted into.
	 */
	private void findImageBitmapInterval(int currentPage) {
		for (int i = 0; i < bitmapList.size(); i++) {
			if (bitmapList.get(i).getIndex() < currentPage - 1) {
				bitmapList.get(i).getBitmap().recycle();			
				bitmapList.remove(i--);
			}
			else if (bitmapList.get(i).getIndex() > currentPage + 1) {
				bitmapList.get(i).getBitmap().recycle();
				bitmapList.remove(i--);
			}
		}
		System.gc();			
	}
	
	/**
	 * Halves the sizes, so 800 by 1280 renders pages at 400 by 640.
	 */
	public synchronized void changeOrientation(boolean landscape, int page, int w, int h) {
		this.landscape = landscape;
		this.currentPage = page;
		this.first = w / 2;
		this.second = h / 2;
		Log.i("Book Page Circler", "change Orientation, First: " + w + ", Second: " + h); 
		// The cache is cleared before it is rebuilt. Otherwise getFromList could return bitmaps
		// rendered at the old size. A worker still rendering holds the same lock, so it finishes
		// before the clear, and one that starts later renders at the new size.
		emptyList();		
		threadKiller();
		// Runs under this method's lock, so lookups wait until the new window is rendered.
		initializePages();

	}
	
	/**
	 * The direction is taken from currentIndex compared with index. A currentIndex below index
	 * means travel toward higher pages; otherwise, including equal values, it means lower pages.
	 * The requested page is returned whether or not workers were started.
	 */
	public Bitmap getBitmapFromList(int index, final int currentIndex) {
		
		if (landscape) {
			Log.e("get Bitmap", "Requested Page: " + index + ", Current Index: "+ currentIndex );
			final int i = index;
			// The lock covers only creating and starting the workers. Their bodies run after the
			// lock is released, one at a time under the circler's own lock, as getFromList does.
			synchronized (bitmapList) {
				// Only odd indexes start landscape workers, so even requests rely on getFromList
				// alone.
				if (index % 2 == 1) {				
				// For index 5 reached from 3, this worker drops pages 12 and above, and
				// addMultiPageView appends 6 and 7.
				deleteThread = new Thread(new Runnable() {
					@Override
					public void run() {
						System.out.println("Delete islemi");
						deleteOtherPages(i, currentIndex);
					}
				});
				
				addThread = new Thread(new Runnable() {
					@Override
					public void run() {
						
						addMultiPageView(i, currentIndex);
					}
				});
				
				Log.i("Threads Priority", "T1: " + addThread.getPriority() + ", T2: " + deleteThread.getPriority());
				// Priorities are only scheduling hints; the order in which threads take the lock
				// decides which body runs first.
				addThread.setPriority(Thread.NORM_PRIORITY);
				deleteThread.setPriority(Thread.MAX_PRIORITY);
				Log.i("Threads Priority", "T1: " + addThread.getPriority() + ", T2: " + deleteThread.getPriority());
				deleteThread.start();
				addThread.start();
			}
			}
		}
		else {
			
			final int i = index;
			synchronized (bitmapList) {
			// For index 5 reached from 4, deleteOtherPage leaves at most pages 4 to 6, and
			// addPageView appends page 6 if it is missing.
			deleteThread = new Thread(new Runnable() {
				@Override
				public void run() {
					System.out.println("Delete islemi");
					deleteOtherPage(i, currentIndex);
				}
			});
			
			addThread = new Thread(new Runnable() {
				@Override
				public void run() {
					
					addPageView(i, currentIndex);
				}
			});
			
			Log.i("Threads Priority", "T1: " + addThread.getPriority() + ", T2: " + deleteThread.getPriority());
			addThread.setPriority(Thread.NORM_PRIORITY);
			deleteThread.setPriority(Thread.MAX_PRIORITY);
			Log.i("Threads Priority", "T1: " + addThread.getPriority() + ", T2: " + deleteThread.getPriority());
			deleteThread.start();
			addThread.start();
		}
		}
		// Runs on the caller's thread and may take the lock before or after either worker.
		return getFromList(index);
	}

	
	
	/**
	 * Prefetches one neighbour in the direction of travel. Going backward, index-1 is prepended if
	 * it is missing and not below 0. Going forward, index+1 is appended if it is missing and not
	 * past the last page.
	 */
	private synchronized void addPageView(int index, int currentIndex) {
		hasItem = false;
		// Equal indexes fall into this backward branch: index 4 with currentIndex 4 or 5 prepends
		// page 3 if it is missing.
		if (!(currentIndex < index)) {
		for (int i = 0; i < bitmapList.size(); i++) {
			if (bitmapList.get(i).getIndex() == index - 1) {
				hasItem = true;
				break;
			}
			}
			if (!hasItem) {			
				if (index - 1 >= 0) {
					bitmapList.add(0, new ImageBitmap((index - 1), mPdfFile
							.getPage((index - 1), true).getImage(first, second,
									clip, true, true, true)));
				}
			}
		}
		else {
			for (int i = 0; i < bitmapList.size(); i++) {
				if (bitmapList.get(i).getIndex() == index + 1) {
					hasItem = true;
					break;
				}	
			}
				if (!hasItem && index + 1 < pageCount) {
					bitmapList.add(new ImageBitmap((index + 1), mPdfFile
							.getPage((index + 1), true).getImage(first, second,
									clip, true, true, true)));
				}		
		}
		Log.e("Book Page Circler", "Orientation Portrait, Requested Page: " + index);
		Log.e("Book Page Circler", "Last Index: " + lastIndex + " ,index: " + index + " ,Current Index: " + currentIndex);
		for (int i = 0; i < bitmapList.size(); i++)
			Log.e("Second Log: ", "Bitmap index: " + bitmapList.get(i).getIndex());	
		// Recorded after the prefetch; only log lines read it.
		lastIndex = index;
	}
	
	
	/**
	 * Prefetches two pages in the direction of travel. For index 5, going backward adds pages 3
	 * and 2 at the front, and going forward appends pages 6 and 7, those that are in the document.
	 */
	private synchronized void addMultiPageView(int index, int currentIndex) {	
		 Log.i("Book Page Circler", "Add Pages, First: " + first + ", Second: " + second);
		hasItem = false;
		// For backward travel, page index-2 is added only if it is at least 1, and page index-3
		// only if it is at least 0. For index 3 both pages 1 and 0 are added, while for index 2
		// neither is.
		if (!(currentIndex < index)) {
		for (int i = 0; i < bitmapList.size(); i++) {
			if (bitmapList.get(i).getIndex() == index - 2) {
				hasItem = true;
				break;
			}
			}
			if (!hasItem) {			
				if (index - 2 >= 1) {
					bitmapList.add(0, new ImageBitmap((index - 2), mPdfFile
							.getPage((index - 2), true).getImage(first, second,
									clip, true, true, true)));
				}
			}
			
			// Reset before the second search, or a hit on index-2 would suppress adding index-3.
			hasItem = false;
		for (int i = 0; i < bitmapList.size(); i++) {
			if (bitmapList.get(i).getIndex() == index - 3) {
				hasItem = true;
				break;
			}
			}
			if (!hasItem) {			
				if (index - 3 >= 0) {
					// Prepended after index-2, so the front of the list reads index-3 then
					// index-2.
					bitmapList.add(0, new ImageBitmap((index - 3), mPdfFile
							.getPage((index - 3), true).getImage(first, second,
									clip, true, true, true)));
				}
			}
			
		}
		else {
			for (int i = 0; i < bitmapList.size(); i++) {
				if (bitmapList.get(i).getIndex() == index + 1) {
					hasItem = true;
					break;
				}	
			}
				if (!hasItem && index + 1 < pageCount) {
					bitmapList.add(new ImageBitmap((index + 1), mPdfFile
							.getPage((index + 1), true).getImage(first, second,
									clip, true, true, true)));
				}			
				
				// Reset before the second search, for the same reason as in the backward branch.
				hasItem = false;
				for (int i = 0; i < bitmapList.size(); i++) {
					if (bitmapList.get(i).getIndex() == index + 2) {
						hasItem = true;
						break;
					}	
				}
					if (!hasItem && index + 2 < pageCount) {
						bitmapList.add(new ImageBitmap((index + 2), mPdfFile
								.getPage((index + 2), true).getImage(first, second,
										clip, true, true, true)));
				}
				
		}
		
		Log.e("Book Page Circler", "Orientation Landscape, Requested Page: " + index);
		Log.e("Book Page Circler", "Last Index: " + lastIndex + " ,index: " + index + " ,Current Index: " + currentIndex);
		for (int i = 0; i < bitmapList.size(); i++)
			Log.e("Second Log: ", "Bitmap index: " + bitmapList.get(i).getIndex());	
		lastIndex = index;
	}

	/**
	 * The first pass removes a single page on the side away from travel, at index+3 going backward
	 * or index-3 going forward. The second pass then removes the first page found beyond index+2
	 * or below index-2.
	 */
	private synchronized void deleteOtherPage(int index, int currentIndex) {
		Log.e("Delete Other Page", "Last index: " + lastIndex + " ,index: " + index + " ,Current Index: " + currentIndex);
		if (!(currentIndex < index)) {
			
		for (int i = 0; i < bitmapList.size(); i++)
			if (bitmapList.get(i).getIndex() == index + 3) {
				Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
				bitmapList.get(i).getBitmap().recycle();
				bitmapList.get(i).setBitmap(null);
				bitmapList.remove(i);			
				break;
			}
		
		for (int i = 0; i < bitmapList.size(); i++)
			if (bitmapList.get(i).getIndex() > index + 2) {
				Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
				bitmapList.get(i).getBitmap().recycle();
				bitmapList.get(i).setBitmap(null);
				bitmapList.remove(i);			
				break;
			}		
		
		}
		else {

			for (int i = 0; i < bitmapList.size(); i++)
				if (bitmapList.get(i).getIndex() == index - 3) {
					Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
					bitmapList.get(i).getBitmap().recycle();
					bitmapList.get(i).setBitmap(null);
					bitmapList.remove(i);			
					break;
				}
			
			for (int i = 0; i < bitmapList.size(); i++)
				if (bitmapList.get(i).getIndex() < index - 2) {
					Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
					bitmapList.get(i).getBitmap().recycle();
					bitmapList.get(i).setBitmap(null);
					bitmapList.remove(i);			
					break;
				}
			
			
		}
		
		Log.e("Book Page Circler", "Requested Page: " + index);
		Log.e("Book Page Circler", "Last Index: " + lastIndex + " ,index: " + index);
		// Remove duplicated pages
		for (int i = 0; i < bitmapList.size(); i++)
			for (int j = i + 1; j < bitmapList.size(); j++)
				if (bitmapList.get(i).getIndex() == bitmapList.get(j).getIndex())
					if (i != j) {
					Log.e("Delete Log: ", "Dublicated item: " + bitmapList.get(j).getIndex()+ " deleted.");
					bitmapList.get(j).getBitmap().recycle();
					bitmapList.get(j).setBitmap(null);
					// The j-- revisits the slot the next element shifted into; the first copy in
					// list order is the one kept.
					bitmapList.remove(j--);
					}
		
		// Leaves only pages index-1 to index+1, so for index 5 the portrait cache ends with at
		// most pages 4, 5 and 6.
		for (int i = 0; i < bitmapList.size(); i++){
			if((bitmapList.get(i).getIndex() < index-1) || 
					(bitmapList.get(i).getIndex() > index + 1))
			{
				bitmapList.get(i).getBitmap().recycle();			
				bitmapList.remove(i--);		
			}
		}
		
		for (int i = 0; i < bitmapList.size(); i++)
			Log.e("Delete Log: ", "Bitmap index: " + bitmapList.get(i).getIndex());	
		
		System.gc();			
		
	}
	
	/**
	 * Going backward, it removes page index+7, scanning from the end, then index+8, then every
	 * page above index+8; for index 5, pages 12 and up leave. Going forward, it removes index-8,
	 * index-9 and every page below index-9; for index 11, pages 0 to 3 leave.
	 */
	private synchronized void deleteOtherPages(int index, int currentIndex) {
		Log.e("Delete Other Pages", "Last index: " + lastIndex + " ,index: " + index + " ,Current Index: " + currentIndex);
		if (!(currentIndex < index)) {
			
		for (int i = bitmapList.size() - 1; i >= 0; i--)
			if (bitmapList.get(i).getIndex() == index + 7) {
				Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
				bitmapList.get(i).getBitmap().recycle();
				bitmapList.get(i).setBitmap(null);
				bitmapList.remove(i);			
				break;
			}
		
		for (int i = 0; i < bitmapList.size(); i++)
			if (bitmapList.get(i).getIndex() == index + 8) {
				Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
				bitmapList.get(i).getBitmap().recycle();
				bitmapList.get(i).setBitmap(null);
				bitmapList.remove(i);			
				break;
			}		
		
		for (int i = 0; i < bitmapList.size(); i++)
			if (bitmapList.get(i).getIndex() > index + 8) {
				Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
				bitmapList.get(i).getBitmap().recycle();
				bitmapList.get(i).setBitmap(null);
				// The i-- keeps the loop from skipping the element shifted into slot i.
				bitmapList.remove(i--);			
			}		
		
		}
		else {

			for (int i = 0; i < bitmapList.size(); i++)
				if (bitmapList.get(i).getIndex() == index - 8) {
					Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
					bitmapList.get(i).getBitmap().recycle();
					bitmapList.get(i).setBitmap(null);
					bitmapList.remove(i);			
					break;
				}
			
			for (int i = 0; i < bitmapList.size(); i++)
				if (bitmapList.get(i).getIndex() == index - 9) {
					Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
					bitmapList.get(i).getBitmap().recycle();
					bitmapList.get(i).setBitmap(null);
					bitmapList.remove(i);			
					break;
				}
			
			for (int i = 0; i < bitmapList.size(); i++)
				if (bitmapList.get(i).getIndex() < index -9) {
					Log.e("Delete Other Pages", "Deleted index: " + bitmapList.get(i).getIndex());	
					bitmapList.get(i).getBitmap().recycle();
					bitmapList.get(i).setBitmap(null);
					bitmapList.remove(i--);			
				}
			
			
		}
		
		Log.e("Book Page Circler", "Requested Page: " + index);
		Log.e("Book Page Circler", "Last Index: " + lastIndex + " ,index: " + index);
		// Remove duplicated pages
		for (int i = 0; i < bitmapList.size(); i++)
			for (int j = i + 1; j < bitmapList.size(); j++)
				if (bitmapList.get(i).getIndex() == bitmapList.get(j).getIndex())
					if (i != j) {
					Log.e("Delete Log: ", "Dublicated item: " + bitmapList.get(j).getIndex()+ " deleted.");
					bitmapList.get(j).getBitmap().recycle();
					bitmapList.get(j).setBitmap(null);
					bitmapList.remove(j--);
					}
		
		for (int i = 0; i < bitmapList.size(); i++)
			Log.e("Delete Log: ", "Bitmap index: " + bitmapList.get(i).getIndex());	
		
		// Only a request to the runtime; recycle has already released the bitmaps' pixel memory.
		System.gc();			
		
	}

	public synchronized void emptyList() {
		// Walks from the end so that each remove shifts no element still to be visited.
		for(int i = bitmapList.size() - 1; i >= 0; i--) {
			bitmapList.get(i).getBitmap().recycle();
			bitmapList.get(i).setBitmap(null);
			bitmapList.remove(i);
		}
		
		System.gc();
	}
	
	/**
	 * Not synchronized; it only sets the interrupt status of the last workers. Nulling the fields
	 * makes a second call do nothing until getBitmapFromList creates new workers.
	 */
	public void threadKiller() {		
		if (addThread != null){
		addThread.interrupt();
		addThread = null;
		}
		if (deleteThread != null) {
			deleteThread.interrupt();
			deleteThread = null;
		}
		
	}
}
