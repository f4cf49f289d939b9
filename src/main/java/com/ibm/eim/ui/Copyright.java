package com.ibm.eim.ui;

class Copyright 
{
  static final String copyright = "(C)Copyright Sample Vendor 2001, 2005";

  private static String getCopyright() {
    return "(C)Copyright Sample Vendor 2001, 2005";
  }

}
