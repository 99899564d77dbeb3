/*
 * Drives the Swing program from JUnit the way a user would: each test opens the start dialog or an
 * input table frame, sets fields and cells, clicks buttons and checks labels, table contents,
 * quotas and computed Banzhaf values. Every step goes through edt, so it runs on the event thread
 * after all earlier events. Components are found by type and position with finde, so the tests
 * depend on the order in which the windows add them. schliessen disposes all windows after each
 * test, so tabellen and Window.getWindows only see windows of the running test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.CellRendererPane;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * One test per job, run on the event thread as the program runs, under a display (Xvfb).
 */
public class BanzhafTest {

    /**
     * The start dialog of the current test; mitglieder skips it when looking for a message dialog.
     */
    private BanzhafApp app;

    @AfterEach
    void schliessen() throws Exception {
        // All windows are disposed, not just app, because tabellen would otherwise also count
        // table frames left open by an earlier test.
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
            return null;
        });
    }

    /**
     * Runs the task on the event thread and waits for it; the result comes back through a list
     * because the lambda cannot assign a local variable. If the task throws or an assertion fails,
     * invokeAndWait throws, so the test fails before get(0) reads an empty list.
     */
    static <T> T edt(Callable<T> aufgabe) throws Exception {
        List<T> ergebnis = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ergebnis.add(aufgabe.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // A null result is also added, so the list always has exactly one entry here.
        return ergebnis.get(0);
    }

    /** The n-th component of the given type inside c, depth first. */
    static <T> T finde(Container c, Class<T> typ, int n) {
        // n counts from 0; asking for more components than exist throws IndexOutOfBoundsException.
        // For example, finde(app, JLabel.class, 1) is the second label in add order.
        List<T> liste = new ArrayList<>();
        sammle(c, typ, liste);
        return liste.get(n);
    }

    private static <T> void sammle(Container c, Class<T> typ, List<T> liste) {
        // A matching component is still searched inside, so nested components of the same type are
        // found after it.
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k))
                liste.add(typ.cast(k));
            // renderers and scroll bar arrows are no part of the window
            if (k instanceof Container && !(k instanceof CellRendererPane || k instanceof JScrollBar))
                sammle((Container) k, typ, liste);
        }
    }

    private BanzhafApp starten() throws Exception {
        app = edt(BanzhafApp::new);
        return app;
    }

    /**
     * isDisplayable leaves out frames that were already disposed, so a closed table frame is not
     * counted.
     */
    private static List<BanzhafJFrame> tabellen() {
        List<BanzhafJFrame> liste = new ArrayList<>();
        for (Frame f : Frame.getFrames())
            if (f instanceof BanzhafJFrame && f.isDisplayable())
                liste.add((BanzhafJFrame) f);
        return liste;
    }

    /** Types the count and clicks start; returns the message shown, or null if none. */
    private String mitglieder(String text) throws Exception {
        edt(() -> { finde(app, JTextField.class, 0).setText(text); return null; });
        // The click is queued with invokeLater rather than edt, because a modal message dialog
        // would block invokeAndWait until it closes; the loop below then finds the dialog by
        // polling.
        SwingUtilities.invokeLater(() -> finde(app, JButton.class, 0).doClick());
        // Polls up to 100 times at 50 ms, about five seconds, before giving up.
        for (int versuch = 0; versuch < 100; versuch++) {
            String meldung = edt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w != app && w.isShowing()) {
                        String m = (String) finde((JDialog) w, JOptionPane.class, 0).getMessage();
                        w.dispose();
                        return m;
                    }
                // The return value has three cases: the message text when a dialog shows, null
                // when a table frame opened, and "" when neither has happened yet.
                return tabellen().isEmpty() ? "" : null;
            });
            // "".equals(null) is false, so a null result (table opened) also ends the loop.
            if (!"".equals(meldung))
                return meldung;
            Thread.sleep(50);
        }
        throw new AssertionError("neither a message nor a table");
    }

    private static JTable tabelle(BanzhafJFrame f) {
        return finde(f, JTable.class, 0);
    }

    /**
     * Writes the values into column spalte from row 0 downward through JTable.setValueAt, which is
     * the same path a finished cell edit takes.
     */
    private static void setze(BanzhafJFrame f, int spalte, String... werte) throws Exception {
        edt(() -> {
            for (int i = 0; i < werte.length; i++)
                tabelle(f).setValueAt(werte[i], i, spalte);
            return null;
        });
    }

    /** Clicks Compute! and returns the two result columns and the total, row by row. */
    private static String berechne(BanzhafJFrame f) throws Exception {
        // The results are read from the last two columns, so the same code works with or without
        // the second weight column. For example, "7/70 1/10 1/10 1/10 10" means the first member
        // has power 7 and index 70, and the total is 10.
        return edt(() -> {
            finde(f, JButton.class, 0).doClick();
            JTable t = tabelle(f);
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < t.getRowCount(); i++)
                s.append(t.getValueAt(i, t.getColumnCount() - 2)).append('/')
                 .append(t.getValueAt(i, t.getColumnCount() - 1)).append(' ');
            return s.append(f.labelTNOWC.getText()).toString();
        });
    }

    private static void tippe(BanzhafJFrame f, JTextField feld, String text) throws Exception {
        edt(() -> {
            feld.setText(text);
            // setText fires no key event, so the frame's keyReleased is called directly with the
            // field as the event source, as after a real key press.
            f.keyReleased(new KeyEvent(feld, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
            return null;
        });
    }

    private static void taste(JTable t, int taste) throws Exception {
        edt(() -> {
            KeyStroke ks = KeyStroke.getKeyStroke(taste, InputEvent.CTRL_DOWN_MASK);
            // Looks up the action that registerKeyboardAction (as in ExcelAdapter) placed in the
            // table's WHEN_FOCUSED maps, and fires it without needing real keyboard focus.
            Action a = t.getActionMap().get(t.getInputMap(JComponent.WHEN_FOCUSED).get(ks));
            KeyEvent e = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, taste,
                                     KeyEvent.CHAR_UNDEFINED);
            SwingUtilities.notifyAction(a, ks, e, t, InputEvent.CTRL_DOWN_MASK);
            return null;
        });
    }

    @Test
    void j1StartZeigtDialog() throws Exception {
        starten();
        edt(() -> {
            assertTrue(app.isShowing());
            assertEquals("Banzhaf Index", app.getTitle());
            // The first label holds the 250-pixel-wide icon, and the second holds the prompt.
            assertEquals(250, ((ImageIcon) finde(app, JLabel.class, 0).getIcon()).getIconWidth());
            assertEquals("number of members (<64):", finde(app, JLabel.class, 1).getText());
            assertEquals(" with 2nd quota ", finde(app, JCheckBox.class, 0).getText());
            assertEquals("start", finde(app, JButton.class, 0).getText());
            assertEquals("Language", app.getJMenuBar().getMenu(0).getText());
            assertEquals(3, app.getJMenuBar().getMenu(0).getItemCount());
            return null;
        });
    }

    @Test
    void j2SpracheGiltFuerDialogMeldungUndTabelle() throws Exception {
        starten();
        // Menu item 2 switches the dialog to French, and item 1 switches it to German. The German
        // text then also appears in the error message and in the table frame, which shows the
        // second weight column because the checkbox is selected.
        edt(() -> { app.getJMenuBar().getMenu(0).getItem(2).doClick(); return null; });
        assertEquals("nombre de membres (<64):", edt(() -> finde(app, JLabel.class, 1).getText()));
        edt(() -> { app.getJMenuBar().getMenu(0).getItem(1).doClick(); return null; });
        edt(() -> { finde(app, JCheckBox.class, 0).setSelected(true); return null; });
        assertEquals("Sprache", edt(() -> app.getJMenuBar().getMenu(0).getText()));
        assertEquals("Bitte eine natürliche Zahl eingeben!", mitglieder("x"));
        assertNull(mitglieder("2"));
        BanzhafJFrame f = tabellen().get(0);
        edt(() -> {
            assertEquals("Banzhaf Index - Eingabetabelle", f.getTitle());
            assertEquals("Gewicht", tabelle(f).getColumnName(1));
            assertEquals("2. Gewicht", tabelle(f).getColumnName(2));
            assertEquals("Berechnen", finde(f, JButton.class, 0).getText());
            assertEquals(" 2. Quota:", finde(f, JLabel.class, 3).getText());
            return null;
        });
    }

    @Test
    void j3FalscheMitgliederzahlGibtMeldung() throws Exception {
        starten();
        assertEquals("Please type in an integer!", mitglieder(""));
        for (String text : new String[] {"0", "65"})
            assertEquals("Please type in a positive integer less than 64!", mitglieder(text));
        // An empty entry, 0 and 65 each produce only a message and never open a frame.
        assertTrue(tabellen().isEmpty());
    }

    @Test
    void j4EingabetabelleMitStandardQuota() throws Exception {
        starten();
        edt(() -> { finde(app, JTextField.class, 0).setText("4"); return null; });
        // Enter in the field, then the button: two tables open at once
        edt(() -> { finde(app, JTextField.class, 0).postActionEvent(); return null; });
        // Pressing Enter and then clicking start each open a frame, so two are open.
        edt(() -> { finde(app, JButton.class, 0).doClick(); return null; });
        List<BanzhafJFrame> offen = tabellen();
        assertEquals(2, offen.size());
        BanzhafJFrame f = offen.get(0);
        edt(() -> {
            JTable t = tabelle(f);
            assertEquals(4, t.getRowCount());
            // Without a second quota there are four columns. Only the name and weight columns can
            // be edited, because isCellEditable allows columns below 4 - 2.
            assertEquals(4, t.getColumnCount());
            for (int i = 0; i < 4; i++) {
                assertEquals("1", t.getValueAt(i, 1));
                assertNull(t.getValueAt(i, 2));
                assertNull(t.getValueAt(i, 3));
            }
            assertTrue(t.isCellEditable(0, 0) && t.isCellEditable(0, 1));
            assertFalse(t.isCellEditable(0, 2) || t.isCellEditable(0, 3));
            // The quota field starts at 3 for four weights of 1.
            assertEquals("3", finde(f, JTextField.class, 0).getText());
            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // Closing one frame leaves the other frame and the start dialog showing.
        assertEquals(1, tabellen().size());
        assertTrue(edt(app::isShowing));
    }

    @Test
    void j5GewichteAendernFolgtQuota() throws Exception {
        BanzhafJFrame f = edt(() -> new BanzhafJFrame("en", 4, false));
        // The quota follows the weights: 4 + 2 + 1 + 1 = 8 gives 5.
        setze(f, 1, "4", "2");
        assertEquals(4, f.laender[0].liesGewicht());
        assertEquals("5", edt(() -> finde(f, JTextField.class, 0).getText()));
        // a weight that is not a number changes no member and adds nothing to the quota
        setze(f, 1, "4", "zwei");
        assertEquals(2, f.laender[1].liesGewicht());
        assertEquals("4", edt(() -> finde(f, JTextField.class, 0).getText()));
    }

    @Test
    void j6EigeneQuotaBleibt() throws Exception {
        BanzhafJFrame f = edt(() -> new BanzhafJFrame("en", 4, false));
        JTextField feld = edt(() -> finde(f, JTextField.class, 0));
        // An invalid entry such as "6x" leaves the quota at 3. A valid own quota of 6 then stays
        // fixed while the weights change.
        tippe(f, feld, "6x");
        assertEquals(3, f.stimmenQuota);
        tippe(f, feld, "6");
        assertEquals(Color.lightGray, feld.getBackground());
        setze(f, 1, "4", "2");
        assertEquals(6, f.stimmenQuota);
        assertEquals("6", edt(feld::getText));
        // With weights 4, 2, 1, 1 and quota 6, member 0 is needed in all five winning coalitions.
        // Member 1 is needed in AB, ABC and ABD, which gives 3, and members 2 and 3 are each
        // needed in ACD only.
        assertEquals("5/50 3/30 1/10 1/10 10", berechne(f));
    }

    @Test
    void j7BerechnenMitEinerQuota() throws Exception {
        BanzhafJFrame f = edt(() -> new BanzhafJFrame("en", 4, false));
        setze(f, 1, "4", "2", "1", "1");
        // With quota 5, member 0 is needed in all seven winning coalitions, and each other member
        // only in its pair with member 0. Computing twice gives the same result, so nothing
        // accumulates between clicks.
        assertEquals("7/70 1/10 1/10 1/10 10", berechne(f));
        assertEquals("7/70 1/10 1/10 1/10 10", berechne(f));
    }

    @Test
    void j8BerechnenMitZweiQuoten() throws Exception {
        BanzhafJFrame f = edt(() -> new BanzhafJFrame("en", 3, true));
        // quota.format(1.0) shows the default second weight as "1".
        assertEquals("1", edt(() -> tabelle(f).getValueAt(0, 2)));
        setze(f, 2, "0,5", "0,3", "0,2");
        tippe(f, finde(f, JTextField.class, 1), "0,6");
        assertEquals(2, f.stimmenQuota);
        // Coalitions need at least 2 of 3 members and a second weight of at least 0.6. AB and AC
        // win but BC (0.5) does not, so A is needed in AB, AC and ABC, B only in AB and C only in
        // AC.
        assertEquals("3/60 1/20 1/20 5", berechne(f));
        // an empty second quota keeps 0.6, and the button works again
        tippe(f, finde(f, JTextField.class, 1), "");
        assertEquals("3/60 1/20 1/20 5", berechne(f));
        assertTrue(edt(() -> finde(f, JButton.class, 0).isEnabled()));
    }

    @Test
    void j9ZwischenablageKopierenUndEinfuegen() throws Exception {
        BanzhafJFrame f = edt(() -> new BanzhafJFrame("en", 4, false));
        JTable t = tabelle(f);
        // split("\r?\n") drops the trailing empty string, so there are five lines, and the fifth
        // would go to row 4 of a four-row table.
        StringSelection spalte = new StringSelection("4\r\n2\r\n1\r\n1\r\n9\r\n");
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(spalte, spalte);
        edt(() -> { t.changeSelection(0, 1, false, false); return null; });
        taste(t, KeyEvent.VK_V);   // the fifth line falls outside the table
        assertEquals(4, f.laender[0].liesGewicht());
        assertEquals(5, f.stimmenQuota);
        assertEquals("7/70 1/10 1/10 1/10 10", berechne(f));
        edt(() -> {
            t.changeSelection(0, 1, false, false);
            // The selection is extended to rows 0–1 and columns 1–2, which are the weight and
            // total power columns, so the copy reads "4\t7\n2\t1\n".
            t.changeSelection(1, 2, false, true);
            return null;
        });
        taste(t, KeyEvent.VK_C);
        assertEquals("4\t7\n2\t1\n",
            Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }
}
