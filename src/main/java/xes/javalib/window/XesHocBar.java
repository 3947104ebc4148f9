package xes.javalib.window;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * A row of dialog buttons: OK and Cancel, and Reset and Help when full. Each button
 * calls the listener's <code>okHocBarAction</code>, <code>cancelHocBarAction</code>,
 * <code>resetHocBarAction</code> or <code>helpHocBarAction(ActionEvent)</code>.
 */
public class XesHocBar extends JPanel
{
  public XesHocBar( Object listener, boolean full )
  {
    super( new FlowLayout( FlowLayout.RIGHT ) );

    addButton( listener, "OK", "okHocBarAction" );
    addButton( listener, "Cancel", "cancelHocBarAction" );
    if ( full )
    {
      addButton( listener, "Reset", "resetHocBarAction" );
      addButton( listener, "Help", "helpHocBarAction" );
    }
  }

  private void addButton( Object listener, String key, String action )
  {
    JButton button = new JButton( UtilI18N.getText( key ) );

    button.addActionListener( new JEventListener( listener, action, "actionPerformed" ) );
    add( button );
  }
}
