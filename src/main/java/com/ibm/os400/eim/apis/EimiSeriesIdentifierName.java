package com.ibm.os400.eim.apis;

import java.util.Vector;

// holds one name of an EIM identifier
class EimiSeriesIdentifierName
{

   //
   // Fields follow
   //

   private String name;
   private boolean removed;

   //
   EimiSeriesIdentifierName( String sValue )
   {
      removed = false;
      name = sValue;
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

   // get the name held by this object
   // if the caller needs to null-termimate the string
   // then the setNull boolean should be set to true
   String getName(boolean setNull)
   {
      if (setNull)
         return name + '\0';
      else
         return name;
   }

   // set the name held by this object
   void setName( String sValue )
   {
      name = sValue;
   }

   // equals function - compare names case-sensitively
   boolean equals(EimiSeriesIdentifierName otherName)
   {
      return name.equals(otherName.name);
   }

   // look if a name is contained in a vector
   // returns the equal EimiSeriesIdentifierName object -
   //  that way reomve can still be done on the real object!
   EimiSeriesIdentifierName isContained( Vector nameVector )
   {
      for(int i = 0; i < nameVector.size(); i++ )
      {
         EimiSeriesIdentifierName object = (EimiSeriesIdentifierName)nameVector.elementAt(i);
         if( object.equals(this) )
         {
            // they were equal...
            // return this object
            return object;
         }
      }
      return null;
   }

   private static String getCopyright()
   {
     return "(C)Copyright Example Corp. 2001, 2005";
   }

}
