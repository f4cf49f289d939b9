package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CharConverter;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;

public class EimiSeriesText 
{
    private CharConverter   asText = null;
    private byte []         dummyBytes = new byte[1000];

    public EimiSeriesText (AS400 system) throws UnsupportedEncodingException
    {
        asText = new CharConverter (system.getCcsid(), system);
    }


    public int lengthOf (String text) throws CharConversionException  
    {
        // Clear dummyBytes
        for (int i = 0; i < dummyBytes.length; ++i) 
        {
            dummyBytes[i] = 0; 
        }
        // Convert text into the server's CCSID.
        asText.stringToByteArray(text, dummyBytes);

        // Get the first NUL (0x00) character position.
        int len = 0;
        for (int i = 0; i < dummyBytes.length; ++i) {
          if (dummyBytes[i] != 0 ) {
            continue; 
          }
          
          len = i;
          return len;
        }

        // Else, NUL was not found character.
        throw new CharConversionException("EimiSeriesText.textLen: "
            + "input string cannot be longer than " + dummyBytes.length
            + " bytes."); 
    }

    //
    // Copyright.  Returns a "Copyright" message.
    //
    /**
    Returns a copyright message.
    **/
    private static String getCopyright()
    {
        return "(C)Copyright Sample Corp. 2001, 2005"; 
    }

}
