/*
 * Holds maintenance readings as a Spring component: firmware version, vacuum sensor type,
 * temperatures, uptime, cycle counts and voltage. Values are stored raw, and only the sensor type
 * is decoded when it is read.
 */
package amethyst.domain;

import org.springframework.stereotype.Component;

@Component
public class MaintenanceStatus {
    private String version = "";
    /**
     * Raw sensor code, kept as an int; its default of 0 decodes to NO_SENSOR.
     */
    private int vacuumSensorType = 0;
    private int currentTemp = 0;
    private int highestTemp = 0;
    private int upTime = 0;
    private int numberOfCycles = 0;
    private int bootCycles = 0;
    /**
     * Starts at -1, unlike the counters above, which start at 0.
     */
    private int voltage = -1;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Decodes on every call through VacuumSensorType.valueOf, so an unmatched code gives
     * UNKNOWN_SENSOR instead of throwing.
     */
    public VacuumSensorType getVacuumSensorType() {
        return VacuumSensorType.valueOf(vacuumSensorType);
    }

    public void setVacuumSensorType(int vacuumSensorType) {
        this.vacuumSensorType = vacuumSensorType;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public int getHighestTemp() {
        return highestTemp;
    }

    public void setHighestTemp(int highestTemp) {
        this.highestTemp = highestTemp;
    }

    public int getUpTime() {
        return upTime;
    }

    public void setUpTime(int upTime) {
        this.upTime = upTime;
    }

    public int getNumberOfCycles() {
        return numberOfCycles;
    }

    public void setNumberOfCycles(int numberOfCycles) {
        this.numberOfCycles = numberOfCycles;
    }

    public int getBootCycles() {
        return bootCycles;
    }

    public void setBootCycles(int bootCycles) {
        this.bootCycles = bootCycles;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getVoltage() {
        return voltage;
    }
}
