package com.ibm.os400.eim.apis;

/**
 * Provides iSeries EIM copyright
 */

class Copyright
{

   /**
    * iSeries EIM copyright
    **/
   final static String copyright = "(C)Copyright IBM Corp. 2001, 2005";

   /**
    * Get iSeries EIM copyright
    *
    *  @return copyright
    **/
   private static String getCopyright()
   {
       return Copyright.copyright;
   }
}
