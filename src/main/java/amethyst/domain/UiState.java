/*
 * Remembers the map numbers the UI has picked for loading, saving and targeting, each starting at
 * 1.
 */
package amethyst.domain;

import org.springframework.stereotype.Component;

@Component
public class UiState {
    private int loadMap = 1;
    private int saveMap = 1;
    private int targetMap = 1;

    public int getLoadMap() {
        return loadMap;
    }

    public void setLoadMap(int loadMap) {
        this.loadMap = loadMap;
    }

    /**
     * Reads the saveMap field even though the getter name differs from the setter's.
     */
    public int getSaveMapNumber() {
        return saveMap;
    }

    public void setSaveMap(int saveMap) {
        this.saveMap = saveMap;
    }

    public int getTargetMap() {
        return targetMap;
    }

    public void setTargetMap(int targetMap) {
        this.targetMap = targetMap;
    }
}
