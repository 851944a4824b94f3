#!/usr/bin/env bash
# Run by the build (exec-maven-plugin): unpacks the AARs that Maven copied to target/aar, puts
# each one's classes.jar into target/classes,
# links the app's resources with the AARs' ones (Debian's aapt against Debian's framework-res.apk),
# writes R for the app and for each AAR package, and tells Robolectric where the linked package is.
set -e
t=$(pwd)/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aar/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=cn.calsaza.uikit
END
