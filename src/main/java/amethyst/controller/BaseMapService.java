/*
 * Loads an ignition map file into the shared IgnitionMap and Configuration beans and writes them
 * back out. Import reads the text and deserializes it into a map and a cylinder count. It then
 * copies the map into the existing bean with apply and sets the cylinder count. Export serializes
 * the current map with the configured cylinder count. Failures in either direction are shown to
 * the user as an error dialog instead of being thrown.
 */
package amethyst.controller;

import amethyst.domain.Configuration;
import amethyst.domain.IgnitionMap;
import amethyst.domain.serializer.IgnitionMapDeserializer;
import amethyst.domain.serializer.IgnitionMapSerializer;
import amethyst.gui.forms.LoadBaseMapPanel;
import amethyst.utils.UIUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.javatuples.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BaseMapService {

    @Autowired
    LoadBaseMapPanel baseMapPanel;

    @Autowired
    IgnitionMapSerializer ignitionMapSerializer;

    @Autowired
    IgnitionMapDeserializer ignitionMapDeserializer;

    @Autowired
    IgnitionMap map;

    @Autowired
    Configuration configuration;

    public void getIgnitionMap(File file) {
        try {
            // No charset is given, so the platform default encoding is used here, as in the write
            // in serialize.
            String mapContent = FileUtils.readFileToString(file);
            Pair<IgnitionMap, Integer> pair = ignitionMapDeserializer.deserialize(mapContent);
            IgnitionMap ignitionMap = pair.getValue0();
            // Applying into the injected bean keeps one shared map instance; if reading or
            // deserializing throws, neither the map nor the cylinder count changes.
            map.apply(ignitionMap);
            configuration.setCylinders(pair.getValue1());
        } catch (Exception e) {
            showError("Unable to load library maps ", e);
        }
    }

    public void serialize(File targetFile) {
        String serializedMap = ignitionMapSerializer.serialize(map, configuration.getCylindersCount());
        try {
            FileUtils.write(targetFile, serializedMap);
        } catch (IOException e) {
            showError("Unable to export current map ", e);
        }
    }

    private void showError(String error, Exception e) {
        UIUtil.showError(error + SystemUtils.LINE_SEPARATOR + e.getMessage(), "Error");
    }
}
