#!/usr/bin/env bash
# Builds the app's JNI code for the host, so Robolectric tests can System.loadLibrary it.
# Run by exec-maven-plugin in process-classes.
# Usage: native-lib.sh <src/main/cpp> <output dir> <JDK home (Maven's ${java.home})>
set -euo pipefail
SRC=$1 OUT=$2 JDK=$3
CC=${CC:-gcc}

# java.home is the JDK root on JDK 9+; on a JDK 8 it would be <jdk>/jre.
INC=$JDK/include
[ -f "$INC/jni.h" ] || INC=$JDK/../include
[ -f "$INC/jni.h" ] || { echo "jni.h not found under $JDK (need a full JDK, e.g. openjdk-17-jdk-headless)" >&2; exit 1; }
command -v "$CC" >/dev/null || { echo "$CC not found: apt-get install gcc" >&2; exit 1; }

mkdir -p "$OUT"
shopt -s nullglob
SOURCES=("$SRC"/*.c)
[ ${#SOURCES[@]} -gt 0 ] || { echo "no C sources in $SRC" >&2; exit 1; }

set -x
"$CC" -shared -fPIC -O2 -Wall \
  -I"$INC" -I"$INC/linux" \
  "${SOURCES[@]}" \
  -o "$OUT/libnative-lib.so"
