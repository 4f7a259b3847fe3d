#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aars/{main,test}.
#  - unzips every AAR; puts its classes.jar and libs/*.jar classes into target/classes (test AARs: target/test-classes)
#  - aapt compiles src/main/res + each AAR's res/ into R.java for the app package and every AAR package
#    (target/generated-sources/r) and into the resource apk Robolectric loads (target/resources.ap_)
#  - writes com/android/tools/test_config.properties, where Robolectric looks for that apk
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "aapt not found: run build/install-aapt.sh" >&2; exit 1; }
root=$PWD
jar="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
res=(-S src/main/res)
# com.dl7.player and com.scwang.smartrefresh.layout: in-tree files of those packages use their R;
# com.zenmerel.fcpermission keeps its hand-written R (ids pinned by res/values/public.xml)
pkgs=(com.dl7.player com.scwang.smartrefresh.layout)
for scope in main test; do
  out=$root/target/classes; [ $scope = test ] && out=$root/target/test-classes
  mkdir -p "$out"
  for aar in target/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! "$dir/.unpacked" -nt "$aar" ]; then  # unpack once per AAR (until mvn clean)
      rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && "$jar" xf "$root/$aar")
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$j" ] && (cd "$out" && "$jar" xf "$root/$j")
      done
      touch "$dir/.unpacked"
    fi
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# the shake screen's sounds, read with AssetManager.openFd (aapt stores .mp3 uncompressed)
bash build/silent-mp3.sh target/assets/shake_start.mp3 target/assets/shake_goodlucky.mp3
assets+=(-A target/assets)
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.rennofen.android
PROPS
