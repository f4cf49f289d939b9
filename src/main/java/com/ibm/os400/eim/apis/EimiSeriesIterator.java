package com.ibm.os400.eim.apis;

import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

class EimiSeriesIterator implements EimIterator
{

  Iterator m_i = null;
  EimException m_e = null;

   EimiSeriesIterator(Vector v)
   {
     m_i = v.iterator();
   }

   void setEimException( EimException e )
   {
      m_e = e;
   }

   public boolean hasNext() throws EimException
   {
     boolean b = m_i.hasNext();
     if(!b)
     {
        // if we have an exception object, throw it
        if (m_e == null)
           return false;
        else
           throw m_e;
     }
     return b;
   }

   public Object next() throws EimException, NoSuchElementException
   {
     if(m_i.hasNext())
        return m_i.next();
     // the the Iterator has a next element, we should return it.
     // if the Iterator didn't have a next element, see if we have an exception
     //   object, if so, throw it, otherwise throw a NoSuchElementException.
     if(m_e == null)
     {
       throw new NoSuchElementException();
     }
     else
     {
       throw m_e;
     }
   }

   public void remove()
    throws UnsupportedOperationException, IllegalStateException
   {
      m_i.remove();
   }
}
