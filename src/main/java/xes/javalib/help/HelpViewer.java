package xes.javalib.help;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import xes.javalib.i18n.UtilI18N;

/**
 * Shows a help file, HTML or plain text, in a window of its own.
 */
public class HelpViewer
{
  /**
   * @param helpFile  the path of the help file
   * @throws IOException when the file can't be read
   */
  public static void showHelp( String helpFile ) throws IOException
  {
    JEditorPane pane = new JEditorPane( new File( helpFile ).toURI().toURL() );
    pane.setEditable( false );

    JFrame frame = new JFrame( UtilI18N.getText( "Help" ) );
    frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
    // Viewer opens help from its modal dialog: the help window must still take input.
    frame.setModalExclusionType( Dialog.ModalExclusionType.APPLICATION_EXCLUDE );
    frame.getContentPane().add( new JScrollPane( pane ) );
    frame.setSize( 600, 400 );
    frame.setVisible( true );
  }
}
