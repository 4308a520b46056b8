/*
 * Starts the desktop application. It loads the USB native library, applies the look and feel, and
 * picks the Spring profile from app.type in classpath config.properties. It then builds the
 * context from spring/amethyst.xml.
 */
package amethyst.gui;

import amethyst.utils.NativeSupport;
import amethyst.utils.UIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class AmethystGUI {

    private static void setActiveProfile() throws IOException {
        Properties properties = new  Properties();
        try (InputStream stream = new PathMatchingResourcePatternResolver().getResource("classpath:config.properties").getInputStream()) {
            properties.load(stream);
        }
        // This must run before the context is created so that profile-specific beans are chosen.
        // If app.type is absent, the value is null and System.setProperty throws a
        // NullPointerException.
        System.setProperty("spring.profiles.active", properties.getProperty("app.type"));
    }

    public static void main(String[] args) throws IOException {
        NativeSupport.loadUsbLibrary();
        UIUtil.setUiLookAndFeel();
        setActiveProfile();
        AbstractApplicationContext abstractApplicationContext = new ClassPathXmlApplicationContext("spring/amethyst.xml");
        // Closes the context, running bean destroy callbacks, when the JVM exits, for example
        // through the window's exit-on-close.
        abstractApplicationContext.registerShutdownHook();
    }
}
