#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths
# (androidx.test, which Robolectric brings, on the test one) and compiles the app's resources
# with theirs through Debian's aapt: R classes, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/assets" "$t/classes" "$t/test-classes"
res=() packages=()
for aar in $(cd "$t/aar" && find . -name '*.aar' | sort); do
    dir="$t/aar-unpacked/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-6)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aar/$aar")
    case "$aar" in ./androidx/*) classes="$t/test-classes" ;; *) classes="$t/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$OLDPWD/$jar" && rm -rf META-INF)
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/assets/"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$t/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
