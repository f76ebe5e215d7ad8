/*
 * Stores localized data objects keyed by locale and resolves a requested locale to the nearest
 * stored one by dropping locale fields. Entries are added first, then resolveReferences() freezes
 * the set and links each entry to its nearest more general entry, so subclass getters can fall
 * back along that chain.
 */
package org.zenvizo.apploaders;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

public class LocalDataSet {
  protected boolean canAddElements = true;
  protected Hashtable elements = new Hashtable();
  public static Locale EMPTY_LOCALE = new Locale("","");

  public LocalDataSet() {}

  public void addLocalData(LocalData data)
    throws IllegalStateException {

    if (canAddElements) {
      // A second entry with an equal locale replaces the first.
      elements.put(data.getLocale(),data);
    }
    else
      throw new IllegalStateException(
            "Cannot add elements to a LocalDataSet after calling resolveReferences()");
  }

  public LocalData getLocalData(Locale l) {
    Locale reference = getNearestAvailableLocale(l);

    // Returns null when neither the locale nor any fallback is stored.
    if (reference != null)
      return (LocalData)elements.get(getNearestAvailableLocale(l));
    else
      return null;
  }

  public Locale getNearestAvailableLocale(Locale l) {
    if (elements.containsKey(l))
      return l;
    else
      return getNearestAvailableNonEqualLocale(l);
  }

  /**
   * Tries candidates in a fixed order and skips any that equal l: language+country,
   * language+variant, language, country+variant, country, variant, then EMPTY_LOCALE. Example: for
   * en_GB the effective candidates are en, then _GB, then EMPTY_LOCALE.
   */
  private Locale getNearestAvailableNonEqualLocale(Locale l) {
    Locale checkLocale = new Locale(l.getLanguage(),l.getCountry());

    if (!checkLocale.equals(l) && elements.containsKey(checkLocale))
      return checkLocale;

    checkLocale = new Locale(l.getLanguage(),"",l.getVariant());

    if (!checkLocale.equals(l) && elements.containsKey(checkLocale))
      return checkLocale;

    checkLocale = new Locale(l.getLanguage(),"");

    if (!checkLocale.equals(l) && elements.containsKey(checkLocale))
      return checkLocale;

    checkLocale = new Locale("",l.getCountry(),l.getVariant());

    if (!checkLocale.equals(l) && elements.containsKey(checkLocale))
      return checkLocale;

    checkLocale = new Locale("",l.getCountry());

    if (!checkLocale.equals(l) && elements.containsKey(checkLocale))
      return checkLocale;

    checkLocale = new Locale("","",l.getVariant());

    if (!checkLocale.equals(l) && elements.containsKey(checkLocale))
      return checkLocale;

    checkLocale = EMPTY_LOCALE;

    if (!checkLocale.equals(l) && elements.containsKey(checkLocale))
      return checkLocale;
    else
      return null;
  }

  public void resolveReferences() {
    canAddElements = false;
    Iterator dataIterator = elements.values().iterator();
    LocalData data;
    Locale parentLocale;

    while(dataIterator.hasNext()) {
      data = (LocalData)dataIterator.next();
      // Each candidate keeps only a subset of the entry's fields and differs from it, so every
      // parent is strictly more general and the chain cannot loop.
      parentLocale = getNearestAvailableNonEqualLocale(data.getLocale());

      if (parentLocale != null)
        data.setParent((LocalData)elements.get(parentLocale));
      else
        data.setParent(null);
    }
  }
}
