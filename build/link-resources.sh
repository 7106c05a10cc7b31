#!/usr/bin/env bash
# Links the app's resources with Debian's aapt, as the Android build would, and lays out what Maven can't:
#  - the classes of every unpacked AAR go to target/classes (test AARs to target/test-classes);
#  - R.java (final ids) for the app and for every AAR with res/ goes to target/generated-sources/r;
#  - the resource APK and the Robolectric config that points at it go to the test class path.
set -euo pipefail
base="$1"
target="$2"
aars="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# each AAR: its classes to the class path, its res/ and manifest beside it for the link
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    case "$aar" in
        */test/*) out="$target/test-classes" ;;
        *) out="$target/classes" ;;
    esac
    unzip -qo "$dir/classes.jar" -d "$out"
done

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/main/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # the picker's res needs appcompat and constraintlayout, which aapt1 can't link: only its classes are used
    [ "$(basename "$dir")" = pictureselector ] && continue
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.evdeno.lefun
EOF
