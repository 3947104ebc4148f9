package xes.javalib.window;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * The <code>FileChooser</code> class provides a mechanism for allowing users to 
 * select files and directories. It is a <code>JFileChooser</code> subclass that 
 * offers more rogust entry points for the file and directory name information.
 *
 *<p> The <code>FileChooser</code> can optionally be instantiated as an persistent
 *non-modal dialog. The program no longer blocks at user selection. Selecting OK
 *does not close the dialog. Users may view selections while the dialog is open 
 *and work in other application windows without closing the dialog.
 */
public class FileChooser extends JFileChooser {
	/** Contains the source code version in the RCS format. */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	private String saveExtension;
	private boolean isPersistent; 
	private int action;
	private FileChooserFilter filter;
	private NonModalContainer container;

	/** 
	 * <code>FileChooser</code> Constructor that uses all of the defaults
	 * for the selection mechanism.
	 */
	public FileChooser() {
		resetFactoryDefaults();
	}

	/** 
	 * <code>FileChooser</code> Constructor that takes arguments that determine 
	 * the initial configuration of the file chooser. The selection criteria and 
	 * file descriptions, modal state and dialog type are passed in.
	 * @param title The title to be displayed in the dialog
	 * @param dir The directory to display initially when the chooser is shown
	 * @param extension Each supported file type to be displayed 
	 * @param description The descriptions of each extension
	 * @param type The dialog type to display (<code>SAVE_DIALOG</code> or <code>OPEN_DIALOG</code>)
	 * @param isPersistent True for a non-modal dialog, false for a modal dialog
	 */
	public FileChooser(final String title, final String dir,
					   final String extension[], final String description[], 
					   final int type, final boolean isPersistent) {
		// Must be set before any selection is approved, because approveSelection reads it to
		// decide whether to keep the dialog open.
		this.isPersistent = isPersistent;
	
		// Set the default directory in the chooser: the given path if it or its
		// parent is a directory, otherwise the user's working directory.
		if (dir != null) { 
			File f = new File(dir);
			if (f.isDirectory()) {
				setCurrentDirectory(f);
			} else if (f.getParent() != null && new File(f.getParent()).isDirectory()) {
				// The full path is passed, not its parent, when only the parent is an existing
				// directory.
				setCurrentDirectory(f);
			} else { 
				// A dir that is neither a directory nor inside one falls back to the user.dir
				// property. A null dir leaves the JFileChooser default unchanged.
				setCurrentDirectory(new File(System.getProperty("user.dir")));
			}
		}

		setDialogType(type);
		setDialogTitle(title);

		if (extension != null) {
			for(int i = 0;  i < extension.length; i++) {
				// description must have at least as many entries as extension, because it is
				// indexed in step with it.
				filter = new FileChooserFilter(new String[] { extension[i] }, description[i]);
				addChoosableFileFilter(filter);
			}
		}
		// Runs after the filters are added. It rewrites shared UIManager text keys and refreshes
		// this chooser's UI.
		resetFactoryDefaults();
	}
	
	/** 
	 * Overrides <code>JFileChooser</code>'s default implementation of the <code>showDialog()<code>
	 * to display a modal dialog.
	 *
	 * @param parent The parent window calling the dialog
	 * @return An int value of either <code>APPROVE_OPTION</code> or <code>CANCEL_OPTION</code>
	 * @see #getAction
	 */
	public int showDialog(Component parent) {
		// A null approve-button text makes JFileChooser use the text for the current dialog type.
		// The result is kept for getAction.
		action = super.showDialog(parent, null);
		return(action);
	}

	/** 
	 * Shows a non-modal dialog. Applies only to instances 
	 * of <code>FileChooser</code> conversted to persistent objects. 
	 *
	 * @param parent The parent window calling the dialog
	 */
	public void showNonModalDialog(Frame parent) {
		// A new container is built on each call, and one still open is disposed of first.
		// container is what approveSelection and cancelSelection dispose of.
		if (container != null) {
			container.done();
		}
		container = new NonModalContainer(this, parent, getDialogTitle());
		container.add(this);
		container.show();
	}

	public void approveSelection() {
		if (getDialogType() == SAVE_DIALOG) {
			// confirmOverwrite returns CANCEL when no path is available or the user cancels; the
			// dialog is then cancelled. For NO it returns without approving and leaves the dialog
			// open. For YES it proceeds.
			int answer = confirmOverwrite();
			if (answer == SwingAlert.CANCEL) {
				cancelSelection();
				return;
			} else if (answer == SwingAlert.NO) {
				// Don't overwrite.
				return;
			}
		}

		// A persistent chooser only notifies its listeners and stays open. super.approveSelection
		// would close it. action is set first, so the listeners see APPROVE_OPTION.
		action = APPROVE_OPTION;
		if (isPersistent) {
			// For persistent file choosers, don't close the dialog.
			fireActionPerformed("ApproveSelection");
		} else {
			// Otherwise, simply close the dialog as a regular file chooser.
			if (container != null) {
				container.done();
			}
			super.approveSelection();
		}
	}

	/** 
	 * Invoked when the cancel button is selected. Sets the action field to
	 * CANCEL_OPTION and dismisses the dialog.
	 */	
	public void cancelSelection() {
		// action is set before the listeners are notified, so they see CANCEL_OPTION.
		action = CANCEL_OPTION;
		super.cancelSelection();
		if (container != null) {
			container.done();
		}
	}

	/** 
	 * Retrieves the user demise action value.
	 * 
 	 * The following constants are used as return values to distinguish
	 * user actions at dialog demise:
	 *
	 * <p><code>APPROVE_OPTION</code>
	 * <p><code>CANCEL_OPTION</code>
	 *
	 * @return The appropriate action constant
	 */
	public int getAction() {
		return(action);
	}

	/** 
	 * Retrieves the path editable text field contents as a <code>java.io.File</code> object.
	 * This method removes all relative path entries and sets the object to the value
	 * of the full absolute path. Returns null if no file selection was made.
	 *
	 * @return The file path as a <code>File</code> object
	 */
	public File getSelectedFile() {
		File file = super.getSelectedFile();
		String fileSeparator, key;
		char ch[];
		String fullPath;
		int fs, upIdx;

		// First, make sure that a file was selected.
		if (file == null) { 
			return(null); 
		}

		// Second, set the file to the full path.
		if (file.getAbsolutePath() == null) { 
			return(null); 
		}
		fullPath = file.getAbsolutePath();
		

		// Third, get the file separator and construct the relative path separator.
		fileSeparator = System.getProperty("file.separator");
		StringBuffer sb = new StringBuffer(fileSeparator);
		sb.append("..").append(fileSeparator);
		key = sb.toString();

		// Fourth, determine if the file is a relative path and return the full 
		// path representation. Search for the existence of the relative path
		// string, ".." in the full path. Strip it out together with the
		// directory above it, if present.
		ch = fileSeparator.toCharArray();
		// Only the first character of the separator is used to search backwards, which assumes a
		// single-character separator.
		fs = ch[0];

		// Each pass removes one "..", together with the directory before it, until none remain.
		// For "/a/b/../c": "/../" is found at 4 and the previous separator is at 2, giving "/a/" +
		// "c" = "/a/c".
		for (upIdx = fullPath.indexOf(key);
			 upIdx != -1;
			 upIdx = fullPath.indexOf(key)) { 

			// When a ".." is found, search backwards from the file separator
			// in this relative path just before the path to the file separator
			// in the next directory above this path.
			int fsIdx = fullPath.lastIndexOf(fs,upIdx-1);
			// A ".." with no separator before it cannot be collapsed, so the loop stops and the
			// remaining text is kept as is.
			if (fsIdx == -1) {
				break;
			}
			
			// Remove this extra directory name and the ".." from the file path.
			if ((upIdx+4) > (fullPath.length())-1) { 
				fullPath = fullPath.substring (0,fsIdx);
			} else {
				fullPath = fullPath.substring(0,fsIdx+1) + fullPath.substring(upIdx+4);
			}
		} 

		// Fifth, return the file object.
		return(new File(fullPath));
	}

	/** 
	 * Retrieves the path editable text field contents as a <code>String</code> object.
	 * This method assumes the text typed into the field represents the name of the file
	 * without any path information. The file name is the last component of the text in 
	 * the file field.
	 *
	 * @return The name of the file as typed into the editable path field 
	 */
	public String  getFileName() { 
		// getSelectedFile normalises the path on each call; it is called twice here.
		if (getSelectedFile() == null) {
			return(null);
		}
		return(getSelectedFile().getName());
	}

	/** 
	 * Retrieves the path editable text field contents as a <code>String</code> object.
	 * This method appends an extension to the name of the file if the text field
	 * does not already contain an extension (no matter what the extension). If the 
	 * current path contains a period character then the field contents are assumed 
	 * to carry extension file type.
	 *
	 * @return The name of the file as typed into the editable path field with the extension appended 
	 * @param extension The default extension to append to the file name 
	 */
	public String getFileName(String extension) {
		String fname, fullPath;

		fname = getFileName();

		// Return null if no file exists in field.
		if (fname == null) { 
			return(null); 
		}

		// Good, no extension specified, then return the file.
		if (extension == null) {
			return(fname);
		}

		// Does the file contain the supplied extension?
		if (fname.endsWith(extension)) {
			return(fname);
		}
 
		// Does the user-supplied extension contain a period?
		if (!extension.startsWith(".")) {
			StringBuffer sb = new StringBuffer(".");
			sb.append(extension);
			extension = sb.toString();
		}

		// Does the file contain the supplied extension?
		if (fname.endsWith(extension)) {
			return(fname);
		}

		// Check the full path to see if it ends with the supplied extension.
		if ((fullPath = getFullPath(extension)) == null) {
			return(null);
		}
		if (!fullPath.endsWith(extension)) { 
			return(fname);
		}

		// If we got here, then we know that the user accepted the default file from
		// the prompt but that the default file can have different types. Ugh.
		fname += extension;

		return(fname);
	}

	/** 
	 * Retrieves the directory component of the path editable text field contents as a 
	 * <code>String</code> object.
	 * This method assumes the text typed into the field representas the name of the file
	 * and the relative path. The directory component of the path is the directory above 
	 * the file name.
	 *
	 * @return The name of the directory containing the file as typed into the editable path field 
	 */
	public String  getDirName() { 
		if (getSelectedFile() == null) {
			return(null);
		}
		return(getSelectedFile().getParent());
	}

	/** 
	 * Retrieves the full path text field contents as a <code>String</code> object. 
	 * This returns the path represented by the File object. The full path is 
	 * fully specified path to the file, including the file name.
	 *
	 * @return The full path to the file 
	 */
	public String getFullPath() { 
		if (getSelectedFile() == null) {
			return(null);
		}
		return(getSelectedFile().getAbsolutePath());
	}

	/** 
	 * Retrieves the full path text field contents as a <code>String</code> object.
	 * This returns the absolute path name represented by the File object and the 
	 * supplied extension. If the current path already contains a period character then 
	 * the field contents are assumed to carry both the file name and the file type.
	 *
	 * @return The name of the file as typed into the editable path field with the extension appended 
	 * @param extension The default extension to append to the file name 
	 */
	public String  getFullPath(final String extension) { 
		File file;
		String fullPath;

		// Return null if no file exists in field.
		if ((fullPath = getFullPath()) == null) { 
			return(null); 
		}

		// No extension specified, then return the full path.
		if (extension == null) {
			return(fullPath);
		}
 
		if (fullPath.endsWith(extension)) {
			return(fullPath);
		}

		// Does the user-supplied extension contain a period?
		String SEP_WITH_EXT;
		// The extension is matched and appended with a leading period, so "txt" and ".txt" behave
		// the same.
		if (!extension.startsWith(".")) {
			StringBuffer sb = new StringBuffer(".");
			sb.append(extension);
			SEP_WITH_EXT = sb.toString();
		}
		else
			SEP_WITH_EXT = extension;

		if (fullPath.endsWith(SEP_WITH_EXT)) 
			return(fullPath);

		file = new File(fullPath);

		// An existing file selected in an open dialog is returned unchanged.
		if ((getDialogType() == OPEN_DIALOG) && (file.exists()))
			return(fullPath);

		fullPath += SEP_WITH_EXT;
		return(fullPath);
	}

	/** 
	 * Retreives the default file extension used when saving files. This extension
	 * is submitted to the <code>FileDialog</code>'s prompt when displaying the
	 * overwrite file dialog. If the file to be saved does not contain the default 
	 * extension and it already exists in the directory, then the default file option 
	 * is supplied to the <code>FileDialog</code> as a default filename in the prompt.
	 *
	 * @return The default file extension or null if none is set.
	 */ 
	public String getSaveExtension() {
		return(saveExtension);
	}

	/** 
	 * Sets the default file extension used when saving files. This extension
	 * is submitted to the <code>FileDialog</code>'s prompt when displaying the
	 * overwrite file dialog. If the file to be saved does not contain the default 
	 * extension and it already exists in the directory, then the default file option 
	 * is supplied to the <code>FileDialog</code> as a default filename in the prompt.
	 * If a null value is supplied then the supplied file path is compared to existence
	 * in the approval testing.  
	 *
	 * @param extension The default extension to use, null if standard saving is desired
	 */
	public void setSaveExtension(final String extension) {
		saveExtension = extension;
	}

	/** Convenience method to validate overwriting a file, if necessary.
	 * @return	one of SwingAlert.CANCEL/YES/NO
	 */
	private int confirmOverwrite() {
		String fullPath;

		// With a save extension set, existence is tested on the path with that extension, which is
		// the path that will actually be written.
		if (saveExtension != null) {
			fullPath = getFullPath(saveExtension);
		} else {
			fullPath = getFullPath();
		}

		if (fullPath == null) {
			// Nothing to do.
			return(SwingAlert.CANCEL);
		}

		// Save file dialogs prompt the user prior to overwriting an existing file.
		File file = new File(fullPath);

		// See if the file already exists.
		if (!file.exists()) {
			// YES means there is nothing to overwrite, and approveSelection then proceeds.
			return(SwingAlert.YES);
		}

		// Ask the user for permission to overwrite.
		int answer = SwingAlert.showAlert(UtilI18N.getText("?.OverwriteFile", new Object[]{fullPath}),
										  null,
										  SwingAlert.YES | SwingAlert.NO | SwingAlert.CANCEL,
										  AppException.QUERY);

		// Inspect the answer.
		if (   (answer != SwingAlert.YES)
			&& (answer != SwingAlert.NO)
			&& (answer != SwingAlert.CANCEL)
			) {
			throw new Error(AppException.FATALERRMSG);
		}

		return(answer);
	}

	/** 
	 * Sets the text and tooltip for the cancel button.
	 *
	 * @param cancelText The cancel button text
	 * @param tooltipText The button tool tip text
	 */
	public void setCancelButtonTextAndToolTip(final String cancelText, final String tooltipText) {
		// UIManager values are global: this also changes the cancel text for every chooser created
		// afterwards. updateUI applies it to this one.
		UIManager.put("FileChooser.cancelButtonText", cancelText);
		UIManager.put("FileChooser.cancelButtonToolTipText", tooltipText);
		updateUI();
	}
  
	/** 
	 * Overrides default UI manaber methods for i18n strings. Takes all the defaults
	 * for the current mechanism.
	 */
	private void resetFactoryDefaults() {
	  // os.name is assumed to be set; a null value would throw a NullPointerException here.
	  if (System.getProperty("os.name").indexOf("Windows") != -1) {
		  UIManager.put("FileChooser.acceptAllFileFilterText",
							   UtilI18N.getText("FileChooser.Windows.acceptAllFileFilterText"));
	  } else {
		  UIManager.put("FileChooser.acceptAllFileFilterText",
							   UtilI18N.getText("FileChooser.Other.acceptAllFileFilterText"));
	  }

	  UIManager.put("FileChooser.cancelButtonText",
						   UtilI18N.getText("FileChooser.cancelButtonText"));
	  UIManager.put("FileChooser.cancelButtonToolTipText",
						   UtilI18N.getText("FileChooser.cancelButtonToolTipText"));
	  UIManager.put("FileChooser.detailsViewButtonAccessibleName",
						   UtilI18N.getText("FileChooser.detailsViewButtonAccessibleName"));
	  UIManager.put("FileChooser.detailsViewButtonToolTipText",
						   UtilI18N.getText("FileChooser.detailsViewButtonToolTipText"));
	  UIManager.put("FileChooser.directoryDescriptionText",
						   UtilI18N.getText("FileChooser.directoryDescriptionText"));
	  UIManager.put("FileChooser.enterFileNameLabelText",
						   UtilI18N.getText("FileChooser.enterFileNameLabelText"));
	  UIManager.put("FileChooser.fileDescriptionText",
						   UtilI18N.getText("FileChooser.fileDescriptionText"));
	  UIManager.put("FileChooser.fileNameLabelText", 
						   UtilI18N.getText("FileChooser.fileNameLabelText"));
	  UIManager.put("FileChooser.filesLabelText", 
						   UtilI18N.getText("FileChooser.filesLabelText")); 
	  UIManager.put("FileChooser.filesOfTypeLabelText",
						   UtilI18N.getText("FileChooser.filesOfTypeLabelText"));
	  UIManager.put("FileChooser.filterLabelText", 
						   UtilI18N.getText("FileChooser.filterLabelText"));
	  UIManager.put("FileChooser.foldersLabelText",
						   UtilI18N.getText("FileChooser.foldersLabelText")); 
	  UIManager.put("FileChooser.helpButtonText", 
						   UtilI18N.getText("FileChooser.helpButtonText"));
	  UIManager.put("FileChooser.helpButtonToolTipText",
						   UtilI18N.getText("FileChooser.helpButtonToolTipText"));	
	  UIManager.put("FileChooser.homeFolderAccessibleName",
						   UtilI18N.getText("FileChooser.homeFolderAccessibleName")); 
	  UIManager.put("FileChooser.homeFolderToolTipText",
						   UtilI18N.getText("FileChooser.homeFolderToolTipText")); 
	  UIManager.put("FileChooser.listViewButtonAccessibleName",
						   UtilI18N.getText("FileChooser.listViewButtonAccessibleName"));
	  UIManager.put("FileChooser.listViewButtonToolTipText",
						   UtilI18N.getText("FileChooser.listViewButtonToolTipText"));
	  UIManager.put("FileChooser.lookInLabelText",
						   UtilI18N.getText("FileChooser.lookInLabelText")); 
	  UIManager.put("FileChooser.newFolderAccessibleName", 
							UtilI18N.getText("FileChooser.newFolderAccessibleName"));
	  UIManager.put("FileChooser.newFolderErrorSeparator",
						   UtilI18N.getText("FileChooser.newFolderErrorSeparator"));
	  UIManager.put("FileChooser.newFolderErrorText",
						   UtilI18N.getText("FileChooser.newFolderErrorText")); 
	  UIManager.put("FileChooser.newFolderToolTipText",
						   UtilI18N.getText("FileChooser.newFolderToolTipText")); 
	  UIManager.put("FileChooser.openButtonText",
						   UtilI18N.getText("FileChooser.openButtonText"));
	  UIManager.put("FileChooser.openButtonToolTipText",
						   UtilI18N.getText("FileChooser.openButtonToolTipText"));
	  UIManager.put("FileChooser.pathLabelText", 
						   UtilI18N.getText("FileChooser.pathLabelText")); 
	  UIManager.put("FileChooser.saveButtonText",
						   UtilI18N.getText("FileChooser.saveButtonText"));
	  UIManager.put("FileChooser.saveButtonToolTipText",
						   UtilI18N.getText("FileChooser.saveButtonToolTipText"));
	  UIManager.put("FileChooser.upFolderAccessibleName",
						   UtilI18N.getText("FileChooser.upFolderAccessibleName")); 
	  UIManager.put("FileChooser.upFolderToolTipText",
						   UtilI18N.getText("FileChooser.upFolderToolTipText")); 
	  UIManager.put("FileChooser.updateButtonText",
						   UtilI18N.getText("FileChooser.updateButtonText")); 
	  UIManager.put("FileChooser.updateButtonToolTipText",
						   UtilI18N.getText("FileChooser.updateButtonToolTipText"));

	  // Without the mrj.version property the UI is rebuilt to pick up the new texts; with it, only
	  // layout is redone.
	  if (System.getProperty("mrj.version") == null) {
		  updateUI();
	  } else {
		  doLayout();
	  }
	  
	  // Hidden files are always shown, overriding the JFileChooser default.
	  setFileHidingEnabled(false);
	}
 
	private static class WindowEventHandler extends WindowAdapter implements WindowListener {
		final FileChooser fileChooser;
		private WindowEventHandler(FileChooser chooser) {
			this.fileChooser = chooser;
		}

		public void windowClosing(WindowEvent event) {
			// Closing the window goes through cancelSelection, so action becomes CANCEL_OPTION and
			// the container is disposed.
			fileChooser.cancelSelection();
		}
	} 

	private static class NonModalContainer extends JDialog {
		final FileChooser fileChooser;
		private JPanel panel;
		private Frame frame;
		
		public NonModalContainer(FileChooser chooser, Frame frame, String title) {
			super(frame, title, false);
			fileChooser = chooser;
			panel = new JPanel();
			this.frame = frame;
			addWindowListener(new WindowEventHandler(chooser));
			// The window is not closed directly; the close is handled by WindowEventHandler, so
			// cancel logic always runs.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}
	
		public void add(JComponent component) {
			panel.add(component);
		}

		/**
		 * Centres the dialog over frame, e.g. a frame 800 wide and a dialog 600 wide gives an x
		 * offset of 100. A dialog larger than the frame gets a negative offset.
		 */
		public void show() {
			getContentPane().add(panel);
			pack();
			Dimension frameSize = frame.getSize();
			Dimension dialogSize = getSize();
			// getLocationOnScreen requires frame to be showing; otherwise AWT throws
			// IllegalComponentStateException.
			Point frameLocation = frame.getLocationOnScreen();
			Point dialogLocation =
				new Point(
						frameLocation.x + ((frameSize.width - dialogSize.width) / 2),
						frameLocation.y + ((frameSize.height - dialogSize.height) / 2));
			setLocation(dialogLocation);
			super.show();
		}

		/**
		 * Hides and releases the window. A later showNonModalDialog builds a new container.
		 */
		public void done() {
			setVisible(false);
			dispose();
		}
	}
}
