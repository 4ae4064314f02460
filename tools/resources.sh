#!/usr/bin/env bash
# Builds the resource apk with Debian's aapt (v1): the app's res/ and assets/ merged with the res/ of every
# AAR that tools/bootstrap.sh laid out; writes the R classes of the library packages and the
# test_config.properties through which Robolectric finds the resources. The app's own R.java is committed
# and keeps its ids through res/values/public.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=target/aapt
GEN=target/generated-sources/aapt
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/r" "$GEN" target/test-classes/com/android/tools
python3 tools/libres.py "$OUT/libres" > "$OUT/libs.txt"
args=()
while read -r dir; do args+=(-S "$dir"); done < "$OUT/libs.txt"
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F "$OUT/resources.ap_" -J "$OUT/r" --output-text-symbols "$OUT"
python3 tools/libres.py --r-classes "$OUT/R.txt" "$GEN"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$OUT/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galnero.my.family
PROPS
