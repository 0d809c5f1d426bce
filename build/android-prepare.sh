#!/usr/bin/env bash
# Build step run by Maven (initialize phase): unpacks the AARs that the dependency plugin copied to
# target/aars, puts their classes into target/classes (the class path of the compiler and the
# tests; Maven puts no AAR there), runs Debian's aapt to make R and the resource APK that Robolectric loads, and writes
# Robolectric's test_config.properties.
set -euo pipefail
framework_res="$1"
top=$(cd "$(dirname "$0")/.." && pwd)
target="$top/target"
aars="$target/aars"
cd "$target"

stamp=classes/.aar-classes
if [ ! -f $stamp ] || [ -n "$(find "$aars" -maxdepth 1 -name '*.aar' -newer $stamp)" ]; then
    rm -rf unpacked && mkdir -p unpacked classes
    for aar in "$aars"/*.aar; do
        name=$(basename "$aar" .aar)
        mkdir -p "unpacked/$name"
        (cd "unpacked/$name" && jar xf "$aar")
        for j in "unpacked/$name/classes.jar" "unpacked/$name"/libs/*.jar; do
            [ -f "$j" ] && (cd classes && jar xf "../$j")
        done
        res="unpacked/$name/res"
        if [ -d "$res" ]; then
            # Debian's aapt reads neither the short <id name=.../> form, nor a format on an
            # android: attribute inside a styleable, nor a forward @id/ reference in a layout.
            find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
            find "$res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
    done
    rm -rf classes/META-INF
    touch $stamp
fi

res_args=(-S "$top/src/main/res")
packages=()
for dir in unpacked/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$target/$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")

rm -rf generated-sources/r && mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$framework_res" \
    "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" -J generated-sources/r -F resources.ap_

mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=tv.quaritix.parent
PROPS
