#!/bin/bash
# Build step for the Android side, run by Maven at generate-sources:
#  1. unpacks each AAR that Maven copied: classes.jar into target/classes (main libraries) or
#     target/test-classes (test-only ones), res/ beside it for aapt;
#  2. runs aapt: R.java for the app and for every library package, and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties so Robolectric finds resources.ap_.
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"; PACKAGE="$4"

unpack() { # aar-folder classes-folder
  local dir="$1" out="$2" aar name
  [ -d "$dir" ] || return 0
  mkdir -p "$out"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    rm -rf "$TARGET/aar-unpacked/$name"
    mkdir -p "$TARGET/aar-unpacked/$name"
    unzip -qo "$aar" -d "$TARGET/aar-unpacked/$name"
    if [ -f "$TARGET/aar-unpacked/$name/classes.jar" ]; then
      (cd "$out" && unzip -qo "$TARGET/aar-unpacked/$name/classes.jar" -x 'META-INF/*')
    fi
  done
}
unpack "$TARGET/aar" "$TARGET/classes"
unpack "$TARGET/aar-test" "$TARGET/test-classes"

# Library resources (only the main AARs): each res/ folder is an overlay, each package gets an R.
RES_ARGS=() ; PACKAGES=()
for aar in "$TARGET"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$TARGET/aar-unpacked/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  # aapt (version 1) knows <item type="id">, not the newer <id> tag
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' {} +
  # android:lStar is newer than the framework-res.apk that aapt reads: core's own lStar stands in
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  RES_ARGS+=(-S "$dir/res"); PACKAGES+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]:-}")
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="$BASE/src/main/assets"

mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -J "$TARGET/generated-sources/r" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  ${ASSETS:+-A "$ASSETS"} \
  -I "$FRAMEWORK" -F "$TARGET/resources.ap_"

for r in $(grep -rl 'ColorStateListItem_lStar' "$TARGET/generated-sources/r"); do
  sed -i -E 's#(public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar=\3;#' "$r"
done

CONF="$TARGET/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$CONF"
printf 'android_resource_apk=%s\nandroid_custom_package=%s\n' "$TARGET/resources.ap_" "$PACKAGE" \
  > "$CONF/test_config.properties"
