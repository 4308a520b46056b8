/*
 * Writes an IgnitionMap and cylinder count as six "KEY value" lines, in the text format that
 * IgnitionMapDeserializer reads back.
 */
package amethyst.domain.serializer;

import amethyst.domain.IgnitionMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class IgnitionMapSerializer {

    public String serialize(IgnitionMap ignitionMap, int cylindersCount) {
        StringBuilder builder = new StringBuilder();
        // Each label is padded with spaces to 18 columns, and the parser's \s+ accepts any amount
        // of spacing. Every line, including the last, ends in "\n".
        builder.append("CYLINDERS         ").append(cylindersCount).append("\n");
        builder.append("REVLIMIT          ").append(ignitionMap.getRpmLimit()).append("\n");
        builder.append("ADVLIMIT          ").append(ignitionMap.getAdvanceMax()).append("\n");
        builder.append("OFFSET            ").append(ignitionMap.getOffset()).append("\n");
        // ArrayUtils.toObject boxes the primitive array so StringUtils.join can write it as
        // comma-separated values with no spaces, which the parser's list patterns require.
        builder.append("CENTRIFUGAL       ").append(StringUtils.join(ArrayUtils.toObject(ignitionMap.getCentrifugal()), ',')).append("\n");
        builder.append("VACUUM            ").append(StringUtils.join(ArrayUtils.toObject(ignitionMap.getVacuum()), ',')).append("\n");
        return builder.toString();
    }
}
