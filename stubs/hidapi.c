/*
 * Stand-in for the hidapi library and for the ignition module behind it. No device is here: this
 * file plays both, so that the program can run and be tested. With a real device, a real hidapi
 * build goes under the same names (libhidapi-64.so, libhidapi-32.so) instead.
 *
 * It answers the requests that the project's handlers build (connection/lowspeed and
 * connection/legacy) with the bytes that their handleResponse methods read, and keeps the
 * module's state: 8 map slots and the working map, cylinders, trigger edge, immobiliser, device
 * type and test mode.
 *
 * Settings, read from the environment:
 *   AMETHYST_STUB_UNPLUG  a file; while it exists the device is unplugged
 *   AMETHYST_STUB_MAP     a file holding a slot number; when it changes, the module switches to
 *                         that map by itself
 *   AMETHYST_STUB_LEGACY  set to 1: speak the legacy protocol instead of the low-speed one
 *   AMETHYST_STUB_RPM     engine speed (default 3000)
 *   AMETHYST_STUB_VACUUM  raw vacuum reading, 0 to 255 (default 120)
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <wchar.h>

#define VENDOR_ID 0x4D8
#define PRODUCT_ID 0x3F
#define SLOTS 8
#define CENTRIFUGAL 14
#define VACUUM 8

struct map {
    int number, offset, advance_max, dwell, rpm_limit;
    int centrifugal[CENTRIFUGAL];
    int vacuum[VACUUM];
};

struct hid_device_ {
    int dead;
};

static struct map slots[SLOTS + 1];
static struct map working;
static int cylinders = 4, trigger_edge = 0, immobiliser = 0, device_type = 1, test_mode = 0;
static int highest_temp = 61, selected_map = -1;
static time_t started;

static unsigned char reply[64];
static int reply_length;

static int env_int(const char *name, int fallback) {
    const char *value = getenv(name);
    return value != NULL && *value != 0 ? atoi(value) : fallback;
}

static int legacy(void) {
    return env_int("AMETHYST_STUB_LEGACY", 0) == 1;
}

static int plugged(void) {
    const char *file = getenv("AMETHYST_STUB_UNPLUG");
    return file == NULL || access(file, F_OK) != 0;
}

static void init_state(void) {
    if (started != 0) {
        return;
    }
    started = time(NULL);
    for (int n = 1; n <= SLOTS; n++) {
        struct map *m = &slots[n];
        m->number = n;
        m->offset = 5;
        m->advance_max = 40;
        m->rpm_limit = 6000;
        for (int i = 0; i < CENTRIFUGAL; i++) {
            m->centrifugal[i] = 2 * i;
        }
        for (int i = 0; i < VACUUM; i++) {
            m->vacuum[i] = i;
        }
    }
    working = slots[1];
}

static void put(int value) {
    reply[reply_length++] = (unsigned char) value;
}

static void put_short(int value) {
    put(value >> 8);
    put(value);
}

static void put_ints(const int *values, int count) {
    for (int i = 0; i < count; i++) {
        put(values[i]);
    }
}

static int get_short(const unsigned char *p) {
    return (p[0] << 8) | p[1];
}

static void put_header(void) {
    put(working.number);
    put(working.offset);
    put(working.advance_max);
    put(working.dwell);
    put_short(working.rpm_limit);
}

static int slot_number(int n) {
    return n >= 1 && n <= SLOTS;
}

static void load_slot(int n) {
    if (slot_number(n)) {
        working = slots[n];
    }
}

/* SAVE_MAP copies the working map into the slot; the reply is 0 for success. */
static void save_slot(int n) {
    if (slot_number(n)) {
        slots[n] = working;
        slots[n].number = n;
    }
    put(slot_number(n) ? 0 : 1);
}

/* The module switches to the map named in AMETHYST_STUB_MAP whenever that number changes. */
static void follow_map_switch(void) {
    const char *file = getenv("AMETHYST_STUB_MAP");
    FILE *f = file != NULL ? fopen(file, "r") : NULL;
    int n;
    if (f == NULL) {
        return;
    }
    if (fscanf(f, "%d", &n) == 1 && n != selected_map && slot_number(n)) {
        selected_map = n;
        load_slot(n);
    }
    fclose(f);
}

static void put_status(int legacy_layout) {
    follow_map_switch();
    int rpm = env_int("AMETHYST_STUB_RPM", 3000);
    int vacuum = env_int("AMETHYST_STUB_VACUUM", 120) & 0xff;
    int c = rpm / 500 - 1;
    int v = (vacuum - 80) / 16;
    int centrifugal = c < 0 ? 0 : working.centrifugal[c > CENTRIFUGAL - 1 ? CENTRIFUGAL - 1 : c];
    int advance_vacuum = working.vacuum[v < 0 ? 0 : v > VACUUM - 1 ? VACUUM - 1 : v];
    int mode = test_mode ? (legacy_layout ? 0xff : 0x0f) : rpm > working.rpm_limit ? 3 : 2;

    if (legacy_layout) {
        put(working.number);
    } else {
        put((working.number << 4) | mode);
    }
    put_short(rpm);
    put(vacuum);
    put(working.offset);
    put(centrifugal);
    put(advance_vacuum);
    put(working.offset + centrifugal + advance_vacuum);
    if (legacy_layout) {
        put(mode);
    }
}

static int uptime(void) {
    return (int) (time(NULL) - started);
}

static int sparks(void) {
    return uptime() * env_int("AMETHYST_STUB_RPM", 3000) / 60;
}

static void low_speed(int command, const unsigned char *p) {
    switch (command) {
    case 0x11: /* READ_STATUS */
        put_status(0);
        break;
    case 0x12: /* READ_MAINTENANCE_STATUS */
        put(38);
        put(13);
        put_short(uptime());
        put_short(sparks());
        put_short(12);
        break;
    case 0x13: /* READ_IGNITION_MAP */
        put_header();
        break;
    case 0x14: /* READ_CENTRIFUGAL: chunk 0, 1 or 2 of six values */
        for (int i = p[0] * 6; i < p[0] * 6 + 6; i++) {
            put(i < CENTRIFUGAL ? working.centrifugal[i] : 0);
        }
        break;
    case 0x15: /* READ_VACUUM: chunk 0 or 1 of six values */
        for (int i = p[0] * 6; i < p[0] * 6 + 6; i++) {
            put(i < VACUUM ? working.vacuum[i] : 0);
        }
        break;
    case 0x17: /* READ_NUMBER_OF_CYLINDERS */
        put(cylinders);
        break;
    case 0x18: /* READ_TRIGGER_EDGE */
        put(trigger_edge);
        break;
    case 0x19: /* READ_IMMOBILISER_STATUS */
        put(immobiliser);
        break;
    case 0x1a: /* READ_DEVICE_TYPE */
        put(device_type);
        break;
    case 0x1b: /* READ_FIRMWARE_VERSION */
        put(1);
        put(4);
        put(0);
        break;
    case 0x91: /* LOAD_MAP */
        load_slot(p[0]);
        put_header();
        break;
    case 0x92: /* CHANGE_CURRENT_MAP */
        working.number = p[0];
        working.offset = (signed char) p[1];
        working.advance_max = p[2];
        working.dwell = p[3];
        working.rpm_limit = get_short(p + 4);
        put(0);
        break;
    case 0x93: /* CHANGE_CENTRIFUGAL_DATA */
        for (int i = 0; i < 6 && p[0] * 6 + i < CENTRIFUGAL; i++) {
            working.centrifugal[p[0] * 6 + i] = p[1 + i];
        }
        put(0);
        break;
    case 0x94: /* CHANGE_VACUUM_DATA */
        for (int i = 0; i < 6 && p[0] * 6 + i < VACUUM; i++) {
            working.vacuum[p[0] * 6 + i] = (signed char) p[1 + i];
        }
        put(0);
        break;
    case 0x96: /* SAVE_MAP */
        save_slot(p[0]);
        break;
    case 0x97: /* SAVE_NUMBER_OF_CYLINDERS */
        cylinders = p[0];
        put(0);
        break;
    case 0x98: /* SET_TRIGGER_EDGE */
        trigger_edge = p[0];
        put(0);
        break;
    case 0x99: /* SAVE_IMMOBILISER_STATUS */
        immobiliser = p[0];
        put(0);
        break;
    case 0x9a: /* SET_DEVICE_TYPE: flag 1 is the vacuum sensor, flag 0 the boost sensor */
        device_type = p[0] ? 1 : 2;
        put(0);
        break;
    case 0x9b: /* TOGGLE_TEST_MODE */
        test_mode = !test_mode;
        put(0);
        break;
    default:
        put(1);
    }
}

static void put_legacy_map(void) {
    put(working.number);
    put(working.offset);
    put_ints(working.centrifugal, CENTRIFUGAL);
    put_ints(working.vacuum, VACUUM);
    put(working.advance_max);
    put(working.dwell);
    put_short(working.rpm_limit);
}

static void legacy_command(int command, const unsigned char *p) {
    char version[32] = "Legacy 2.1";

    if (command == 0x1a) { /* READ_DEVICE_TYPE, asked before the protocol is known */
        put(4);
        return;
    }
    if (command != 3) { /* every reply but READ_IGNITION_MAP starts with the command echo */
        put(command);
    }
    switch (command) {
    case 1: /* READ_STATUS */
        put_status(1);
        break;
    case 2: /* READ_MAINTENANCE_STATUS */
        for (int i = 0; i < 32; i++) {
            put(version[i]);
        }
        put(1);
        put(38);
        put(highest_temp);
        put_short(uptime());
        put_short(sparks());
        put_short(12);
        break;
    case 3: /* READ_IGNITION_MAP */
        put_legacy_map();
        break;
    case 4: /* READ_NUMBER_OF_CYLINDERS */
        put(cylinders);
        break;
    case 5: /* READ_TRIGGER_EDGE */
        put(trigger_edge);
        break;
    case 6: /* READ_IMMOBILISER */
        put(immobiliser);
        break;
    case 129: /* LOAD_MAP */
        load_slot(p[0]);
        put_legacy_map();
        break;
    case 130: /* CHANGE_CURRENT_MAP: the whole map */
        working.number = p[0];
        working.offset = (signed char) p[1];
        for (int i = 0; i < CENTRIFUGAL; i++) {
            working.centrifugal[i] = p[2 + i];
        }
        for (int i = 0; i < VACUUM; i++) {
            working.vacuum[i] = (signed char) p[2 + CENTRIFUGAL + i];
        }
        working.advance_max = p[2 + CENTRIFUGAL + VACUUM];
        working.dwell = p[3 + CENTRIFUGAL + VACUUM];
        working.rpm_limit = get_short(p + 4 + CENTRIFUGAL + VACUUM);
        put(0);
        break;
    case 131: /* SAVE_MAP */
        save_slot(p[0]);
        break;
    case 132: /* SAVE_NUMBER_OF_CYLINDERS */
        cylinders = p[0];
        put(0);
        break;
    case 133: /* SET_TRIGGER_EDGE */
        trigger_edge = p[0];
        put(0);
        break;
    case 134: /* SAVE_IMMOBILISER_STATUS */
        immobiliser = p[0];
        put(0);
        break;
    case 135: /* RESET_HIGH_TEMPERATURE */
        highest_temp = 38;
        put(0);
        break;
    default:
        put(1);
    }
}

struct hid_device_ *hid_open(unsigned short vendor_id, unsigned short product_id, const wchar_t *serial_number) {
    struct hid_device_ *device;

    (void) serial_number;
    init_state();
    if (vendor_id != VENDOR_ID || product_id != PRODUCT_ID || !plugged()) {
        return NULL;
    }
    device = calloc(1, sizeof(struct hid_device_));
    return device;
}

/* data[0] is the report id, data[1] the command code, then the request's payload. */
int hid_write(struct hid_device_ *device, const unsigned char *data, size_t length) {
    unsigned char request[64] = {0};

    if (device == NULL || device->dead || !plugged()) {
        if (device != NULL) {
            device->dead = 1;
        }
        return -1;
    }
    memcpy(request, data, length < sizeof(request) ? length : sizeof(request));
    reply_length = 0;
    if (legacy()) {
        legacy_command(request[1], request + 2);
    } else {
        low_speed(request[1], request + 2);
    }
    return (int) length;
}

int hid_read_timeout(struct hid_device_ *device, unsigned char *data, size_t length, int milliseconds) {
    int count = reply_length < (int) length ? reply_length : (int) length;

    (void) milliseconds;
    if (device == NULL || device->dead || !plugged()) {
        if (device != NULL) {
            device->dead = 1;
        }
        return -1;
    }
    memcpy(data, reply, count);
    reply_length = 0;
    return count;
}
