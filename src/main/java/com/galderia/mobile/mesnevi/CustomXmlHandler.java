/*
 * Builds a list of RSSItem objects from the XML events a SAX parser streams through this handler.
 * Each song element opens a new item. Its name, filename, length and album children fill the
 * item's fields from the text gathered since the latest element start. The closing song tag
 * appends the item to the list that getItems returns. That list only grows, so reusing the handler
 * keeps earlier items.
 */
package com.galderia.mobile.mesnevi;

import java.sql.Date;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomXmlHandler extends DefaultHandler {
	private boolean inItem = false;
	private RSSItem item;
	private Date contents;
		
	private String srt = null;
	private ArrayList<RSSItem> items = new ArrayList<RSSItem>();
	public ArrayList<RSSItem> getItems() {
		return items;
	}
	
	private StringBuilder content = new StringBuilder();
	
	@Override
	public void endDocument() throws SAXException {
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {	
		// Replacing the buffer at every start tag means an end tag sees only text read since the
		// most recent opening tag, not text from earlier siblings.
		content = new StringBuilder();
		if (localName.equalsIgnoreCase("song")) {
			inItem = true;
			item = new RSSItem();			
		}
	}	
	@Override
	public void endElement(String uri, String name, String qName) throws SAXException {
	  if (name.equalsIgnoreCase("song") && inItem) 	  	
	  	{	  		
	  		item.setLink(content.toString());
	  		
	  	}
	  // Tags met outside a song are skipped, and all element names are compared
	  // case-insensitively.
	  if(!inItem) 
		  return;
	  
	  if (name.equalsIgnoreCase("name")) 
	  {
		  	 if(inItem)
		  	  item.setTitle(content.toString());
		  	 
	  }
	  else if (name.equalsIgnoreCase("filename")) 	  
		  item.setFilename(content.toString());	  
	  else if (name.equalsIgnoreCase("length"))
		  item.setLength(content.toString());
	  else if (name.equalsIgnoreCase("album"))
			  item.setAlbum(content.toString());
	  else if(name.equalsIgnoreCase("song"))
	  {
		 inItem = false;
		 items.add(item);
	  }	  	
	}	
	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		// Character data outside a song is dropped, so text between songs never reaches the
		// buffer.
		if(!inItem) 
			return;
		
		content.append(ch, start, length);
	}
}
