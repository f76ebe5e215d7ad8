/*
 * Base for per-locale data: keeps the locale it is stored under, while subclasses link to a
 * fallback parent.
 */
package org.zenvizo.apploaders;

import java.util.Locale;

public abstract class LocalData {
  protected Locale locale;

  public LocalData(Locale l) {
    locale = l;
  }

  protected LocalData(){}

  public Locale getLocale() {
    return locale;
  }

  public abstract void setParent(LocalData parent);
}
