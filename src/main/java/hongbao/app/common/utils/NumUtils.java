package hongbao.app.common.utils;

import java.util.Random;

/**
 * Picks one of the three balloon animation patterns at random.
 */
public class NumUtils {

    private String num = "1";

    /** Draws a new pattern number, "1" to "3". */
    public void initNum() {
        num = String.valueOf(new Random().nextInt(3) + 1);
    }

    public String getNum() {
        return num;
    }
}
