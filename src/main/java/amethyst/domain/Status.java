/*
 * Holds the latest live readings as a Spring component: active map, rpm, vacuum, the advance parts
 * and their total, and the current mode. Each field is set on its own, so its value holds until
 * the next setter call.
 */
package amethyst.domain;

import org.springframework.stereotype.Component;

@Component
public class Status {
    private int mapId;
    private int rpm;
    private int vacuum;
    private int advanceVacuum;
    private int advanceCentrifugal;
    private int advanceOffset;
    /**
     * Stored separately from the three parts; nothing here adds vacuum, centrifugal and offset
     * advance to produce it.
     */
    private int advanceTotal;
    /**
     * Null until setMode is called, so readers must handle a missing mode.
     */
    private Mode mode;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public int getVacuum() {
        return vacuum;
    }

    public void setVacuum(int vacuum) {
        this.vacuum = vacuum;
    }

    public int getAdvanceVacuum() {
        return advanceVacuum;
    }

    public void setAdvanceVacuum(int advanceVacuum) {
        this.advanceVacuum = advanceVacuum;
    }

    public int getAdvanceCentrifugal() {
        return advanceCentrifugal;
    }

    public void setAdvanceCentrifugal(int advanceCentrifugal) {
        this.advanceCentrifugal = advanceCentrifugal;
    }

    public int getAdvanceOffset() {
        return advanceOffset;
    }

    public void setAdvanceOffset(int advanceOffset) {
        this.advanceOffset = advanceOffset;
    }

    public int getAdvanceTotal() {
        return advanceTotal;
    }

    public void setAdvanceTotal(int advanceTotal) {
        this.advanceTotal = advanceTotal;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
