/*
 * Holds one ignition map as a Spring component: centrifugal and vacuum advance tables, offset,
 * maximum advance, dwell, rev limit and a type string. Callers either set fields one by one or
 * copy a whole map in with apply.
 */
package amethyst.domain;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.stereotype.Component;

@Component
public class IgnitionMap {
    private int mapNumber = 1;
    private int offset = 0;
    /**
     * Tables start with 14 centrifugal and 8 vacuum entries, all zero, but the setters take arrays
     * of any length.
     */
    private int[] centrifugal = new int[14];
    private int[] vacuum = new int[8];
    private int advanceMax = 0;
    private int dwell;
    private int rpmLimit = 0;
    private String type;

    /**
     * Package-private, so apply can read the type of another map while outside code can only write
     * it.
     */
    String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int[] getCentrifugal() {
        return centrifugal;
    }

    /**
     * ArrayUtils.toPrimitive unboxes each element; a null array gives null, and a null element
     * throws NullPointerException.
     */
    public void setCentrifugal(Integer[] centrifugal) {
        this.centrifugal = ArrayUtils.toPrimitive(centrifugal);
    }

    public void setCentrifugal(int[] centrifugal) {
        this.centrifugal = centrifugal;
    }

    public int[] getVacuum() {
        return vacuum;
    }

    public void setVacuum(Integer[] vacuum) {
        this.vacuum = ArrayUtils.toPrimitive(vacuum);
    }

    public void setVacuum(int[] vacuum) {
        this.vacuum = vacuum;
    }

    public int getDwell() {
        return dwell;
    }

    public void setDwell(int dwell) {
        this.dwell = dwell;
    }

    public int getRpmLimit() {
        return rpmLimit;
    }

    public void setRpmLimit(int rpmLimit) {
        this.rpmLimit = rpmLimit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMapNumber() {
        return mapNumber;
    }

    public void setMapNumber(int mapNumber) {
        this.mapNumber = mapNumber;
    }

    public int getAdvanceMax() {
        return advanceMax;
    }

    public void setAdvanceMax(int advanceMax) {
        this.advanceMax = advanceMax;
    }

    /**
     * Copies every field from the given map, field by field. The arrays are assigned by reference,
     * so after this call both maps share the same centrifugal and vacuum arrays, and a change to
     * one table's elements shows in the other.
     */
    public void apply(IgnitionMap map) {
        setCentrifugal(map.getCentrifugal());
        setDwell(map.getDwell());
        setAdvanceMax(map.getAdvanceMax());
        setMapNumber(map.getMapNumber());
        setOffset(map.getOffset());
        setRpmLimit(map.getRpmLimit());
        setType(map.getType());
        setVacuum(map.getVacuum());
    }
}
