/*
 * Holds a state's title, view class name and user properties for one locale. When a local value is
 * unset, each getter falls back through the parent entry linked by
 * LocalDataSet.resolveReferences().
 */
package org.zenvizo.apploaders;

import java.util.Locale;
import java.util.Properties;

public class LocalStateData extends LocalData {
  protected String title;
  protected String viewName;
  protected Properties userProperties;
  protected Properties localUserProperties;
  protected LocalStateData parent;

  public LocalStateData(Locale l) {
    super(l);
  }

  protected LocalStateData(){}

  /**
   * Throws ClassCastException if given another LocalData subtype.
   */
  public void setParent(LocalData p) {
    parent = (LocalStateData)p;
  }

  public String getTitle() {
    return title == null ? (parent == null ? null : parent.getTitle()) : title;
  }

  public String getViewName() {
    return viewName == null ? (parent == null ? null : parent.getViewName()) : viewName;
  }

  /**
   * Same merge as LocalEventData: parent keys go in first, local keys override, and the result
   * stays cached until setUserProperties() clears it. Without a parent, the local Properties is
   * returned, possibly null.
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

  public void setViewName(String viewName) {
    this.viewName = viewName;
  }

  public void setTitle(String t) {
    title = t;
  }

  public void setUserProperties(Properties userProperties) {
    this.localUserProperties = userProperties;
    this.userProperties = null;
  }
}
