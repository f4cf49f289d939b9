/*
 * Stand-in for IBM's com.ibm.as400.access.Product (IBM Toolbox for Java), written from this
 * project's callers only. The callers ask only for the cryptographic access products, and only on
 * releases before V5R4; the stand-in system (V5R4M0) has them installed.
 */
package com.ibm.as400.access;

public class Product
{
    public Product(AS400 system, String productID, String productOption, String releaseLevel, String featureID)
    {
    }

    public boolean isInstalled()
    {
        return true;
    }
}
