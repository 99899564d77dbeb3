/*
 * Keeps one country's vote weight and population share, plus an integer tally tBP. A static total
 * gtBP is shared by all instances and changes with every tally step. Each new instance takes the
 * next number from a global counter. That number decides which bit of a coalition mask stands for
 * the country.
 */
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class Land {
    public static final BigInteger ZWEI = new BigInteger("2");
    public static int gesamtzahl = 0;
    public static BigInteger gtBP;
    private BigInteger tBP;
    private int nummer;
    private int stimmGewicht;
    private double bevoelkerungsAnteil;

    public Land() {
        gesamtzahl++;
        // The first Land built gets 1, so it maps to mask bit 0.
        this.nummer = gesamtzahl;
        this.tBP = BigInteger.ZERO;
    }

    public void setzeGewichte(int stimmGewicht, double bevoelkerungsAnteil) {
        this.stimmGewicht = stimmGewicht;
        this.bevoelkerungsAnteil = bevoelkerungsAnteil;
    }

    /**
     * Tally and shared total change in step, so liesBI sees this step in both numerator and
     * denominator; gtBP has to be set by setzeGTBP or initialisiereTBPs first.
     */
    public void erhoeheTBP() {
        tBP = tBP.add(BigInteger.ONE);
        gtBP = gtBP.add(BigInteger.ONE);
    }

    public void erniedrigeTBP() {
        tBP = tBP.subtract(BigInteger.ONE);
        gtBP = gtBP.subtract(BigInteger.ONE);
    }

    public static void setzeGTBP(BigInteger GTBP1) {
        gtBP = GTBP1;
    }

    public void setzeTBP(BigInteger TBP1) {
        tBP = TBP1;
    }

    public BigInteger liesTBP() {
        return tBP;
    }

    public BigInteger liesGtBP() {
        return gtBP;
    }

    public double liesBI() {   //Ergebnis mit 10 Nachkommastellen.
        BigDecimal BI = BigDecimal.ZERO;
        // A zero total yields 0 instead of a division error; for example tBP 3 and gtBP 8 give
        // 0.375.
        if (!gtBP.equals(BigInteger.ZERO))
            BI = new BigDecimal(tBP).divide(new BigDecimal(gtBP), 10, RoundingMode.HALF_UP);
        return BI.doubleValue();
    }

    public int liesGewicht() {
        return stimmGewicht;
    }

    public double liesBevAnteil() {
        return bevoelkerungsAnteil;
    }

    //Prueft, ob das Bit dieses Landes (Position nummer-1) im Rechenlauf gesetzt ist.
    public boolean istBeteiligtAn(BigInteger Rechenlauf) {
        // For example, nummer 3 tests mask value 4, so mask 5 (bits 0 and 2) includes countries 1
        // and 3.
        if (Rechenlauf.and(ZWEI.pow(this.nummer - 1)).equals(BigInteger.ZERO))
            return false;
        else
            return true;
    }

    public void initialisiereTBPs() {
        this.tBP = BigInteger.ZERO;
        // Resets the static total shared by all countries, not only this one's.
        gtBP = BigInteger.ZERO;
    }

    public static int getGesamtzahl() {
        return gesamtzahl;
    }
}
