/*
 * Checks UtilImage's image types, which are sorted into numbered groups. Lookups by extension text
 * or by id match only within the given group and are case sensitive. getExtensionList gives a
 * group's extensions in a fixed order, or null for a number that is not a group. fillComboBox
 * fills a JComboBox with that group's entries, labelled by their toString.
 */
package xes.javalib.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class UtilImageTest {

    /** J24: lookups by extension or id within a group; the combo box holds that group's labels. */
    @Test
    void j24ImageTypesByGroup() {
        assertEquals(UtilImage.JPG_ID, UtilImage.find("JPG", UtilImage.JPEG_GROUP).getExtensionID());
        assertNull(UtilImage.find("TIF", UtilImage.JPEG_GROUP));
        // Lowercase "jpg" is not found, so extensions must match case exactly.
        assertNull(UtilImage.find("jpg", UtilImage.JPEG_GROUP));
        assertNull(UtilImage.find((String) null, UtilImage.SCANNED_GROUP));
        assertEquals("PDF", UtilImage.find(UtilImage.PDF_ID, UtilImage.RETRIEVED_GROUP).getExtension());
        // An id that exists in another group still gives null here.
        assertNull(UtilImage.find(UtilImage.JFI_ID, UtilImage.SCANNED_GROUP));
        assertEquals(UtilImage.CAL_ID, new UtilImage(UtilImage.CAL_ID, UtilImage.SCANNED_GROUP).getExtensionID());

        assertArrayEquals(new String[] {"TIF", "CAL", "PDF", "JPEG"}, UtilImage.getExtensionList(UtilImage.SCANNED_GROUP));
        assertArrayEquals(new String[] {"JPG", "JPEG", "JPE", "JFIF", "JFI"}, UtilImage.getExtensionList(UtilImage.JPEG_GROUP));
        // 8 is not a group, so the result is null rather than an empty array.
        assertNull(UtilImage.getExtensionList(8));

        JComboBox box = UtilImage.fillComboBox(UtilImage.SCANNED_GROUP);
        assertEquals(4, box.getItemCount());
        assertEquals("TIFF image (*.tif)", box.getItemAt(0).toString());
        assertEquals("JPEG image (*.jpeg)", box.getItemAt(3).toString());
        // The JPEG entry of the scanned group equals the one found in the JPEG group, so one type
        // can be listed in more than one group.
        assertEquals(UtilImage.find("JPEG", UtilImage.JPEG_GROUP), box.getItemAt(3));
    }
}
