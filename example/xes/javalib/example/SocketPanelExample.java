/*
 * Builds a small Swing window in which a SocketConnectionPanel edits one SocketParameters object
 * and an OK button checks it. main hands window construction to the event dispatch thread. On OK,
 * the panel's extractValues runs first, then the host and port are read from the same parameters
 * object given to the panel and shown on the status bar. An AppException instead raises an alert
 * with its messages and severity.
 */
package xes.javalib.example;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import xes.javalib.connection.SocketConnectionPanel;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Example: a window with a socket connection panel and a status bar. OK checks
 * the input and reports the host and port, or shows why the input is refused.
 */
public class SocketPanelExample
{
    public static void main( String[] args )
    {
        // Swing components should be built on the event dispatch thread, so showWindow is queued
        // there.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                showWindow();
            }
        });
    }

    private static void showWindow()
    {
        final JFrame frame = new JFrame( "xes.javalib example" );
        final SocketParameters parameters = new SocketParameters( "Printer", "192.168.1.20", SocketParameters.DEFAULT_PORT );
        final SocketConnectionPanel panel = new SocketConnectionPanel();
        final StatusBar statusBar = new StatusBar();
        JButton ok = new JButton( "OK" );

        // OK reads the host and port back from this same object.
        panel.setParameters( parameters );
        ok.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                try {
                    panel.extractValues();
                    statusBar.reportStatus( new StatusBarEvent( frame,
                        "Host " + parameters.getHost() + ", port " + parameters.getPort() ) );
                } catch( AppException ae ) {
                    // A null title makes SwingAlert use the severity's text as the title.
                    SwingAlert.showAlert( ae.getMsgVector(), null, SwingAlert.OK, ae.getSeverity() );
                }
            }
        });

        JPanel buttons = new JPanel();
        buttons.add( ok );
        frame.getContentPane().add( panel, BorderLayout.NORTH );
        frame.getContentPane().add( buttons, BorderLayout.CENTER );
        frame.getContentPane().add( statusBar, BorderLayout.SOUTH );
        // Closing the window ends the whole application.
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        // Sizes the frame to its three areas before it is shown.
        frame.pack();
        frame.setVisible( true );
    }
}
