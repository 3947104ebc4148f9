package xes.javalib.connection;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.window.NonScrollNumericTextField;
import xes.javalib.window.event.TextOverflowEvent;
import xes.javalib.window.event.TextOverflowListener;

/**
 * <code>IPAddress</code> is a UI panel 
 * for entering an IP host address.
 * It has four <code>NonScrollNumericTextField</code>s
 *
 */

public class IPAddress extends JPanel implements TextOverflowListener
{
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.7 $";

    /**
     * Label that takes the place of the four fields to show an IPv6 address while input is
     * disabled.
     */
    private JLabel ipv6 = new JLabel();

    //array of String
    private String [] ipAddrStr = new String[4];

	//text field for 1st byte of ip address
    private NonScrollNumericTextField ipOne;

	//text field for 2nd byte of ip address
    private NonScrollNumericTextField ipTwo;

	//text field for 3rd byte of ip address
    private NonScrollNumericTextField ipThree;

	//text field for 4th byte of ip address
    private NonScrollNumericTextField ipFour;

	/**
	 * IPAddress default constructor.
	 */
	public IPAddress()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		ipOne = new NonScrollNumericTextField(3);
		ipTwo = new NonScrollNumericTextField(3);
		ipThree = new NonScrollNumericTextField(3);
		ipFour = new NonScrollNumericTextField(3);

		ipOne.addTextOverflowListener(this);
		ipTwo.addTextOverflowListener(this);
		// ipFour has no listener because there is no field after it to move focus to.
		ipThree.addTextOverflowListener(this);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		// Each of the four columns gets an equal share of spare width.
		constraints.weightx = 1.0/4.0;
		constraints.weighty = 1.0/4.0;

		constraints.gridx = 0;
		constraints.gridy = 0;
	   	constraints.ipadx = 3;
		add(ipOne,constraints);

		constraints.gridx = 1;
		add(ipTwo,constraints);

		constraints.gridx = 2;
		add(ipThree,constraints);

		constraints.gridx = 3;
		add(ipFour,constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		add(ipv6,constraints);

		ipv6.setVisible(false);
	}

	/**
	 * setFocus method - set focus on the first text field
	 */
	public void setFocus()
	{
		ipOne.requestFocus();
	}

	public void setIPv6Addr(String ipAddress)
	{
		ipv6.setText(ipAddress);
	}

	/**
	 * setEnabled mwthod.  Enable/disable all text fields
	 */
	public void setEnabled(boolean enable)
	{
		// && binds tighter than ||, so any empty field among the last three enters this block
		// whether enabling or disabling; the ipOne test applies only when disabling.
		if( ipTwo.getText() == null || ipTwo.getText().equals("") ||
			ipThree.getText() == null || ipThree.getText().equals("") ||
			ipFour.getText() == null || ipFour.getText().equals("") ||
			(ipOne.getText() == null || ipOne.getText().equals("") ||
			ipOne.getText().indexOf(":") != -1) && enable == false)
		{
			// When disabling, the IPv6 label is shown and the octet fields are hidden; when
			// enabling, the reverse happens.
			ipv6.setVisible(!enable);
			if(ipOne.getText().indexOf(":") != -1)
			{
				ipv6.setText(ipOne.getText());
			}

			ipOne.setVisible(enable);
			ipTwo.setVisible(enable);
			ipThree.setVisible(enable);
			ipFour.setVisible(enable);
		}

		if(enable == true)
		{
			ipOne.setVisible(enable);
			ipTwo.setVisible(enable);
			ipThree.setVisible(enable);
			ipFour.setVisible(enable);
			ipv6.setVisible(!enable);
			// An IPv6 string left in ipOne is cleared once the fields are editable again, so it is
			// not taken for an octet.
			if(ipOne.getText().indexOf(":") != -1)
			{
				ipOne.setText("");
			}
		}

		ipOne.setEnabled(enable);
		ipTwo.setEnabled(enable);
		ipThree.setEnabled(enable);
		ipFour.setEnabled(enable);


	}

	/**
	 * extractIPAddress method
	 * @return String ip Address
	 */
	public String extractIPAddress()
	{
		// Joins the fields with dots even when they are empty, for example "10...1".
		return ipOne.getText()+"."+ipTwo.getText()+"."+ipThree.getText()+"."+ipFour.getText();
	}

	/**
	 * isValidAddress method - check the entered address
	 * @return boolean true if the address is valid
	 */
	public boolean isValidAddress()
	{
		int one;
		int two;
		int three;
		int four;

		if(ipOne.getText() == null ||
		   ipOne.getText().length() == 0)
		{
				ipOne.requestFocus();
				return false;
		}
		else if(ipOne.getText().indexOf(":") != -1) //valid ipv6 address
		{
			return true;
		}
		else
		{
			// Throws NumberFormatException on non-numeric text; the numeric field is expected to
			// prevent that.
			one = Integer.parseInt(ipOne.getText());
			if(one > 255 || one < 0) //form: >255.x.x.x or <0.x.x.x
			{
				ipOne.requestFocus();
				return false;
			}
		}


		if(ipTwo.getText() == null ||
		   ipTwo.getText().length() == 0)
		{
			ipTwo.requestFocus();
			return false;
		}
		else
		{
			two = Integer.parseInt(ipTwo.getText());
			if(two > 255 || two < 0) //form: x.>255.x.x or x.<0.x.x
			{
				ipTwo.requestFocus();
				return false;
			}
		}

		if(ipThree.getText() == null ||
		   ipThree.getText().length() == 0)
		 {

			 ipThree.requestFocus();
			 return false;
		 }
		else
		{
			three = Integer.parseInt(ipThree.getText());
			if(three > 255 || three < 0) //form: x.x.>255.x or x.x.<0.x
			{
				ipThree.requestFocus();
				return false;
			}
		}

		if(ipFour.getText() == null ||
		   ipFour.getText().length() == 0)
		 {

				 ipFour.requestFocus();
				 return false;
		}
		else
		{
			four = Integer.parseInt(ipFour.getText());
			if(four > 255 || four < 0) //form: x.x.x.>255 or x.x.x.<0
			{
				ipFour.requestFocus();
				return false;
			}
		}

		// The all-zero and all-ones addresses are rejected even though each octet is in range.
		if((one == 0 && two == 0 && three == 0 && four == 0) ||
		   (one == 255 && two == 255 && three == 255 && four == 255)) //form: 0.0.0.0 or 255.255.255.255
		{
					ipOne.requestFocus();
					return false;
		}

		return true;

	}

	/**
	 * updateIPAddress method - fill the text fields from the given address
	 */
	public void updateIPAddress(String ipAddress)
	{
		if(ipAddress == null)
		{
			ipOne.setText("");
			ipTwo.setText("");
			ipThree.setText("");
			ipFour.setText("");
		}
		else
		{
			// A trailing dot is added before tokenizing; empty tokens are skipped, so "1..2" gives
			// fewer than four parts.
			ipAddress = ipAddress + ".";
			StringTokenizer tokenizer = new StringTokenizer(ipAddress,".");
			int tokens = tokenizer.countTokens();

			// Only the first four parts are taken; with fewer, the leftover fields are emptied.
			ipAddrStr = new String[] {"", "", "", ""};
			for(int i = 0;i < tokens && i < 4;i++)
			{
				ipAddrStr[i] = tokenizer.nextToken();
			}

			ipOne.setText(ipAddrStr[0]);
			ipTwo.setText(ipAddrStr[1]);
			ipThree.setText(ipAddrStr[2]);
			ipFour.setText(ipAddrStr[3]);
		}
	}

	/**
	 * textOverflow method - move the focus to the next field when a field is full
	 * @see xes.javalib.window.event.TextOverflowListener
	 */
	public void textOverflow(TextOverflowEvent e)
	{
		// Fills the next field in order: one to two, two to three, three to four.
		if (e.getSource().equals(ipOne))
		{
			ipTwo.requestFocus();
		}
		else if (e.getSource().equals(ipTwo))
		{
			ipThree.requestFocus();
		}
		else if (e.getSource().equals(ipThree))
		{
			ipFour.requestFocus();
		}
	}
}
