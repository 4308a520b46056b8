#!/bin/sh
# Builds the stand-in hidapi library (hidapi.c) under both names that NativeSupport loads.
set -e
cd "$(dirname "$0")"
gcc -std=c99 -D_POSIX_C_SOURCE=200809L -Wall -O2 -shared -fPIC -o libhidapi-64.so hidapi.c
cp libhidapi-64.so libhidapi-32.so
