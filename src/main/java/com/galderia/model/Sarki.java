/*
 * Models a song with title, album, length and filename, and can also hold child Sarki entries in a
 * list whose count is kept in a separate field.
 */
package com.galderia.model;

import java.util.List;
import java.util.Vector;

public class Sarki
{

	public int Count;
	private String Title;
	private String Album;
	private String Lenght;
	private String Filename;
	
	private List<Sarki> Yazi = new Vector<Sarki>(0);
	/**
	 * Counts only additions made through addItem; setYazi and setItemCount can make it differ from
	 * Yazi.size().
	 */
	private int itemCount=0;
	

	public List<Sarki> getYazi() { return Yazi; }
	public void setYazi(List<Sarki> yazi) {	Yazi = yazi; }

	public Sarki getYazi(int index) {return Yazi.get(index);}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	/**
	 * Adds an item to list
	 * 
	 * @param sarki
	 *            item to add
	 */
	public int addItem(Sarki sarki) {
		
		// Returns the counter after incrementing, so a fresh object returns 2 on its second
		// addItem call.
		this.Yazi.add(sarki);
		itemCount++;
		
		return itemCount;
	}

	public List<Sarki> getAllItems()
	{
		return Yazi;
	}
	
	public int getItemCount() 
	{
		return itemCount;
	}
	
	/**
	 * Returns null until setTitle has been called.
	 */
	public String toString() 
	{
		return Title;
	}
		
	public String getTitle() 
	{
		return Title;
	}
	public void setTitle(String title) 
	{
		this.Title = title;
	}

	public String getAlbum() 
	{
		return Album;
	}
	public void setAlbum(String album) 
	{
		this.Album = album;
	}

	public String getFilename() 
	{
		return Filename;
	}
	public void setFilename(String filename) 
	{
		this.Filename = filename;
	}

	public String getLenght()
	{
		return Lenght;
	}
	public void setLenght(String lenght) 
	{
		this.Lenght = lenght;
	}
	
}
