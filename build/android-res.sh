#!/usr/bin/env bash
# Android resource/aar step of a plain-Maven build; run by exec-maven-plugin in generate-sources.
#
#  1. unpacks every .aar listed in target/aars-main.txt (compile scope) and
#     target/aars-all.txt (all scopes); both lists are written by
#     maven-dependency-plugin:build-classpath earlier in the same build;
#  2. extracts each aar's classes.jar (and libs/*.jar) into target/classes (compile-scope
#     aars) or target/test-classes (test-only aars, e.g. androidx.test:monitor), so that
#     javac and surefire see them with no classpath tricks;
#  3. runs Debian's aapt over the app's res plus every aar's res (app first = highest
#     priority, then Maven's dependency order) to make R.java for the app package and
#     for every library package (--extra-packages), and the binary resources apk that
#     Robolectric loads;
#  4. writes com/android/tools/test_config.properties (Robolectric's build-system API)
#     into target/test-classes.
#
# Usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
mkdir -p "$2"
OUT=$(cd "$2" && pwd)

FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AARS=$OUT/aars                        # unpacked aars, one numbered folder each
GEN=$OUT/generated-sources/r          # R.java files (added as a source root by build-helper)
APK=$OUT/resources.ap_                # binary resources + manifest, for Robolectric
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# ':'-separated absolute paths in the local repository, in Maven's dependency order
# (direct dependencies first, each library before its own dependencies).
read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^$/d'; fi; }
mapfile -t MAIN_AARS < <(read_list "$OUT/aars-main.txt")
mapfile -t ALL_AARS < <(read_list "$OUT/aars-all.txt")

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

rm -rf "$AARS" "$GEN"
mkdir -p "$AARS" "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

APP_PKG=$(manifest_package "$MANIFEST")
RES_ARGS=(-S "$APP_RES")
PKGS=()
declare -A IS_MAIN=()
n=0

unpack() { # <aar> <classes dir>; sets DIR
  n=$((n + 1))
  # numbered: artifactIds are not unique (android.arch.core:runtime, android.arch.lifecycle:runtime)
  DIR=$AARS/$(printf '%02d' "$n")-$(basename "$1" .aar)
  mkdir -p "$DIR"
  unzip -q -o "$1" -d "$DIR"
  local jar
  for jar in "$DIR/classes.jar" "$DIR"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  unpack "$aar" "$CLASSES"
  if [ -d "$DIR/res" ] && [ -n "$(ls -A "$DIR/res")" ]; then
    RES_ARGS+=(-S "$DIR/res")
  fi
  # Library code uses its own R class (android.support.v7.appcompat.R$styleable, ...):
  # have aapt write one for every library that has resource symbols.
  if [ -s "$DIR/R.txt" ]; then
    pkg=$(manifest_package "$DIR/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
  fi
done

for aar in "${ALL_AARS[@]}"; do  # test-only aars: classes only
  if [ -z "${IS_MAIN[$aar]:-}" ]; then unpack "$aar" "$TEST_CLASSES"; fi
done

ASSET_ARGS=()
if [ -d "$APP_ASSETS" ]; then ASSET_ARGS=(-A "$APP_ASSETS"); fi

EXTRA_ARGS=()
if [ ${#PKGS[@]} -gt 0 ]; then
  mapfile -t PKGS < <(printf '%s\n' "${PKGS[@]}" | sort -u)
  EXTRA_ARGS=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
fi

# -S order = priority (the first -S wins); later -S folders are overlays, which
# --auto-add-overlay lets add new resources.
aapt package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  "${EXTRA_ARGS[@]}" \
  -J "$GEN" \
  -F "$APK"

# Read by RobolectricTestRunner from the test classpath (keys checked against 4.18.1:
# android_merged_manifest, android_resource_apk, android_custom_package; nothing else is read).
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS

echo "android-res: ${#MAIN_AARS[@]} aars ($(( ${#ALL_AARS[@]} - ${#MAIN_AARS[@]} )) more test-only), R for $APP_PKG + ${#PKGS[@]} library packages, $APK"
