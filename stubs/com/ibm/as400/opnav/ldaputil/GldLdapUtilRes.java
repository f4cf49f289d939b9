// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldLdapUtilRes: the texts of the LDAP utilities.
// getString never throws: an unknown key is returned as it is.
package com.ibm.as400.opnav.ldaputil;

import java.util.HashMap;
import java.util.Map;

public class GldLdapUtilRes
{
    private static final Map<String, String> s_texts = new HashMap<String, String>();

    static
    {
        String p = "gldldaputil.ldaperror.";
        s_texts.put(p + "operationsError", "The directory server reported an operations error.");
        s_texts.put(p + "protocolError", "The directory server reported a protocol error.");
        s_texts.put(p + "TimeLimitExceededException", "The time limit of the directory operation was exceeded.");
        s_texts.put(p + "SizeLimitExceededException", "The size limit of the directory operation was exceeded.");
        s_texts.put(p + "AuthenticationNotSupportedException",
                    "The authentication method is not supported by the directory server.");
        s_texts.put(p + "PartialResultException", "The directory server returned only part of the result.");
        s_texts.put(p + "ReferralException", "The directory server referred the request to another server.");
        s_texts.put(p + "NoSuchAttributeException", "The attribute does not exist in the directory entry.");
        s_texts.put(p + "NameNotFoundException", "The directory entry does not exist.");
        s_texts.put(p + "invalidDnSyntax", "The distinguished name is not valid.");
        s_texts.put(p + "AuthenticationException", "The directory server did not accept the credentials.");
        s_texts.put(p + "NoPermissionException", "Not authorized to perform the directory operation.");
        s_texts.put(p + "unwillingToPerform", "The directory server is unwilling to perform the operation.");
        s_texts.put(p + "objectClassViolation", "The directory entry violates its object class definitions.");
        s_texts.put(p + "CommunicationException", "Cannot communicate with the directory server.");
        s_texts.put("gldldaputil.msg.invalidDn", "The distinguished name \"{0}\" is not valid: {1}.");
    }

    public static String getString(String key)
    {
        if (key == null)
            return "";
        String text = s_texts.get(key);
        return (text == null) ? key : text;
    }
}
