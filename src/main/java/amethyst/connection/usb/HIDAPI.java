/*
 * Declares the native hidapi functions that JNA binds by name; the device is opened, written and
 * read through the Pointer handle that hid_open returns.
 */
package amethyst.connection.usb;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

/**
 * JNA wrapper for the HID API.
 *
 */
public interface HIDAPI extends Library {

    int hid_init();

    Pointer hid_open(short idvendor, short idproduct, String serialnumber);

    int hid_write(Pointer device, byte[] data, int length);

    int hid_read_timeout(Pointer device, byte[] data, int length, int milliseconds);

    String hid_error(Pointer device);
}
