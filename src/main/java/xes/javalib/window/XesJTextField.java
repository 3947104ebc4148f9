package xes.javalib.window;

import javax.swing.JTextField;

/**
 * The base <code>JTextField</code> of the library's restricted text fields.
 */
public class XesJTextField extends JTextField
{
  public XesJTextField()
  {
    super();
  }

  public XesJTextField( int columns )
  {
    super( columns );
  }

  public XesJTextField( String text )
  {
    super( text );
  }
}
