package amethyst.connection.usb;

import amethyst.utils.UIUtil;

import com.sun.jna.Native;
import com.sun.jna.win32.W32APIOptions;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Supports JNA/JNI class loader hack.
 *
 */
class LibraryLoader {

    /**
     * Load JNA Library by taking the name of the hidapi library already loaded by the class loader.
     * @return
     * library object or null.
     */
    public static HIDAPI loadLibrary() {
        try {
            String[] loadedLibraries = getLoadedLibraries();
            for (String s : loadedLibraries) {
                if (s.contains("hidapi")) {
                    // The first loaded library whose name contains "hidapi" is used. Its full name
                    // lets JNA bind to the library the class loader already holds.
                    return Native.loadLibrary(s, HIDAPI.class, W32APIOptions.UNICODE_OPTIONS);
                }
            }
        } catch (Exception e) {
            UIUtil.showError("Unable to load communication library: " + e.getMessage(), "Error");
        }
        // Reached when no matching library is loaded or loading failed. Callers get null, not an
        // exception.
        return null;
    }

    private static String[] getLoadedLibraries()
	    throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException {
	// Reads the JDK-internal static set NativeLibraries.loadedLibraryNames by reflection, which
	// needs java.base/jdk.internal.loader opened to this program. Any failure is caught in
	// loadLibrary.
	final Field LIBRARIES = Class.forName("jdk.internal.loader.NativeLibraries").getDeclaredField("loadedLibraryNames");
	LIBRARIES.setAccessible(true);

	Set libraries = (Set) LIBRARIES.get(null);

	return (String[]) libraries.toArray(new String[]{});
    }
}
