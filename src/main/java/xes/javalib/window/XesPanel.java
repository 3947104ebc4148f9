package xes.javalib.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This class implements a variant on JPanel.  Many of its uses are for layout
 * assistance.  Insets may be set for the panel, a title added given an inset
 * thickness alone, etc.  Without methods for adding these constraints, additional
 * empty panes (Components) would be required to simulate the constraint.  This
 * class is meant to greatly simplify many of these layout tasks.
 */
public class XesPanel extends JPanel
{
    // Revision information.
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    // Some constants.
    public static final int ACT_LABEL_INSET = 3;
    /**
     * The inset that the title-only constructors apply on all four sides.
     */
    public static final int ACT_PANEL_INSET = 23;

    // Instance variables.
    private String borderTitle;
    private int    top;
    private int    left;
    private int    bottom;
    private int    right;
    private boolean etched = false;
    private boolean raised = false;
    private Image image = null;

  /**
   * Constructors.....
   */
    public XesPanel()
    {
        init(null, 0, 0, 0, 0);
    }

    public XesPanel(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
        init(null, 0, 0, 0, 0);
    }

    public XesPanel(Image image, boolean raised, int top, int left, int bottom, int right)
    {
        super(true);
        this.image = image;
    	this.raised = raised;
    	// The empty title still lets paint draw a border, but insets must all be non-zero for it
    	// to appear.
    	init("", top, left, bottom, right);
    }

    public XesPanel(int top, int left, int bottom, int right, LayoutManager layout)
    {
        super(layout);
        init(null, top, left, bottom, right);
    }

    public XesPanel(int top, int left, int bottom, int right, LayoutManager layout, String title)
    {
        super(layout);
        etched = true;
        init(title, top, left, bottom, right);
    }

    public XesPanel(LayoutManager layout)
    {
        super(layout);
        init(null, 0, 0, 0, 0);
    }

    /**
     * No etched flag is set here, so this constructor draws a 3D rectangle with the title in
     * black.
     */
    public XesPanel(String borderTitle, LayoutManager layout)
    {
        super(layout);
        init(borderTitle, ACT_PANEL_INSET, ACT_PANEL_INSET, ACT_PANEL_INSET, ACT_PANEL_INSET);
    }

    /**
     * Same as the constructor above, except the border is etched.
     */
    public XesPanel(LayoutManager layout, String borderTitle)
    {
        super(layout);
        etched = true;
        init(borderTitle, ACT_PANEL_INSET, ACT_PANEL_INSET, ACT_PANEL_INSET, ACT_PANEL_INSET);
    }

    public XesPanel(String borderTitle, int top, int left, int bottom, int right, LayoutManager layout)
    {
        super(layout);
        init(borderTitle, top, left, bottom, right);
    }

    /***
     * Functional methods ....
     */
    /**
     * Paint implements Java Swing's JPanel paint method.
     *
     * @param g Graphics
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        // Obtain insets area coordinates.
        Dimension size = getSize();

        // The image is drawn 9 pixels in from the top-left corner and ends 12 pixels short of the
        // right and bottom edges, which places it inside the border.
        if(image != null)
        	g.drawImage(image,9,9,size.width - 21,size.height - 21,this);
        
        // The border and title are drawn only when all four insets are non-zero, which matches the
        // condition getInsets uses.
        if ((top != 0) && (left !=0) && (bottom !=0) && (right !=0) )
        {
            if ( borderTitle != null )
            {
                // Establish font style.
                g.setFont(
                	new Font(g.getFont().getName(), Font.BOLD, 12)
                );
                g.setColor( Color.gray );

                FontMetrics fm = g.getFontMetrics();
                if ( etched )
                {
                  // The gray round rectangle is drawn first, then a white one offset by a pixel,
                  // which gives the etched look.
                  g.drawRoundRect(8, 8, size.width - 20, size.height - 20, 7, 7);
                  g.setColor(Color.white);
                  g.drawRoundRect(9,9,size.width - 20, size.height - 20,7,7);

                  if (!borderTitle.equals(""))
                  {
                    g.setColor(getBackground());
                    int     w = fm.charsWidth(borderTitle.toCharArray(),0,borderTitle.length());
                    // The background-coloured strip hides the border line under the title text so
                    // the title reads cleanly.
                    g.fillRect(12, 7, w+4, 10 );
                    g.setColor(Color.darkGray);
                    g.drawString(borderTitle, 14, fm.getHeight() - 2);
                  }
                }
                else
                {
                  g.draw3DRect(8, 8, size.width - 20, size.height - 20, raised);
                  // Place border title.
                  g.setColor( Color.black );
                  g.drawString(borderTitle, 12, fm.getHeight() + 4 );
                }
            }
        }
    }

    /**
    * Override the default getInsets().
    *
    * @return Insets
    */
    public Insets getInsets()
    {
        // When all insets are zero, the normal Swing insets from any border set on the panel are
        // used.
        if ((top == 0) && (left ==0) && (bottom ==0) && (right ==0) )
        {
        	return super.getInsets();
        }
        else
        {
        	return new Insets(top, left, bottom, right);
        }
    }

	/**
	 * Update the image if needed.
	 * @param image Image
	 */
	public void updateImage( Image image ) 
	{
		this.image = image;
		repaint();
	}

    /**
     * This method is used to initialize instance variables.
     *
     * @param borderTitle String
     * @param top int
     * @param left int
     * @param bottom int
     * @param right int
     */
    private void init(
        String borderTitle, int top, int left, int bottom, int right
    )
    {
        this.borderTitle = borderTitle;
        this.top  = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
