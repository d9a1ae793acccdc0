#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs it resolved ($1 for the app, $2 for the tests),
# links the app's resources with theirs by aapt into R classes and target/resources.ap_, and tells
# Robolectric where the manifest and the resources are.
set -e
t=$PWD/target
rm -rf "$t/aars"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=
unpack() {
    d=$t/aars/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
}
IFS=:
for aar in $1; do
    unpack "$aar" "$t/classes"
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); fi
done
for aar in $2; do unpack "$aar" "$t/test-classes"; done
unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "${packages#:}" -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=nortador.com.mygroupsza\n' \
    "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
