/*
 * Opens a small dialog that asks for the number of members and whether a second quota is used, and
 * starts the calculation window from those inputs. The constructor builds the widgets, adds the
 * logo loaded from the class path, places the dialog and shows it. Pressing Enter in the count
 * field or clicking start both run loslegen, which checks the count and opens a BanzhafJFrame with
 * the chosen language code, the count and the checkbox state. The Language menu only relabels a
 * few widgets and sets the language code that loslegen reads later.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  This class implements the class <code>BanzhafApp</code> 
 *  a Java Swing Application for calculating the Banzhaf indices
 *  of a weighted game. 
 */

public class BanzhafApp extends JDialog {

    private JPanel jPanel0 = new JPanel();
    private JLabel logoLabel = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private JTextField jTextField1 = new JTextField();
    private JCheckBox jCheckBox1 = new JCheckBox();
    private JPanel jPanel2 = new JPanel();

    private JButton jButton1 = new JButton();
    private JMenuBar jMenuBar1 = new JMenuBar();
    private JMenu jMenu1 = new JMenu();
    private JMenuItem jMenuItem1 = new JMenuItem();
    private JMenuItem jMenuItem2 = new JMenuItem();
    private JMenuItem jMenuItem3 = new JMenuItem();
    /**
     * Language code "en", "de" or "fr", set only by the three menu handlers; loslegen uses it to
     * pick the message text and passes it on to the new frame.
     */
    private String sprache = "en";

    /**
     * Constructor BanzhafApp.
     */ 
    public BanzhafApp() {
        //start with English
        initComponents();
        
        URL url;
        // The icon is set after initComponents has already called pack, so the fixed 250x117 size
        // on logoLabel is what reserves room for it.
        url = ClassLoader.getSystemResource("logo.gif");
        ImageIcon image = new ImageIcon(url);
        logoLabel.setIcon(image);
 
        // Needs the size computed by pack in initComponents; it places the dialog at one sixth of
        // the free space, e.g. screen width 1200 and dialog width 300 give x = 150.
        Dimension bildschirm = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((bildschirm.width - getSize().width)/6, 
                         (bildschirm.height - getSize().height)/6);
        this.setVisible(true);
	} // end of constructor BanzhafApp

    private void initComponents() {
        setTitle("Banzhaf Index");
        // Closing the dialog hides and disposes it, then System.exit ends the whole program,
        // including any calculation windows still open.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog(e);
                System.exit(0);
            }
        });
        logoLabel.setPreferredSize(new Dimension(250, 117));
        logoLabel.setMaximumSize(new Dimension(250, 117));
        jPanel0.add(logoLabel);
        getContentPane().add(jPanel0, BorderLayout.NORTH);

        jLabel1.setText("number of members (<64):");
        jPanel1.add(jLabel1);
        jTextField1.setColumns(3);
        // Enter in the count field does the same as the start button.
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jTextField1ActionPerformed(e);
            }
        });
        jPanel1.add(jTextField1);
        jCheckBox1.setText(" with 2nd quota ");
        jPanel1.add(jCheckBox1);
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jButton1.setText("start");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jButton1ActionPerformed(e);
            }
        });
        jPanel2.add(jButton1);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        
        jMenu1.setText("Language");
        jMenuItem1.setText("English");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItem1ActionPerformed(e);
            }
        });
        jMenu1.add(jMenuItem1);

        jMenuItem2.setText("Deutsch");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItem2ActionPerformed(e);
            }
        });
        jMenu1.add(jMenuItem2);

        jMenuItem3.setText("Français");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItem3ActionPerformed(e);
            }
        });
        jMenu1.add(jMenuItem3);

        jMenuBar1.add(jMenu1);
        setJMenuBar(jMenuBar1);

        // The layout is sized for the English texts; later language switches change the texts
        // without packing again.
        pack();
    }

	/**
	 * Only the menu title, the count label and the checkbox change; the start button and the three
	 * menu items keep their text.
	 */
	private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
	    sprache = "fr";
	    jMenu1.setText("Langue");
	    jLabel1.setText("nombre de membres (<64):");
	    jCheckBox1.setText(" avec 2e quota ");
	}

	private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
	    sprache = "de";
	    jMenu1.setText("Sprache");
	    jLabel1.setText("Anzahl Mitglieder (<64):");
	    jCheckBox1.setText(" mit 2. Quota ");
	}

	private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
	    sprache = "en";
	    jMenu1.setText("Language");
	    jLabel1.setText("number of members (<64):");
	    jCheckBox1.setText(" with 2nd quota ");
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
	    loslegen();
	}

	private void jTextField1ActionPerformed(java.awt.event.ActionEvent evt) {
	    loslegen();
	}

	private void closeDialog(java.awt.event.WindowEvent evt) {
	    setVisible(false);
	    dispose();
    }
    
    /**
     * Reads the count from the field, shows a message in the current language when it is out of
     * range or not a number, and otherwise opens a calculation window; each valid press opens a
     * further independent window.
     */
    private void loslegen() {
	    try { // berechne
	        // parseInt accepts only an optional sign and digits, so empty text, spaces or "12.5"
	        // throw and go to the catch below.
	        int laenderzahl = Integer.parseInt(jTextField1.getText());
	        // Counts from 1 to 63 open a table; zero, negatives and 64 or more get the message.
	        if (laenderzahl <= 0 || laenderzahl >= 64) {
	            String mitteilung = "Please type in a positive integer less than 64!";
	            if (sprache.equals("fr")) 
	                mitteilung = "Tapez un nombre positive moins que 64, s.v.p.!";
	            else 
	                if (sprache.equals("de")) 
	                    mitteilung = "Bitte eine positive Zahl kleiner als 64 eingeben!";
	            // A null parent makes the message box appear independently of this dialog, centred
	            // on the screen.
	            JOptionPane.showMessageDialog(null, mitteilung);
	        } else {
                // The frame shows itself in its own constructor.
                new BanzhafJFrame(sprache, laenderzahl, jCheckBox1.isSelected());
	        }
	    } catch (NumberFormatException e) { // zeige Fehlermeldung
	        // Also reached for digit strings too large for an int, such as "99999999999", because
	        // parseInt throws for them as well.
	        String mitteilung = "Please type in an integer!";
	        if (sprache.equals("fr")) 
	            mitteilung = "Tapez un nombre integral, s.v.p.!";
	        else 
	            if (sprache.equals("de")) 
    	            mitteilung = "Bitte eine natürliche Zahl eingeben!";
	        JOptionPane.showMessageDialog(null, mitteilung);
	    }
	}

     /** 
      *  the main method for creating the swing application.
      */
     public static void main(String args[]) {
        // The constructor builds and shows the dialog itself, so main keeps no reference to it.
        new BanzhafApp();
     }

} // end of class BanzhafApp
