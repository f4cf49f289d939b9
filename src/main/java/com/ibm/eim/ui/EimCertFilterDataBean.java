/*
 * Keeps one registry string for the UI framework's data bean contract: load resets it to empty,
 * setRegistry stores a value and getRegistry returns it.
 */
package com.ibm.eim.ui;

import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;

public class EimCertFilterDataBean implements DataBean {
  /**
   * Null until load or setRegistry runs.
   */
  private String          m_sRegistry;

  public String getRegistry() {
    return m_sRegistry;
  }

  /**
   * Stores the value as given, null included, without any check.
   */
  public void setRegistry(String registry) throws IllegalUserDataException {
    m_sRegistry = registry;
  }

  /**
    * getCapabilities
    */
  public Capabilities getCapabilities() {
    return null;
  }

  /**
    * verifyChanges
    */
  public void verifyChanges() throws IllegalUserDataException {

  }

  /**
   * save
   */
  public void save() {

  }

  /**
   * load
   */
  public void load() {
    m_sRegistry = "";
  }

  private static String getCopyright() {
    return "(C)Copyright Example Software 2001, 2005";
  }

}
