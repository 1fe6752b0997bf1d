#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts each AAR's classes on the
# class path, makes R.java with Debian's aapt from the app's res and every AAR's res, packages the
# resource apk that Robolectric loads and writes the test_config.properties that names it.
# Usage: aars.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
exploded=$target/aars/exploded
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r" \
    "$target/generated-test-resources/com/android/tools"

res_args=()
packages=()
for scope in main test; do
    [ -d "$target/aars/$scope" ] || continue
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/aar-test-classes
    while IFS= read -r aar; do
        dir=$exploded/$scope/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-6)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qqo "$jar" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
        done
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done < <(find "$target/aars/$scope" -name '*.aar' | sort)
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.landelin.ygtool
EOF
