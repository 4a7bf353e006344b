#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AARs that Maven copied, puts their classes on the class
# path (target/classes, or target/test-classes for test AARs) and links the app's resources with
# theirs through Debian's aapt into the R classes and the .ap_ that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$target"
res=(-S "$root/src/main/res")
packages=com.xw
unpack() { # unpack <aar> <class dir>
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  unzip -qo "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
}
for aar in aars/*.aar; do
  unpack "$aar" classes
  dir=${aar%.aar}
  if [ -d "$dir/res" ]; then res+=(-S "$PWD/$dir/res"); fi
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
for aar in test-aars/*.aar; do unpack "$aar" test-classes; done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m -J generated-sources/r -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  --auto-add-overlay --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.evlanex.njhealthy
PROPS
