package xes.javalib.window;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Makes image icons from classpath resources or image files.
 */
public class ImageFactory
{
  /**
   * Creates an icon from the classpath resource of that name, else from the file
   * of that path.
   *
   * @param name  the resource name or file path of the image
   * @return the icon, or null when neither can be found
   */
  public static ImageIcon createImageIcon( String name )
  {
    URL url = ImageFactory.class.getClassLoader().getResource( name );

    if ( url != null )
    {
      return new ImageIcon( url );
    }
    if ( new File( name ).isFile() )
    {
      return new ImageIcon( name );
    }
    return null;
  }
}
