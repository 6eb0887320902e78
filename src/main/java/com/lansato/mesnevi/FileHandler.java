/*
 * Stores small app settings as text files in the app's private storage, one file per setting: a
 * PDF book's last index, the language, the click data, the back-pressed value, and a favourites
 * list for each language. Each write method replaces its file with the string's bytes. Each read
 * method joins the file's lines and returns "empty" when opening or reading throws. readFavourites
 * splits its file on ";;" into integers. No state is shared between calls, so the methods need
 * only a Context and can be called in any order.
 */
package com.lansato.mesnevi;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileHandler {
	//Editing
	public void writePdfBookLastIndex(Context context, String lastIndex)
	{
		FileOutputStream lastIndexOutputStream = null;
		try {
			// MODE_PRIVATE truncates any earlier contents, so the file only ever holds the latest
			// value. It is written in the platform default charset with no line terminator, which
			// is the same charset the readers decode with.
			lastIndexOutputStream = context.openFileOutput("pdflastindex.dat", Context.MODE_PRIVATE);
			lastIndexOutputStream.write(lastIndex.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try
				{
					lastIndexOutputStream.close();
				}catch(IOException ioException)
				{
					ioException.printStackTrace();
				}
			}
	}
		//Reading
	public String readPdfBookLastIndex(Context context)
	{
		InputStream inputStream = null;
		String lastIndex = null;
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder;
		try {
                // openFileInput throws when the file has never been written. That lands in the
                // catch below, so a first read yields "empty".
                inputStream = context.openFileInput("pdflastindex.dat");
                if ( inputStream != null ) {
                	bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
                    stringBuilder = new StringBuilder();
                    String receiveString = "";
                    // readLine strips line terminators, so a multi-line file comes back as its
                    // lines joined with nothing between them; "en\nUS" would read as "enUS".
                    while ( (receiveString = bufferedReader.readLine()) != null ) {
                        stringBuilder.append(receiveString);
                    }
                    lastIndex = stringBuilder.toString();
                }else
                	return "empty";
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            	try
            	{
            		if(inputStream!=null)
            			inputStream.close();
            		if(bufferedReader!=null)
            			bufferedReader.close();
            		// Returning from the catch still runs the finally block, which closes the same
            		// streams again. The caller gets "empty" rather than null.
            		return "empty";
            	}catch(IOException ioException)
            	{
            		ioException.printStackTrace();
            	}
            }finally{
        		try
        		{
	        		if(inputStream!=null)
	        			inputStream.close();
	        		if(bufferedReader!=null)
	        			bufferedReader.close();
        		}catch(IOException ioException)
        		{
        			ioException.printStackTrace();
        		}
        	}
		// This is null only when a close inside the catch throws, because lastIndex is never
		// assigned on that path.
		return lastIndex;
	}
	//Editing
	public void writeLanguageSettings(Context context, String language)
	{
		FileOutputStream languageOutputStream = null;
		try {
			// Uses the same replace-on-write scheme as the PDF index. readLanguageSettings reads
			// language.dat back.
			languageOutputStream = context.openFileOutput("language.dat", Context.MODE_PRIVATE);
			languageOutputStream.write(language.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try
				{
					languageOutputStream.close();
				}catch(IOException ioException)
				{
					ioException.printStackTrace();
				}
			}
	}
	//Editing
	public void writeSoruBtnClicks(Context context, String data)
	{
		FileOutputStream soruBtnClicksOutputStream = null;
		try {
			// The data is stored exactly as given, and readSoruBtnClick returns it in the same
			// form, less any line breaks.
			soruBtnClicksOutputStream = context.openFileOutput("click.dat", Context.MODE_PRIVATE);
			soruBtnClicksOutputStream.write(data.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try
				{
					soruBtnClicksOutputStream.close();
				}catch(IOException ioException)
				{
					ioException.printStackTrace();
				}
			}
	}
	//Reading
	public String readSoruBtnClick(Context context)
	{
		InputStream inputStream = null;
		String clicked = null;
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder;
		try {
                // Follows the same read path as readPdfBookLastIndex: lines are joined, and any
                // failure yields "empty".
                inputStream = context.openFileInput("click.dat");
                if ( inputStream != null ) {
                	bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
                    stringBuilder = new StringBuilder();
                    String receiveString = "";
                    while ( (receiveString = bufferedReader.readLine()) != null )
                        stringBuilder.append(receiveString);

                    clicked = stringBuilder.toString();
                }else
                	return "empty";
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            	try
            	{
            		if(inputStream!=null)
            			inputStream.close();
            		if(bufferedReader!=null)
            			bufferedReader.close();
            		return "empty";
            	}catch(IOException ioException)
            	{
            		ioException.printStackTrace();
            	}
            }finally{
        		try
        		{
	        		if(inputStream!=null)
	        			inputStream.close();
	        		if(bufferedReader!=null)
	        			bufferedReader.close();
        		}catch(IOException ioException)
        		{
        			ioException.printStackTrace();
        		}
        	}
		return clicked;
	}
	//Reading
	public String readLanguageSettings(Context context)
	{
		InputStream inputStream = null;
		String fileLanguage = null;
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder;
		try {
                // A missing or unreadable language.dat gives "empty", so callers must treat that
                // string as "no setting saved".
                inputStream = context.openFileInput("language.dat");
                if ( inputStream != null ) {
                	bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
                    stringBuilder = new StringBuilder();
                    String receiveString = "";
                    while ( (receiveString = bufferedReader.readLine()) != null )
                        stringBuilder.append(receiveString);

                    fileLanguage = stringBuilder.toString();
                    System.out.println("Data Language Read: "+fileLanguage);
                }else
                	return "empty";
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            	try
            	{
            		if(inputStream!=null)
            			inputStream.close();
            		if(bufferedReader!=null)
            			bufferedReader.close();
            		return "empty";
            	}catch(IOException ioException)
            	{
            		ioException.printStackTrace();
            	}
            }finally{
        		try
        		{
	        		if(inputStream!=null)
	        			inputStream.close();
	        		if(bufferedReader!=null)
	        			bufferedReader.close();
        		}catch(IOException ioException)
        		{
        			ioException.printStackTrace();
        		}
        	}
		return fileLanguage;
	}
	//Editing
	public void writeBookBackPressed(Context context, String backPressed)
	{
		FileOutputStream backPressedOutputStream = null;
		try {
			// Writes backpressed.dat, which readBookBackPressed reads back through the same
			// join-lines path.
			backPressedOutputStream = context.openFileOutput("backpressed.dat", Context.MODE_PRIVATE);
			backPressedOutputStream.write(backPressed.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try
				{
					backPressedOutputStream.close();
				}catch(IOException ioException)
				{
					ioException.printStackTrace();
				}
			}
	}
	//Reading
	public String readBookBackPressed(Context context)
	{
		InputStream inputStream = null;
		String backPressed = null;
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder;
		try {
                // Any failure here also returns "empty", never the file's contents.
                inputStream = context.openFileInput("backpressed.dat");
                if ( inputStream != null ) {
                	bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
                    stringBuilder = new StringBuilder();
                    String receiveString = "";
                    while ( (receiveString = bufferedReader.readLine()) != null )
                        stringBuilder.append(receiveString);

                    backPressed = stringBuilder.toString();
                    System.out.println("Data Language Read: "+backPressed);
                }else
                	return "empty";
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            	try
            	{
            		if(inputStream!=null)
            			inputStream.close();
            		if(bufferedReader!=null)
            			bufferedReader.close();
            		return "empty";
            	}catch(IOException ioException)
            	{
            		ioException.printStackTrace();
            	}
            }finally{
        		try
        		{
	        		if(inputStream!=null)
	        			inputStream.close();
	        		if(bufferedReader!=null)
	        			bufferedReader.close();
        		}catch(IOException ioException)
        		{
        			ioException.printStackTrace();
        		}
        	}
		return backPressed;
	}
	/**
	 * Returns the integers stored in favourites<lang>.txt in file order, or an empty list on any
	 * failure. The result is never null.
	 */
	public ArrayList<Integer> readFavourites(Context context, String lang)
	{
		ArrayList<Integer> fileData = new ArrayList<Integer>();
		FileInputStream inputStream = null;
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder;
		try {
			// lang is placed straight into the file name, so each language keeps a separate list.
			inputStream =  context.openFileInput("favourites"+lang+".txt");
			// The File object is used only to print the resolved path.
			File file = context.getFileStreamPath("favourites"+lang+".txt");
            if ( inputStream != null ) {
            	System.out.println("Read File Path: "+file.getPath());
            	bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
                stringBuilder = new StringBuilder();
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine())!=null)
                	stringBuilder.append(receiveString);
                // split drops trailing empty pieces, so "3;;17;;" gives [3, 17]. An empty file
                // gives one empty piece, which fails to parse below.
                String data[] = stringBuilder.toString().split(";;");
                for(int i = 0; i < data.length; i++)
                	fileData.add(Integer.parseInt(data[i]));
                bufferedReader.close();
            }
		}catch(Exception e)
		{
			e.printStackTrace();
			try
			{
		if(bufferedReader!=null)
			bufferedReader.close();
			}catch(IOException ioException)
			{
				e.printStackTrace();
			}
			// Every exception, including a missing file, ends here with a fresh empty list.
			return new ArrayList<Integer>();
		}
		return fileData;
	}
}
