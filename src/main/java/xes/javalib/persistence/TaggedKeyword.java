package xes.javalib.persistence;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Storage of keyword/value pairs in named sections, kept in the order they
 * were made. The keyword methods work on the selected section. A value may be
 * null.
 */
public class TaggedKeyword {

  /** Section name to its keyword/value map */
  private Map<String, Map<String, String>> sections =
    new LinkedHashMap<String, Map<String, String>>();

  /** The selected section */
  private Map<String, String> section = null;

  /**
   * Creates a section; an existing section is kept as it is.
   */
  public void createSection(String name) {
    if (!sections.containsKey(name)) {
      sections.put(name, new LinkedHashMap<String, String>());
    }
  }

  /**
   * Selects the section the keyword methods work on.
   *
   * @exception AppException  when there is no such section
   */
  public void selectSection(String name) throws AppException {
    if (!sections.containsKey(name)) {
      throw new AppException(
        UtilI18N.getText("Msg.Tk.NoSection", new String[] {name}),
        AppException.ERROR);
    }
    section = sections.get(name);
  }

  public Enumeration getSectionNames() {
    return Collections.enumeration(sections.keySet());
  }

  /** The keywords of the selected section */
  public Enumeration getKeywordNames() {
    return Collections.enumeration(section.keySet());
  }

  /**
   * @exception AppException  when the keyword is absent
   */
  public String getText(String keyword) throws AppException {
    if (section == null || !section.containsKey(keyword)) {
      throw new AppException(
        UtilI18N.getText("Msg.Tk.NoKeyword", new String[] {keyword}),
        AppException.ERROR);
    }
    return section.get(keyword);
  }

  /**
   * @exception AppException  when the keyword is absent or not a number
   */
  public int getInteger(String keyword) throws AppException {
    String value = getText(keyword);
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw badValue(keyword, value);
    }
  }

  /**
   * @exception AppException  when the keyword is absent or neither true nor false
   */
  public boolean getBoolean(String keyword) throws AppException {
    String value = getText(keyword);
    if ("true".equalsIgnoreCase(value)) {
      return true;
    }
    if ("false".equalsIgnoreCase(value)) {
      return false;
    }
    throw badValue(keyword, value);
  }

  public void setText(String keyword, String value) {
    section.put(keyword, value);
  }

  public void setInteger(String keyword, int value) {
    setText(keyword, String.valueOf(value));
  }

  public void setBoolean(String keyword, boolean value) {
    setText(keyword, String.valueOf(value));
  }

  private AppException badValue(String keyword, String value) {
    return new AppException(
      UtilI18N.getText("Msg.Tk.BadValue", new String[] {keyword, value}),
      AppException.ERROR);
  }

}
