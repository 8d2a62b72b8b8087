#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and makes the resource table and the R classes
# with Debian's aapt. Called by Maven (exec-maven-plugin) with: <target dir> <framework-res.apk>.
set -euo pipefail
target="$1"
framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
classes="$target/classes"
gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen"

# Each AAR is unpacked beside itself, so artifacts that share a file name stay apart.
while IFS= read -r aar; do
    dir="${aar%.aar}"
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done < <(find "$aars" -name '*.aar')

res_args=()
packages="com.ixneria.task.sdk:com.ixneria.core:com.ixneria.sdk.yilan.video"
while IFS= read -r manifest; do
    dir="$(dirname "$manifest")"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qqo "$jar" -x 'META-INF/*' -d "$classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)"
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done < <(find "$aars" -name AndroidManifest.xml | sort)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$packages"
