/*
 * Computes Banzhaf-type power tallies and stores them in each Land. With one quota, countries are
 * grouped by equal weight, and a recursion runs over how many members of each group join a
 * coalition. Each winning pattern is weighted by binomial coefficients. With two quotas, every
 * subset bitmask is tested against the weight and population quotas. The constructor builds the
 * groups and the coefficient table that both depend on.
 */
import java.math.BigInteger;

public class Rat {
    final BigInteger NULL = new BigInteger("0");
    final BigInteger EINS = new BigInteger("1");
    final BigInteger ZWEI = new BigInteger("2");
    private int laenderzahl;  //Anzahl der Länder
    private Land[] laender;
    private int stimmenQuota;
    private double bevQuota;
    private int anzGewichte;   //Anzahl der unterschiedlichen Werte von stimmGewichten.
    private int[] gewicht;  //Gewichte der einzelnen Abstimmgruppen, aufsteigend sortiert. Alle Staaten innerhalb einer Gruppe haben das gleiche stimmGewicht.
    private int[] anzahl; //Legt die Anzahl der Staaten in einer Abstimmgruppe fest.
    private int[] beteiligte; //Anzahl der jeweils Beteiligten je Abstimmgruppe in einem Rechenlauf.
    private long[][] comb; //Lookup-Tabelle für den Binomialkoeffizienten
    private BigInteger[] tBP;  //Werte je Abstimmgruppe
    private BigInteger gtBP;   //Summe aller Werte

    public Rat(int Zahl, Land[] L, int stimmenQuota, double bevQuota) { //Zahl=Anzahl Länder, L=Array der Objekte.
        gewicht = new int[Zahl];
        anzahl = new int[Zahl];
        comb = new long[Zahl + 1][Zahl + 1];
        this.stimmenQuota = stimmenQuota;
        this.bevQuota = bevQuota;
        beteiligte = new int[Zahl];
        tBP = new BigInteger[Zahl];
        gtBP = NULL;

        laenderzahl = Zahl;
        laender = L;
        anzGewichte = 0;

        for (int i = 0; i < laenderzahl; i++) {
            einordnen(laender[i].liesGewicht());
            tBP[i] = NULL;
        }

        // comb[i][k] is C(i,k) built as Pascal's triangle, e.g. comb[4][2] = 3 + 3 = 6.
        for (int i = 0; i <= laenderzahl; i++) {
            for (int k = 0; k <= i; k++) {
                if ((i == 0) || (i == k) || (k == 0))
                    comb[i][k] = 1;
                else if ((k == 1) || (k == i - 1))
                    comb[i][k] = i;
                else comb[i][k] = comb[i - 1][k - 1] + comb[i - 1][k];
            }
        }
    }

    private void einordnen(int Z) { //Eingabe: ein Gewicht Z.
        int i = 0;  //Stand der Position: wenn später Einordnen=wahr, an dieser Stelle einfügen.

        // Unused slots of gewicht still hold 0, so the scan stops at a free slot or at the first
        // weight not below Z; weights must be positive. For example, inserting 3, 1, 3 gives
        // gewicht [1,3] and anzahl [1,2].
        while (i <= anzGewichte && gewicht[i] < Z && gewicht[i] > 0)
            i++;

        // A new weight shifts larger ones right to keep ascending order; an equal weight only
        // raises its group count.
        if (Z != gewicht[i]) {
            for (int j = anzGewichte; j >= i + 1; j--) {
                gewicht[j] = gewicht[j - 1];
                anzahl[j] = anzahl[j - 1];
            }
            gewicht[i] = Z;
            anzahl[i] = 0;
            anzGewichte++;
        }
        anzahl[i]++;
    }

    public void bestimmeBanzhafWerte() {
        berechneBanzhaf(anzGewichte - 1);

        // The sum of the per-country values set below equals this total, so liesBI shares add up
        // to about 1 when the total is nonzero.
        Land.setzeGTBP(gtBP);

        for (int i = 0; i < anzGewichte; i++) {
            // Group totals divide evenly because members of one group have equal weight and are
            // interchangeable.
            tBP[i] = tBP[i].divide(new BigInteger(String.valueOf(anzahl[i])));
            for (int j = 0; j < laenderzahl; j++)
                if (laender[j].liesGewicht() == gewicht[i]) {
                    laender[j].setzeTBP(tBP[i]);
                }
        }
    }

    private boolean winning() {
        long ges = 0;
        for (int i = 0; i < anzGewichte; i++)
            ges += beteiligte[i] * gewicht[i];

        if (ges >= stimmenQuota)
            return true;
        else return false;
    }

    //Durchläuft rekursiv alle Anzahlen von Beteiligten je Abstimmgruppe.
    private void berechneBanzhaf(int Zahl) {
        if (Zahl >= 0) {
            for (int i = 0; i <= anzahl[Zahl]; i++) {
                beteiligte[Zahl] = i;
                berechneBanzhaf(Zahl - 1);
            }
        } else {
            if (winning()) {
                BigInteger produkt = EINS;
                for (int i = 0; i < anzGewichte; i++)
                    produkt = produkt.multiply(new BigInteger(String.valueOf(comb[anzahl[i]][beteiligte[i]])));

                for (int i = 0; i < anzGewichte; i++) {
                    BigInteger anzahlZ = new BigInteger(String.valueOf(anzahl[i]));
                    BigInteger beteiligteZ = new BigInteger(String.valueOf(beteiligte[i]));

                    // Each of the b joining members gains +1 and each of the n-b others -1, giving
                    // produkt*(2b-n). In the example above, with quota 4 and weights 1 and 3, this
                    // adds 2 and 0.
                    BigInteger produktTotalAenderungZ = ZWEI.multiply(produkt).multiply(beteiligteZ).subtract(produkt.multiply(anzahlZ));
                    tBP[i] = tBP[i].add(produktTotalAenderungZ);
                    gtBP = gtBP.add(produktTotalAenderungZ);
                }
            }
        }

    }

//Die folgenden Funktionen berechnen den Fall von 2 Quoten

    public void bestimmeBanzhafWerteMit2Quota() {
        BigInteger Subsetlauf = NULL;

        // Masks 0 to 2^n - 1 cover every subset; the Land tallies must be zeroed beforehand, since
        // they are only changed by steps.
        BigInteger EndOfSet = ZWEI.pow(laenderzahl);

        while (EndOfSet.subtract(Subsetlauf).signum() > 0) {
            if (istGewinnend(Subsetlauf))
                aendereTBP(Subsetlauf);
            Subsetlauf = Subsetlauf.add(EINS);
        }
    }

    private void aendereTBP(BigInteger Rechenlauf) {
        // A country's bit comes from its nummer, not from its index i.
        for (int i = 0; i < laenderzahl; i++)
            if (laender[i].istBeteiligtAn(Rechenlauf))
                laender[i].erhoeheTBP();
            else laender[i].erniedrigeTBP();
    }

    private boolean istGewinnend(BigInteger Rechenlauf) {
        int gewichtSum = 0;
        double bevSum = 0;
        for (int i = 0; i < laenderzahl; i++)
            if (laender[i].istBeteiligtAn(Rechenlauf)) {
                gewichtSum += laender[i].liesGewicht();
                bevSum += laender[i].liesBevAnteil();
            }


        // Both the summed weight and the summed population share must reach their quotas.
        if (gewichtSum >= stimmenQuota && bevSum >= bevQuota)
            return true;
        else return false;
    }
}
