#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that Maven resolved (it puts no AAR
# on a class path), puts their classes into target/classes (test-only ones into target/test-classes),
# runs Debian's aapt over the app's res and theirs (R.java and target/resources.ap_), and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
package=com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
main_aars=$(tr ':' '\n' < $t/aars-main.txt)
res=()
packages=()
for aar in $(tr ':' '\n' < $t/aars-all.txt); do
    dir=$t/aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    out=$t/test-classes
    if grep -qxF "$aar" <<< "$main_aars"; then out=$t/classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
if ! aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r \
        -F $t/resources.ap_ > $t/aapt.log 2>&1; then
    cat $t/aapt.log >&2
    exit 1
fi
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$package
PROPERTIES
