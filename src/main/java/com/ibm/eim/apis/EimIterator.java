package com.ibm.eim.apis;

import java.util.NoSuchElementException;

/**
 * For efficiency, some EIM APIs return list elements with an 
 * EimIterator.  An application repeatedly uses the methods 
 * provided by EimIterator to sequentially access the elements.
 */
public interface EimIterator
{
    /**
     * Check if there are more elements to retrieve.
     * 
     * @return true if more elements are available; false otherwise.
     * @exception EimException If there is an error.
     */
    public boolean hasNext()
        throws EimException;

    /**
     * Get the next element in the list.
     * 
     * @return The next element.
     * @exception NoSuchElementException If there are no more elements.
     * @exception EimException If there is an error.
     */
    public Object next()
        throws EimException, NoSuchElementException;
    
    /**
     * Remove the element most recently returned by next().
     * 
     * @exception IllegalStateException If next() has not been called.
     * @exception UnsupportedOperationException If 
     * remove is not supported by this implementation.
     */
    public void remove()
        throws IllegalStateException, UnsupportedOperationException;
}
