package xes.javalib.window;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts directories and the files ending in one of its
 * extensions, in any case.
 */
public class FileChooserFilter extends FileFilter {
	private String[] extensions;
	private String description;

	/**
	 * @param extensions The extensions, with or without the leading period
	 * @param description The description shown in the chooser
	 */
	public FileChooserFilter(final String[] extensions, final String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return(true);
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			String ext = extensions[i].toLowerCase();
			if (name.endsWith(ext.startsWith(".") ? ext : "." + ext)) {
				return(true);
			}
		}
		return(false);
	}

	public String getDescription() {
		return(description);
	}
}
