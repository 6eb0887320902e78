package com.lansato.mesnevi;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
	/**
	 * Copies is to os in 1024-byte chunks and closes both streams. A read or write error ends the
	 * copy and reaches the caller.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException
	{
	    final int buffer_size=1024;
	    try
	    {
	        byte[] bytes=new byte[buffer_size];
	        while(true)
	        {
	          //Read byte from input stream

	          int count=is.read(bytes, 0, buffer_size);
	          if(count==-1)
	              break;

	          //Write byte to output stream
	          os.write(bytes, 0, count);

	          Log.e("Util Class", "bytes: "+bytes);
	        }
	        os.flush();
	    }
	    finally
	    {
	        is.close();
	        os.close();
	    }
	}


}
