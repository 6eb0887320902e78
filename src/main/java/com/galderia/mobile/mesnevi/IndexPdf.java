/*
 * Shows a searchable table of contents for a PDF and returns the chosen page to the activity that
 * started it. The full list comes from the CoreClass singleton, while the adapter shows a second
 * list that the search box refills in place on every edit. Picking a row puts a zero-based page
 * index under the extra key indexPdf, sets RESULT_OK and closes.
 */
package com.galderia.mobile.mesnevi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lansato.mesnevi.CoreClass;
import com.galderia.adaptor.PdfIndexAdapter;

import java.util.Vector;

public class IndexPdf  extends Activity implements AdapterView.OnItemClickListener
{
	private CoreClass coreClass;
	private ListView listindexpdfpage;
	private EditText txtSearch;
	
	private Vector<PdfIndexItem> indexPdfList;
	private Vector<PdfIndexItem> searchIndexPdfList;
	private PdfIndexAdapter pdfIndexAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		coreClass=CoreClass.getInstance();
	
		setContentView(R.layout.indexpdf);
		listindexpdfpage=(ListView) findViewById(R.id.listindexpdfpage);
		txtSearch=(EditText) findViewById(R.id.searchText);
		indexPdfList= coreClass.getPdfIndexItemList();
		// A separate Vector, so clearing it during searches never empties the shared list taken
		// from CoreClass.
		searchIndexPdfList = new Vector<PdfIndexItem>();
		searchIndexPdfList.addAll(indexPdfList);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Sizes derive from the display, e.g. 1080 px wide gives left margin 36, right margin 24
		// and width 1080/1.1 = 981.
		layoutParams.leftMargin = getWindowManager().getDefaultDisplay().getWidth()/30;
		layoutParams.rightMargin = getWindowManager().getDefaultDisplay().getWidth()/45;
		layoutParams.topMargin = (int)( getWindowManager().getDefaultDisplay().getHeight()*0.03);
		layoutParams.width = (int)(getWindowManager().getDefaultDisplay().getWidth()/1.1);
		layoutParams.height = (int)(getWindowManager().getDefaultDisplay().getHeight()/1.15);
		listindexpdfpage.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = getWindowManager().getDefaultDisplay().getWidth()/30;
		layoutParams.rightMargin = getWindowManager().getDefaultDisplay().getWidth()/40;
		// The search box height and top margin are each one twentieth of the screen height, e.g.
		// 96 px on a 1920 px display.
		layoutParams.topMargin = getWindowManager().getDefaultDisplay().getHeight()/20;
		layoutParams.width = (int)(getWindowManager().getDefaultDisplay().getWidth()/1.1);
		layoutParams.height = getWindowManager().getDefaultDisplay().getHeight()/20;
		txtSearch.setLayoutParams(layoutParams);
		// Only TR gets the Turkish hint; every other language shows English.
		if(coreClass.getChooselanguage().equals("TR"))
		{
			txtSearch.setHint("Ara");
		}
		else
		{
			txtSearch.setHint("Search");
		}
		
	    pdfIndexAdapter = new PdfIndexAdapter(this, getApplicationContext(), searchIndexPdfList);
	    listindexpdfpage.setAdapter(pdfIndexAdapter);
	    pdfIndexAdapter.notifyDataSetChanged();
	    
	    listindexpdfpage.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long myLong)
			{
			  Intent mIntent=new Intent();
			  // Position indexes the filtered list, not the full one; the stored page text is
			  // one-based, so "12" becomes index 11, and text that is not a number makes parseInt
			  // throw.
			  mIntent.putExtra("indexPdf", Integer.parseInt(searchIndexPdfList.get(position).getPageNumber())-1);
			  setResult(RESULT_OK, mIntent);
			  finish();
			}
		});
	    
	    txtSearch.addTextChangedListener(new TextWatcher() 
	    {
			public void afterTextChanged(Editable s) 
			{
				// Keeps titles containing the typed text regardless of case, in their original
				// order; an empty box restores every entry.
				if(s.toString().length()>0)
				{
					searchIndexPdfList.clear();
					for(int i=0;i<indexPdfList.size();i++)
					{
						if(indexPdfList.get(i).getTitle().toLowerCase().contains(s.toString().toLowerCase()))
						{
							searchIndexPdfList.add(indexPdfList.get(i));
						}
					}
				}
				else
				{
					searchIndexPdfList.clear();
					searchIndexPdfList.addAll(indexPdfList);
				}
				
				// Redraws the rows after the filtered Vector has changed in place.
				pdfIndexAdapter.notifyDataSetChanged();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
	    });
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	}
}
