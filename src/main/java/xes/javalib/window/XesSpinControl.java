/*
 * Wraps a JSpinner over a SpinnerNumberModel that steps by one between min and max, and keeps its
 * own copies of the bounds so that setValue can refuse an out-of-range number with a translated
 * message before the spinner is touched.
 */
package xes.javalib.window;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * A spinner of whole numbers within a range.
 */
public class XesSpinControl extends JPanel
{
  private int min;
  private int max;
  private JSpinner spinner;

  public XesSpinControl( int min, int max, int value )
  {
    super( new BorderLayout() );

    this.min = min;
    this.max = max;
    spinner = new JSpinner( new SpinnerNumberModel( value, min, max, 1 ) );
    add( spinner, BorderLayout.CENTER );
  }

  /**
   * Returns the number shown.
   */
  public int getValue()
  {
    // The model hands its value back as a Number, so the cast and intValue read it as an int.
    return ( (Number)spinner.getValue() ).intValue();
  }

  /**
   * Shows the number.
   *
   * @throws AppException when the number lies outside the range
   */
  public void setValue( int value ) throws AppException
  {
    // Both bounds are inclusive: with min 1 and max 10, 10 passes and 11 throws, with the
    // Msg.Range text filled with 1 and 10.
    if ( value < min || value > max )
    {
      throw new AppException( UtilI18N.getText( "Msg.Range",
                                                new String[] { String.valueOf( min ),
                                                               String.valueOf( max ) } ),
                              AppException.ERROR );
    }
    spinner.setValue( new Integer( value ) );
  }
}
