#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes.jar onto the class path: main ones into the
# classes, test-only ones into the test classes), then builds the app's resource table with Debian's aapt (the app's res and every AAR's res), an R class
# for each AAR package, and the config through which Robolectric finds the table.
# Usage: resources.sh PROJECT_DIR BUILD_DIR (Maven's antrun step calls it).
set -euo pipefail
project=$1; build=$2
aars=$build/aars/main
unpack() { # AAR_FILE DIR CLASSES_DIR
  rm -rf "$2"; mkdir -p "$2" "$3"
  unzip -q -o "$1" -d "$2"
  if [ -f "$2/classes.jar" ]; then unzip -q -o "$2/classes.jar" -d "$3"; fi
}
for f in "$aars"/*.aar; do unpack "$f" "${f%.aar}" "$build/classes"; done
for f in "$build"/aars/all/*.aar; do
  [ -f "$aars/$(basename "$f")" ] || unpack "$f" "${f%.aar}" "$build/test-classes"
done
gen=$build/generated-sources/r
res_args=(-S "$project/src/main/res")
packages=()
for aar in "$aars"/*/; do
  if [ -d "$aar/res" ]; then
    # aapt 1 reads no <id name="x"/> and knows no android:lStar (API 31): fix the unpacked copies.
    find "$aar/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#<id name="([^"]+)">\s*</id>#<item name="\1" type="id"/>#g' \
      -e '/android:lStar/d' {} +
    res_args+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -rf "$gen"; mkdir -p "$gen" "$build/assets"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m -M "$project/src/main/AndroidManifest.xml" "${res_args[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  --non-constant-id -J "$gen" -F "$build/resources.ap_"
# The app's own R.java stands in the sources with its numbers (pinned by res/values/public.xml).
rm -f "$gen/cl/bralerex/bjjcrft/R.java"
config=$build/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_merged_assets=$build/assets
android_custom_package=cl.bralerex.bjjcrft
PROPS
