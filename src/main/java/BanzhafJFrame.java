import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  This class implements the class <code>BanzhafJFrame</code> 
 *  to decide all minimal winning coalitions and to compute 
 *  the Banzhaf indices of the members.
 */

public class BanzhafJFrame extends JFrame implements ActionListener, 
                                                     KeyListener, 
                                                     TableModelListener {

    /**
     * At most one fraction digit, e.g. 12.345 becomes "12.3" and 50.0 becomes "50". Separators
     * follow the default locale.
     */
    private static DecimalFormat index = new DecimalFormat("#,###,##0.#");
    /**
     * Gives the second quota field its initial text: quota2 = 1.0 shows as "1".
     */
    private static DecimalFormat quota = new DecimalFormat("#,###,##0.#");
    private String sprache;
	private int laenderzahl;    // number of members
	Land[] laender;             // member list
	int stimmenQuota;           // quota for winning coalitions
	/**
	 * Stays true until the user types a valid integer into the quota field; while true, every
	 * weight edit recomputes the quota.
	 */
	boolean stimmenQuotaRechne; // flag to decide if the quota is computed from the weights
	boolean mitBevoelkerungsQuota; 
	double quota2;             
	BigInteger totalNumberOfWinningCoalitions; 
	JLabel labelTNOWC; 
    private JScrollPane jScrollPane;
    private JTable jTable;
    private JButton goButton = new JButton("Compute!");
    private JTextField stimmenQuotaFeld;
    private JTextField quota2Feld;


	/** 
	* Constructor for building and showing the input table
	*/  
	public BanzhafJFrame(String sprache, int laenderzahl, boolean mitBevoelkerungsQuota) {
        this.sprache = sprache;
	    this.mitBevoelkerungsQuota = mitBevoelkerungsQuota; 
        // titel of window
	    if (sprache.equals("de")) 
	        setTitle("Banzhaf Index - Eingabetabelle");
       	else if (sprache.equals("fr")) 
       	    setTitle("Banzhaf Index - tableau pour l'entrée des données");
       	else 
       	    setTitle("Banzhaf Index - input table");
	        
	    this.laenderzahl = laenderzahl; // number of members 
       	stimmenQuotaRechne = true;      // compute quota 
              
		jTable = new JTable(); // white JTable
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		jTable.setBorder(new LineBorder(SystemColor.textInactiveText));
		jTable.setSelectionBackground(new Color(204, 204, 255));
		jTable.setGridColor(SystemColor.textInactiveText);
        jTable.setColumnSelectionAllowed(true);
        jTable.setCellSelectionEnabled(true);
        // Column 1 holds the weight, column 2 the second weight when mitBevoelkerungsQuota is set,
        // and the last two columns receive the results.
        jTable.setModel(new BanzhafTableModel(sprache, 
                                              mitBevoelkerungsQuota,
                                              laenderzahl,
                                              quota));
        // add a listener for catching changes in table
        jTable.getModel().addTableModelListener(this);
        // set width of columns
        jTable.getColumn(jTable.getColumnName(0)).setPreferredWidth(200);
        // Sizes the columns between the name column and the two result columns; the loop stops
        // before the last two.
        for (int i = 1; i < jTable.getColumnCount()-2; i++) 
            jTable.getColumn(jTable.getColumnName(i)).sizeWidthToFit();
        jTable.getColumn(jTable.getColumnName(jTable.getColumnCount()-2)).
               setPreferredWidth(140);
        jTable.getColumn(jTable.getColumnName(jTable.getColumnCount()-1)).
               setPreferredWidth(140);
        
        // setValue is overridden to show toString() of any value, so BigInteger totals and
        // formatted strings appear unchanged and null appears as an empty cell.
        DefaultTableCellRenderer rightAlignRenderer = 
                   new DefaultTableCellRenderer() { 
            public void setValue(Object value) {  
                setText(value == null ? "" : value.toString());  
            }  
        };

        rightAlignRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // Every column but the first is right-aligned.
        for (int i = 1; i < jTable.getColumnCount(); i++) 
            jTable.getColumn(jTable.getColumnName(i)).
                   setCellRenderer(rightAlignRenderer);  
    	jTable.doLayout();

    	new ExcelAdapter(jTable);
	    jScrollPane = new JScrollPane();
	    jScrollPane.setViewportView(jTable);    

	    getContentPane().add(jScrollPane, java.awt.BorderLayout.NORTH);

        // panel for including the total number of winning coalitions
        JPanel panel = new JPanel();
        JLabel label = new JLabel("Total number of winning coalitions:");
	    if (sprache.equals("de")) 
	        label.setText("Gesamtzahl möglicher Koalitionen:");
        else if (sprache.equals("fr")) 
         	label.setText("Nombre total de coalitions gagnantes:");
        panel.add(label);

	    // The dash stays until the first computation.
	    labelTNOWC = new JLabel("–");
	    panel.add(labelTNOWC);
	    getContentPane().add(panel, BorderLayout.CENTER);

        // panel for actual quotas
        quota2 = 1.0;
        JPanel panel1 = new JPanel();
        JLabel label1 = new JLabel("Qualified majority:");
	    if (sprache.equals("de")) 
	        label1.setText("Qualifizierte Mehrheit:");
       	else if (sprache.equals("fr")) 
       	    label1.setText("Majorité qualifiée:");
        panel1.add(label1);
        stimmenQuotaFeld = new JTextField("", 4);
        // Built even without a second quota, because aktualisiereLaenderListe parses its text in
        // every case.
        quota2Feld = new JTextField(quota.format(quota2), 4);
        panel1.add(stimmenQuotaFeld);
        stimmenQuotaFeld.addKeyListener(this);
        stimmenQuotaFeld.setBackground(Color.white);

		if (mitBevoelkerungsQuota) {
		    JLabel label2 = new JLabel(" 2nd quota:");
		    panel1.add(label2);
		    if (sprache.equals("de")) 
	        	label2.setText(" 2. Quota:");
       		else if (sprache.equals("fr")) 
       			label2.setText(" 2ème quota:");
		    panel1.add(quota2Feld);
            quota2Feld.addKeyListener(this);
            quota2Feld.setBackground(Color.white);
		}
		// 'compute' button
	    if (sprache.equals("de")) 
	        goButton.setText("Berechnen");
       	else if (sprache.equals("fr")) 
       	    goButton.setText("Calculer");
		panel1.add(goButton);
        goButton.addActionListener(this);

        getContentPane().add(panel1, BorderLayout.SOUTH);

        // set size and location of window
        int breite = jTable.getPreferredSize().width;
        if (breite < this.getPreferredSize().width) 
            breite = this.getPreferredSize().width;
        if (breite > 800) 
            breite = 800;
        // Height is all rows plus the height of row 0 plus 7 pixels, e.g. 10 rows of 16 px: 10*16
        // + 16 + 7 = 183. It is capped at 600, and the width at 800.
        int hoehe = laenderzahl * jTable.getRowHeight()
                     + jTable.getRowHeight(0)+7;
        if (hoehe > 600) 
            hoehe = 600;

        jScrollPane.setPreferredSize(new Dimension(breite, hoehe));
        pack();

        Dimension bildschirm = Toolkit.getDefaultToolkit().getScreenSize();
	    this.setLocation((bildschirm.width - breite) / 4, 
	                     (bildschirm.height - hoehe)/ 4);
        this.setVisible(true);
        // Weight parse failures here are not caught, so every weight cell, and every second-weight
        // cell if used, must hold a number when the table is built.
        initialisiereLaenderListe();

        // Disposes only this frame; the start dialog stays open.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	} // end of constructor BanzhafJFrame.


	/** 
	* Method is defined in KeyListener: not used
	*/  
    public void keyTyped(KeyEvent e) {
    }
    
    public void keyPressed(KeyEvent e) {
    }
    
    public void keyReleased(KeyEvent e) {
        // A valid integer hands the quota to the user: the flag stops recomputation and the field
        // turns gray. Invalid text leaves the previous quota and flag as they were.
        if (e.getSource() == stimmenQuotaFeld) {
            try { // user has now control of the quota
                stimmenQuota = Integer.parseInt(stimmenQuotaFeld.getText());
                stimmenQuotaRechne = false;
                stimmenQuotaFeld.setBackground(Color.lightGray);
            } catch (Exception ex) {  
            }
        } else if (e.getSource() == quota2Feld) {
            try { // user has now control of the quota
                // Comma is accepted as decimal separator, e.g. "0,62" reads as 0.62.
                quota2 = Double.parseDouble(quota2Feld.getText().replace(',', '.'));
                quota2Feld.setBackground(Color.lightGray);
            } catch (Exception ex) {  
            }
        }
    }


	/** 
	* Method is defined in TableModelListener: activated after changing something in a table cell
	*/  
	public void tableChanged(TableModelEvent e) {
        // For whole-table changes getColumn returns ALL_COLUMNS (-1), which the check below skips.
        int row = e.getFirstRow();
        int column = e.getColumn();
 
        if (column == 1 || column == 2) {
            try { // put new weights into member array
                // Members without a second weight use 1.
                double quota2g = 1;
		        if (mitBevoelkerungsQuota) {
		            quota2g = Double.parseDouble(
		                ((String) jTable.getValueAt(row, 2)).replace(',', '.'));
		        }
                laender[row].setzeGewichte(Integer.parseInt(
                    (String) jTable.getValueAt(row, 1)), quota2g);
            } catch (Exception ex) { // generate error message
                System.err.println(" ### Error: "+ ex);
            }
           
            // The default quota is a strict majority of total weight: sum/2 + 1, e.g. weights 3,
            // 2, 2 sum to 7, giving 7/2 + 1 = 4. Cells that fail to parse add nothing.
            if (stimmenQuotaRechne) {   // count new quota
                stimmenQuota = 0;
                for (int k=0; k < laenderzahl; k++) {
                    try {
                        stimmenQuota += Integer.parseInt(
                            (String) jTable.getValueAt(k, 1));
                    } catch (Exception ex) { // generate error message
                        System.err.println(" ### Error 2: "+ ex);
                    }
                }
                stimmenQuota = stimmenQuota/2 + 1;
                stimmenQuotaFeld.setText(String.valueOf(stimmenQuota));
            }
        }
    }


	/** 
	* Method is defined in ActionListener: activated after clicking 'compute'
	*/  
    public void actionPerformed(ActionEvent e) {
		if (e.getSource() == goButton) {
			// inactivate button and put cursor into waiting mode
		    goButton.setEnabled(false);
	        setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// Uses the last quota values that parsed successfully.
			Rat rat = new Rat(laenderzahl, laender, stimmenQuota, quota2);
			
			// decide if we use a quota for each individual weight
            if (mitBevoelkerungsQuota) { // decide with 2 quotas
                rat.bestimmeBanzhafWerteMit2Quota();
		    } else {
                rat.bestimmeBanzhafWerte();
		    }
            // Totals are written before indices. aktualisiereLaenderListe then clears the members'
            // totals so the next click starts from zero.
            gibTBPWerteAus();     // write Total Banzhaf Power
            gibBanzhafWerteAus(); // write Banzhaf power indices
		    aktualisiereLaenderListe();
		    // reactivate button and put cursor to ordinary mode
	        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	        goButton.setEnabled(true);
       	}
    }


    /** 
     * Creates the member list from the table and computes the initial quotas
     */  
    public void initialisiereLaenderListe() {
        // reset the shared counters of all members
		Land.gesamtzahl = 0;
     	// These are static, so this reset also affects any other open input table.
     	Land.gtBP = BigInteger.ZERO;
        laender = new Land[laenderzahl];
        stimmenQuota = 0;

		// write weights into member array
		double quota2g = 1;
        for (int i = 0; i < laenderzahl; i++) {
            laender[i] = new Land();  // create member objects
            if (mitBevoelkerungsQuota) {
                quota2g = Double.parseDouble(
                    ((String) jTable.getValueAt(i, 2)).replace(',', '.'));
            }
            laender[i].setzeGewichte(Integer.parseInt(
                (String) jTable.getValueAt(i, 1)), quota2g);
            stimmenQuota += 
                Integer.parseInt((String) jTable.getValueAt(i, 1));
        }
        // Same majority rule as in tableChanged, e.g. total weight 8 gives 8/2 + 1 = 5.
        stimmenQuota = stimmenQuota/2 + 1;
        stimmenQuotaFeld.setText(String.valueOf(stimmenQuota));

        if (mitBevoelkerungsQuota) {
            try {
                quota2 = Double.parseDouble(quota2Feld.getText().replace(',', '.'));
            } catch (Exception ex) {
                System.out.println(" Quota is not a number: " + ex);
            }
        }
    }

	/** 
	* Resets the members after a computation and reads their weights again
	*/  
	public void aktualisiereLaenderListe() {
        double quota2g = 1.0;
        // runs through member list
        for (int i = 0; i < laenderzahl; i++) {
		 	// sets total Banzhaf power to 0
		    laender[i].initialisiereTBPs();

            try { // write new quotas into the member array
                if (mitBevoelkerungsQuota) {
                    quota2g = Double.parseDouble(
                        ((String) jTable.getValueAt(i, 2)).replace(',', '.'));
                }
                laender[i].setzeGewichte(Integer.parseInt(
                    (String) jTable.getValueAt(i, 1)), quota2g);
            }
            catch (Exception ex) { 
                System.out.println(" Error in member no " + i + ": " + ex);
            }
        }
        // Puts back the quota in use, replacing any typed text that did not parse.
        stimmenQuotaFeld.setText(String.valueOf(stimmenQuota));
        // Without a second quota the field keeps its initial "1"; text that does not parse keeps
        // the last second quota.
        try {
            quota2 = Double.parseDouble(quota2Feld.getText().replace(',', '.'));
        } catch (Exception ex) {
            System.out.println(" Quota is not a number: " + ex);
        }
	}


	/** 
	* Method to write the Banzhaf index of each member in percent to the table
	*/  
	public void gibBanzhafWerteAus() {
        for (int i = 0; i < laenderzahl; i++) {
       	    // liesBI is taken as a fraction, e.g. 0.1234 is written as "12.3" to the last column.
       	    double prozent = 100 * laender[i].liesBI();
            jTable.setValueAt(index.format(prozent), i, 
                jTable.getColumnCount()-1);
        }
	}


	/** 
	* Method to write the total Banzhaf power of each member to screen 
	*/  
	public void gibTBPWerteAus() {
		// write total Banzhaf power of each member to table
		for (int i = 0; i < laenderzahl; i++) {
			BigInteger angesammelt = laender[i].liesTBP();
                   
			jTable.setValueAt(angesammelt, i, 
			                 jTable.getColumnCount()-2);
		}
		// The total is read through the first member; the start dialog only opens tables with at
		// least one member.
		labelTNOWC.setText((laender[0].liesGtBP()).toString());
	}


} // end of class BanzhafJFrame
