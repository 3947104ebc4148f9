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
 * Displays a representation of serial communication parameters in 
 * non-editable text fields.
 * 
 */
public class SerialConnectionPanel extends JPanel 
{
	private static final String version    = "$Revision: 1.4 $";
	
	private SerialParameters	parameters;
    
	private JTextField txtPort      = null;
	private JTextField baud         ;
	private JTextField flowControlIn;
	private JTextField flowControlOut;
	private JTextField parity       ;
	
    

	/**
	 * Constructor
	 */
	public SerialConnectionPanel() 
	{
		super();
		initialize();
	}
	
	/**
	 * This method initializes instance variables and constructs the layout of widgets on this
	 * object.  The layout is arranged in a gridbag with the JTextField objects on the right and left
	 * justified JLabels on the left.
	 */
	private void initialize() 
	{
		//
		// Define a gridbag so the things fit on the dialog nicely
		//
		GridBagConstraints constraints = new GridBagConstraints(); 
		
		this.setBorder( new TitledBorder(UtilI18N.getText("SerialPort")) );
		this.setLayout( new BorderLayout() ); 
		JPanel parameterPanel = new JPanel( new GridBagLayout() );
		
		txtPort = new JTextField();
		txtPort.setColumns(10);
		txtPort.setEditable(false);
		// Placeholder text shown until setParameters supplies real values.
		txtPort.setText("COM1");
		
		baud = new JTextField();
		baud.setColumns (10);
		baud.setEditable(false);
		baud.setText("9600");
		
		flowControlIn = new JTextField();
	    flowControlIn.setColumns(10);
	    flowControlIn.setEditable(false);
	    flowControlIn.setText( UtilI18N.getText("None") );
	    
	    flowControlOut = new JTextField();
	    flowControlOut.setColumns(10);
	    flowControlOut.setEditable(false);
	    flowControlOut.setText( UtilI18N.getText("None") );

	    parity = new JTextField();
	    parity.setColumns(10);
	    parity.setEditable(false);
	    parity.setText( UtilI18N.getText("None") );
		
		JLabel lblPort = new JLabel(UtilI18N.getText("PortName"));
		JLabel lblBaud = new JLabel(UtilI18N.getText("BaudRate"));
		JLabel lblFlowIn = new JLabel(UtilI18N.getText("FlowControlIn"));
		JLabel lblFlowOut = new JLabel(UtilI18N.getText("FlowControlOut"));
		JLabel lblParity = new JLabel(UtilI18N.getText("Parity"));
	
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = java.awt.GridBagConstraints.NONE;
		constraints.anchor = java.awt.GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		// Horizontal padding widens every label and field by 10 pixels.
		constraints.ipadx = 10;

		parameterPanel.add(lblPort, constraints);
		constraints.gridy = 1;

		parameterPanel.add(lblBaud, constraints);
		//
		// Keep everything left justified in the grid
		//
		constraints.gridy = 2;

		parameterPanel.add(lblFlowIn, constraints);
		constraints.gridy = 3;

		parameterPanel.add(lblFlowOut, constraints);
		constraints.gridy = 4;

		parameterPanel.add(lblParity, constraints);

		//
		// Put the text fields in their own column
		//
		constraints.gridx = 1;
		constraints.gridy = 0;

		parameterPanel.add(txtPort, constraints);
		constraints.gridy = 1;

		parameterPanel.add(baud, constraints);    
		constraints.gridy = 2;

		parameterPanel.add(flowControlIn, constraints);
		constraints.gridy = 3;

		parameterPanel.add(flowControlOut, constraints);  
		constraints.gridy = 4;

		parameterPanel.add(parity, constraints);  

		// Placed in WEST so the grid keeps its preferred width instead of stretching across the
		// panel.
		this.add(parameterPanel, BorderLayout.WEST);
	}
	
	/**
	 * Sets the serial connection parameters to be shown in this panel.
	 *
	 * @param	params		An instance of SerialParameters.
	 * @see					xes.javalib.connection.CommManager
	 * @see					xes.javalib.connection.ConnectionDlg
	 */
	public void setParameters( SerialParameters params )
	{
		parameters = params;
		
		txtPort.setText(parameters.getPortName());
		baud.setText(parameters.getBaudRateString());
		flowControlIn.setText(parameters.getFlowControlInString());
		flowControlOut.setText(parameters.getFlowControlOutString());
		parity.setText(parameters.getParityString());
	}
	
	/**
	 * Sets the serial connection parameters to that displayed in this panel.
	 *
	 * @see		xes.javalib.connection.CommManager
	 * @see		xes.javalib.connection.ConnectionDlg
	 */
	public void setParameters()
	{
		parameters.setPortName( txtPort.getText() );		
		parameters.setBaudRate( baud.getText() );
		parameters.setFlowControlIn( flowControlIn.getText() );
		parameters.setFlowControlOut( flowControlOut.getText() );
		parameters.setParity( parity.getText() );
	}
	
	
	/**
	 * Sets the serial connection parameters to be displayed in this panel to
	 * their default values.
	 * 
	 * @see		xes.javalib.connection.CommManager
	 * @see		xes.javalib.connection.ConnectionDlg
	 */
	private void setParameterDefaults()
	{
		SerialParameters params = (SerialParameters)parameters.getDefaultSerialParameters();

		baud.setText(params.getBaudRateString());
		flowControlIn.setText(params.getFlowControlInString());
		flowControlOut.setText(params.getFlowControlOutString());
		parity.setText(params.getParityString());

		this.repaint();
	}
	
	
	/**
	 * Enables or disables all of the text fields and this panel.
	 * 
	 * @param	enable		true to enable, false to disable
	 */
	public void setEnabled( boolean enable )
	{
		txtPort.setEnabled( enable );
		baud.setEnabled( enable );
		parity.setEnabled( enable );
		flowControlIn.setEnabled( enable );
		flowControlOut.setEnabled( enable );  
		
		super.setEnabled( enable );
	}
}
