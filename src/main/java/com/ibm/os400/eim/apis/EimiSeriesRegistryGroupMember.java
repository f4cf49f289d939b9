package com.ibm.os400.eim.apis;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistryGroupMember;

/**
 * Provides the iSeries implementation of an EimRegistryGroupMember.
 *
 * <p>
 * Besides the name of the member registry it remembers whether the member
 * was added to or removed from its group registry since the group was last
 * read or changed.  EimiSeriesRegistry.change() sends the members to the
 * system and then forgets the marks.
 *
 * @see EimiSeriesRegistry#addGroupMember
 * @see EimiSeriesRegistry#removeGroupMember
 **/
public class EimiSeriesRegistryGroupMember extends EimRegistryGroupMember
{
  private boolean m_bAdded = false;
  private boolean m_bRemoved = false;

  /**
   * Constructs an EimiSeriesRegistryGroupMember object.
   *
   * @param   name      The name of the member registry, or null if it is set later.
   * @param   context   The domain context of the group registry.
   **/
  public EimiSeriesRegistryGroupMember (String name, EimDomainContext context)
  {
    super(name, context);
  }

  /**
   * Returns whether this member is to be added to its group registry.
   **/
  public boolean isAdded ()
  {
    return m_bAdded;
  }

  /**
   * Marks this member to be added to its group registry, or clears the mark.
   **/
  public void setAdded (boolean added)
  {
    m_bAdded = added;
  }

  /**
   * Returns whether this member is to be removed from its group registry.
   **/
  public boolean isRemoved ()
  {
    return m_bRemoved;
  }

  /**
   * Marks this member to be removed from its group registry, or clears the mark.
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
