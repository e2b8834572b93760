#!/usr/bin/env bash
# Installs the Debian tools the build needs (where missing), then builds and runs all tests.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v gcc >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -q
  $SUDO apt-get install -y -q aapt android-framework-res unzip gcc
fi

exec mvn -B -ntp clean test "$@"
