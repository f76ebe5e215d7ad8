/*
 * Matches a login name and password against a fixed list of three user records and returns the
 * matching record. The caller reads the description, authorisation levels and preferred locale
 * from that record. The records are inner-class instances created in a field initialiser, so each
 * new Authenticator builds its own list.
 */
package org.zenvizo.apps.demoapp;

import java.util.Locale;

/**
 * A rudimentary authenticator with a fixed list of users.
 * 
 */
public class Authenticator {
  /**
	 * Inner class to hold user information.
	 */
  public class UserDescription {
    private String loginName = null;

    private String password = null;

    private String description = null;

    /**
     * getAuthLevels returns this same array reference, so a caller that changes its elements
     * changes the stored record.
     */
    private String[] authLevels = null;
    private java.util.Locale preferredLocale = null;

    public UserDescription(String loginName, String password, String description, String[] authLevels, Locale preferredLocale) {
      this.loginName = loginName;
      this.password = password;
      this.description = description;
      this.authLevels = authLevels;
      this.preferredLocale = preferredLocale;
    }

    public String getLoginName() {
      return loginName;
    }

    public String getPassword() {
      return password;
    }

    public String getDescription() {
      return description;
    }

    public String[] getAuthLevels() {
      return authLevels;
    }
    
    public java.util.Locale getPreferredLocale(){
    	return preferredLocale;
    }
  }

  /**
   * The first record has two levels and the other two have one each. The last two take the JVM
   * default locale at the time this Authenticator is constructed.
   */
  private UserDescription[] userList = new UserDescription[] { 	
			new UserDescription( "pmurray","pmurray","Pat Murray",new String[]{"user","admin"},new java.util.Locale("ie","IE")),new UserDescription( "jsoap","jsoap","Jo Soap",new String[]{"user"},java.util.Locale.getDefault()),
			new UserDescription( "jqpublic","jqpublic","John Q. Public",new String[]{"user"},java.util.Locale.getDefault())};

  /**
	 * Returns the matching user, or null if the login name and password match no user.
	 */
  public UserDescription authenticate(String userName, String password) {
    // This is a linear scan where the first entry matching both fields exactly, case-sensitive,
    // wins, so a duplicate login name later in the list could never match. A null userName or
    // password matches nothing, because equals(null) is false, so the method returns null.
    for (int i = 0; i < userList.length; i++) {
      UserDescription ud = userList[i];
      if (ud.getLoginName().equals(userName) && ud.getPassword().equals(password)) {
        return ud;
      }
    }
    return null;
  }
}
