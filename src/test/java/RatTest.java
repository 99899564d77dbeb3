/*
 * Runs two counting paths of Rat on 40 random weight sets drawn from seed 7, so every run sees the
 * same cases. The grouped path, bestimmeBanzhafWerte, is compared per member with the two-quota
 * path, using second weights of 1 and a second quota of 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The grouped count of Rat must agree with the coalition-by-coalition count of the two-quota
 * path when the second quota is always reached.
 */
public class RatTest {

    private static Land[] laender(int[] gewichte) {
        // gesamtzahl and gtBP are static and shared by all Land objects, so they are reset before
        // each set of members is built.
        Land.gesamtzahl = 0;
        Land.gtBP = BigInteger.ZERO;
        Land[] laender = new Land[gewichte.length];
        for (int i = 0; i < gewichte.length; i++) {
            laender[i] = new Land();
            laender[i].setzeGewichte(gewichte[i], 1);
        }
        return laender;
    }

    @Test
    void gruppierteZaehlungStimmtMitJederKoalitionUeberein() {
        Random zufall = new Random(7);
        for (int lauf = 0; lauf < 40; lauf++) {
            int[] gewichte = new int[1 + zufall.nextInt(9)];
            int summe = 0;
            for (int i = 0; i < gewichte.length; i++) {
                gewichte[i] = 1 + zufall.nextInt(5);   // few values, so groups form
                summe += gewichte[i];
            }
            // The quota lies between 1 and the weight sum, so the coalition of all members always
            // wins.
            int quota = 1 + zufall.nextInt(summe);

            Land[] gruppiert = laender(gewichte);
            new Rat(gewichte.length, gruppiert, quota, 0).bestimmeBanzhafWerte();
            BigInteger[] erwartet = new BigInteger[gewichte.length];
            for (int i = 0; i < gewichte.length; i++)
                erwartet[i] = gruppiert[i].liesTBP();
            // The total is saved here because laender resets gtBP before the second count.
            BigInteger gesamt = Land.gtBP;

            Land[] einzeln = laender(gewichte);
            new Rat(gewichte.length, einzeln, quota, 0).bestimmeBanzhafWerteMit2Quota();
            for (int i = 0; i < gewichte.length; i++)
                assertEquals(einzeln[i].liesTBP(), erwartet[i], "member " + i);
            assertEquals(Land.gtBP, gesamt);
        }
    }
}
