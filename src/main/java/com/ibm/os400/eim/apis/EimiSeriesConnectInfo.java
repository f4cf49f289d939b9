package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimException;

import java.util.Iterator;
import java.util.Vector;

/**
 * An object representing the connection information stored, associated with a
 * registry.
 * <p>
 * The information contained includes defaults for connection information 
 * (simple, Kerberos, or Client Authentication), and connection type settings.
 */
public class EimiSeriesConnectInfo {

   // Connection information.
   private AS400 as400 ;

   private int connectSystem = 0 ;
   private int connectType = 0  ;
   private int passwordProtect = 0 ;

   private String bindDN = "" ;
   private String bindCred = "" ;

   private String kerbPrincipal = "" ;
   private String kerbRealm = "" ;
   private String kerbPwd = "" ;
   private String kerbKeytabFile = "" ;

   private boolean callOk = false ;

   // Constants used to invoke the set connect requests.
   /** A registry whose connect information is set. */
   public static final int QSY_EIM_CONFIG = 0 ;

   /** The master registry whose connect information is set. */
   public static final int QSY_EIM_MASTER = 1 ;

   // Constants used to set the connection type.
   /** Connection type is set to Simple bind. */
   public static final int QSY_EIM_SIMPLE = 0 ;

   /** Connection type is set to Kerberos bind with a keytab file. */
   public static final int QSY_EIM_KERBEROS_KEYTAB = 1 ;

   /** Connection type is set to Kerberos bind with a password. */
   public static final int QSY_EIM_KERBEROS_PWD = 2 ;

   /** Connect information is to be removed. Default connection is used. */
   public static final int QSY_EIM_REMOVE_CONNECT_INFO = 3 ;

   // Constants used to set the password protect.
   /** Passwords are not protected for the connection. */
   public static final int EIM_PROTECT_NO = 0 ;

   /** CRAM-MD5 is used to protect the passwords for the connection, and it is required. */
   public static final int EIM_PROTECT_CRAM_MD5 = 1 ;

   /** CRAM-MD5 is used to protect passwords for the connection, but is not required. */
   public static final int EIM_PROTECT_CRAM_MD5_OPTIONAL = 2 ;

   /** 
    * Create an <code>EimiSeriesConnectInfo</code> object.
    * 
    * @param as400
    *             The AS400 object used to communicate with the system.
    */
   public EimiSeriesConnectInfo(AS400 as400) {
      this.as400 =  as400 ;
   }

   /**
    * Sets or changes the connection information for a registry.
    * @exception EimException
    *                If the call fails.
    */
   public void set() throws EimException {

      com.ibm.eim.apis.EimException eIe = null ;
      String exType = null ;
      String id = "QsySetEIMConnectInfo" ;

      try {
         EimiSeriesText conversion = new EimiSeriesText(as400) ;
         ProgramCallDocument pcml = new ProgramCallDocument(as400,
                  "com.ibm.os400.eim.apis.QsySetEIMConnectInfo") ;

         // Put in the easy values of the call.
         String thisValue = "qsyeimustb.connectSystem" ;
         pcml.setIntValue(thisValue, connectSystem) ;

         thisValue = "qsyeimustb.connectInfo.connectType" ;
         pcml.setIntValue(thisValue, connectType) ;

         thisValue = "qsyeimustb.connectInfo.passwordProtect" ;
         pcml.setIntValue(thisValue, passwordProtect) ;

         // Calculate the offsets and lengths for variable length fields.
         // Using null-terminated lengths for those that allow it.
         int currentOffset = 60 ;
         int thisLength    = 0 ;
         String thisString = "" ;

         thisString = bindDN + (char)0 ;
         thisLength = 1 + ((conversion.lengthOf(thisString))) ;
         pcml.setIntValue("qsyeimustb.connectInfo.offsetToBindDN", currentOffset) ;
         pcml.setIntValue("qsyeimustb.connectInfo.lengthOfBindDN", thisLength) ;
         pcml.setStringValue("qsyeimustb.connectInfo.bindDN", thisString, 0) ;
         currentOffset += thisLength ;

         thisString = bindCred + (char)0 ;
         thisLength = 1 + ((conversion.lengthOf(thisString))) ;
         pcml.setIntValue("qsyeimustb.connectInfo.offsetToBindCred", currentOffset) ;
         pcml.setIntValue("qsyeimustb.connectInfo.lengthOfBindCred", thisLength) ;
         pcml.setStringValue("qsyeimustb.connectInfo.bindCred", thisString, 0) ;
         currentOffset += thisLength ;

         thisString = kerbPrincipal + (char) 0 ;
         thisLength = 1 + ((conversion.lengthOf(thisString))) ;
         pcml.setIntValue("qsyeimustb.connectInfo.offsetToKerbPrincipal", currentOffset) ;
         pcml.setIntValue("qsyeimustb.connectInfo.lengthOfKerbPrincipal", thisLength) ;
         pcml.setStringValue("qsyeimustb.connectInfo.kerbPrincipal", thisString, 0) ;
         currentOffset += thisLength ;

         thisString = kerbRealm + (char)0 ;
         thisLength = 1 + ((conversion.lengthOf(thisString))) ;
         pcml.setIntValue("qsyeimustb.connectInfo.offsetToKerbRealm", currentOffset) ;
         pcml.setIntValue("qsyeimustb.connectInfo.lengthOfKerbRealm", thisLength) ;
         pcml.setStringValue("qsyeimustb.connectInfo.kerbRealm", thisString, 0) ;
         currentOffset += thisLength ;

         thisString = kerbPwd + (char)0 ;
         thisLength = 1 + ((conversion.lengthOf(thisString))) ;
         pcml.setIntValue("qsyeimustb.connectInfo.offsetToKerbPwd", currentOffset) ;
         pcml.setIntValue("qsyeimustb.connectInfo.lengthOfKerbPwd", thisLength) ;
         pcml.setStringValue("qsyeimustb.connectInfo.kerbPwd", thisString, 0) ;
         currentOffset += thisLength ;

         thisString = kerbKeytabFile + (char)0 ;
         thisLength = 1 + ((conversion.lengthOf(thisString))) ;
         pcml.setIntValue("qsyeimustb.connectInfo.offsetToKerbKeytabFile", currentOffset) ;
         pcml.setIntValue("qsyeimustb.connectInfo.lengthOfKerbKeytabFile", thisLength) ;
         pcml.setStringValue("qsyeimustb.connectInfo.kerbKeytabFile", thisString, 0) ;

         callOk = pcml.callProgram("qsyeimustb") ;

         if (!callOk) {
            AS400Message[] messageList = pcml.getMessageList("qsyeimustb") ;
            EimiSeriesUtilityClass.dumpAs400Messages(messageList) ;
            eIe = EimiSeriesUtilityClass.makeEimException(exType, messageList) ;
            throw eIe ;
         }
         else { // Process the return code information.
            QsyeimustbRc rcValues = new QsyeimustbRc(pcml, "qsyeimustb") ;

            if (rcValues.isError()) {
               rcValues.log(2) ;
               eIe = EimiSeriesUtilityClass.makeEimException(exType, id, rcValues) ;
               throw eIe ;
            }
         } // End of processing the return code information.
      }

      catch (Exception exc) {
         eIe = EimiSeriesUtilityClass.makeEimException(exType, id, exc) ;
         throw eIe ;
      } 
   } 

   /**
    * Retrieves the current connection information.
    * 
    * @return
    *             The Iterator object containing an entry for the current connection.  It contains
    *             all the connection information.
    * @exception EimException
    *                If something fails.
    */
   public Iterator get()
   throws EimException
   {
      String       id          = "QsyGetEIMConnectInfo";
      String       exType      = null;
      EimException eIe         = null;

      Vector    connections = new Vector();
      int       current;
      int       outputSize = 0 ;

      try
      {
         ProgramCallDocument pcml = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.QsyGetEIMConnectInfo");

         // Input Parameters
         pcml.setIntValue ("qsyeimustb.recordsToReturn", 100);
         pcml.setIntValue ("qsyeimustb.listLen", 10000);

         callOk = pcml.callProgram ("qsyeimustb");

         if (!callOk)
         {
            AS400Message [] messageList = pcml.getMessageList ("qsyeimustb");
            EimiSeriesUtilityClass.dumpAs400Messages(messageList);
            eIe = EimiSeriesUtilityClass.makeEimException (exType, messageList);
            throw eIe;
         }
         else // process the return code information.
         {
            QsyeimustbRc rcValues = new QsyeimustbRc(pcml, "qsyeimustb");

            if (rcValues.isError())
            {
               rcValues.log(2);
               eIe = EimiSeriesUtilityClass.makeEimException (exType, id, rcValues);
               throw eIe;
            }
         } // end of processing the return code information.

         outputSize = pcml.getIntValue("qsyeimustb.listInfo.totalRecords");

         int handle    = pcml.getIntValue ("qsyeimustb.listInfo.handle");
         int totalRead = 0;
         boolean closeNeeded = false;

         while (totalRead < outputSize) {
            int [] indices = {0, 0};
            int numberOfEntries = pcml.getIntValue("qsyeimustb.listInfo.recordsReturned");

            for (current = 0; current < numberOfEntries; current++) {
               EimiSeriesConnectInfo connection = new EimiSeriesConnectInfo(as400);

               // Get the info for this entry.
               connection.setConnectSystem(pcml.getIntValue("qsyeimustb.connectInfoList.connectSystem", indices));
               connection.setConnectType(pcml.getIntValue("qsyeimustb.connectInfoList.connectType", indices));
               connection.setPasswordProtect(pcml.getIntValue("qsyeimustb.connectInfoList.passwordProtect", indices));

               connection.setBindDN((String) pcml.getValue("qsyeimustb.connectInfoList.bindDN", indices));

               connection.setKerbKeytabFile((String) pcml.getValue("qsyeimustb.connectInfoList.kerbKeytabFile", indices));
               connection.setKerbPrincipal((String) pcml.getValue("qsyeimustb.connectInfoList.kerbPrincipal", indices));
               connection.setKerbRealm((String) pcml.getValue("qsyeimustb.connectInfoList.kerbRealm", indices));

               connections.addElement(connection);

               totalRead++;
               indices[1]++;
            }

            if (totalRead < outputSize) {
               closeNeeded = true;
               id = "QsyGetEIMConnectInfo-QGYGTLE";

               pcml.setIntValue("Qgygtle.listHandle", handle);
               pcml.setIntValue("Qgygtle.recordsToReturn", 100);
               pcml.setIntValue("Qgygtle.listLen", 10000);
               pcml.setIntValue("Qgygtle.startingRecord", totalRead + 1);

               callOk = pcml.callProgram ("Qgygtle");

               if (!callOk) {
                  AS400Message [] messageList = pcml.getMessageList ("qsyeimustb");
                  EimiSeriesUtilityClass.dumpAs400Messages(messageList);
                  eIe = EimiSeriesUtilityClass.makeEimException (exType, messageList);
                  throw eIe;
               }
            } // Make another call.
         } // Loop to read all the records.

         // Only call close if the next-entries program was called.
         if (closeNeeded) {
            pcml.setIntValue("Qgyclst.listHandle", handle);

            callOk = pcml.callProgram("Qgyclst");

            if (!callOk) {
               AS400Message [] messageList = pcml.getMessageList ("qsyeimustb");
               EimiSeriesUtilityClass.dumpAs400Messages(messageList);
               eIe = EimiSeriesUtilityClass.makeEimException (exType, messageList);
               throw eIe;
            }
         }
      }
      catch(Exception exc)
      {
         eIe = EimiSeriesUtilityClass.makeEimException (exType, id, exc);
         throw eIe;
      }

      Iterator retval = connections.iterator();

      return retval;
   } // End of get.

   /**
    * Retrieves whether the connection information applies to the system registry or the master registry.
    * 
    * @return
    *             Specifies whether the connection information applies to the system registry or to the master registry.
    *             The field has one of the following values: 
    *             QSY_EIM_CONFIG Connection information applies to the system configuration. 
    *             QSY_EIM_MASTER Connection information applies to the master information.
    */
   public int getConnectSystem() {
      return connectSystem;
   }

   /**
    * Sets whether the connection information applies to the system registry or the master registry.
    * 
    * @param
    *             connectSystem Specifies whether the connection information applies to the system registry or to the master registry.
    *             The field has one of the following values: 
    *             QSY_EIM_CONFIG Connection information applies to the system configuration. 
    *             QSY_EIM_MASTER Connection information applies to the master registry.
    */
   public void setConnectSystem(int connectSystem) throws IllegalArgumentException {
      if (connectSystem != QSY_EIM_CONFIG && connectSystem != QSY_EIM_MASTER) {
         throw new IllegalArgumentException();
      }

      this.connectSystem = connectSystem;
   }

   /**
    * Retrieves the connection type.
    * 
    * @return
    *             The type of connection to associate with this connection.
    *             The field has one of the following values: 
    *             QSY_EIM_SIMPLE Attempts to connect using the simple bind distinguished name (DN). If successful, it is the currently associated connection. 
    *             QSY_EIM_KERBEROS_KEYTAB Attempts to connect using the Kerberos principal and keytab file. If successful, it is the currently associated connection. 
    *             QSY_EIM_KERBEROS_PWD Attempts to connect using the Kerberos principal and password. If successful, it is the currently associated connection. 
    *             QSY_EIM_REMOVE_CONNECT_INFO Connection information for this type is to be removed from the system.
    */
   public int getConnectType() {
      return connectType;
   }

   /**
    * Sets the connection type.
    * 
    * @param
    *             connectType The type of connection to associate with this connection.
    *                      The field has one of the following values: 
    *                      QSY_EIM_SIMPLE Attempts to connect using the simple bind distinguished name (DN). If successful, it is the currently associated connection. 
    *                      QSY_EIM_KERBEROS_KEYTAB Attempts to connect using the Kerberos principal and keytab file. If successful, it is the currently associated connection. 
    *                      QSY_EIM_KERBEROS_PWD Attempts to connect using the Kerberos principal and password. If successful, it is the currently associated connection.
    *                      QSY_EIM_REMOVE_CONNECT_INFO Connection information for this type is to be removed from the system.
    */
   public void setConnectType(int connectType) throws IllegalArgumentException {
      if(connectType !=     QSY_EIM_SIMPLE &&
               connectType != QSY_EIM_KERBEROS_KEYTAB &&
               connectType != QSY_EIM_KERBEROS_PWD &&
               connectType != QSY_EIM_REMOVE_CONNECT_INFO) {
         throw new IllegalArgumentException();
      }

      this.connectType = connectType;
   }

   /**
    * Retrieves the type of password protection.
    * 
    * @return
    *             The type of password protection to use.
    *             The field has one of the following values: 
    *             EIM_PROTECT_NO No password protection is used. 
    *             EIM_PROTECT_CRAM_MD5 CRAM-MD5 is used to protect the binding credential. This protection is mandatory. The bind fails if the target directory does not support CRAM-MD5 protection. 
    *             EIM_PROTECT_CRAM_MD5_OPTIONAL CRAM-MD5 is used to protect the binding credential. This protection is not mandatory. The bind is allowed even if the target directory does not support CRAM-MD5 protection.
    */
   public int getPasswordProtect() {
      return passwordProtect;
   }

   /**
    * Sets the type of password protection.
    * 
    * @param 
    *             passwordProtect The type of password protection to use.
    *                      The field has one of the following values: 
    *                      EIM_PROTECT_NO No password protection is used. 
    *                      EIM_PROTECT_CRAM_MD5 CRAM-MD5 is used to protect the binding credential. This protection is mandatory. The bind fails if the target directory does not support CRAM-MD5 protection. 
    *                      EIM_PROTECT_CRAM_MD5_OPTIONAL CRAM-MD5 is used to protect the binding credential. This protection is not mandatory. The bind is allowed even if the target directory does not support CRAM-MD5 protection.
    */
   public void setPasswordProtect(int passwordProtect) throws IllegalArgumentException {
      if (passwordProtect != EIM_PROTECT_NO &&
               passwordProtect != EIM_PROTECT_CRAM_MD5 &&
               passwordProtect != EIM_PROTECT_CRAM_MD5_OPTIONAL) {
         throw new IllegalArgumentException();
      }

      this.passwordProtect = passwordProtect;
   }

   /**
    * Retrieves the distinguished name (DN) used for the simple bind.
    * 
    * @return
    *             The DN to use for simple bind.
    */
   public String getBindDN() {
      return bindDN;
   }

   /**
    * Sets the distinguished name (DN) used for the simple bind.
    * 
    * @param 
    *             bindDN The DN to use for simple bind.
    */
   public void setBindDN(String bindDN) {
      this.bindDN = bindDN;
   }

   /**
    * Retrieves the bind credential (password) for the distinguished name (DN).
    * 
    * @return
    *             The bind credential (password) for the distinguished name (DN).
    */
   public String getBindCred() {
      return bindCred;
   }

   /**
    * Sets the bind credential (password) for the distinguished name (DN).
    * 
    * @param 
    *             bindCred The bind credential (password) for the distinguished name (DN).
    */
   public void setBindCred(String bindCred) {
      this.bindCred = bindCred;
   }

   /**
    * Retrieves the Kerberos principal name.
    * 
    * @return
    *             Identifies the principal name used to connect.
    */
   public String getKerbPrincipal() {
      return kerbPrincipal;
   }

   /**
    * Sets the Kerberos principal name.
    *
    * @param 
    *             kerbPrincipal Identifies the principal name used to connect. 
    */
   public void setKerbPrincipal(String kerbPrincipal) {
      this.kerbPrincipal = kerbPrincipal;
   }

   /**
    * Retrieves the Kerberos Realm name.
    * 
    * @return
    *             Identifies the Kerberos Realm name used to connect.
    */
   public String getKerbRealm() {
      return kerbRealm;
   }

   /**
    * Sets the Kerberos Realm name.
    * 
    * @param 
    *             kerbRealm Identifies the Kerberos Realm name used to connect.
    */
   public void setKerbRealm(String kerbRealm) {
      this.kerbRealm = kerbRealm;
   }

   /**
    * Retrieves the password for the Kerberos principal name.
    * 
    * @return
    *             The password that is used to connect.
    */
   public String getKerbPwd() {
      return kerbPwd;
   }

   /**
    * Sets the password for the Kerberos principal name.
    * 
    * @param 
    *             kerbPwd The password that is used to connect.
    */
   public void setKerbPwd(String kerbPwd) {
      this.kerbPwd = kerbPwd;
   }

   /**
    * Retrieves the path name of the keytab file.
    * 
    * @return
    *             The path name of the keytab file.
    */
   public String getKerbKeytabFile() {
      return kerbKeytabFile;
   }

   /**
    * Sets the path name of the keytab file.
    * 
    * @param 
    *             kerbKeytabFile The path name of the keytab file.
    */
   public void setKerbKeytabFile(String kerbKeytabFile) {
      this.kerbKeytabFile = kerbKeytabFile;
   }

   private static String getCopyright() {
      return "(C)Copyright Example Corp. 2001, 2005";
   }

}
