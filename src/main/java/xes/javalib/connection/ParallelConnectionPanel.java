/*
 * Shows one read-only port-name field in a titled border and copies its text to and from a
 * ParallelParameters object. setParameters(params) must run first, since it stores the object that
 * the no-argument setParameters later writes the field text into.
 */
package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import xes.javalib.i18n.UtilI18N;

/**
 * The ParallelConnectionPanel class is a GUI Component to manage the input of user parameters for a parallel connection.
 */
public class ParallelConnectionPanel extends JPanel
{
	private static final String version = "$Revision: 1.4 $";

	/**
	 * Null until setParameters(params) is called, and both setParameters methods read it.
	 */
	ParallelParameters parameters;

	//
	// UI components
	//
	protected JTextField txtPort = null;

	/**
	 * ParallelConnectionPanel default constructor
	 */
	public ParallelConnectionPanel()
	{
		super();
		initialize();
	}

	/**
	 * initialize method
	 */
	private void initialize()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		setBorder(new TitledBorder(UtilI18N.getText("ParallelPort")));
		setLayout(new BorderLayout());

		JPanel parameterPanel = new JPanel(new GridBagLayout());
		JLabel lblPort = new JLabel(UtilI18N.getText("PortName"));
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.ipadx = 10;
		parameterPanel.add(lblPort, constraints);

		constraints.gridx = 1;
		constraints.ipadx = 0;
		txtPort = new JTextField();
		txtPort.setColumns(10);
		// The user cannot type here, so within this class the text leaves LPT1 only through
		// setParameters(params).
		txtPort.setEditable(false);
		txtPort.setText("LPT1");
		parameterPanel.add(txtPort, constraints);

		// The WEST side keeps the label and the ten-column field at their preferred width rather
		// than stretching them across the panel.
		add(parameterPanel, BorderLayout.WEST);
	}

	/**
	 * setParameters method.
	 */
	public void setParameters()
	{
		parameters.setPortName(txtPort.getText());
	}

	/**
	 * setParameters method.
	 */
	public void setParameters(ParallelParameters params)
	{
		parameters = params;
		txtPort.setText(parameters.getPortName());
	}

	/**
	 * setParametersDefaults method.
	 */
	private void setParametersDefaults()
	{
		ParallelParameters params;
		params = (ParallelParameters)parameters.getDefaultParallelParameters();
	}

	/**
	 * setEnabled method.
	 */
	public void setEnabled(boolean enable)
	{
		// The field is disabled as well as the panel, because a JPanel's enabled state does not
		// pass to its children.
		txtPort.setEnabled(enable);
		super.setEnabled(enable);
	}
}
