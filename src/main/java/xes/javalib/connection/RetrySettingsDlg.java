package xes.javalib.connection;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Modal dialog for the connection retry limit and interval, holding a
 * {@link xes.javalib.connection.RetrySettingsPanel RetrySettingsPanel}.
 * OK stores the values shown; Cancel and closing the window restore them.
 */
public class RetrySettingsDlg extends JDialog
{
	private RetrySettingsPanel panel = null;
	private String title;

	// Application cannot support dialogs being shaded in LINUX environment.
	private boolean shaded = false;

	public RetrySettingsDlg(Frame owner, String title)
	{
		super(owner, title, true);
		this.title = title;

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				panel.windowClosing(e);
			}
		});
		build();
	}

	/**
	 * Puts a new panel, showing the current settings, into the dialog.
	 */
	private void build()
	{
		if (panel != null)
			getContentPane().remove(panel);
		panel = new RetrySettingsPanel(this, true, title);
		getContentPane().add(panel);
		pack();
	}

	/**
	 * Marks the dialog as shaded on closing, so the next show builds it anew.
	 */
	public void setShaded()
	{
		shaded = true;
	}

	/**
	 * Shows the dialog and waits until it is closed.
	 */
	public void showDialog()
	{
		if (shaded)
		{
			shaded = false;
			build();
		}
		setVisible(true);
	}
}
