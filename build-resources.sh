#!/usr/bin/env bash
# Run by Maven at generate-sources, after the AARs are copied into target/aar and target/test-aar:
# unpacks each one into a folder of its own, puts its classes onto the compile or test class path,
# then has Debian's aapt make R and the one resource apk (res and assets) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target

# Each AAR's classes.jar (and any jar in its libs/) goes into the class output folder.
unpack_classes() {
    for aar in "$1"/*.aar; do
        mkdir -p "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
    done
    mkdir -p "$2"
    for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF)
    done
    return 0
}
unpack_classes "$target/aar" "$target/classes"
unpack_classes "$target/test-aar" "$target/test-classes"

# Every AAR's res, and its package so that its classes find their own R.
res_args=()
packages=()
for aar in "$target"/aar/*/; do
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/app.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Robolectric finds the apk and the manifest through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elnorix.SeashellWallpapersHDG
EOF
