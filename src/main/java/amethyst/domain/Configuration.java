/*
 * Holds engine settings as a single Spring component: cylinder count, immobiliser status and
 * whether the trigger edge is rising. Values are stored as given, with no range checks;
 * immobiliserStatus is null until set, and the trigger edge defaults to falling.
 */
package amethyst.domain;

import org.springframework.stereotype.Component;

@Component
public class Configuration {
    private int cylindersCount;
    private ImmobiliserStatus immobiliserStatus;
    private boolean triggerEdgeIsRising = false;

    /**
     * Public route to the cylinder count, because setCylindersCount is package-private and code
     * outside this package can only reach it through here.
     */
    public void setCylinders(int cylindersCount) {
        setCylindersCount(cylindersCount);
    }

    public int getCylindersCount() {
        return cylindersCount;
    }

    void setCylindersCount(int cylindersCount) {
        this.cylindersCount = cylindersCount;
    }

    public ImmobiliserStatus getImmobiliserStatus() {
        return immobiliserStatus;
    }

    public void setImmobiliserStatus(ImmobiliserStatus immobiliserStatus) {
        this.immobiliserStatus = immobiliserStatus;
    }

    public boolean isTriggerEdgeRising() {
        return triggerEdgeIsRising;
    }

    public void setTriggerEdgeIsRising(boolean triggerEdgeIsRising) {
        this.triggerEdgeIsRising = triggerEdgeIsRising;
    }
}
