package com.ibm.os400.eim.apis;

// holds one piece of additional information for an EIM identifier
class EimiSeriesIdentifierAddInfo
{

   //
   // Fields follow
   //

   String additionalInformation;
   private boolean removed;

   //
   EimiSeriesIdentifierAddInfo( String addInfo )
   {
      removed = false;
      additionalInformation = addInfo;
   }

   // get the removed field
   boolean isRemoved()
   {
      return removed;
   }

   // set the removed field
   void setRemoved( boolean rmv )
   {
      removed = rmv;
   }

   // get the additional information held by this object
   // if the caller needs to null-termimate the string
   // then the setNull boolean should be set to true
   String getAdditionalInformation(boolean setNull)
   {
      if (setNull)
         return additionalInformation + '\0';
      else
         return additionalInformation;
   }

   // set the additional information held by this object
   void setAdditionalInformation( String sValue )
   {
      additionalInformation = sValue;
   }

   // equals function - compare the strings case-sensitively (Vector.contains uses it)
   public boolean equals(Object other)
   {
      return (other instanceof EimiSeriesIdentifierAddInfo) &&
             additionalInformation.equals(((EimiSeriesIdentifierAddInfo)other).additionalInformation);
   }

   private static String getCopyright()
   {
     return "(C)Copyright Example Corp. 2001, 2005";
   }

}
