/*
 * Loads the HID native library, choosing hidapi-64 only on 64-bit Linux and hidapi-32 everywhere
 * else.
 */
package amethyst.utils;

import javax.swing.JOptionPane;

public class NativeSupport {

    public static void loadUsbLibrary() {
        try {
            if (isLinux64bit()) {
                System.loadLibrary("hidapi-64");
            } else {
                System.loadLibrary("hidapi-32");
            }
        } catch (UnsatisfiedLinkError e) {
            showErrorWindow(e);
        }
    }

    private static boolean isLinux64bit() {
        return "Linux".equals(System.getProperty("os.name")) && "amd64".equals(System.getProperty("os.arch"));
    }

    private static void showErrorWindow(UnsatisfiedLinkError e) {

        // Drops everything up to and including the second colon of the message; a failed load then
        // ends the program after the dialog closes.
        String message = e.getMessage().replaceFirst(".*?:", "").replaceFirst(".*?:", "");
        JOptionPane.showMessageDialog(null, "Your architecture is not supported: \n" + message, "Error", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }
}
