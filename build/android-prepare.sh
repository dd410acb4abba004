#!/usr/bin/env bash
# Puts the AAR dependencies to use for a plain Maven build: their classes go on the class path,
# their resources and the app's are compiled by Debian's aapt into R classes and the resource
# package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# unzip answers 11 when an -x pattern matches nothing
uz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; }
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

res_dirs=(-S src/main/res)
packages=()
for aar in $(cd $T/aars/main && find . -name '*.aar' | sort); do
    dir=$T/aar/main/${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        uz "$T/aars/main/$aar" -d "$dir" -x 'aapt/*'
    fi
    [ -f "$dir/classes.jar" ] && uz "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && uz "$jar" -d $T/classes -x 'META-INF/*'; done
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

# AARs that only the tests bring (Robolectric's androidx.test parts)
for aar in $(cd $T/aars/test && find . -name '*.aar' | sort); do
    [ -f "$T/aars/main/$aar" ] && continue
    dir=$T/aar/test/${aar%.aar}
    mkdir -p "$dir"
    uz "$T/aars/test/$aar" -d "$dir" -x 'aapt/*'
    [ -f "$dir/classes.jar" ] && uz "$dir/classes.jar" -d $T/test-classes -x 'META-INF/*'
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_dirs[@]}" \
    --extra-packages "$extra" \
    -J $T/generated-sources/r \
    -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=br.com.talneno.valorae
PROPS
