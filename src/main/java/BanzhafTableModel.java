import java.text.DecimalFormat;

import javax.swing.table.DefaultTableModel;

/**
 *  This class implements the class <code>BanzhafTableModel</code>,
 *  the model of the input table: one row per member with its name,
 *  its weight, its second weight (only with a 2nd quota) and the
 *  total Banzhaf power and Banzhaf index written by the frame.
 */

public class BanzhafTableModel extends DefaultTableModel {

    /**
     * Constructor BanzhafTableModel. Every weight starts as "1" and every second weight as 1
     * formatted with quota; the two result columns start empty.
     */
    public BanzhafTableModel(String sprache, boolean mitBevoelkerungsQuota,
                             int laenderzahl, DecimalFormat quota) {
        // column names, also used by the frame to look the columns up
        String[] namen = {"member", "weight", "2nd weight",
                          "total Banzhaf power", "Banzhaf index (%)"};
        if (sprache.equals("de")) 
            namen = new String[] {"Mitglied", "Gewicht", "2. Gewicht",
                                  "gesamte Banzhaf-Macht", "Banzhaf-Index (%)"};
        else if (sprache.equals("fr")) 
            namen = new String[] {"membre", "poids", "2ème poids",
                                  "pouvoir Banzhaf total", "indice de Banzhaf (%)"};
        if (!mitBevoelkerungsQuota) 
            namen = new String[] {namen[0], namen[1], namen[3], namen[4]};

        Object[][] daten = new Object[laenderzahl][namen.length];
        for (int i = 0; i < laenderzahl; i++) {
            daten[i][0] = namen[0] + " " + (i + 1);
            daten[i][1] = "1";
            if (mitBevoelkerungsQuota) 
                daten[i][2] = quota.format(1.0);
        }
        setDataVector(daten, namen);
    } // end of constructor BanzhafTableModel

    /** 
     * Names and weights can be edited, the two result columns not.
     */  
    public boolean isCellEditable(int row, int column) {
        return column < getColumnCount() - 2;
    }

} // end of class BanzhafTableModel
