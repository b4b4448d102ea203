#!/usr/bin/env bash
# Builds the app's R (and the R of every AAR package that has resources) and the resources apk with Debian's
# aapt, then writes the test_config.properties that shows Robolectric the manifest, resources and apk.
# Usage: resources.sh <project root> <app module target dir>
set -euo pipefail
root=$1
target=$2
aars=$root/build/aars/target/aar
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/test-classes/com/android/tools" "$target/assets"

args=(-S "$root/src/main/res")
pkgs=()
for d in "$aars"/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.evmeria.raymanga
PROPS
