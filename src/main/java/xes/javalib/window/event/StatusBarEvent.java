/*
 * Holds one status report: a main message given at construction, plus optional fields set
 * afterwards through the setters. The real and support messages default to empty strings, the
 * alert and enabled flags to false and the severity to 0. A listener can therefore read every
 * getter without a null check, except the main message.
 */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Carries a status message to a <code>StatusBarListener</code>, with the optional
 * real and support messages, alert and enable state that a status bar reads.
 */
public class StatusBarEvent extends EventObject {

    /**
     * The only field without a default; it holds whatever the constructor was given, null
     * included.
     */
    private String  statusMessage;
    private String  realStatusMessage    = "";
    private String  supportStatusMessage = "";
    private boolean showAlert     = false;
    private int     alertSeverity = 0;
    private boolean enabled       = false;

    public StatusBarEvent( Object source, String statusMessage ) {
        super( source );
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getRealStatusMessage() {
        return realStatusMessage;
    }

    public void setRealStatusMessage( String message ) {
        realStatusMessage = message;
    }

    public String getSupportStatusMessage() {
        return supportStatusMessage;
    }

    public void setSupportStatusMessage( String message ) {
        supportStatusMessage = message;
    }

    public boolean getShowAlert() {
        return showAlert;
    }

    public void setShowAlert( boolean show ) {
        showAlert = show;
    }

    /**
     * An <code>AppException</code> severity.
     */
    public int getAlertSeverity() {
        return alertSeverity;
    }

    public void setAlertSeverity( int severity ) {
        alertSeverity = severity;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }
}
