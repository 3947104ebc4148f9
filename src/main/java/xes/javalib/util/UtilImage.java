/*
 * Fixed table of image file extensions, each tagged with a bit mask of groups, plus lookups that
 * filter the table by a group mask. getCellList keeps the entries whose mask shares any bit with
 * the one given, and find, getExtensionList and fillComboBox all build on that filtered array.
 * Instances display as a localized label keyed by the dotted extension, and equality compares
 * those labels.
 */
package xes.javalib.util;

import javax.swing.JComboBox;

import xes.javalib.i18n.UtilI18N;

/*****************************************************************
 * <TABLE>
 * <CAPTION>
    <STRONG>UtilImage</STRONG>
        </CAPTION>
 * <TR><TD>
    This class contains information about varying types of image file
        extensions.
        <TABLE>
<TR><TH>Module      </TH><TD>UtilImage.java </TD></TR>
        </TABLE>
</TD></TR></TABLE>
*****************************************************************/
public class UtilImage {

    public static final int TIF_ID = 0;
    public static final int CAL_ID = 1;
    public static final int PDF_ID = 2;
    public static final int JFI_ID = 3;
    public static final int JFIF_ID = 4;
    public static final int JPE_ID = 5;
    public static final int JPEG_ID = 6;
    public static final int JPG_ID = 7;

    /**
     * Bit flags meant to be combined with OR: an entry mask of 3 is RETRIEVED plus SCANNED, 5 is
     * RETRIEVED plus JPEG, and 7 is all three.
     */
    public static final int RETRIEVED_GROUP = 1;
    public static final int SCANNED_GROUP = 2;
    public static final int JPEG_GROUP = 4;

    /**
     * Array order sets the order of every filtered list and combo box, so JPG comes before JPEG
     * even though its ID is higher; IDs are not array positions.
     */
    private static UtilImage imageExtensions[] = {
            new UtilImage(TIF_ID, "TIF", ".TIF", 3),
            new UtilImage(CAL_ID, "CAL", ".CAL", 3),
            new UtilImage(PDF_ID, "PDF", ".PDF", 3),
            new UtilImage(JPG_ID, "JPG", ".JPG", 5),
            new UtilImage(JPEG_ID, "JPEG", ".JPEG", 7),
            new UtilImage(JPE_ID, "JPE", ".JPE", 5),
            new UtilImage(JFIF_ID, "JFIF", ".JFIF", 5),
            new UtilImage(JFI_ID, "JFI", ".JFI", 5)
    };

    private int extensionID;
    private int groupID;
    private String extension;
    private String dotExtension;

    public static JComboBox fillComboBox(
                                                int groupID) {
        // Combo items show each entry's toString(), which is its localized label.
        JComboBox cbo = new JComboBox(getCellList(groupID));
        return cbo;
    }

    /**
     * Matches the undotted extension exactly and case-sensitively: "JPG" with JPEG_GROUP returns
     * the JPG entry, while "jpg" or ".JPG" return null.
     */
    public static UtilImage find(
                                                 String extension, int groupID) {
        if (extension == null) {
            return null;
        }

        UtilImage[] ui = getCellList(groupID);
        for (int j = 0; j < ui.length; j++) {
            if (extension.equals(ui[j].getExtension())) {
                return ui[j];
            }
        }

        return null;
    }

    public static UtilImage find(
                                                 int extensionID, int groupID) {
        UtilImage[] ui = getCellList(groupID);
        for (int j = 0; j < ui.length; j++) {
            if (ui[j].getExtensionID() == extensionID) {
                return ui[j];
            }
        }

        return null;
    }

    /**
     * Example: groupID 2 keeps TIF, CAL and PDF because 3 & 2 = 2, and drops the JPEG entries
     * because 5 & 2 = 0; groupID 4 keeps the five JPEG entries. The array returned is the last
     * copy made, sized to the number of matches, and groupID 0 gives an empty array.
     */
    public static UtilImage[] getCellList(
                                                 int groupID) {
        UtilImage[] temp = new UtilImage[imageExtensions.length];
        UtilImage[] ui = null;

        int count = 0;
        for (int j = 0; j < imageExtensions.length; j++) {
            if ((imageExtensions[j].getGroupID() & groupID) != 0) {
                temp[count] = imageExtensions[j];
                count++;
            }

            ui = new UtilImage[count];
            System.arraycopy(temp, 0, ui, 0, count);
        }

        return ui;
    }

    public static String[] getExtensionList(
                                                 int groupID) {
        // Stays null, not an empty array, when no entry matches, as with groupID 0.
        String[] extList = null;

        UtilImage[] ui = getCellList(groupID);

        if (ui != null && ui.length > 0) {
            extList = new String[ui.length];
            for (int j = 0; j < ui.length; j++) {
                extList[j] = new String(ui[j].getExtension());
            }
            return extList;
        }

        return extList;
    }

    /**
     * Label cached on the first toString() call and never recomputed.
     */
    private String menu = null;

    /**
     * Copies the fields of the table entry with this ID within the group, for example JPEG_ID with
     * JPEG_GROUP; if nothing matches, find returns null and the field access throws
     * NullPointerException.
     */
    public UtilImage(
            int extensionID, int groupID) {
        UtilImage ui = find(extensionID, groupID);
        initialize(ui.extensionID, ui.extension, ui.dotExtension, ui.groupID);
    }

    private UtilImage(
                              int extensionID, String extension, String dotExtension, int groupID) {
        initialize(extensionID, extension, dotExtension, groupID);
    }

    private void initialize(
                                    int extensionID, String extension, String dotExtension, int groupID) {
        this.extensionID = extensionID;
        this.extension = extension;
        this.dotExtension = dotExtension;
        this.groupID = groupID;
    }

    public int getExtensionID() {
        return extensionID;
    }

    public String getExtension() {
        return extension;
    }

    public int getGroupID() {
        return groupID;
    }

    public final String toString() {
        if (menu == null && extension != null) {
            // The dotted form is the lookup key when present, so the TIF entry asks UtilI18N for
            // ".TIF".
            menu = UtilI18N.getText((dotExtension == null) ? extension : dotExtension);
        } else if (menu == null && extension == null) {
            // With no extension, the numeric ID becomes the label.
            menu = String.valueOf(extensionID);
        }

        return menu;
    }

    public boolean equals(
                                  Object other) {
        // Return true if the internal menu matches the passed-in file spec
        // or if the objects superficially match (contents match)
        if (this == other)
            return true;
        // Compares against other.toString(), so a plain String equal to this entry's label also
        // counts as equal.
        if (other != null)
            return toString().equals(other.toString());
        else
            return false;
    }
}
