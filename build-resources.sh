#!/usr/bin/env bash
# Run by Maven (generate-sources) after the .aar libraries are copied to target/aar/main and
# target/aar/test. Does what the Android build would: puts each library's classes beside the
# app's (test libraries' beside the tests'), makes R for the app and every library with Debian's
# aapt, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res=(-S src/main/res)
packages=()
for aar in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
    lib=${aar%.aar}
    rm -rf "$lib" && mkdir -p "$lib" && (cd "$lib" && jar xf "$aar")
    case $aar in
        "$out"/aar/main/*) classes=$out/classes
            [ -d "$lib/res" ] && res+=(-S "$lib/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)") ;;
        *) classes=$out/test-classes ;;
    esac
    (cd "$classes" && jar xf "$lib/classes.jar" && rm -rf META-INF)
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galverel.kidlauncher
EOF
