#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, which is on
# the compile and test class path), then links the app's resources with theirs: aapt writes R into
# target/generated-sources/r and the resource apk that Robolectric reads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/aar target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
