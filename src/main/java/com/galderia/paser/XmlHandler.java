/*
 * Builds ItemMaster records from SAX events and collects them in a list that getItems returns
 * after parsing. startElement resets the text buffer at every tag and opens a new record on
 * Children. characters buffers text only while a record is open. endElement copies the buffer into
 * dili, soz or sozno by tag name; on the closing Children it sets dil, closes the record and
 * stores it. Tags match by localName ignoring case, so the parser must be namespace aware.
 */
package com.galderia.paser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

    private boolean inItem = false;
    private ArrayList<ItemMaster> items ;

    private ItemMaster item;
    private String srt =null;
    private StringBuilder content;

    public ArrayList<ItemMaster> getItems() {
        return items;
    }


    @Override
    public void startElement( String uri,String localName,String qName,Attributes attributes) throws SAXException {
        content = new StringBuilder();
        if (localName.equalsIgnoreCase("Children")) {
            inItem = true;
            item = new ItemMaster();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text outside any Children record is dropped.
        if (!inItem)
            return ;
        content.append( ch, start, length );
    };

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // The buffer is not cleared at end tags, so for <Children><dili>a</dili>b</Children> dil
        // gets "ab".
        if( localName.equalsIgnoreCase("Children") && inItem ) {
            item.setDil( content.toString() ) ;
        }
        if (!inItem)
            return ;
        if( localName.equalsIgnoreCase("dili")) {
            if(inItem) {
                item.setDili( content.toString() ) ;
            }
        }
        else if( localName.equalsIgnoreCase("soz")) {
            item.setSoz( content.toString() );
        }
        else if( localName.equalsIgnoreCase("sozno") ) {
            item.setSozno( content.toString() );
        } else if (localName.equalsIgnoreCase("Children")) {
            // This runs after dil is set above, so the stored record includes it.
            inItem = false;
            items.add(item);
        }

    };


    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /**
     * The list starts empty, so getItems returns an empty list, not null, when no Children element
     * was seen.
     */
    public XmlHandler() {
        inItem = false;
        srt =null;

        items = new ArrayList<ItemMaster>();
        content = new StringBuilder();
    }
}
