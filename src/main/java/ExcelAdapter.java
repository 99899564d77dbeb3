import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 *  This class implements the class <code>ExcelAdapter</code>
 *  for copying and pasting blocks of cells between a JTable and
 *  a spreadsheet through the system clipboard: Ctrl+C and Ctrl+V.
 *  Cells are separated by tabs, rows by line breaks.
 */

public class ExcelAdapter implements ActionListener {

    private JTable jTable;
    private Clipboard zwischenablage;

    /**
     * Constructor ExcelAdapter: registers Ctrl+C and Ctrl+V on the table.
     */ 
    public ExcelAdapter(JTable jTable) {
        this.jTable = jTable;
        zwischenablage = Toolkit.getDefaultToolkit().getSystemClipboard();
        jTable.registerKeyboardAction(this, "Copy",
            KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false),
            JComponent.WHEN_FOCUSED);
        jTable.registerKeyboardAction(this, "Paste",
            KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false),
            JComponent.WHEN_FOCUSED);
    } // end of constructor ExcelAdapter

    /** 
     * Method is defined in ActionListener: activated by Ctrl+C or Ctrl+V
     */  
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Copy")) {
            // the selected block as lines of tab-separated cells
            StringBuilder text = new StringBuilder();
            int[] zeilen = jTable.getSelectedRows();
            int[] spalten = jTable.getSelectedColumns();
            for (int i = 0; i < zeilen.length; i++) {
                for (int j = 0; j < spalten.length; j++) {
                    Object wert = jTable.getValueAt(zeilen[i], spalten[j]);
                    if (j > 0) 
                        text.append('\t');
                    text.append(wert == null ? "" : wert.toString());
                }
                text.append('\n');
            }
            StringSelection auswahl = new StringSelection(text.toString());
            zwischenablage.setContents(auswahl, auswahl);
        } else if (e.getActionCommand().equals("Paste")) {
            int startZeile = jTable.getSelectedRow();
            int startSpalte = jTable.getSelectedColumn();
            if (startZeile < 0 || startSpalte < 0) 
                return;
            try { // write the lines cell by cell from the selected cell on
                String text = (String) zwischenablage.getData(DataFlavor.stringFlavor);
                String[] zeilen = text.split("\r?\n");
                for (int i = 0; i < zeilen.length; i++) {
                    String[] zellen = zeilen[i].split("\t", -1);
                    for (int j = 0; j < zellen.length; j++) {
                        // cells outside the table are dropped
                        if (startZeile + i < jTable.getRowCount()
                                && startSpalte + j < jTable.getColumnCount()) 
                            jTable.setValueAt(zellen[j], startZeile + i, startSpalte + j);
                    }
                }
            } catch (Exception ex) { // nothing to paste
                System.err.println(" ### Error: " + ex);
            }
        }
    }

} // end of class ExcelAdapter
