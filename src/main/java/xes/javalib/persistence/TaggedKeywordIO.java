package xes.javalib.persistence;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * I/O for the TaggedKeyword class
 */
public class TaggedKeywordIO implements AppDefs {

  /** For versioning inquiries */
  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.5 $";

  /** The keyword pair storage resources */
  private TaggedKeyword taggedKeyword;

  /** The file object resource for saving */
  private File saveFile;

  /** The file object resource for loading */
  private File loadFile;

  /** Buffered output stream resource for saving */
  private BufferedOutputStream saveStream;

  /** The section name */
  private String sectionName = null;

  /** The keyword name */
  private String keywordName = null;

  /** The keyword value */
  private String keywordValue = null;

  /**
   * Save tagged keyword storage to a file
   *
   * @param fname  the filename
   * @param taggedKeyword  the tagged keyword storage area
   */
  public void save(final String fname,
                   final TaggedKeyword taggedKeyword) throws AppException {
    // The storage and target file are kept in fields so the private save helpers can reach them;
    // one instance should not run two saves at once.
    this.taggedKeyword = taggedKeyword;
    saveFile = new File(fname);

    // open the output stream
    try {
      // An existing file is truncated, so a failure later in this method leaves a partial file
      // behind.
      saveStream =
        new BufferedOutputStream(new FileOutputStream(saveFile));
    } catch (IOException e) {
      System.err.println("IOException");
      System.err.println("Reason: " + e.getMessage());
      throw new AppException(
        UtilI18N.getText("Msg.Tk.CouldNotOpen", new String[] {fname}),
        AppException.ERROR);
    }

    // The timestamp header goes first; load skips it because it starts with '#'.
    try {
      saveTimestamp();
      saveBySection();
    } catch (AppException e) {
      // A failed write closes the stream before the error is passed on.
      try {
        saveStream.close();
      } catch (IOException x) { }
      saveStream = null;
      throw e;
    }

    // close the output stream
    try {
      saveStream.close();
    } catch (IOException e) {
      System.err.println("IOException");
      System.err.println("Reason: " + e.getMessage());
      throw new AppException(
        UtilI18N.getText("Msg.Tk.CouldNotClose", new String[] {fname}),
        AppException.UNRECOVERABLE);
    }
    // Cleared after a successful close so finalize does not close the stream a second time; on a
    // failed close the field keeps the stream.
    saveStream = null;

  }


  /**
   * Save the timestamp
   */
  private void saveTimestamp() throws AppException {
    String lineSeparator = System.getProperty("line.separator");

    // One reading feeds both the date and the time, so the two parts of the header always describe
    // the same instant.
    long gmt = System.currentTimeMillis();
    Object[] timeStamp =
      { new java.sql.Date(gmt), new java.sql.Time(gmt) };

    String outbuf = "# File saved at {1, time} on {0, date}";
    outbuf = MessageFormat.format (outbuf, timeStamp);
    outbuf += lineSeparator + lineSeparator;

    try {
      saveStream.write(outbuf.getBytes());
    } catch (IOException e) {
      System.err.println("IOException");
      System.err.println("Reason: " + e.getMessage());
      throw new AppException(
        UtilI18N.getText("Msg.Tk.CouldNotWrite",
                         new String[] {saveFile.getName()}),
        AppException.UNRECOVERABLE);
    }

  }



  /**
   * Save by section
   */
  private void saveBySection() throws AppException {
    String lineSeparator = System.getProperty("line.separator");

    try {
      // save all the sections
      for (Enumeration e = taggedKeyword.getSectionNames();
           e.hasMoreElements() ;) {
        String sectionName = (String) e.nextElement();

        // write the sectionName
        saveStream.write(lineSeparator.getBytes(), 0,
                         lineSeparator.length());
        // Each section is written as a blank line and then "[name]"; load strips the brackets
        // again in handleSectionName.
        saveStream.write("[".getBytes(), 0, 1);
        saveStream.write(sectionName.getBytes());
        saveStream.write("]".getBytes(), 0, 1);
        saveStream.write(lineSeparator.getBytes(), 0,
                         lineSeparator.length());

        // then save the keyword/value pairs
        saveKeyValuePairs(sectionName);

      }
    } catch (IOException e) {
      System.err.println("IOException");
      System.err.println("Reason: " + e.getMessage());
      throw new AppException(
        UtilI18N.getText("Msg.Tk.CouldNotWrite",
                         new String[] {saveFile.getName()}),
        AppException.UNRECOVERABLE);
    }

  }


  /**
   * Saves the keyword and associated value to the buffered output
   * stream.
   *
   * @param sectionName  the section name
   */
  public void saveKeyValuePairs(final String sectionName)
    throws AppException {
    String lineSeparator = System.getProperty("line.separator");

    try {
      // save all the key/value pairs associated with this section
      taggedKeyword.selectSection(sectionName);
      for (Enumeration e = taggedKeyword.getKeywordNames();
           e.hasMoreElements() ;) {
        String keyword = (String) e.nextElement();
        String value = taggedKeyword.getText(keyword);
        // Written as keyword=value; a null value leaves the bare keyword, which load reads back
        // as null.
        StringBuffer sb = new StringBuffer(keyword);
        if (value != null)
          sb.append("=").append(value);
        String outbuf = sb.toString() + lineSeparator;
        saveStream.write(outbuf.getBytes());
      }
    } catch (IOException e) {
      System.err.println("IOException");
      System.err.println("Reason: " + e.getMessage());
      throw new AppException(
        UtilI18N.getText("Msg.Tk.CouldNotWrite",
                         new String[] {saveFile.getName()}),
        AppException.UNRECOVERABLE);
    } catch (AppException e) {
      throw e;
    }

  }


  /**
   * Load tagged keyword storage from a file
   *
   * @param fname  the filename
   * @param taggedKeyword  the tagged keyword storage area
   */
  public void load(final String fname,
                   final TaggedKeyword taggedKeyword) throws AppException {
    // Counted from 1 and only used to report the failing line in a syntax error.
    long lineno = 0;
    int index = 0;
    StringBuffer sb = null;
    StringBuffer tmp = null;
    String line;
    String spcStr = " ";
    String tabStr = "\t";
    String eqlSpc = "=" + spcStr;
    String eqlTab = "=" + tabStr;
    String spcEql = spcStr + "=";
    String tabEql = tabStr + "=";
    // for .PO files
    String msgidsq = "msgid \"";
    String msgstrsq = "msgstr \"";
    String spcQuote = " \"";
    String quote = "\"";

    this.taggedKeyword = taggedKeyword;
    // Each file starts outside any section, whatever section an earlier load ended in.
    sectionName = null;

    loadFile = new File(fname);

    // The reader is closed however the reading ends.
    try (BufferedReader loadReader = new BufferedReader(new FileReader(loadFile))) {
      while((line = loadReader.readLine()) != null) {
        lineno++;
        // skip comments, supplemental info in MACROS, and lines
        // beginning with 'length'
        if (line.startsWith("#") ||
            line.startsWith(";") ||
            line.startsWith("length")) {
          continue;
        }

        // this block handles 'MACROS' format lines: drop the last
        // character and join the following line
        if (line.startsWith("msgid \"W_")) {
          // The last character is dropped before the next line is appended; if the file ends here,
          // readLine returns null and "null" is appended.
          line = line.substring(0, line.length() - 1);
          String line2 = loadReader.readLine();
          line += line2;
        }

        // trim it down to the bare essentials
        tmp = new StringBuffer(line.trim());

        // delete spaces or tabs following an equal sign
        while ((index = tmp.toString().indexOf(eqlSpc)) != -1) {
          // Each loop repeats until no match is left, so a run of blanks after '=' collapses
          // completely; "a =  b" becomes "a=b".
          tmp.deleteCharAt(index + 1);
        }
        while ((index = tmp.toString().indexOf(eqlTab)) != -1) {
          tmp.deleteCharAt(index + 1);
        }

        // delete spaces or tabs preceeding an equal sign
        while ((index = tmp.toString().indexOf(spcEql)) != -1) {
          tmp.deleteCharAt(index);
        }
        while ((index = tmp.toString().indexOf(tabEql)) != -1) {
          tmp.deleteCharAt(index);
        }

        // for .PO files
        while ((index = tmp.toString().indexOf(msgidsq)) != -1) {
          // The msgid prefix is removed, so the keyword is what follows it, and msgstr is replaced
          // by '=' to give keyword=value.
          tmp.delete(index, index + msgidsq.length());
        }
        while ((index = tmp.toString().indexOf(msgstrsq)) != -1) {
          tmp.delete(index, index + msgstrsq.length());
          tmp.insert(index, "=");
        }
        while ((index = tmp.toString().indexOf(spcQuote)) != -1) {
          tmp.delete(index, index + spcQuote.length());
        }
        // Every double quote is removed, including any quotes that are part of a value.
        while ((index = tmp.toString().indexOf(quote)) != -1) {
          tmp.delete(index, index + quote.length());
        }

        // trim any leading or trailing blanks or tabs
        while (tmp.toString().endsWith(spcStr)) {
          tmp.deleteCharAt(tmp.toString().length() - 1);
        }
        while (tmp.toString().startsWith(spcStr)) {
          tmp.deleteCharAt(0);
        }
        while (tmp.toString().endsWith(tabStr)) {
          tmp.deleteCharAt(tmp.toString().length() - 1);
        }
        while (tmp.toString().startsWith(tabStr)) {
          tmp.deleteCharAt(0);
        }

        // convert it back to a string
        line = tmp.toString();
        if (line.length() == 0) {
          // skip blank lines
          continue;
        }

        // A bracketed line selects or creates a section; "[]" is passed through unchanged as the
        // default section.
        if (line.startsWith("[") && line.endsWith("]")) {
          handleSectionName(line);
          continue;
        }

        // if no section name has been specified, assume default
        if (sectionName == null) {
          // Lines that come before any header go into the section named "[]".
          handleSectionName("[]");
        }

        // parse the line for keyword and value
        StringTokenizer st = new StringTokenizer(line, "=");
        // Because StringTokenizer skips empty tokens, "=x" gives keyword "x" with no value, and
        // "a==b" gives value "b".
        int tokenCount = st.countTokens();

        // should be at least one token (keyword and optional value)
        if (tokenCount < 1) {
          throw new AppException(
            UtilI18N.getText("Msg.Tk.UnrecognizedSyntax",
                             new String[] {String.valueOf(lineno),
                                           loadFile.getName()} ),
            AppException.UNRECOVERABLE);
        }

        // tag this pair; i.e., associate the keyword name with
        // a corresponding value
        keywordName = st.nextToken();
        if (tokenCount > 1) { // a keyword value was also given...
          keywordValue = st.nextToken();
          // this handles more than one '=' in the value
          for (int i = 2; i < tokenCount ; i++) {
            StringBuffer buffer = new StringBuffer(keywordValue);
            buffer.append("=");
            buffer.append(st.nextToken());
            keywordValue = buffer.toString();
          }
        } else {
          // A bare keyword is stored with a null value.
          keywordValue = null;
        }

        // store the key and associated value
        taggedKeyword.setText(keywordName, keywordValue);
      }

    } catch (IOException e) {
      System.err.println("IOException");
      System.err.println("Reason: " + e.getMessage());
      AppException ae = new AppException(AppException.UNRECOVERABLE);
      ae.appendMsg(UtilI18N.getText("Msg.IOerror"));
      ae.appendMsg(UtilI18N.getText("FileName",
                                    new String[] {loadFile.getName()}));
      throw ae;
    }
  }


  /**
   * Handles the section name.
   *
   * @param sectionName  the name of the section
   * @exception AppException  when the section can't be selected
   */
  private void handleSectionName(String sectionName) throws AppException{
    // toss the "brackets" surrounding the section name
    if (!sectionName.equals("[]")) {
      // The first and last characters are removed, so "[abc]" becomes "abc"; a line reaching here
      // always starts with '[' and ends with ']'.
      sectionName = sectionName.substring(1);
      sectionName = sectionName
        .substring(0, sectionName.length() - 1);
    }

    // change the section label and select that section
    this.sectionName = sectionName;
    // Called on every header, so the section is created when it is first seen and a repeated
    // header only selects it again.
    taggedKeyword.createSection(sectionName);
    taggedKeyword.selectSection(sectionName);

  }


  /** Ensures that the file resources are properly closed */
  protected void finalize() {
    // close the save stream, if necessary
    if (saveStream != null) {
      try {
        saveStream.close();
      } catch (IOException e) { }
    }
  }

}
