package com.ibm.os400.eim.apis;

import com.ibm.eim.apis.EimRegistryAlias;

/**
 * Provides the iSeries implementation of an EimRegistryAlias.
 *
 * <p>
 * Besides the alias type and value it remembers whether the alias was
 * added to or removed from its registry since the registry was last
 * read or changed.  EimiSeriesRegistry.change() sends these pending
 * changes to the system and then clears them.
 *
 * @see EimiSeriesRegistry#addAlias
 * @see EimiSeriesRegistry#removeAlias
 **/
public class EimiSeriesRegistryAlias extends EimRegistryAlias
{
  private boolean m_bAdded = false;
  private boolean m_bRemoved = false;

  /**
   * Constructs an EimiSeriesRegistryAlias object.
   *
   * @param   type    The type of the alias, for example "DnsHostName".
   * @param   value   The value of the alias.
   **/
  public EimiSeriesRegistryAlias (String type, String value)
  {
    super(type, value);
  }

  /**
   * Returns whether this alias is to be added to its registry.
   **/
  public boolean isAdded ()
  {
    return m_bAdded;
  }

  /**
   * Marks this alias to be added to its registry, or clears the mark.
   **/
  public void setAdded (boolean added)
  {
    m_bAdded = added;
  }

  /**
   * Returns whether this alias is to be removed from its registry.
   **/
  public boolean isRemoved ()
  {
    return m_bRemoved;
  }

  /**
   * Marks this alias to be removed from its registry, or clears the mark.
   **/
  public void setRemoved (boolean removed)
  {
    m_bRemoved = removed;
  }

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
