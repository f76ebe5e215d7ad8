/*
 * Holds an event's title and user properties for one locale, and falls back to the parent entry
 * linked by LocalDataSet.resolveReferences() for anything left unset.
 */
package org.zenvizo.apploaders;

import java.util.Locale;
import java.util.Properties;

public class LocalEventData extends LocalData {
  protected LocalEventData parent;
  protected String title;
  protected Properties localUserProperties;
  protected Properties userProperties;

  public LocalEventData(Locale l) {
    super(l);
  }

  protected LocalEventData(){}

  public void setParent(LocalData p) {
    parent = (LocalEventData)p;
  }

  public String getTitle() {
    return title == null ? (parent == null ? null : parent.getTitle()) : title;
  }

  /**
   * Merges the parent's properties first and then the local ones, so local keys win, and caches
   * the result. With no parent, the local object is returned as is, possibly null.
   */
  public Properties getUserProperties() {
    if (parent == null)
      return localUserProperties;
    else {
      if (userProperties == null) {
        userProperties = new Properties();
        if (parent.getUserProperties() != null)
          userProperties.putAll(parent.getUserProperties());

        if (localUserProperties != null)
          userProperties.putAll(localUserProperties);
      }

      return userProperties;
    }
  }

  public void setUserProperties(Properties userProperties) {
    localUserProperties = userProperties;
    this.userProperties = null;
  }

  public void setTitle(String t) {
    title = t;
  }
}
