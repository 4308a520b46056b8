/*
 * Parses the text map format back into an IgnitionMap plus a cylinder count. The input is split
 * into lines, and each field is found by its own regex, which is tried against every line. Parsing
 * continues when a field is missing or malformed. Every such error message is collected, and one
 * DeserializeException is thrown that lists them all on separate lines, so a result is returned
 * only when all six fields parsed.
 */
package amethyst.domain.serializer;

import amethyst.domain.IgnitionMap;
import amethyst.exception.DeserializeException;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.javatuples.Pair;
import org.springframework.stereotype.Component;

@Component
public class IgnitionMapDeserializer {

    /**
     * Parses with Integer.valueOf. The regexes cap each number at four digits plus an optional
     * minus sign, so any matched value fits in an int.
     */
    private static final Function<String, Integer> TO_INT = new Function<String, Integer>() {
        @Override
        public Integer apply(String input) {
            return Integer.valueOf(input);
        }
    };

    public Pair<IgnitionMap, Integer> deserialize(String string) throws DeserializeException {
        List<String> errors = new ArrayList<>();
        // Splitting on "\n" drops empty lines, so blank lines between entries are harmless.
        String[] lines = StringUtils.split(string, "\n");
        IgnitionMap ignitionMap = new IgnitionMap();

        int cylinderCount = getCylinderCount(lines, errors);
        // The pair holds the map by reference, so the setters called below still fill the map it
        // returns.
        Pair<IgnitionMap, Integer> pair = Pair.with(ignitionMap, cylinderCount);
        getRevLimit(lines, ignitionMap, errors);
        getAdvLimit(lines, ignitionMap, errors);
        getOffset(lines, ignitionMap, errors);
        getVacuum(lines, ignitionMap, errors);
        getCentrifugal(lines, ignitionMap, errors);

        if (errors.size() != 0) {
            throw new DeserializeException(StringUtils.join(errors, SystemUtils.LINE_SEPARATOR));
        }
        return pair;
    }

    private int getCylinderCount(String[] lines, List<String> errors) {
        // A key is its two-letter prefix plus up to nine more capitals, so "CY 4" and "CYLINDERS
        // 4" both match. The count allows only one or two digits.
        String result = parseLines(lines, "CY[A-Z]{0,9}\\s+(\\d{1,2})", errors, "Missing CYLINDERS or it has incorrect format");
        // Zero is only a placeholder here: a missing count has already logged an error, so
        // deserialize throws instead of returning it.
        return result != null ? Integer.valueOf(result) : 0;
    }

    private void getCentrifugal(String[] lines, IgnitionMap ignitionMap, List<String> errors) {
        // Requires exactly 14 comma-separated values with no spaces. Group 1 captures the whole
        // list, which toIntArray then splits.
        String result = parseLines(lines, "CE[A-Z]{0,9}\\s+((-?\\d{1,4},){13}-?\\d{1,4})", errors, "Missing CENTRIFUGAL or it has incorrect format");
        if (result != null) {
            ignitionMap.setCentrifugal(toIntArray(result));
        }
    }

    private void getVacuum(String[] lines, IgnitionMap ignitionMap, List<String> errors) {
        // Requires exactly 8 values. For example, "VACUUM 0,-2,5,10,15,20,25,30" yields [0, -2, 5,
        // 10, 15, 20, 25, 30].
        String result = parseLines(lines, "VA[A-Z]{0,9}\\s+((-?\\d{1,4},){7}-?\\d{1,4})", errors, "Missing VACUUM or it has incorrect format");
        if (result != null) {
            ignitionMap.setVacuum(toIntArray(result));
        }
    }

    private void getRevLimit(String[] lines, IgnitionMap ignitionMap, List<String> errors) {
        // Unlike the other scalars, the rev limit pattern has no minus sign, so a negative limit
        // is reported as incorrect format.
        String result = parseLines(lines, "RE[A-Z]{0,9}\\s+(\\d{1,4})", errors, "Missing REVLIMIT or it has incorrect format");
        if (result != null) {
            ignitionMap.setRpmLimit(TO_INT.apply(result));
        }
    }

    private void getAdvLimit(String[] lines, IgnitionMap ignitionMap, List<String> errors) {
        String result = parseLines(lines, "AD[A-Z]{0,9}\\s+(-?\\d{1,4})", errors, "Missing ADVLIMIT or it has incorrect format");
        if (result != null) {
            ignitionMap.setAdvanceMax(TO_INT.apply(result));
        }
    }

    private void getOffset(String[] lines, IgnitionMap ignitionMap, List<String> errors) {
        String result = parseLines(lines, "OF[A-Z]{0,9}\\s+(-?\\d{1,4})", errors, "Missing OFFSET or it has incorrect format");
        if (result != null) {
            ignitionMap.setOffset(TO_INT.apply(result));
        }
    }

    /**
     * The first line that fully matches wins, and later duplicates of the same key are ignored.
     * matches() requires the whole line to fit, so a line with leading text or trailing characters
     * after the value does not count. When no line matches, the error is recorded and null is
     * returned, and each caller then skips its setter.
     */
    private String parseLines(String[] lines, String regexp, List<String> errors, String error) {
        Pattern pattern = Pattern.compile(regexp);
        for (String line : lines) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                return matcher.group(1);
            }
        }
        errors.add(error);
        return null;
    }

    private Integer[] toIntArray(String result) {
        return Iterables.toArray(Iterables.transform(Arrays.asList(result.split(",")), TO_INT), Integer.class);
    }
}
