#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes, or target/aar-test-classes, on surefire's
# additional class path, for the test-only androidx AARs), and runs Debian's aapt over the app's res and each AAR's res. aapt writes R for the app
# and every library package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/aar-test-classes && mkdir -p $T/aar $T/aar-test-classes $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res) pk=()
for a in $(cd $T/aars && find . -name '*.aar' | sort); do
  d=$T/aar/$(echo "$a" | tr '/' '_' | sed 's/^\._//; s/\.aar$//')
  mkdir -p "$d" && unzip -qo "$T/aars/$a" -d "$d"
  out=$T/classes
  case $a in ./androidx/*) out=$T/aar-test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  done
  [ $out = $T/classes ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I $FW -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $T/resources.apk
# the app keeps its own Manifest.java (permission names) in src/main/java
rm -f $T/generated-sources/r/com/syritor/fxw/baseapplication/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syritor.fxw.baseapplication
PROPS
