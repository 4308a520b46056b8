/*
 * Builds arithmetic sequences first + i*step, either as ints or as right-aligned text labels with
 * a suffix.
 */
package amethyst.utils.ui;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class LabelUtils {
    public int[] getIntArray(int length, int firstElement, int step) {
        int[] ints = new int[length];

        for (int i = 0; i < length; i++) {
            ints[i] = getNthValue(step, firstElement, i);
        }

        return ints;
    }

    private int getNthValue(double step, int firstElement, int i) {
        return (int) Math.round(step * i + firstElement);
    }

    public String[] getLabels(int length, BigDecimal firstElement, BigDecimal step, String postfix, int labelLength) {
        String[] strings = new String[length];

        for (int i = 0; i < length; i++) {
            // leftPad pads with spaces to labelLength and leaves longer text untouched: 2.5 with
            // postfix "%" and length 6 gives "  2.5%".
            strings[i] = StringUtils.leftPad(String.format("%s%s", getNthValueAsString(step, firstElement, i), postfix), labelLength);
        }

        return strings;
    }

    private String getNthValueAsString(BigDecimal step, BigDecimal firstElement, int i) {
        // BigDecimal avoids float error and keeps scale: step 0.5 from 1 gives "1.0", "1.5",
        // "2.0".
        return step.multiply(BigDecimal.valueOf(i)).add(firstElement).toString();
    }
}
