package xes.javalib.window;

/**
 * A text field whose text length can be checked against a range.
 */
public class XesTextField extends XesJTextField
{
  public XesTextField()
  {
    super();
  }

  public XesTextField( int columns )
  {
    super( columns );
  }

  /**
   * Tests if the length of the text lies within min and max, both inclusive.
   */
  public boolean isValidStr( int min, int max )
  {
    int len = getText().length();

    return len >= min && len <= max;
  }
}
