package xes.javalib.persistence;

import xes.javalib.error.AppException;

/**
 * Data that is stored in and loaded from a <code>TaggedKeyword</code> section;
 * each iteration has a section of its own, so several sets can share one file.
 */
public abstract class PersistentData {

  /**
   * Loads the data from the section of this iteration.
   */
  public abstract void load(TaggedKeyword tk, int iteration) throws AppException;

  /**
   * Stores the data in the section of this iteration.
   */
  public abstract void store(TaggedKeyword tk, int iteration) throws AppException;

  /**
   * Sets the data to the factory defaults.
   */
  public abstract void resetFactoryDefaults();

  /**
   * Gives the section name of an iteration, for example "SOCKET_PARAMETERS_2".
   */
  protected String sectionIteration(String section, int iteration) {
    return section + "_" + iteration;
  }

}
